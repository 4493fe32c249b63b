/*
 * Stand-in for Baidu location's LocationClient (a device, not Baidu's service): start() takes the
 * newest last-known fix of any of Android's location providers and, when asked for the address,
 * its parts from android.location.Geocoder, off the main thread; the listeners get it on the main
 * thread unless stop() came first. No fix (or no location permission): no callback.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final boolean needAddress = option.isNeedAddress;
        // Each start() runs this lookup once in this stub, while Baidu's client keeps sending
        // fixes at the scan span set in its options.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Location fix = lastFix();
                // With no fix, this stub makes no callback at all, whereas Baidu's client still
                // calls onReceiveLocation with a location type that marks the failure.
                if (fix == null) {
                    return;
                }
                final BDLocation location = new BDLocation(fix, needAddress ? address(fix) : null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BDLocationListener listener : new ArrayList<>(listeners)) {
                            if (started) {
                                listener.onReceiveLocation(location);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void stop() {
        started = false;
    }

    private Location lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }

    private Address address(Location fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
