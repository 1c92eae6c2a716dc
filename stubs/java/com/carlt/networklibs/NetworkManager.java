// Stand-in for networklibs: connectivity broadcasts to @NetWork methods, written from the app's callers.
package com.carlt.networklibs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.carlt.networklibs.annotation.NetWork;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private final List<Object> observers = new ArrayList<>();
    private Application application;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky broadcast delivered on registration is the current state, not a change.
                if (!isInitialStickyBroadcast()) {
                    post(getNetType());
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void registerObserver(Object observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(Object observer) {
        observers.remove(observer);
    }

    /** WIFI for Wi-Fi, CMNET for any other connected network (mobile, Ethernet), NONE offline. */
    public NetType getNetType() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.CMNET;
    }

    private void post(NetType netType) {
        for (Object observer : new ArrayList<>(observers)) {
            for (Method method : observer.getClass().getMethods()) {
                NetWork netWork = method.getAnnotation(NetWork.class);
                if (netWork != null && (netWork.netType() == NetType.AUTO || netWork.netType() == netType)) {
                    try {
                        method.invoke(observer, netType);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
