package com.amazonaws.mobilehelper;

import android.app.Activity;

import com.amazonaws.mobilehelper.auth.IdentityProvider;

/**
 * Part of the stand-in for the AWS Mobile Hub sign-in helper (a sign-in service, not served here):
 * the result of a sign-in, hamojha on success and namojna with a message on failure.
 */
public interface bapunulistener {
    void hamojha(Activity activity, IdentityProvider provider);

    void namojna(String message);
}
