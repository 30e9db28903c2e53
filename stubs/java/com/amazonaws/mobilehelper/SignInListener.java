package com.amazonaws.mobilehelper;

import android.app.Activity;

import com.amazonaws.mobilehelper.auth.IdentityProvider;

/**
 * Part of the stand-in for the AWS Mobile Hub sign-in helper (a sign-in service, not served here):
 * the result of a sign-in, onSignedIn on success and onSignInFailed with a message on failure.
 */
public interface SignInListener {
    void onSignedIn(Activity activity, IdentityProvider provider);

    void onSignInFailed(String message);
}
