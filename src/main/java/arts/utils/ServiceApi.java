package arts.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.FileNotFoundException;
import java.io.InputStream;

import studio.alnonix.util.FileUtils2;

/**
 * Requests to the style-transfer server at Utils.getBaseUrl(96). Every answer is JSON with the
 * payload under "data".
 */
public class ServiceApi {
    private static final AsyncHttpClient client = new AsyncHttpClient();
    // The poll runs on UploadActivity's timer thread, which has no looper: it blocks there and
    // answers on that thread (the handler posts its view changes to the UI thread itself).
    private static final SyncHttpClient syncClient = new SyncHttpClient();

    private static String url(String path) {
        return Utils.getBaseUrl(96) + path;
    }

    /** Opens a session: data = session token. */
    public static void createSession(Context context, AsyncHttpResponseHandler handler) {
        client.post(context, url("/api/session"), null, handler);
    }

    /** data = [{id, filePath}, ...] */
    public static void getStyles(AsyncHttpResponseHandler handler) {
        client.get(url("/api/styles"), handler);
    }

    /** Sends the photo to be styled with styleId: data = submission id. */
    public static void uploadV2(Activity activity, String sessionToken, Uri photoUri, String token,
                                long quality, String accountToken, long styleId,
                                AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("session", sessionToken);
        params.put("token", token);
        params.put("quality", String.valueOf(quality));
        params.put("account_token", accountToken);
        params.put("style_id", String.valueOf(styleId));
        InputStream photo;
        try {
            photo = activity.getContentResolver().openInputStream(photoUri);
            params.put("image", photo, "photo", activity.getContentResolver().getType(photoUri));
        } catch (FileNotFoundException e) {
            handler.onFailure(0, null, null, e);
            return;
        }
        // post reads the whole photo into the request body before it returns; the library never
        // closes the stream, so it is closed here.
        try {
            client.post(activity, url("/api/v2/submissions"), params, handler);
        } finally {
            FileUtils2.closeStream(photo);
        }
    }

    /** data = {status, imageId (null until ready), filepath} */
    public static void getSubmissionResultV2(String sessionToken, Long submissionId,
                                             AsyncHttpResponseHandler handler) {
        syncClient.get(url("/api/v2/submissions/" + submissionId), new RequestParams("session", sessionToken), handler);
    }
}
