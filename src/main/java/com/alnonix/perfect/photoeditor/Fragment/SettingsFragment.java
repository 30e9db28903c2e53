/*
 * Builds a settings screen as a vertical RecyclerView of fourteen fixed rows. LabRecyclerAdapter
 * binds each row by its position to a label, a one-letter badge on a randomly colored background
 * and a click action. Row 0 either starts a sign-in flow or opens an account dialog, depending on
 * the sign-in flag in SharedPreference_Book. Rows 1 to 8 start in-app activities, and rows 9 to 13
 * open view or share intents. The IdentityManager is read from a static field on
 * MainAbblabbActivity, and after sign-in or logout the adapter is refreshed through the
 * recyclerView field so row 0 is rebound with the new state; a first sign-in also writes a
 * DynamoDB user row under a condition that keeps any existing row.
 */
package com.alnonix.perfect.photoeditor.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import arts.activities.SavedArts;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.SignInListener;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.alnonix.perfect.photoeditor.Activity.Books_ShowActivity;
import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.Activity.MyInstaCreationsActivity;
import com.alnonix.perfect.photoeditor.Activity.SavedBlackWhite;
import com.alnonix.perfect.photoeditor.Activity.SavedCrystal;
import com.alnonix.perfect.photoeditor.Activity.SavedOverlay;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.SignInHandler;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import velleren.Activity.SavedNameArts;

import studio.evvelor.activity.SavedFilters;

public class SettingsFragment extends Fragment {
    /**
     * Assigned in onCreateView and read by the sign-in and logout callbacks to rebind the list;
     * both wrap the refresh in a catch so a failure there does not stop the rest of the callback.
     */
    private RecyclerView recyclerView;
    /**
     * Seeded with the current time, so badge colors differ between runs; every call to
     * generateRandomColor draws from this one generator.
     */
    private Random mRandom = new Random(System.currentTimeMillis());

    /**
     * Shows the signed-in account dialog with the profile image, the stored user name and a logout
     * button. The IdentityManager comes from the static field on MainAbblabbActivity, which must
     * already be set when row 0 is tapped while signed in.
     */
    private void zoomImage() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves the look of the dialog to the dialog_account
        // layout instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_account);
        // The views are looked up after setContentView, which is what lets findViewById on the
        // dialog find them.
        dialog.show();

        final TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
        final Button btn_logout = (Button) dialog.findViewById(R.id.btn_logout);
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.img_user);

        try {
            final IdentityManager im = MainAbblabbActivity.identityManager;

            // The image load has its own catch, so an exception thrown here still lets the name
            // and the logout button be set up below.
            try {
                // Glide shows the user drawable until the profile image URL has loaded; the target
                // subclass only hands the result to the default handling.
                Glide.with(getActivity()).load(im.getIdentityProfile().getUserImageUrl()).placeholder(R.drawable.user)
                        .into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);

                            }
                        });
            } catch (Exception e) {
            }
            // The name shown is the one onSignedIn saved with storeUserName, not a fresh read from
            // the identity profile.
            final SharedPreference_Book preference = new SharedPreference_Book();
            tv_name.setText(preference.loadUserName(getActivity()));
            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The provider session is ended first, then ClearSignIn clears the stored
                    // sign-in data, and only then is the list rebound so row 0 is redrawn from
                    // that preference.
                    im.signOut();
                    new SharedPreference_Book().ClearSignIn(getActivity());
                    try {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                    // Runs whether or not the refresh above threw, so the dialog always closes
                    // after logout.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Averages each channel of black, which is 0, with a random value from 0 to 255, so integer
     * division leaves each channel between 0 and 127; for example nextInt returning 201 gives (0 +
     * 201) / 2 = 100. Color.rgb makes the result fully opaque, and every channel stays in the
     * darker half.
     */
    public int generateRandomColor() {
        final int base = Color.BLACK;
        final int red = (Color.red(base) + mRandom.nextInt(256)) / 2;
        final int green = (Color.green(base) + mRandom.nextInt(256)) / 2;
        final int blue = (Color.blue(base) + mRandom.nextInt(256)) / 2;
        return Color.rgb(red, green, blue);
    }

    /**
     * Builds the list each time the fragment creates its view, replacing the recyclerView field
     * with the new instance.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment system adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_alnonix, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds no data of its own; all row content is derived from the position.
        recyclerView.setAdapter(new LabRecyclerAdapter());

        return view;
    }

    /**
     * Fixed-layout adapter: getItemCount and the position chain in onBindViewHolder must stay in
     * step, because a position with no branch would keep the text and listener its recycled holder
     * showed before.
     */
    public class LabRecyclerAdapter extends RecyclerView.Adapter<LabRecyclerAdapter.SliderHolder> {

        /**
         * Set to the parent's context each time a holder is created.
         */
        Context context;

        @Override
        public SliderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            // Each row inflates setting_items without attaching it, because RecyclerView attaches
            // holder views itself.
            return new SliderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_items, parent, false));
        }

        /**
         * Every branch sets the label, badge letter, badge color, indicator visibility and click
         * listener again, because holders are recycled and would otherwise keep another row's
         * values. The badge color is drawn anew on every bind, so it changes when a row scrolls
         * back in or the list is refreshed.
         */
        @Override
        public void onBindViewHolder(final SliderHolder holder, final int position) {
            if (position == 0) {
                // Kept final so the click listener below can read the sign-in flag again at click
                // time rather than reuse the value seen at bind time.
                final SharedPreference_Book preference = new SharedPreference_Book();
                holder.indicatorView.setVisibility(View.VISIBLE);
                if (preference.isSignIn(getActivity())) {
                    holder.nameView.setText("My Account");
                    // The badge background from setting_items must be a GradientDrawable or this
                    // cast throws; setColor recolors the shape behind the letter.
                    GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                    bgShape.setColor(generateRandomColor());
                    holder.letterView.setText("A");

                } else {
                    holder.nameView.setText("Login");
                    GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                    bgShape.setColor(generateRandomColor());
                    holder.letterView.setText("L");
                }


                // The whole card takes the click, not only the label or the badge.
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picks a random base color b and derives a darker a with the same hue and
                        // saturation by scaling its HSV value by 0.8. Because each channel of b is
                        // at most 127, b's value is at most about 0.498 and a's value at most
                        // about 0.398.
                        int a = 0, b = generateRandomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(b, hsv);
                        hsv[2] *= 0.8f;
                        a = Color.HSVToColor(hsv);
                        // Both colors are written before the branch below, so they are set whether
                        // the account dialog or the sign-in flow follows.
                        Constant.a_color = b;
                        Constant.a_color1 = a;
                        // Read at click time, so a sign-in or logout that happened after the last
                        // bind is respected.
                        if (preference.isSignIn(getActivity())) {
                            zoomImage();
                        } else {
                            // The progress dialog cannot be cancelled. It closes only through
                            // dismiss() in onSignedIn or onSignInFailed, so both callbacks must keep calling
                            // it.
                            final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.MyTheme1);
                            // The progress dialog stays up for the whole sign-in flow.
                            dialog.setMessage("Please Wait..");
                            dialog.setCancelable(false);
                            dialog.show();
                            // Starts the identity flow through the shared IdentityManager held by
                            // MainAbblabbActivity. The result arrives in the SignInListener below.
                            MainAbblabbActivity.identityManager.signInOrSignUp(getActivity(), new SignInHandler(new SignInListener() {
                                @Override
                                public void onSignedIn(Activity activity, IdentityProvider provider) {
                                    dialog.dismiss();
                                    try {
                                        // Rebinds row 0 so it switches from Login to My Account.
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    } catch (Exception e) {

                                    }
                                    // Reads the profile from the same static IdentityManager that
                                    // ran the sign-in, after the provider has reported success.
                                    IdentityManager identityManager = MainAbblabbActivity.identityManager;
                                    IdentityProfile identityProfile = identityManager.getIdentityProfile();

                                    SharedPreference_Book sharedPreference_book = new SharedPreference_Book();
                                    // These writes use the Activity passed to the callback as
                                    // their Context; the user name saved here is the one the
                                    // account dialog later shows.
                                    sharedPreference_book.storeIsLoggedIn(activity, true);
                                    sharedPreference_book.storeUserName(activity, identityProfile.getUserName());
                                    try {
                                        // The async client comes from MyApp's client manager; an
                                        // exception while building or sending the request is
                                        // caught here and does not undo the preferences already
                                        // saved above.
                                        AmazonDynamoDBAsyncClient amazonDynamoDBClient = MyApp.clientManager.getAddb();
                                        PutItemRequest putItemRequest = new PutItemRequest();
                                        // Every signed-in user gets one row in the Users table,
                                        // keyed by user_name.
                                        putItemRequest.setTableName("Users");
                                        Map<String, AttributeValue> newItem = new HashMap<String, AttributeValue>();

                                        newItem.put("user_name", new AttributeValue().withS(identityProfile.getUserName()));
                                        // A new row starts with installation as the number 0;
                                        // DynamoDB carries numbers as strings, hence withN("0").
                                        newItem.put("installation", new AttributeValue().withN("0"));
                                        putItemRequest.setItem(newItem);

                                        // only create the user row if it does not exist yet
                                        putItemRequest.setConditionExpression("attribute_not_exists(user_name)");

                                        // When a row with this user_name already exists, the
                                        // condition fails and DynamoDB reports a conditional check
                                        // failure through onError, leaving the stored row
                                        // unchanged. Neither callback touches the UI.
                                        amazonDynamoDBClient.putItemAsync(putItemRequest, new AsyncHandler<PutItemRequest, PutItemResult>() {
                                            @Override
                                            public void onSuccess(PutItemRequest request, PutItemResult putItemResult) {
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                            }
                                        });


                                    } catch (Exception e) {

                                    }


                                }

                                @Override
                                public void onSignInFailed(String x) {
                                    // A failed sign-in closes the progress dialog and shows the
                                    // message it received as a short toast; the sign-in flag stays
                                    // unchanged, so row 0 still reads Login.
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), x, Toast.LENGTH_SHORT).show();
                                }

                            }));
                        }

                    }
                });

            } else if (position == 1) {
                // Bound like row 0, with a fixed label; the click derives the same color pair and
                // then opens MyInstaCreationsActivity.
                holder.indicatorView.setVisibility(View.VISIBLE);
                holder.nameView.setText("My Collages");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("C");
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int a = 0, b = generateRandomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(b, hsv);
                        hsv[2] *= 0.8f;
                        a = Color.HSVToColor(hsv);
                        // Written before startActivity, so both values are already in Constant
                        // when the new activity is created.
                        Constant.a_color = b;
                        Constant.a_color1 = a;
                        startActivity(new Intent(getActivity(), MyInstaCreationsActivity.class));

                    }
                });

            } else if (position == 2) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                // Same color hand-off as row 1, then SavedFilters is opened.
                holder.nameView.setText("My Filter Pics");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("F");
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int a = 0, b = generateRandomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(b, hsv);
                        hsv[2] *= 0.8f;
                        a = Color.HSVToColor(hsv);
                        Constant.a_color = b;
                        Constant.a_color1 = a;
                        startActivity(new Intent(getActivity(), SavedFilters.class));

                    }
                });

            } else if (position == 3) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                // Badge letters are not unique: B is used here and on row 5, A on rows 0 and 4,
                // and C on rows 1 and 7.
                holder.nameView.setText("My Books");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("B");
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int a = 0, b = generateRandomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(b, hsv);
                        hsv[2] *= 0.8f;
                        a = Color.HSVToColor(hsv);
                        Constant.a_color = b;
                        Constant.a_color1 = a;
                        // Opens Books_ShowActivity after the color pair is stored.
                        startActivity(new Intent(getActivity(), Books_ShowActivity.class));

                    }
                });

            } else if (position == 4) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                // Same pattern as rows 1 to 3, opening SavedArts.
                holder.nameView.setText("My Artworks");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("A");
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int a = 0, b = generateRandomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(b, hsv);
                        hsv[2] *= 0.8f;
                        a = Color.HSVToColor(hsv);
                        Constant.a_color = b;
                        Constant.a_color1 = a;
                        startActivity(new Intent(getActivity(), SavedArts.class));

                    }
                });

            } else if (position == 5) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                // Same pattern, opening SavedBlackWhite.
                holder.nameView.setText("My Black White Pics");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("B");
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int a = 0, b = generateRandomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(b, hsv);
                        hsv[2] *= 0.8f;
                        a = Color.HSVToColor(hsv);
                        Constant.a_color = b;
                        Constant.a_color1 = a;
                        startActivity(new Intent(getActivity(), SavedBlackWhite.class));

                    }
                });

            } else if (position == 6) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                // Same pattern, opening SavedOverlay.
                holder.nameView.setText("My Overlay Pics");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("O");
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int a = 0, b = generateRandomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(b, hsv);
                        hsv[2] *= 0.8f;
                        a = Color.HSVToColor(hsv);
                        Constant.a_color = b;
                        Constant.a_color1 = a;
                        startActivity(new Intent(getActivity(), SavedOverlay.class));

                    }
                });

            } else if (position == 7) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                // Same pattern, opening SavedCrystal.
                holder.nameView.setText("My Crystal Pics");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("C");
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int a = 0, b = generateRandomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(b, hsv);
                        hsv[2] *= 0.8f;
                        a = Color.HSVToColor(hsv);
                        Constant.a_color = b;
                        Constant.a_color1 = a;
                        startActivity(new Intent(getActivity(), SavedCrystal.class));

                    }
                });
            } else if (position == 8) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                // Last of the rows that store a color pair before starting an activity; it opens
                // SavedNameArts.
                holder.nameView.setText("My Name Art Pics");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("N");
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int a = 0, b = generateRandomColor();
                        float[] hsv = new float[3];
                        Color.colorToHSV(b, hsv);
                        hsv[2] *= 0.8f;
                        a = Color.HSVToColor(hsv);
                        Constant.a_color = b;
                        Constant.a_color1 = a;
                        startActivity(new Intent(getActivity(), SavedNameArts.class));

                    }
                });

            } else if (position == 9) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                // From this row on, the click handlers do not write the Constant colors.
                holder.nameView.setText("Rate Us");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("R");

                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The store link is built from this app's own package name, so it follows
                        // whatever package the app is built under.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                });

            } else if (position == 10) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                holder.nameView.setText("Share App");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("S");

                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_SEND with text/plain lets the system offer any app that accepts
                        // plain text.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // The message joins the app_name1 string with a store link built from the
                        // package name.
                        String sAux = "Get Amazing  " + getString(R.string.app_name1) + "App at here : \nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                        startActivity(sendIntent);

                    }
                });

            } else if (position == 11) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                holder.nameView.setText("More Apps");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("M");

                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a fixed developer page in the app store through a view intent.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));

                    }
                });

            } else if (position == 12) {
                holder.indicatorView.setVisibility(View.VISIBLE);
                holder.nameView.setText("Our Creations");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("I");

                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a fixed external profile page through a view intent.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.instagram.com/sample_account/")));
                    }
                });

            } else if (position == 13) {
                // Only this last row hides indicatorView, and it uses INVISIBLE, which keeps the
                // view's layout space, so the row lines up with the others.
                holder.indicatorView.setVisibility(View.INVISIBLE);
                holder.nameView.setText("Privacy Policy");
                GradientDrawable bgShape = (GradientDrawable) holder.letterView.getBackground();
                bgShape.setColor(generateRandomColor());
                holder.letterView.setText("P");

                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the privacy policy page at a fixed address through a view intent.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://policy.example/2017/03/this-privacy-policy-explains-our-policy.html")));
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            // Must equal the number of position branches above, 0 to 13: a larger count would bind
            // rows with no branch, and a smaller one would drop the last rows.
            return 14;
        }

        /**
         * Caches the four views of a setting_items row, so binding does not search the layout
         * again.
         */
        public class SliderHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView letterView;
            View indicatorView;
            LinearLayout card;

            public SliderHolder(View itemView) {
                super(itemView);

                // These ids must exist in setting_items; card must be a LinearLayout, because it
                // is cast here and takes the row's click listener.
                nameView = (TextView) itemView.findViewById(R.id.name_person);
                letterView = (TextView) itemView.findViewById(R.id.tv_l);
                indicatorView = itemView.findViewById(R.id.lito);
                card = (LinearLayout) itemView.findViewById(R.id.card);

            }
        }
    }


}
