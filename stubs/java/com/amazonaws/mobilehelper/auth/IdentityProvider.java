package com.amazonaws.mobilehelper.auth;

/**
 * Part of the stand-in for the AWS Mobile Hub sign-in helper: the provider a user signed in with.
 */
public class IdentityProvider {
    private final String displayName;

    public IdentityProvider(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
