package com.talrivel.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the usage record tells of the device.
 */
public class PhoneUtils {

    private final Context context;

    public PhoneUtils(Context context) {
        this.context = context;
    }

    /**
     * The first IPv4 address of the device that is not loopback, or "" when there is none.
     */
    public static String GetHostIp() {
        // Any exception, including a device with no interfaces, gives "".
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // Four address bytes mean IPv4; IPv6 addresses have 16.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        // Interfaces are taken in the order the system lists them, and the first
                        // match wins.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String getPhoneBrand() {
        return Build.BRAND;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The screen size in pixels, "width*height".
     */
    public String getPhoneSize() {
        // Uses the current display metrics, so the values follow the orientation. For example,
        // "1080*1920".
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
