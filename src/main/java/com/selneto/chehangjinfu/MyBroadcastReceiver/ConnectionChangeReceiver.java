/*
 * On each connectivity broadcast, reads the current Wi-Fi and mobile network state and writes two
 * static flags in AppMessage. wifi_state holds Wi-Fi only and network_state holds mobile data
 * only. A device without one of these radios gets a null NetworkInfo, which sets that flag to
 * false.
 */
package com.selneto.chehangjinfu.MyBroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selneto.chehangjinfu.api.Utils.AppMessage;

/**
 * 网络变化时更新 AppMessage.wifi_state 与 network_state
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        AppMessage.wifi_state = wifi != null && wifi.isConnected();
        AppMessage.network_state = mobile != null && mobile.isConnected();
    }
}
