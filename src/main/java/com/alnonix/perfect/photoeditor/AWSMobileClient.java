package com.alnonix.perfect.photoeditor;

import android.content.Context;

import com.amazonaws.mobilehelper.auth.IdentityManager;

/**
 * Holds the app's one IdentityManager. The sign-in service is a stand-in (stubs/): it signs in as
 * the user that the setting signin_user names.
 */
public class AWSMobileClient {
    private static AWSMobileClient instance;

    private final IdentityManager identityManager;

    private AWSMobileClient(Context context) {
        identityManager = new IdentityManager(context.getString(R.string.signin_user));
    }

    public static synchronized void initializeMobileClientIfNecessary(Context context) {
        if (instance == null) {
            instance = new AWSMobileClient(context.getApplicationContext());
        }
    }

    public static AWSMobileClient defaultMobileClient() {
        return instance;
    }

    public IdentityManager getIdentityManager() {
        return identityManager;
    }
}
