// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry serves: a device
// whose position is a setting. start() posts one fix on the main looper to the registered listeners, read from
// the Java system properties sybetix.location.lat / .lon / .city / .addr (default: central Shanghai); city and
// address only when the option asks for the address. After stop() no fix is delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        boolean withAddress = option.needAddress;
        BDLocation fix = new BDLocation(
                Double.parseDouble(System.getProperty("sybetix.location.lat", "31.2304")),
                Double.parseDouble(System.getProperty("sybetix.location.lon", "121.4737")),
                withAddress ? System.getProperty("sybetix.location.city", "上海") : null,
                withAddress ? System.getProperty("sybetix.location.addr", "上海市黄浦区") : null);
        List<BDLocationListener> targets = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) for (BDLocationListener l : targets) l.onReceiveLocation(fix);
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
