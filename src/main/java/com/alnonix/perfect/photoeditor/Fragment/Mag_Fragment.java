/*
 * Shows the entries of one magazine or manga category from the cached library in a grid; a tap
 * downloads that entry's zip, extracts it into the app's image folder and opens GalleryActivity.
 * The tap starts DownloadTask, whose background step runs downloadAllAssets and whose UI step
 * registers mRemoteDataReceiver and calls GetRemoteData on the extracted folder. The receiver
 * stores the parsed JSON and either starts the gallery or shows the response text. zipname and
 * dataName are set by the tap and read later by the download and the receiver, and progressDialog
 * is shared by showProgress and dismissProgress.
 */
package com.alnonix.perfect.photoeditor.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.Activity.GalleryActivity;
import com.alnonix.perfect.photoeditor.Adapter.PicLibrary_Adapter;
import com.alnonix.perfect.photoeditor.Data.magazineData;
import com.alnonix.perfect.photoeditor.Data.magsArray;
import com.alnonix.perfect.photoeditor.Data.mangaData;
import com.alnonix.perfect.photoeditor.Data.sdcardjson.SdcardJson;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.DataHolder;
import com.alnonix.perfect.photoeditor.Utils.DecompressZip;
import com.alnonix.perfect.photoeditor.Utils.DownloadFile;
import com.alnonix.perfect.photoeditor.Utils.GetRemoteData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Mag_Fragment extends Fragment {
    private List<magsArray> list_mags;
    private List<magazineData> magazineData;
    private List<mangaData> mangaData;
    private Context mcontext;
    private String zipname;
    private GridView grid;
    /**
     * Category index that runs through magazineData and then continues into mangaData; read from
     * the arguments in onCreate.
     */
    private int pos;
    private String dataName;
    protected ProgressDialog progressDialog;

    /**
     * Unregisters itself first, so each registration made in DownloadTask handles only one
     * broadcast. The dialog is dismissed before parsing, so a parse failure does not leave it
     * showing.
     */
    private BroadcastReceiver mRemoteDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(mcontext).unregisterReceiver(mRemoteDataReceiver);
            String response = intent.getStringExtra("response");
            int status = intent.getIntExtra("status", 0);
            Gson gson = new Gson();
            dismissProgress();
            try {
                SdcardJson json = gson.fromJson(response, SdcardJson.class);
                DataHolder.setLibjson(json);
                // Status 1 opens the gallery with the image count, category name and index; any
                // other status shows the raw response as a toast.
                if (status == 1) {
                    startActivity(new Intent(mcontext, GalleryActivity.class)
                            .putExtra("image", json.getImageCount())
                            .putExtra("dataName", dataName)
                            .putExtra("title", "Collage")
                            .putExtra("pos", pos));
                } else {
                    Toast.makeText(mcontext, response, Toast.LENGTH_LONG).show();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * An instance method that returns a separate new fragment; onCreate on that fragment reads the
     * "pos" stored here and needs these arguments to be set.
     */
    public Mag_Fragment newInstance(int pos) {
        Mag_Fragment fragment = new Mag_Fragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos = getArguments().getInt("pos");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container,
                false);
         /* Ad */
        AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        try {
            magazineData = DataHolder.getLibrary().getData().getMagazineData();
            mangaData = DataHolder.getLibrary().getData().getMangaData();
            mcontext = getActivity().getApplicationContext();
            grid = (GridView) view.findViewById(R.id.scroll);
            // Indexes past the magazines continue into manga. Example: with 3 magazine categories,
            // pos 4 picks mangaData.get(1).
            if (pos < magazineData.size()) {
                list_mags = magazineData.get(pos).getMagsArray();
            } else {
                list_mags = mangaData.get(pos - magazineData.size()).getMagsArray();
            }
            PicLibrary_Adapter mAdapter = new PicLibrary_Adapter(getActivity(), list_mags);
            grid.setAdapter(mAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // zipname is set before execute because downloadAllAssets reads it on the
                    // background thread. dataName is set afterwards but is still ready in time,
                    // because onPostExecute cannot run on the main thread until this click handler
                    // returns.
                    zipname = list_mags.get(position).getRid();
                    new DownloadTask().execute(list_mags.get(position).getZipUrl());
                    if (pos < magazineData.size()) {
                        dataName = "magazineData";
                    } else {
                        dataName = "mangaData";
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Something Went Wrong. Please try again..",
                    Toast.LENGTH_SHORT).show();
        }
        return view;


    }


    private class DownloadTask extends AsyncTask<String, Void, Void> {

        // This method runs in UI-Thread
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        // This method runs on a background thread
        @Override
        protected Void doInBackground(String... location) {
            String strHttpZip = location[0];
            try {
                // this method contains the download steps
                downloadAllAssets(strHttpZip);
            } catch (Exception e) {
            }
            return null;
        }

        // This method runs in the UI-Thread
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A fragment that left its activity while the download ran has no resources to read.
            if (!isAdded()) {
                return;
            }
            // The same image folder that downloadAllAssets extracts into.
            String photoGalleryPath = Environment.getExternalStorageDirectory()
                    + File.separator
                    + getResources().getString(R.string.app_name) + "/image";
            // Registered before the fetch call so that the receiver is listening when the result
            // broadcast is sent.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRemoteDataReceiver, new IntentFilter("REMOTE_DATA_INTENT"));
            new GetRemoteData(getActivity(), photoGalleryPath).fetchjsonfromsdcard();

        }

    }


    /**
     * Downloads the zip file (unless already present) and extracts it into the image folder.
     *
     * @param strHttpZip:: Zip Link
     */
    private void downloadAllAssets(String strHttpZip) {

        File baseDir = new File(
                Environment.getExternalStorageDirectory() + File.separator
                        + getResources().getString(R.string.app_name));
        downloadAllAssets(baseDir, this.zipname, strHttpZip);
    }

    /** The same steps for the app folder baseDir; GalleryActivity's Book mode uses them too. */
    public static void downloadAllAssets(File baseDir, String zipname, String strHttpZip) {

        File folderDir = new File(baseDir + "/zip");
        File fontDir = new File(baseDir + "/image");
        // create the directories
        if (!folderDir.exists()) {
            folderDir.mkdirs();
        }
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }
        String[] files = fontDir.list();

        for (int i = 0; i < files.length; i++) {

            new File(fontDir, files[i]).delete();
        }

        File folderFile = new File(folderDir, zipname + ".zip");
        // Rejects names whose canonical path leaves the zip folder; for example, a zipname of
        // "../x" resolves to baseDir/x.zip and throws.
        if (!isInsideDir(folderFile, folderDir)) {
            throw new IllegalArgumentException("Invalid archive name: " + zipname);
        }

        try {
            if (!folderFile.exists()) {
                DownloadFile.download(strHttpZip, folderFile, folderDir);
            }
        } finally {
            extractArchive(folderFile, fontDir);
        }

    }

    private static boolean isInsideDir(File file, File dir) {
        try {
            // The trailing separator stops a sibling folder such as baseDir/zip2 from matching the
            // prefix baseDir/zip.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    protected void showProgress() {
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
        progressDialog.setMessage("Please Wait..");
        // Not cancelable, so it stays up until dismissProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    protected static void extractArchive(File archive, File dir) {
        DecompressZip decompressZip = new DecompressZip(archive.getPath(), dir.getPath()
                + File.separator);
        decompressZip.unzip();
    }

    protected void dismissProgress() {
        // Dismisses only a dialog that is still showing and attached to a window; the field is
        // cleared either way, so repeated calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()
                && progressDialog.getWindow() != null) {
            try {
                progressDialog.dismiss();
            } catch (final IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }
        progressDialog = null;
    }

}
