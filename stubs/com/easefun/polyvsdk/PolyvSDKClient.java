package com.easefun.polyvsdk;

/**
 * Stand-in for the polyv SDK client (not served by any registry): it holds the account that
 * PolyvMTUploadVideo uploads with. No account is set up here, so both are empty.
 */
public class PolyvSDKClient {

    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private String userId = "";
    private String writetoken = "";

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public String getWritetoken() {
        return writetoken;
    }
}
