/*
 * Shows a share screen for a queued list of image paths and runs one of two flows from a tap.
 * Target buttons call startShareFiles, which checks availableShare for the action, runs a
 * SavingTask over mFilesList behind a progress overlay, then passes the first resulting file to
 * share as a content URI. The post view calls postt, which runs the same task and then uploads a
 * thumbnail if the user is signed in, or offers sign-in. mSaveTask marks a running task and blocks
 * the back key; both flows pop the fragment when finished.
 */
package ixvonix.album;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import arts.utils.ImageHelper;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.SignInListener;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ConditionalCheckFailedException;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.Posted;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.SignInHandler;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixvonix.MyFragment;

public class ShareFragment extends MyFragment {

    /**
     * Carries the action name that SavingTask receives and that share later matches against
     * handler package and activity names.
     */
    private class ShareItem {
        private String mName;

        ShareItem(String name) {
            mName = name;
        }

        String getName() {
            return mName;
        }
    }

    /**
     * Non-null from the start of a task until its finish callback; onBackPressed treats that as
     * busy and consumes the back key.
     */
    private AsyncTask<?, ?, ?> mSaveTask;

    // available files for share
    private ArrayList<String> mFilesList = new ArrayList<>();

    /**
     * Builds a map from button position to action. Keys 6 (send), 0 (save) and 1 (board) are
     * always present; 2 to 5 appear only when some installed activity accepts an image/jpeg
     * ACTION_SEND and its package name (or, for 3, its activity class name) contains the matching
     * text. Callers treat a missing key as not available. The map is rebuilt on each call, so it
     * reflects the apps installed at that moment.
     */
    private Map<Integer, ShareItem> availableShare() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        Map<Integer, ShareItem> map = new HashMap<>();

        map.put(6, new ShareItem("send"));
        map.put(0, new ShareItem("save"));
        map.put(1, new ShareItem("board"));

        List<ResolveInfo> resInfos = getActivity().getPackageManager().
                queryIntentActivities(shareIntent, 0);

        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");

                // Order matters for key 5: a package containing "android.gm" always sets gmail,
                // overwriting a plain mail entry, while a later mail package is skipped once 5
                // exists. Because these are else-ifs, a mail-named package that finds key 5 taken
                // is still tested against face, twi and instagram.
                if (resInfo.activityInfo.packageName.toLowerCase().contains("android.gm")) {
                    map.put(5, new ShareItem("gmail"));

                } else if (resInfo.activityInfo.packageName.toLowerCase().contains("mail")
                        && !map.containsKey(5)) {
                    map.put(5, new ShareItem("mail"));

                } else if (resInfo.activityInfo.packageName.toLowerCase().contains("face")) {
                    map.put(2, new ShareItem("face"));

                } else if (resInfo.activityInfo.packageName.toLowerCase().contains("twi") ||
                        resInfo.activityInfo.name.toLowerCase().contains("twi")) {
                    map.put(3, new ShareItem("twi"));

                } else if (resInfo.activityInfo.packageName.toLowerCase().contains("instagram")) {
                    map.put(4, new ShareItem("instagram"));
                }
            }
        }

        return map;
    }

    /**
     * Returns an empty fragment; the files to share must be supplied through share(ArrayList)
     * before it is shown.
     */
    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    /**
     * Key 6 is always in the map, so this flow always starts a task; the action name is only
     * passed to SavingTask here and is never used to pick a share app.
     */
    private void postt() {

        ShareItem item = availableShare().get(6);
        if (item != null) {
            mSaveTask = new SavingTask(getContext(), item.getName(),
                    new SavingTask.OnProcessListener() {
                        @Override
                        public void onProcessStarted(int nFiles) {
                            getView().findViewById(R.id.back_view).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.progressBar)
                                    .setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProcessUpdated(int progress) {
                            ((CircleProgressBar) getView().findViewById(R.id.progressBar))
                                    .setProgress(progress);
                        }

                        @Override
                        public void onProcessFinished(String action, ArrayList<String> files) {

                            getView().findViewById(R.id.back_view).setVisibility(View.GONE);
                            getView().findViewById(R.id.progressBar)
                                    .setVisibility(View.GONE);

                            try {
                                // Only the first processed file is used; an empty list throws
                                // here, and the catch below turns that into a toast.
                                Uri m=Uri.fromFile(new File(files.get(0)));
                                Bitmap Thumbnail = ImageHelper.loadSizeLimitedBitmapFromUri(m, getActivity().getContentResolver());
                                final SharedPreference_Book preference = new SharedPreference_Book();

                                if(preference.isSignIn(getActivity())) {

                                    // Keeps the part after the last slash as the upload title,
                                    // e.g. /storage/pics/img_7.jpg gives img_7.jpg; with no slash
                                    // lastIndexOf gives -1 and the whole path is kept.
                                    String title = m.getPath();
                                    int startIndex = title.lastIndexOf("/");
                                    title = title.substring(startIndex + 1);

                                    Bitmap finalThumbnail = Thumbnail;
                                    String finalTitle = title;

                                    // The upload runs as its own task; this callback does not wait
                                    // for it before popping the fragment below.
                                    new Posted.uploadonserver(getActivity(), finalThumbnail, finalTitle,true).execute();
                                }else
                                {   // The page pops itself below, so getActivity() is null once OK is tapped.
                                    final Activity host = getActivity();
                                    Snackbar.make(host.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                                        .setAction("OK", new View.OnClickListener()
                                        {@Override
                                        public void onClick(View v)
                                        {final ProgressDialog dialog = new ProgressDialog(host, R.style.MyTheme1);
                                            dialog.setMessage("Please Wait..");
                                            dialog.setCancelable(false);
                                            dialog.show();
                                            MainAbblabbActivity.identityManager.signInOrSignUp(host, new SignInHandler(new SignInListener()
                                            {@Override
                                            public void onSignedIn(Activity activity, final IdentityProvider identityProviders)
                                            {
                                                dialog.dismiss();
                                                final IdentityProfile identityProfile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                                // Sign-in records the login flag and user name in
                                                // preferences before the Users row is written, so a
                                                // failed write still leaves the user signed in
                                                // locally.
                                                preference.storeIsLoggedIn(host,true);
                                                Log.e("mojj_user",""+identityProfile.getUserName());
                                                preference.storeUserName(host,identityProfile.getUserName());
                                                try
                                                {final AmazonDynamoDBAsyncClient ddbClient = MyApp.clientManager.getAddb();
                                                    final PutItemRequest putItemRequest = new PutItemRequest();
                                                    putItemRequest.setTableName("Users");
                                                    final Map<String, AttributeValue> dataMap1 = new HashMap<String, AttributeValue>();
                                                    dataMap1.put("user_name", new AttributeValue().withS(identityProfile.getUserName()));
                                                    // New rows start with installation 0, sent as a
                                                    // numeric attribute whose value travels as a string.
                                                    dataMap1.put("installation", new AttributeValue().withN("0"));

                                                    putItemRequest.setItem(dataMap1);
                                                    // The put fails for an existing user_name, so a
                                                    // returning user's row and installation count stay
                                                    // as they are. That expected failure is ignored;
                                                    // any other is logged.
                                                    putItemRequest.setConditionExpression("attribute_not_exists(user_name)");
                                                    ddbClient.putItemAsync(putItemRequest,new AsyncHandler<PutItemRequest, PutItemResult>()
                                                    { @Override
                                                        public void onError(Exception e)
                                                        {if (!(e instanceof ConditionalCheckFailedException)) {
                                                            Log.e("exception",""+e);
                                                        }}
                                                        @Override
                                                        public void onSuccess(PutItemRequest request, PutItemResult result)
                                                        {}
                                                    });}catch (Exception e)
                                                {Log.e("exception",""+e);}
                                            }@Override
                                                public void onSignInFailed(final String error)
                                                {   dialog.dismiss();
                                                    Toast.makeText(host, error, Toast.LENGTH_SHORT).show();
                                                }
                                            }));}})
                                        .setActionTextColor(getResources().getColor(R.color.colorAccent)).show();}

                            }catch (Exception e)
                            {Log.e("exception",""+e);
                                // Guarded because this callback can run after the fragment has
                                // left its activity.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Could not post the image", Toast.LENGTH_SHORT).show();
                                }}

                            // Cleared before popping, so onBackPressed stops consuming the back
                            // key even when the pop below throws and is ignored.
                            mSaveTask = null;
                            try {
                                if (getActivity() != null) {
                                    getActivity()
                                            .getSupportFragmentManager().popBackStack();
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

            ((SavingTask) mSaveTask).execute(mFilesList);
        }
    }








    /**
     * Starts an activity for an action name. send and board are handled directly; any other name
     * is treated as text to match against installed ACTION_SEND handlers.
     */
    private void share(String action, Uri shareUri) {
        if (action.equals("send")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Made by " + getString(R.string.app_name1));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // The read-grant flag lets the receiving app open the content URI without holding
            // storage permission of its own.
            intent.putExtra(Intent.EXTRA_STREAM, shareUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            getActivity().startActivity(Intent.createChooser(intent, "Share into"));
            return;

        } else if (action.equals("board")) {
            Intent mail = new Intent(Intent.ACTION_SEND);

            mail.setType("message/rfc822");
            mail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"board@mail.example"});

            mail.putExtra(Intent.EXTRA_SUBJECT, "Board");
            mail.putExtra(Intent.EXTRA_TEXT, "Made by " + getString(R.string.app_name1));
            mail.putExtra(Intent.EXTRA_STREAM, shareUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // With no mail client the exception is ignored, so the tap shows nothing.
            try {
                getActivity().startActivity(Intent.createChooser(mail, "Send mail..."));
            } catch (ActivityNotFoundException e) {}
            return;
        }

        List targetedShareIntents = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        List<ResolveInfo> resInfos = getActivity().getPackageManager().
                queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");

                // Package names are compared as given while activity names are lowercased first,
                // e.g. action face matches a package containing face but not one containing only
                // Face.
                if (resInfo.activityInfo.packageName.contains(action) ||
                        resInfo.activityInfo.name.toLowerCase().contains(action)) {
                    intent.putExtra(Intent.EXTRA_TEXT, "#B&WEditor");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Made by " + getString(R.string.app_name1));
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setPackage(resInfo.activityInfo.packageName);

                    targetedShareIntents.add(intent);
                }
            }
            // When no handler name contains the action text, the method returns without starting
            // anything.
            if (targetedShareIntents.size() == 0) {
                return;
            }

            // The first match becomes the chooser's target and the rest go in
            // EXTRA_INITIAL_INTENTS, so with three matches the chooser lists all three, each tied
            // to its own package by setPackage.
            Intent chooserIntent = Intent.createChooser
                    ((Intent) targetedShareIntents.remove(0), "Select app to share");

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetedShareIntents.toArray(new Parcelable[]{}));
            getActivity().startActivity(chooserIntent);
        }
    }

    /**
     * position is a key of availableShare; an absent key, such as 2 when no face-named app is
     * installed, does nothing. The task runs over the whole mFilesList, but the finish callback
     * shares only the first produced file.
     */
    private void startShareFiles(int position) {

        ShareItem item = availableShare().get(position);
        if (item != null) {
            mSaveTask = new SavingTask(getContext(), item.getName(),
                    new SavingTask.OnProcessListener() {

                        @Override
                        public void onProcessStarted(int nFiles) {
                            // back_view covers the screen while the task runs and, having a no-op
                            // click handler, swallows taps meant for the buttons below it.
                            getView().findViewById(R.id.back_view).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.progressBar)
                                    .setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProcessUpdated(int progress) {
                            ((CircleProgressBar) getView().findViewById(R.id.progressBar))
                                    .setProgress(progress);
                        }

                        @Override
                        public void onProcessFinished(String action, ArrayList<String> files) {

                            getView().findViewById(R.id.back_view).setVisibility(View.GONE);
                            getView().findViewById(R.id.progressBar)
                                    .setVisibility(View.GONE);

                            // The authority must match a FileProvider declared for the app or
                            // getUriForFile throws; files must hold at least one path.
                            share(action, FileProvider.getUriForFile(getContext(), "com.alnonix.perfect.photoeditor.provider", new File(files.get(0))));

                            mSaveTask = null;
                            try {
                                if (getActivity() != null) {
                                    getActivity()
                                            .getSupportFragmentManager().popBackStack();
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

            ((SavingTask) mSaveTask).execute(mFilesList);
        }
    }





    /**
     * Returning true while a task runs keeps the back key from leaving mid-task; otherwise the
     * base class decides.
     */
    @Override
    public boolean onBackPressed() {
        return mSaveTask != null || super.onBackPressed();
    }

    /**
     * No-op, but binding a listener makes the view clickable, so taps on it are consumed instead
     * of reaching views behind it.
     */
    @OnClick(R.id.share)
    void onClick() {
        // nop
    }

    @OnClick(R.id.back_view)
    void onClickBackView() {
        // nop
    }

    /**
     * Leaves the screen without starting a task.
     */
    @OnClick(R.id.close)
    void onClickClose() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Both save views use key 0, which availableShare always contains, so the task always starts.
     */
    @OnClick(R.id.save_button)
    void onClickSave() {
        startShareFiles(0);
    }

    @OnClick(R.id.save)
    void onClickSave2() {
        startShareFiles(0);
    }


    /**
     * Each target has a button and a second view bound to the same key: 2 face, 3 twi, 5 mail, 4
     * instagram and 6 send; onViewCreated disables the views of keys 2 to 5 when their key is
     * missing.
     */
    @OnClick(R.id.facebook_button)
    void onClickFacebook() {
        startShareFiles(2);
    }
    @OnClick(R.id.facebook)
    void onClickFacebook2() {
        startShareFiles(2);
    }
    @OnClick(R.id.twitter_button)
    void onClickTwitter() {
        startShareFiles(3);
    }
    @OnClick(R.id.twitter)
    void onClickTwitter2() {
        startShareFiles(3);
    }
    @OnClick(R.id.email_button)
    void onClickEmail() {
        startShareFiles(5);
    }
    @OnClick(R.id.email)
    void onClickEmail2() {
        startShareFiles(5);
    }
    @OnClick(R.id.instagram_button)
    void onClickInstagram() {
        startShareFiles(4);
    }
    @OnClick(R.id.instagram)
    void onClickInstagram2() {
        startShareFiles(4);
    }
    @OnClick(R.id.other_button)
    void onClickOther() {
        startShareFiles(6);
    }
    @OnClick(R.id.other)
    void onClickOther2() {
        startShareFiles(6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_share, container, false);

        // The post view is wired here by hand rather than through the binder, and leads to the
        // upload flow instead of share.
        LinearLayout post= (LinearLayout) v.findViewById(R.id.post);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                postt();
            }
        });


        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must follow inflation and precede the lookups below; it throws if any bound id
        // is missing from the layout.
        ButterKnife.bind(this, view);

        Map<Integer, ShareItem> availableShare = availableShare();

        // The views for keys 2, 3 and 4 are disabled when more than one file is queued or the key
        // is absent, e.g. two files with a face app installed still disables both facebook views;
        // email depends only on key 5.
        if (mFilesList.size() > 1 || !availableShare.containsKey(2)) {
            getView().findViewById(R.id.facebook).setEnabled(false);
            getView().findViewById(R.id.facebook_button).setEnabled(false);
        }

        if (mFilesList.size() > 1 || !availableShare.containsKey(3)) {
            getView().findViewById(R.id.twitter).setEnabled(false);
            getView().findViewById(R.id.twitter_button).setEnabled(false);
        }

        if (!availableShare.containsKey(5)) {
            getView().findViewById(R.id.email).setEnabled(false);
            getView().findViewById(R.id.email_button).setEnabled(false);
        }

        if (mFilesList.size() > 1 || !availableShare.containsKey(4)) {
            getView().findViewById(R.id.instagram).setEnabled(false);
            getView().findViewById(R.id.instagram_button).setEnabled(false);
        }
    }

    /**
     * Keeps the given list object itself as the input for the next SavingTask; call it before the
     * view is created so onViewCreated sees the file count.
     */
    public void share(ArrayList<String> files) {
        mFilesList = files;
    }
}
