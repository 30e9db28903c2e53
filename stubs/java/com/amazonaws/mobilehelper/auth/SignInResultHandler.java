package com.amazonaws.mobilehelper.auth;

import android.app.Activity;

/**
 * Part of the stand-in for the AWS Mobile Hub sign-in helper: what signInOrSignUp reports to.
 */
public interface SignInResultHandler {
    void onSuccess(Activity activity, IdentityProvider provider);

    void onError(Activity activity, Exception e);
}
