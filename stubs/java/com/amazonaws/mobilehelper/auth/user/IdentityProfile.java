package com.amazonaws.mobilehelper.auth.user;

/**
 * Part of the stand-in for the AWS Mobile Hub sign-in helper: the signed-in user's name and image.
 */
public class IdentityProfile {
    private final String userName;
    private final String userImageUrl;

    public IdentityProfile(String userName, String userImageUrl) {
        this.userName = userName;
        this.userImageUrl = userImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }
}
