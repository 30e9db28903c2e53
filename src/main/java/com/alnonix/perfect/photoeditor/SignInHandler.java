package com.alnonix.perfect.photoeditor;

import android.app.Activity;

import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.SignInResultHandler;
import com.amazonaws.mobilehelper.SignInListener;

/**
 * The handler IdentityManager.signInOrSignUp reports to: success goes to onSignedIn, an error to
 * onSignInFailed with its message.
 */
public class SignInHandler implements SignInResultHandler {
    private final SignInListener listener;

    public SignInHandler(SignInListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Activity activity, IdentityProvider provider) {
        listener.onSignedIn(activity, provider);
    }

    @Override
    public void onError(Activity activity, Exception e) {
        listener.onSignInFailed("Sign-in failed: " + e.getMessage());
    }
}
