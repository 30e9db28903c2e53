/*
 * Holds the task that posts a picture to Discover. On a worker thread it compresses the bitmap to
 * JPEG and uploads the bytes to the bucket named by the image_bucket setting. It then writes a row
 * in the all-images table that ties the image name to the saved user name. Both clients come from
 * MyApp.clientManager. Any exception is returned rather than thrown, so the main thread can report
 * it.
 */
package com.alnonix.perfect.photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Share to Discover.
 */
public class Posted {
    /**
     * Uploads the picture to the image store under imageName (where Constant.Imagepath +
     * imageName serves it) and then puts its all-images row, so that it shows in the feed. With
     * showProgress, a progress dialog stands while it runs; either way a toast tells the result.
     */
    public static class uploadonserver extends AsyncTask<Void, Void, Exception> {
        private final Activity activity;
        private final Bitmap bitmap;
        private final String imageName;
        private final boolean showProgress;
        /**
         * Created only when showProgress is set; otherwise it stays null, which onPostExecute
         * checks.
         */
        private ProgressDialog dialog;

        public uploadonserver(Activity activity, Bitmap bitmap, String imageName) {
            // The short constructor posts with no progress dialog.
            this(activity, bitmap, imageName, false);
        }

        public uploadonserver(Activity activity, Bitmap bitmap, String imageName, boolean showProgress) {
            this.activity = activity;
            this.bitmap = bitmap;
            this.imageName = imageName;
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            if (showProgress) {
                dialog = new ProgressDialog(activity, R.style.MyTheme1);
                dialog.setMessage("Posting..");
                // Not cancelable, so the dialog stays up until the task reports back.
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected Exception doInBackground(Void... voids) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The picture is compressed into memory first, so its exact byte length is known
                // before the upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                byte[] bytes = out.toByteArray();
                ObjectMetadata metadata = new ObjectMetadata();
                // The S3 client is told the exact length of the stream it will read.
                metadata.setContentLength(bytes.length);
                metadata.setContentType("image/jpeg");
                MyApp.clientManager.s3().putObject(new PutObjectRequest(activity.getString(R.string.image_bucket),
                        imageName, new ByteArrayInputStream(bytes), metadata));

                // The row is written only after the upload returns, so a failed upload adds no
                // feed row that points at a missing image.
                Map<String, AttributeValue> item = new HashMap<>();
                item.put("image_name", new AttributeValue().withS(imageName));
                item.put("user_name", new AttributeValue().withS(new SharedPreference_Book().loadUserName(activity)));
                // Comments starts as an empty list attribute.
                item.put("comments", new AttributeValue().withL(new ArrayList<AttributeValue>()));
                MyApp.clientManager.ddb().putItem(new PutItemRequest("all-images", item));
                return null;
            } catch (Exception e) {
                // Returning the exception hands it to onPostExecute on the main thread, where the
                // toast shows its message.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Exception error) {
            // The dialog is null when showProgress was false.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(activity, error == null ? "Posted to Discover" : "Posting failed: " + error.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
