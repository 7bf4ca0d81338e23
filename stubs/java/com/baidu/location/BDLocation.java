// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: one position fix.
package com.baidu.location;

/**
 * Holds one position fix; unlike Baidu's SDK, getLocType always reports the network-location type,
 * 161.
 */
public class BDLocation {
    static final int TYPE_NETWORK_LOCATION = 161;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String city, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return TYPE_NETWORK_LOCATION;
    }
}
