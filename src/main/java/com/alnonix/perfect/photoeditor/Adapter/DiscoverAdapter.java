/*
 * Shows a staggered grid of shared images from a caller-owned list, with a full-width spinner row
 * wherever the list holds null, and lets a signed-in user like, unlike and comment on each image
 * through asynchronous updates to the "all-images" DynamoDB table. The constructor attaches a
 * scroll listener that asks the OnLoadMoreListener for more data once, then stays quiet until the
 * caller re-arms it with setLoaded(false). Each image row's click handler changes its views first,
 * then sends the update, and the callback, run back on the UI thread, either patches the shared
 * ImageData in images or restores the views. Tapping an image opens zoomImage, a dialog with
 * wallpaper and share actions whose back key and dismissal drive an interstitial ad kept in a
 * field. When an action needs a login, a snackbar starts sign-in, and success is reported to the
 * listener given to setOnLoginListener.
 */
package com.alnonix.perfect.photoeditor.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.SignInListener;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ConditionalCheckFailedException;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.amazonaws.services.dynamodbv2.model.UpdateItemResult;
import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.Data.AllImages;
import com.alnonix.perfect.photoeditor.Data.ImageData;
import com.alnonix.perfect.photoeditor.Listener.OnLoadMoreListener;
import com.alnonix.perfect.photoeditor.Listener.OnLoginListener;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.SignInHandler;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * There are two view types: 1 for a non-null ImageData row and 0 for a null entry, which becomes a
 * loading spinner. The like and comment callbacks change the elements of images in place, so later
 * rebinds show the updated state without a reload.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * The caller's list, which is read directly and never copied. Null entries mark loading rows.
     * This adapter changes the likes, islike flag and comments of its elements but never adds or
     * removes entries.
     */
    List<ImageData> images;
    /**
     * Loaded once in the constructor and loaded again each time a zoom dialog is dismissed, so the
     * back key in the next dialog can find an ad ready.
     */
    private InterstitialAd interstitial;
    OnLoadMoreListener onLoadMoreListener;
    /**
     * Snapshots taken on each scroll event, with one slot per grid span. The scroll check reads
     * index 1, so the layout must have at least two spans.
     */
    int lastVisibleItemPositions [], lastCompletelyVisibleItemPositions[],itemCount;
    OnLoginListener onLoginListener;
    /**
     * Latch for load-more. It becomes true once the scroll trigger fires and blocks further
     * onLoadMore calls until setLoaded(false) clears it.
     */
    boolean loaded;
    public DiscoverAdapter(Activity activity, List<ImageData> images, RecyclerView recyclerView) {
        this.activity = activity;
        this.images = images;
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager. The check runs
        // on every scroll callback, but the loaded latch lets it fire at most once per page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
                lastCompletelyVisibleItemPositions = layoutManager.findLastCompletelyVisibleItemPositions(null);
                itemCount = layoutManager.getItemCount();
                if (!loaded) {
                    // Fires when the last item visible in the second column is also shown
                    // completely. Example: last visible [8, 9] and completely visible [6, 9] match
                    // at index 1, so more data is requested. If item 9 is cut off, completely
                    // visible might give [6, 7] and nothing happens.
                    if (lastVisibleItemPositions[1] == lastCompletelyVisibleItemPositions[1]) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so a listener added later waits
                        // for the next setLoaded(false) before it is called.
                        loaded = true;
                    }
                }
            }
        });

        // Loaded up front so an ad may already be ready when the user backs out of the first zoom
        // dialog.
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.Admob_Intrestial));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }




    @Override
    public int getItemCount() {
        // Counts placeholder entries too, so each null in images takes up one spinner row.
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives type 0, the spinner row. onCreateViewHolder treats 1 as an image row
        // and any other value as a spinner.
        return (images.get(position) != null) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DiscoverViewHolder) {
            final DiscoverViewHolder viewHolder = (DiscoverViewHolder) holder;
            final ImageData imageData = images.get(position);
            // The spinner stays visible until onResourceReady hides it. If the load fails,
            // onException leaves it showing.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            // The URL is Constant.Imagepath with the image name appended. DiskCacheStrategy.ALL
            // keeps both the downloaded source and the resized result on disk, so scrolling back
            // avoids another download.
            Glide.with(activity)
                    .load(Constant.Imagepath + imageData.getImage_name())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            if (e != null)
                                e.printStackTrace();
                            // Returning false lets Glide go on with its normal failure handling
                            // for the target instead of treating the error as handled.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide still put the drawable into imageView
                            // after the spinner is hidden.
                            return false;
                        }
                    })
                    .into((viewHolder).imageView);
            // Set on every bind because recycled holders keep text from their previous row.
            viewHolder.userNameText.setText(images.get(position).getUser_name());
            (viewHolder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time. zoomImage uses it to index images, so
                    // it refers to whichever item sat there when the row was last bound.
                    zoomImage(position);
                }
            });
            // These counts are plain integers. The like and comment handlers later parse the text
            // with Integer.parseInt, so anything other than digits would make them throw.
            try {
                if (imageData.getComments() != null) {
                    // A null comments list shows "0". The comments dialog relies on this and only
                    // reads getComments when the text is not "0".
                    viewHolder.totalCommentsText.setText(String.valueOf(imageData.getComments().size()));
                } else {
                    viewHolder.totalCommentsText.setText("0");
                }


                if (imageData.getLikes() != null) {
                    // Copied into a list only to count it. The size equals the number of users in
                    // the likes collection.
                    List<String> liksss = new ArrayList<>(imageData.getLikes());
                    viewHolder.totalLikesText.setText(String.valueOf(liksss.size()));

                } else {
                    viewHolder.totalLikesText.setText("0");

                }
            } catch (Exception e) {

            }
            // The tag "liked" or "like" is what onClick reads to choose between an unlike and a
            // like request. The icon and the tag are always set together, and recycled rows get
            // both reset here.
            if (imageData.islike()) {
                (viewHolder).likeButton.setImageResource(R.drawable.like1);
                (viewHolder).likeButton.setTag("liked");
            } else {
                (viewHolder).likeButton.setImageResource(R.drawable.like);
                (viewHolder).likeButton.setTag("like");
            }
        } else {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 1 comes from getItemViewType for non-null entries. Every other value gets the
        // spinner layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.discover_row_layout, parent, false);
            viewHolder = new DiscoverViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * The caller sets this to false after adding a new page, which re-arms the scroll trigger for
     * the next load-more.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * One click listener serves five views and dispatches on the view id. Each action reads its
     * item through getAdapterPosition when clicked, not at bind time.
     */
    private class DiscoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Per-holder helper that supplies the sign-in flag and the stored user name sent in every
         * like and comment request.
         */
        SharedPreference_Book sharedPreference = new SharedPreference_Book();
        ImageView imageView;
        ImageView likeButton, writeCommentButton, sendCommentButton;
        TextView totalLikesText;
        TextView userNameText;
        TextView totalCommentsText;
        TextInputEditText commentInput;
        LinearLayout commentLayout;
        ImageView sendCommentView;
        ProgressBar progressBar;


        DiscoverViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            likeButton = (ImageView) itemView.findViewById(R.id.likeButton);
            writeCommentButton = (ImageView) itemView.findViewById(R.id.writeComment);
            sendCommentButton = (ImageView) itemView.findViewById(R.id.sendComment);
            totalLikesText = (TextView) itemView.findViewById(R.id.totalLikes);
            userNameText = (TextView) itemView.findViewById(R.id.tv_user);
            totalCommentsText = (TextView) itemView.findViewById(R.id.totalCommnets);
            commentInput = (TextInputEditText) itemView.findViewById(R.id.comment_text_input);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comntlinearlayout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            // Uses the same view id as sendCommentButton, so both fields refer to the send icon,
            // and the click listener is attached through this one.
            sendCommentView = (ImageView) itemView.findViewById(R.id.sendComment);

            writeCommentButton.setOnClickListener(this);
            sendCommentView.setOnClickListener(this);
            totalLikesText.setOnClickListener(this);
            totalCommentsText.setOnClickListener(this);
            likeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The cases are likeButton, writeComment, totalCommnets, totalLikes and sendComment.
            // Any other id does nothing.
            switch (view.getId()) {
                case R.id.likeButton: {

                    Log.e("username", sharedPreference.loadUserName(activity));
                    AmazonDynamoDBAsyncClient amazonDynamoDBAsyncClient = MyApp.clientManager.getAddb();
                    // Likes need a signed-in user. Otherwise the branch at the end shows the login
                    // snackbar instead.
                    if (sharedPreference.isSignIn(activity)) {
                        // The tag decides the direction: "liked" sends a DELETE that removes the
                        // user from the likes set, and anything else sends an ADD.
                        if (likeButton.getTag().toString().equalsIgnoreCase("liked")) {
                            // Clicks stay disabled until a callback turns them back on, so only
                            // one like request per row is in flight at a time.
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.like);
                            likeButton.setTag("like");
                            // The count is lowered before the server answers, for example "5"
                            // becomes "4". The error callback adds the 1 back if the request fails
                            // for any reason other than a conditional check.
                            int i = Integer.parseInt(totalLikesText.getText().toString());
                            String s = String.valueOf(i - 1);
                            totalLikesText.setText(s);
                            Map<String, AttributeValue> pk = new HashMap<>();
                            // The item is addressed by its image_name string attribute, read from
                            // the row's current adapter position.
                            pk.put("image_name", new AttributeValue()
                                    .withS(images.get(getAdapterPosition()).getImage_name()));
                            final UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName("all-images");
                            updateItemRequest.setKey(pk);
                            // DELETE on a string set removes the listed members. If the user name
                            // is not in the set, the set is left unchanged.
                            updateItemRequest.setUpdateExpression("DELETE likes :l");
                            Map<String, AttributeValue> attrValues = new HashMap<>();
                            // A one-element string set holding the stored user name, bound to :l
                            // in the update expression.
                            attrValues.put(":l", new AttributeValue()
                                    .withSS(new HashSet<>(Arrays.asList(sharedPreference.loadUserName(activity)))));

                            updateItemRequest.setExpressionAttributeValues(attrValues);
                            // The async client calls back on a background thread, so every view
                            // change in these handlers is posted with runOnUiThread.
                            amazonDynamoDBAsyncClient.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onError(Exception e) {
                                    // On a conditional check failure the button is left showing
                                    // unliked and is enabled again. Any other error restores the
                                    // liked icon and tag and adds 1 back to the count, for example
                                    // "4" back to "5".
                                    if (e instanceof ConditionalCheckFailedException) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setImageResource(R.drawable.like);
                                                likeButton.setTag("like");
                                                likeButton.setClickable(true);


                                            }
                                        });


                                    } else {

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                likeButton.setImageResource(R.drawable.like1);
                                                likeButton.setTag("liked");
                                                totalLikesText.setText(String.valueOf(Integer.parseInt(totalLikesText.getText().toString()) + 1));
                                                likeButton.setClickable(true);

                                            }
                                        });
                                    }
                                    // Logged for both error kinds after the UI work has been
                                    // queued.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // getAdapterPosition returns -1 (NO_POSITION) while
                                            // the holder is not bound to an item, and the model
                                            // update is skipped in that case. Updating the model
                                            // keeps later rebinds in step, because
                                            // onBindViewHolder reads islike and the likes size.
                                            if (getAdapterPosition() >= 0) {
                                                if (images.get(getAdapterPosition()).getLikes() != null) {
                                                    images.get(getAdapterPosition()).getLikes().remove(sharedPreference.loadUserName(activity));
                                                    // islike is cleared only inside the null check, so
                                                    // an item with no likes collection keeps its flag
                                                    // unchanged.
                                                    images.get(getAdapterPosition()).setIslike(false);

                                                }
                                            }
                                            // Always re-enabled, even when the model update was
                                            // skipped.
                                            likeButton.setClickable(true);
                                        }
                                    });
                                }
                            });
                        } else {
                            // The like path works the same way: clicks are disabled and the count
                            // goes up before the server answers, for example "4" becomes "5".
                            likeButton.setClickable(false);
                            likeButton.setImageResource(R.drawable.like1);
                            likeButton.setTag("liked");
                            int i = Integer.parseInt(totalLikesText.getText().toString());
                            String s = String.valueOf(i + 1);
                            totalLikesText.setText(s);
                            Map<String, AttributeValue> pk = new HashMap<>();
                            pk.put("image_name", new AttributeValue()
                                    .withS(images.get(getAdapterPosition()).getImage_name()));

                            final UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName("all-images");
                            updateItemRequest.setKey(pk);
                            // ADD on a string set creates the likes attribute if it is missing.
                            // Adding a user who is already a member has no effect.
                            updateItemRequest.setUpdateExpression("ADD likes :l");
                            Map<String, AttributeValue> attrValues = new HashMap<>();
                            attrValues.put(":l", new AttributeValue()
                                    .withSS(new HashSet<>(Arrays.asList(sharedPreference.loadUserName(activity)))));

                            updateItemRequest.setExpressionAttributeValues(attrValues);
                            amazonDynamoDBAsyncClient.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onError(Exception e) {
                                    // Any failure undoes the optimistic like: the icon, the tag
                                    // and the count go back, for example "5" back to "4".
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            likeButton.setImageResource(R.drawable.like);
                                            likeButton.setTag("like");
                                            totalLikesText.setText(String.valueOf(Integer.parseInt(totalLikesText.getText().toString()) - 1));
                                            likeButton.setClickable(true);

                                        }
                                    });
                                    e.printStackTrace();
                                }

                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getAdapterPosition() >= 0) {
                                                if (images.get(getAdapterPosition()).getLikes() != null) {
                                                    // If likes is null, a new set holding the user is
                                                    // created so later counts and the likers dialog
                                                    // include this like.
                                                    images.get(getAdapterPosition()).getLikes().add(sharedPreference.loadUserName(activity));
                                                } else {
                                                    images.get(getAdapterPosition()).setLikes(new HashSet<>(Arrays.asList(sharedPreference.loadUserName(activity))));
                                                }
                                                images.get(getAdapterPosition()).setIslike(true);
                                            }
                                            likeButton.setClickable(true);
                                        }
                                    });
                                }
                            });

                        }
                    } else {
                        // Not signed in: the snackbar's OK action starts the sign-in flow. The
                        // like itself is not sent after sign-in completes.
                        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG);
                        snackbar.setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Not cancelable, so the dialog stays until one of the sign-in
                                // callbacks dismisses it.
                                final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme1);
                                progressDialog.setMessage("Please Wait..");
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                // On success the login flag and user name are stored before
                                // refreshData is called. onLoginListener must already be set
                                // through setOnLoginListener.
                                MainAbblabbActivity.identityManager.signInOrSignUp(activity, new SignInHandler(
                                        new SignInListener() {
                                            @Override
                                            public void onSignedIn(Activity signedInActivity, IdentityProvider identityProvider) {
                                                progressDialog.dismiss();
                                                IdentityProfile identityProfile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                                sharedPreference.storeIsLoggedIn(activity, true);
                                                Log.e("mojj_user", identityProfile.getUserName() + "");
                                                sharedPreference.storeUserName(activity, identityProfile.getUserName());
                                                onLoginListener.refreshData();
                                                // Creates the user's record with installation 0. The
                                                // condition attribute_not_exists(user_name) makes
                                                // the put fail instead of overwriting an existing
                                                // record, and both outcomes are ignored.
                                                try {
                                                    AmazonDynamoDBAsyncClient amazonDynamoDBAsyncClient = MyApp.clientManager.getAddb();
                                                    PutItemRequest putItemRequest = new PutItemRequest();
                                                    putItemRequest.setTableName("Users");
                                                    Map<String, AttributeValue> item = new HashMap<>();
                                                    item.put("user_name", new AttributeValue().withS(identityProfile.getUserName()));
                                                    item.put("installation", new AttributeValue().withN("0"));
                                                    putItemRequest.setItem(item);
                                                    putItemRequest.setConditionExpression("attribute_not_exists(user_name)");
                                                    amazonDynamoDBAsyncClient.putItemAsync(putItemRequest, new AsyncHandler<PutItemRequest, PutItemResult>() {
                                                        @Override
                                                        public void onError(Exception e) {

                                                        }

                                                        @Override
                                                        public void onSuccess(PutItemRequest request, PutItemResult putItemResult) {

                                                        }
                                                    });
                                                } catch (Exception e) {

                                                }
                                            }

                                            @Override
                                            public void onSignInFailed(String error) {
                                                progressDialog.dismiss();
                                                // The sign-in error text is shown as given, and the
                                                // stored login state stays unchanged.
                                                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                            }
                                        }));
                            }
                        })
                                .setActionTextColor(activity.getResources().getColor(R.color.colorAccent));

                        snackbar.show();
                    }
                    break;
                }
                case R.id.writeComment:
                    // Only shows the input row. The comment is sent from the send icon in that
                    // row.
                    commentLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);

                    break;
                case R.id.totalCommnets:
                    // A count of "0" means there is nothing to list. Any other text implies
                    // onBindViewHolder found a non-null comments list.
                    if (!totalCommentsText.getText().toString().equals("0")) {

                        // A copy of the item's comments is handed to CommentAdapter, so later
                        // comment changes do not reach an open dialog.
                        final List<AllImages.Comments> comntsss = new ArrayList<>(images.get(getAdapterPosition()).getComments());
                        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.custom_dialog_like, null);
                        builder.setView(dialogView);
                        ListView mListView = (ListView) dialogView.findViewById(R.id.list);

                        mListView.setAdapter(new CommentAdapter(activity, R.layout.comment_list_row, comntsss));
                        final android.support.v7.app.AlertDialog alertDialogtypes = builder.create();
                        // Centers the dialog on screen. It is closed by the usual outside tap or
                        // back key.
                        alertDialogtypes.getWindow().setGravity(Gravity.CENTER);
                        alertDialogtypes.show();
                    }
                    break;

                case R.id.totalLikes:
                    // Lists the user names in the item's likes set. It requires both a non-null
                    // set and a count text other than "0".
                    if (images.get(getAdapterPosition()).getLikes() != null) {
                        if (!totalLikesText.getText().toString().equals("0")) {
                            final List<String> liksss = new ArrayList<>(images.get(getAdapterPosition()).getLikes());
                            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogView = inflater.inflate(R.layout.custom_dialog_like, null);
                            builder.setView(dialogView);
                            ListView mListView = (ListView) dialogView.findViewById(R.id.list);


                            // Each user name becomes one row of the simple_list_item layout.
                            mListView.setAdapter(new ArrayAdapter<>(activity,
                                    R.layout.simple_list_item,
                                    liksss));
                            final android.support.v7.app.AlertDialog alertDialogtypes = builder.create();
                            alertDialogtypes.getWindow().setGravity(Gravity.CENTER);
                            alertDialogtypes.show();
                        }
                    }
                    break;
                case R.id.sendComment:
                    if (commentInput != null) {
                        // The keyboard is hidden first, whether or not the user is signed in.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }
                    if (sharedPreference.isSignIn(activity)) {
                        // Empty input only collapses the row and sends no request.
                        if (!commentInput.getText().toString().equals("")) {
                            AmazonDynamoDBAsyncClient amazonDynamoDBAsyncClient = MyApp.clientManager.getAddb();
                            final String commt = commentInput.getText().toString();
                            UpdateItemRequest updateItemRequest = new UpdateItemRequest();
                            updateItemRequest.setTableName("all-images");
                            Map<String, AttributeValue> item = new HashMap<>();
                            item.put("image_name", new AttributeValue().withS(images.get(getAdapterPosition()).getImage_name()));
                            updateItemRequest.setKey(item);
                            // list_append joins the existing comments list with :c, a one-element
                            // list holding a map of username and comment. If the request fails,
                            // only the stack trace is printed and the typed text stays in the
                            // input.
                            updateItemRequest.setUpdateExpression("SET comments = list_append(comments,:c)");

                            Map<String, AttributeValue> nsteditem = new HashMap<>();
                            nsteditem.put("username", new AttributeValue().withS(sharedPreference.loadUserName(activity)));
                            nsteditem.put("comment", new AttributeValue().withS(commt));

                            // The local copy is added to the model only after the server confirms,
                            // so a failed request needs no rollback.
                            final AllImages.Comments addedCmt = new AllImages.Comments(sharedPreference.loadUserName(activity), commt);

                            Map<String, AttributeValue> expressionAttributeValues = new HashMap<>();
                            expressionAttributeValues.put(":c", new AttributeValue().withL(new AttributeValue().withM(nsteditem)));
                            updateItemRequest.withExpressionAttributeValues(expressionAttributeValues);
                            amazonDynamoDBAsyncClient.updateItemAsync(updateItemRequest, new AsyncHandler<UpdateItemRequest, UpdateItemResult>() {
                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onSuccess(UpdateItemRequest request, UpdateItemResult updateItemResult) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The position guard skips the model update for a
                                            // holder that is not bound. The input is still
                                            // cleared, the row hidden and the count raised.
                                            if (getAdapterPosition() >= 0) {
                                                images.get(getAdapterPosition()).getComments().add(addedCmt);
                                            }
                                            commentInput.setText("");
                                            commentLayout.setVisibility(View.GONE);
                                            // The count goes up only after success, for example
                                            // "2" becomes "3", matching the entry just added to
                                            // the model.
                                            int i = Integer.parseInt(totalCommentsText.getText().toString());
                                            String s = String.valueOf(i + 1);
                                            totalCommentsText.setText(s);
                                        }
                                    });
                                }
                            });

                        } else {
                            commentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Same sign-in snackbar as the like path. The typed comment stays in the
                        // input for after login.
                        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG);
                        snackbar.setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme1);
                                progressDialog.setMessage("Please Wait..");
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                MainAbblabbActivity.identityManager.signInOrSignUp(activity, new SignInHandler(
                                        new SignInListener() {
                                            @Override
                                            public void onSignedIn(Activity signedInActivity, IdentityProvider identityProvider) {
                                                progressDialog.dismiss();
                                                IdentityProfile identityProfile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                                sharedPreference.storeIsLoggedIn(activity, true);
                                                Log.e("mojj_user", identityProfile.getUserName() + "");
                                                sharedPreference.storeUserName(activity, identityProfile.getUserName());
                                                // Requires setOnLoginListener to have been called,
                                                // just like the like-path sign-in.
                                                onLoginListener.refreshData();
                                                try {
                                                    AmazonDynamoDBAsyncClient amazonDynamoDBAsyncClient = MyApp.clientManager.getAddb();
                                                    PutItemRequest putItemRequest = new PutItemRequest();
                                                    putItemRequest.setTableName("Users");
                                                    Map<String, AttributeValue> item = new HashMap<>();
                                                    item.put("user_name", new AttributeValue().withS(identityProfile.getUserName()));
                                                    item.put("installation", new AttributeValue().withN("0"));
                                                    putItemRequest.setItem(item);
                                                    putItemRequest.setConditionExpression("attribute_not_exists(user_name)");
                                                    amazonDynamoDBAsyncClient.putItemAsync(putItemRequest, new AsyncHandler<PutItemRequest, PutItemResult>() {
                                                        @Override
                                                        public void onError(Exception e) {

                                                        }

                                                        @Override
                                                        public void onSuccess(PutItemRequest request, PutItemResult putItemResult) {
                                                        }
                                                    });
                                                } catch (Exception e) {

                                                }
                                            }

                                            @Override
                                            public void onSignInFailed(String error) {
                                                progressDialog.dismiss();
                                                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                                            }
                                        }));
                            }
                        })
                                .setActionTextColor(activity.getResources().getColor(R.color.colorAccent));
                        snackbar.show();


                    }

                    break;
            }
        }
    }

    /**
     * Holder for the null-entry row. It only exposes the spinner that onBindViewHolder makes
     * indeterminate.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }


    /**
     * Called by scroll events once loaded is false. Replacing it affects only later triggers.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Builds a full-image dialog for the item at position. setCancelable(false) stops a plain back
     * press from cancelling it, so the key listener below controls closing and the ad.
     */
    private void zoomImage(final int position) {
        Dialog builder = new Dialog(activity);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        builder.setContentView(R.layout.home_dialog);
        builder.setCancelable(false);
        TextView userName = (TextView) builder.findViewById(R.id.tv_user);
        userName.setText(images.get(position).getUser_name());
        final ImageView imageView = (ImageView) builder.findViewById(R.id.imageView1);
        // The preview is limited to 500x500, shows a placeholder while loading, and skips the
        // memory cache but still uses the disk cache.
        Glide.with(activity).
                load(Constant.Imagepath + images.get(position).getImage_name())
                .override(500, 500)
                .placeholder(R.drawable.loading1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (e != null)
                            e.printStackTrace();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
        // Both actions stay dimmed at 0.4 alpha until the bitmap below arrives. Their click
        // listeners are only attached then, so earlier taps do nothing.
        final ImageView wallPaperView = (ImageView) builder.findViewById(R.id.set_wallpaper);
        wallPaperView.setAlpha(0.4f);
        final ImageView shareView = (ImageView) builder.findViewById(R.id.share);
        shareView.setAlpha(0.4f);
        // A second request decodes a 250x250 bitmap. That bitmap, not the preview drawable, is
        // what gets set as wallpaper or shared.
        Glide.with(activity).load(Constant.Imagepath + images.get(position).getImage_name()).asBitmap().into(new SimpleTarget<Bitmap>(250, 250) {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                wallPaperView.setAlpha(1f);
                shareView.setAlpha(1f);
                wallPaperView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WallpaperManager wallpaperManager = WallpaperManager
                                .getInstance(activity);
                        try {
                            // setBitmap can throw IOException, which the catch turns into a
                            // failure toast.
                            wallpaperManager.setBitmap(resource);
                            Toast.makeText(activity, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Html.fromHtml turns the <br> into a line break, and the app's package
                        // name is appended to the text.
                        String text = String.valueOf(Html.fromHtml("Made with this app : <br>" + "https://play.google.com/store/apps/details?id="
                                + activity.getPackageName()));
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");
                        // insertImage saves the bitmap to the media store and returns its content
                        // URI as a string. The intent carries that URI as the stream along with
                        // the text.
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, "title", null)));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                        activity.startActivity(sharingIntent);
                    }
                });
            }
        });
        final Dialog finalBuilder = builder;
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // If the field ad is ready, it is shown and the dialog closes when the ad is
                // closed or fails. Otherwise a new ad is requested, to be shown whenever it loads,
                // and the dialog closes at once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finalBuilder.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                finalBuilder.dismiss();
                            }
                        });
                    } else {
                        // The local name hides the field, so this ad is separate and only shows
                        // itself when it finishes loading.
                        final InterstitialAd interstitial = new InterstitialAd(activity);
                        interstitial.setAdUnitId(activity.getString(R.string.Admob_Intrestial));
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitial.loadAd(adRequest);
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                            }

                            @Override
                            public void onAdLoaded() {
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                }
                            }
                        });
                        finalBuilder.dismiss();
                    }
                    // Consuming the back key keeps the default handling from running. Other keys
                    // return false and pass through.
                    return true;
                }
                return false;
            }
        });

        // Every dismissal replaces the field ad with a new one, so the next zoom dialog can find
        // an ad ready.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                interstitial = new InterstitialAd(activity);
                interstitial.setAdUnitId(activity.getString(R.string.Admob_Intrestial));
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitial.loadAd(adRequest);
            }
        });
        builder.show();
    }

    /**
     * Must be set before any sign-in started from a row finishes, because both onSignedIn handlers
     * call refreshData on it.
     */
    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

}
