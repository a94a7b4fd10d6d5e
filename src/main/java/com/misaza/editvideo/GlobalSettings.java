package com.misaza.editvideo;

/**
 * Process-wide holder of session strings; values live in static fields, so every reference to
 * INSTANCE sees the same state.
 */
public final class GlobalSettings {
    public static final GlobalSettings INSTANCE = new GlobalSettings();

    /**
     * Each value starts as an empty string, and the setters accept whatever is passed, including
     * null.
     */
    private static String token = "";
    private static String deviceId = "";
    private static String channel = "";

    private GlobalSettings() {
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String str) {
        token = str;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String str) {
        deviceId = str;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String str) {
        channel = str;
    }
}
