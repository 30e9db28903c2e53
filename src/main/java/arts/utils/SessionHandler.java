package arts.utils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a session on the style-transfer server. Its token goes with every upload and poll.
 */
public class SessionHandler {

    public interface GetSessionCallback {
        void onTokenReceived(boolean loggedIn);
    }

    private final Activity mActivity;
    private String mSessionToken;

    public SessionHandler(Activity activity) {
        mActivity = activity;
    }

    public String getSessionToken() {
        return mSessionToken;
    }

    /** Asks for a new session; the callback tells whether a token was received. */
    public void getSessionToken(final GetSessionCallback callback) {
        ServiceApi.createSession(mActivity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    mSessionToken = new JSONObject(new String(responseBody)).getString("data");
                } catch (JSONException e) {
                    mSessionToken = null;
                }
                callback.onTokenReceived(mSessionToken != null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onTokenReceived(false);
            }
        });
    }
}
