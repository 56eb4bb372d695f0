package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API (the old openapi package is not served, and WeChat itself is
 * not on this host).
 */
public interface IWXAPI {
    boolean registerApp(String appId);
}
