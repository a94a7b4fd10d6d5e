package com.misaza.editvideo;

/**
 * Process-wide holder of the privacy, user agreement and third-party data URLs; values live in
 * static fields, so every reference to INSTANCE sees the same state.
 */
public final class GlobalSettings {
    public static final GlobalSettings INSTANCE = new GlobalSettings();

    /**
     * Each value starts as an empty string, and the setters accept whatever is passed, including
     * null.
     */
    private static String privacyUrl = "";
    private static String userAgreementUrl = "";
    private static String thirdDataUrl = "";

    private GlobalSettings() {
    }

    public final String getPrivacyUrl() {
        return privacyUrl;
    }

    public final void setPrivacyUrl(String value) {
        privacyUrl = value;
    }

    public final String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public final void setUserAgreementUrl(String value) {
        userAgreementUrl = value;
    }

    public final String getThirdDataUrl() {
        return thirdDataUrl;
    }

    public final void setThirdDataUrl(String value) {
        thirdDataUrl = value;
    }
}
