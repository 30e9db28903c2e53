package com.alnonix.perfect.photoeditor;

import android.app.Activity;

import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.SignInResultHandler;
import com.amazonaws.mobilehelper.bapunulistener;

/**
 * The handler IdentityManager.signInOrSignUp reports to: success goes to hamojha, an error to
 * namojna with its message.
 */
public class SignInHandler implements SignInResultHandler {
    private final bapunulistener listener;

    public SignInHandler(bapunulistener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Activity activity, IdentityProvider provider) {
        listener.hamojha(activity, provider);
    }

    @Override
    public void onError(Activity activity, Exception e) {
        listener.namojna("Sign-in failed: " + e.getMessage());
    }
}
