/*
 * Reads a conf.json file from a given directory on a background thread and announces the result
 * through a local broadcast with the action REMOTE_DATA_INTENT. fetchjsonfromsdcard starts the
 * task and doInBackground reads the file. onPostExecute then runs on the main thread and turns the
 * text, or its absence, into a broadcast carrying "status" and "response" extras.
 */
package com.alnonix.perfect.photoeditor.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class GetRemoteData {
    private Context mContext;
    private String url;

    public GetRemoteData(Context context, String str) {
        this.mContext = context;
        this.url = str;
    }

    public void fetchjsonfromsdcard() {
        // Each call starts a new task. The array passed is a Void[], so the cast in doInBackground
        // holds.
        new getjson().execute(new Void[0]);
    }

    private void sendLocalBroadcast(int i, String str) {
        Intent intent = new Intent("REMOTE_DATA_INTENT");
        intent.putExtra("status", i);
        intent.putExtra("response", str);
        // Only receivers registered with LocalBroadcastManager in the same process receive this
        // intent.
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    class getjson extends AsyncTask {

        /**
         * Maps the whole file read-only and decodes it with the platform default charset. Any
         * exception, such as a missing file, yields null instead of propagating.
         */
        protected String readConfJson(Void... voidParams) {
            String response;
            try {
                File file = new File(GetRemoteData.this.url, "conf.json");
                FileInputStream stream = new FileInputStream(file);
                try {
                    FileChannel channel = stream.getChannel();
                    MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
                    response = Charset.defaultCharset().decode(map).toString();
                } finally {
                    stream.close();
                }
            } catch (Exception e) {
                response = null;
            }
            return response;
        }


        @Override
        protected Object doInBackground(Object[] array) {

            return this.readConfJson((Void[]) array);
        }

        protected void deliverResult(String str) {
            super.onPostExecute(str);
            // A null result becomes status 0 with the text "Error"; any text, even an empty one,
            // becomes status 1.
            if (str != null) {
                GetRemoteData.this.sendLocalBroadcast(1, str);
            } else {
                GetRemoteData.this.sendLocalBroadcast(0, "Error");
            }
        }

        @Override
        protected void onPostExecute(Object object) {

            this.deliverResult((String) object);
        }
    }
}
