/*
 * Shows the album screen. After the view is created it binds the buttons and thumbnail list, asks
 * for read access to external storage if that isn't granted, and starts with only the add button
 * usable. The AlbumView reports selection counts and progress through a listener that toggles the
 * edit, add, delete, flag and share buttons and shows or updates the progress bar. Button handlers
 * act on the AlbumView's current selection, open the image picker whose result adds URIs back to
 * the list, or ask the host MainActivity to switch pages. ErrorDialog shows a message and finishes
 * the host activity when its button is pressed.
 */
package ixvonix.album;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnonix.perfect.photoeditor.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.xnview.hypocam.MainActivity;

import java.util.ArrayList;

import ixvonix.MyFragment;
import ixvonix.QuestionFragment;
import ixvonix.imagepicker.ImagePickerActivity;

public class AlbumFragment extends MyFragment {
    /**
     * Tag shared by the delete confirmation and the permission error dialog in the child fragment
     * manager.
     */
    private static final String FRAGMENT_DIALOG = "dialog";
    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 2;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * answer.
     */
    private static final int REQUEST_ACCESS_PERMISSION = 1;
    /**
     * These views are filled by ButterKnife.bind in onViewCreated and are null before that.
     */
    @BindView(R.id.album_add) ImageButton mAddButton;
    @BindView(R.id.album_delete) ImageButton mDeleteButton;
    @BindView(R.id.album_edit) ImageButton mEditButton;
    @BindView(R.id.album_flag) ImageButton mFlagButton;
    @BindView(R.id.album_share) ImageButton mShareButton;
    @BindView(R.id.listView) AlbumView mThumbView;

    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    private void requestAccessPermission() {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_ACCESS_PERMISSION);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // A cancelled or failed pick adds nothing.
        if (i == INTENT_REQUEST_GET_IMAGES && i2 == Activity.RESULT_OK) {
            // The picker returns its URIs as a Parcelable array under this key, and a missing
            // extra is ignored.
            Parcelable[] parcelableArrayExtra = intent.getParcelableArrayExtra("imagepicker.extra.selected_image_uris");
            if (parcelableArrayExtra != null) {
                Uri[] uriArr = new Uri[parcelableArrayExtra.length];
                // System.arraycopy checks each element's type at run time and throws
                // ArrayStoreException if any entry is not a Uri.
                System.arraycopy(parcelableArrayExtra, 0, uriArr, 0, parcelableArrayExtra.length);
                this.mThumbView.addItems(uriArr);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @OnClick({R.id.album_add})
    void onClickAdd() {
        // The picked images come back through onActivityResult with INTENT_REQUEST_GET_IMAGES.
        startActivityForResult(new Intent(getActivity(), ImagePickerActivity.class), INTENT_REQUEST_GET_IMAGES);
    }

    /**
     * Like the edit, menu and news handlers, this casts getActivity() to MainActivity, so the
     * fragment works only inside that activity and any other host throws ClassCastException.
     */
    @OnClick({R.id.shoot})
    void onClickCamera() {
        ((MainActivity) getActivity()).showCameraPage();
    }

    @OnClick({R.id.album_delete})
    void onClickDelete() {
        // Deletion happens only in onOk, and cancelling leaves the selection as it is.
        QuestionFragment newInstance = QuestionFragment.newInstance("ARE YOU SURE TO DELETE?");
        newInstance.setOnResultListener(new QuestionFragment.OnResultListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                AlbumFragment.this.mThumbView.deleteSelectedItems();
            }
        });
        newInstance.show(getChildFragmentManager(), FRAGMENT_DIALOG);
    }

    /**
     * The edit button is enabled only when exactly one item is selected. getImageFilename maps
     * that item's thumbnail path to its image file before the edit page opens.
     */
    @OnClick({R.id.album_edit})
    void onClickEdit() {
        ((MainActivity) getActivity()).showEditPage(AlbumHelper.getImageFilename(this.mThumbView.getSelectedItem()));
    }

    @OnClick({R.id.album_flag})
    void onClickFlag() {
        this.mThumbView.flagSelectedItems();
    }

    @OnClick({R.id.menu})
    void onClickMenu() {
        ((MainActivity) getActivity()).openOrCloseMenu();
    }

    @OnClick({R.id.news})
    void onClickNews() {
        ((MainActivity) getActivity()).showNewsPage();
    }

    @OnClick({R.id.album_share})
    void onClickShare() {
        ArrayList<String> selectedFiles = this.mThumbView.getSelectedFiles();
        // An empty selection does nothing, though the share button is also disabled in that case.
        if (!selectedFiles.isEmpty()) {
            // The share fragment is added over R.id.container in the activity's fragment manager,
            // sliding in on enter and out on pop. It goes on the back stack so that pressing back
            // removes it.
            FragmentTransaction customAnimations = getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.share_slide_in, 0, 0, R.anim.share_slide_out);
            ShareFragment newInstance = ShareFragment.newInstance();
            customAnimations.add(R.id.container, newInstance).addToBackStack("share").commit();
            newInstance.share(selectedFiles);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without attaching it, because the container attaches it. The views
        // are bound later, in onViewCreated.
        return layoutInflater.inflate(R.layout.fragment_album, viewGroup, false);
    }

    @Override
    public void onPause() {
        // The list pauses before the fragment does and resumes after it (see onResume).
        this.mThumbView.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        // Only REQUEST_ACCESS_PERMISSION is handled here. Anything else goes to
        // the superclass.
        if (i != REQUEST_ACCESS_PERMISSION) {
            super.onRequestPermissionsResult(i, strArr, iArr);
        } else if (iArr.length != 1 || iArr[0] != PackageManager.PERMISSION_GRANTED) {
            try {
                ErrorDialog.newInstance("Authorization to access album is needed!").show(getChildFragmentManager(), FRAGMENT_DIALOG);
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mThumbView.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ButterKnife.bind(this, view);
        // The request does not wait for an answer: the default button state below is set either
        // way, and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestAccessPermission();
        }
        // This initial state matches onSelectionChanged(0): only add is enabled and visible, and
        // share is hidden.
        this.mEditButton.setEnabled(false);
        this.mAddButton.setEnabled(true);
        this.mAddButton.setVisibility(View.VISIBLE);
        this.mDeleteButton.setEnabled(false);
        this.mFlagButton.setEnabled(false);
        this.mShareButton.setEnabled(false);
        this.mShareButton.setVisibility(View.GONE);
        this.mThumbView.setOnValueChangeListener(new AlbumView.OnSelectionChangeListener() {
            @Override
            public void onProcessFinished() {
                // The progress bar is looked up on every callback by an id from Google Play
                // services' R class. This relies on getView() being non-null while the list
                // reports progress.
                AlbumFragment.this.getView().findViewById(com.google.android.gms.R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onProcessStarted(int i) {
                AlbumFragment.this.getView().findViewById(com.google.android.gms.R.id.progressBar).setVisibility(View.VISIBLE);
            }

            @Override
            public void onProcessUpdated(int i) {
                ((CircleProgressBar) AlbumFragment.this.getView().findViewById(com.google.android.gms.R.id.progressBar)).setProgress(i);
            }

            @Override
            public void onSelectionChanged(int i) {
                // With 3 items selected, edit and add are disabled, add is hidden, and delete,
                // flag and share are enabled with share visible. With exactly 1 selected, edit is
                // enabled as well.
                AlbumFragment.this.mEditButton.setEnabled(i == 1);
                AlbumFragment.this.mAddButton.setEnabled(i == 0);
                AlbumFragment.this.mAddButton.setVisibility(i == 0 ? View.VISIBLE:View.GONE);
                AlbumFragment.this.mDeleteButton.setEnabled(i > 0);
                AlbumFragment.this.mFlagButton.setEnabled(i > 0);
                AlbumFragment.this.mShareButton.setEnabled(i > 0);
                AlbumFragment.this.mShareButton.setVisibility(i == 0 ? View.GONE:View.VISIBLE);
            }
        });
    }

    /**
     * The message travels in the arguments bundle, so it survives recreation of the dialog
     * fragment.
     */
    public static class ErrorDialog extends DialogFragment {
        private static final String ARG_MESSAGE = "message";

        public static ErrorDialog newInstance(String str) {
            ErrorDialog errorDialog = new ErrorDialog();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_MESSAGE, str);
            errorDialog.setArguments(bundle);
            return errorDialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString(ARG_MESSAGE)).setPositiveButton(17039370, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Pressing the positive button finishes the whole host activity, not only the
                    // dialog.
                    ErrorDialog.this.getActivity().finish();
                }
            }).create();
        }
    }
}
