/*
 * Listens to Wi-Fi and connectivity broadcasts, logs Wi-Fi changes, and notifies registered
 * observers once the device has stayed without a connection for ten seconds. A disconnected
 * CONNECTIVITY_ACTION starts one delayed TimingRunable through startTiming, and a connected one
 * sets flag and cancels it. The flag is shared by onReceive, startTiming and the runnable, so only
 * one timer is pending at a time. Within this class, that timeout is the only place observers are
 * notified.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class NetStatusReceive extends ObservableBroadcastReceiver {

    /**
     * Milliseconds; a loss that lasts at least this long reaches the observers.
     */
    private static final long NO_NETWORK_TIMEOUT = 10000;   //未连接网络超时
    private static final String TAG = NetStatusReceive.class.getSimpleName();

    /**
     * Built with the no-argument constructor, so it posts on the looper of the thread that creates
     * the receiver.
     */
    private Handler mHandler = new Handler();
    private TimingRunable mTimingRunable = new TimingRunable();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent},this, changeQuickRedirect, false, 773, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // 这个监听wifi的打开与关闭，与wifi的连接无关
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // This block and the next one only log; neither touches flag or the timer.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    Tools.log(TAG, "WiFi不可用");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Tools.log(TAG, "WiFi可用");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    break;
            }
        }

        // 这个监听wifi的连接状态即是否连上了一个有效无线路由
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (isConnected) {
                    Tools.log(TAG, "WiFi连接成功");
                } else {
                    Tools.log(TAG, "WiFi连接失败");
                }
            }
        }

        // 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网状态的NetworkInfo对象
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A null active network is treated the same as a network that is present but not
            // connected.
            if (info != null) {
                //如果当前的网络已连接
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        Tools.log(TAG, "当前WiFi连接可用 ");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Tools.log(TAG, "当前移动网络连接可用 ");
                    }
                    // Resetting flag re-arms startTiming and makes any runnable that still runs
                    // return early; removeCallbacks also drops the pending one.
                    flag = true;
                    mHandler.removeCallbacks(mTimingRunable);
                } else {
                    startTiming();
                    Tools.log(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
            } else {
                startTiming();
                Tools.log(TAG, "当前没有网络连接，请确保你已经打开网络 ");
            }
        }
    }

    /**
     * True while connected or before any loss; false from the start of a timer until the next
     * connected broadcast.
     */
    private boolean flag = true;

    private class TimingRunable implements Runnable {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 777, new Class[]{}, Void.TYPE).isSupported) {
                return;
            }
            // Example: a loss at 0 s posts this; a reconnect at 4 s sets flag, so it stops here;
            // with no reconnect it notifies at 10 s.
            if (flag) return;
            Tools.log(TAG, "网络断开超时");
            notifyObservers();
        }
    }

    public synchronized void startTiming() {
        if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 774, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // A pending or already fired timer leaves flag false, so repeated disconnect broadcasts
        // neither restart nor stack timers; after a timeout, no new one starts until a connected
        // broadcast arrives.
        if (!flag) return;
        flag = false;
        mHandler.postDelayed(mTimingRunable, NO_NETWORK_TIMEOUT);
    }

    public void registerNetStatusReceiver(Observer observer) {
        if (PatchProxy.proxy(new Object[]{observer},this, changeQuickRedirect, false, 775, new Class[]{Observer.class}, Void.TYPE).isSupported) {
            return;
        }
        register(observer);
    }

    public void unregisterNetStatusReceiver(Observer observer) {
        if (PatchProxy.proxy(new Object[]{observer},this, changeQuickRedirect, false, 776, new Class[]{Observer.class}, Void.TYPE).isSupported) {
            return;
        }
        unregister(observer);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
