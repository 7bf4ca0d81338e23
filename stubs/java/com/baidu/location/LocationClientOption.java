// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the request options.
// Only the address flag changes the stand-in's answer; mode, coordinate type, GPS and scan span are accepted
// as the SDK accepts them (a span under 1000 ms, what the callers use, means one fix per start()).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int millis) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
