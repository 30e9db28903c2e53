package com.amazonaws.mobilehelper.auth;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.amazonaws.mobilehelper.auth.user.IdentityProfile;

/**
 * Stand-in for the AWS Mobile Hub helper's IdentityManager (a sign-in service, not served here):
 * signInOrSignUp signs in at once as the user it was made with, with no provider screen; with no
 * user name it fails.
 */
public class IdentityManager {
    private final String userName;
    private IdentityProfile profile;

    public IdentityManager(String userName) {
        this.userName = userName;
    }

    public void signInOrSignUp(Context context, SignInResultHandler handler) {
        Activity activity = activityOf(context);
        if (userName == null || userName.isEmpty()) {
            handler.onError(activity, new IllegalStateException("No user to sign in"));
            return;
        }
        profile = new IdentityProfile(userName, null);
        handler.onSuccess(activity, new IdentityProvider());
    }

    public IdentityProfile getIdentityProfile() {
        return profile;
    }

    public void signOut() {
        profile = null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
