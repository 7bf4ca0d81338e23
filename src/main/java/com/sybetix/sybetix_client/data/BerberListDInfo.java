/*
 * Holds one barber entry of a list response, read from seven required keys; any missing key makes
 * the constructor throw JSONException. Every value is kept as a string, so numeric fields are
 * stored as their text form.
 */
package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * <pre>
 * [{"barber_id":"7","account_type":2,"barberImgUrl":"...",
 * "total_order":0,"distance":"47.1","barberAddress":"...","barberName":"...",
 * "barberIntro":"..."}]
 * </pre>
 */
public class BerberListDInfo {
    String barberId;
    String barberImgUrl;
    String barberName;
    String barberAddress;
    String barberIntro;
    String distance;
    String totalOrder;
    private static final String JSON_BARBERID = "barber_id";
    private static final String JSON_BARBERIMGURL = "barberImgUrl";
    private static final String JSON_BARBERNAME = "barberName";
    private static final String JSON_BARBERADDRESS = "barberAddress";
    private static final String JSON_BARBERINTRO = "barberIntro";
    private static final String JSON_DISTANCE = "distance";
    private static final String JSON_TOTAL = "total_order";

    /**
     * Keys are read in order, so the first missing one stops construction and no object is made.
     */
    public BerberListDInfo(JSONObject object) throws JSONException {
        this.barberId = object.getString(JSON_BARBERID);
        this.barberImgUrl = object.getString(JSON_BARBERIMGURL);
        this.barberName = object.getString(JSON_BARBERNAME);
        this.barberAddress = object.getString(JSON_BARBERADDRESS);
        this.barberIntro = object.getString(JSON_BARBERINTRO);
        // distance is stored with its decimals; only getDistance trims them away.
        this.distance = object.getString(JSON_DISTANCE);
        // total_order arrives as a JSON number, and getString turns 0 into "0".
        this.totalOrder = object.getString(JSON_TOTAL);
    }

    public String getBarberId() {
        return barberId;
    }

    /**
     * Returns barberImgUrl under a shorter getter name.
     */
    public String getBarberImg() {
        return barberImgUrl;
    }

    public void setBarberImgUrl(String barberImgUrl) {
        this.barberImgUrl = barberImgUrl;
    }

    public String getBarberName() {
        return barberName;
    }

    public void setBarberName(String barberName) {
        this.barberName = barberName;
    }

    public String getBarberAddress() {
        return barberAddress;
    }

    public void setBarberAddress(String barberAddress) {
        this.barberAddress = barberAddress;
    }

    public String getBarberIntro() {
        return barberIntro;
    }

    public void setBarberIntro(String barberIntro) {
        this.barberIntro = barberIntro;
    }

    /**
     * Returns the whole-number part only: "47.1" gives "47" and "355" stays "355". split takes a
     * regular expression, so the dot has to be escaped; without the escape every character would
     * match and nothing useful would be returned.
     */
    public String getDistance() {
        return distance.split("\\.")[0];
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(String totalOrder) {
        this.totalOrder = totalOrder;
    }
}
