/*
 * Follows the Multiple Filters path through Robolectric-built activities, one at a time: Splash
 * forwards to MainActivity2, which asks PhotoChooserActivity for a picture when its intent has
 * none. Each hand-off is read from the shadow's recorded started intent and delivered by hand with
 * receiveResult. Content Uris are served from the test picture's bytes through the shadow content
 * resolver. The later tests open the editor directly on a file and check the controls, the export
 * and the error on an unreadable picture.
 */
package studio.evvelor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static studio.evvelor.activity.StudioTestSupport.editorOn;
import static studio.evvelor.activity.StudioTestSupport.idle;
import static studio.evvelor.activity.StudioTestSupport.pictureBytes;
import static studio.evvelor.activity.StudioTestSupport.pictureFile;
import static studio.evvelor.activity.StudioTestSupport.touch;
import static studio.evvelor.activity.StudioTestSupport.waitUntilFinishing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alnonix.perfect.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import studio.alnonix.activity.ShareChooserActivity;
import studio.alnonix.imagechooser.PhotoChooserActivity;
import studio.peltarix.view.DraggablePointView;
import studio.zaltenia.model.ColorAdjust;

/** The Multiple Filters tile reaches the editor with a picture, edits it and exports it. */
@RunWith(RobolectricTestRunner.class)
public class MultipleFiltersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The tile's Enter starts Splash with no extras; the editor asks the chooser for a picture. */
    @org.junit.Before
    public void freshFileProvider() {
        // Runs before every test, so each one starts after Screens.forgetFileProviderRoots instead
        // of with roots left by an earlier test.
        com.alnonix.perfect.photoeditor.Screens.forgetFileProviderRoots();
    }

    @Test
    public void tileOpensTheEditorOnAChosenPicture() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(app, Splash.class)).setup().get();
        Intent forwarded = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), forwarded.getComponent().getClassName());
        // With no data in its intent, Splash forwards to the editor with nothing to show and
        // finishes itself.
        assertNull(forwarded.getData());
        assertTrue(splash.isFinishing());

        MainActivity2 editor = Robolectric.buildActivity(MainActivity2.class, forwarded).setup().get();
        // The editor's request is recorded, not run; its intent is used later to deliver the
        // chooser's result back.
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoChooserActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(PhotoChooserActivity.ACTION_OPEN_PHOTO, ask.intent.getAction());

        // The chooser: "choose a photo" opens the device's picker, whose content Uri is copied in.
        PhotoChooserActivity chooser = Robolectric.buildActivity(PhotoChooserActivity.class, ask.intent).setup().get();
        // The chooser's content view holds a single ListView as its first child; item 0 takes a
        // photo and item 1 chooses one.
        ListView items = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.take_photo), items.getAdapter().getItem(0));
        shadowOf(items).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        final byte[] bytes = pictureBytes();
        // Registers the content Uri with the shadow resolver, so opening it yields the test
        // picture's bytes.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Waits until the chooser is finishing before its result is read.
        waitUntilFinishing(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Uri chosen = shadowOf(chooser).getResultIntent().getData();
        // The result is a file Uri holding an exact copy of the picked bytes, not the content Uri
        // itself.
        assertArrayEquals(bytes, Files.readAllBytes(new File(chosen.getPath()).toPath()));

        // Handing the chooser's result to the editor loads that file, and the test picture is 40
        // by 30.
        shadowOf(editor).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(chosen, editor.imageUri);
        assertEquals(40, editor.imageWidth);
        assertEquals(30, editor.imageHeight);
    }

    /** The camera: the photo is taken into the app's cache and comes back as that file. */
    @Test
    public void chooserTakesAPhoto() throws Exception {
        PhotoChooserActivity chooser = Robolectric.buildActivity(PhotoChooserActivity.class,
                new Intent(app, PhotoChooserActivity.class).setAction(PhotoChooserActivity.ACTION_OPEN_PHOTO)).setup().get();
        ListView items = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(items).performItemClick(0);
        ShadowActivity.IntentForResult camera = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write to a content Uri whose last segment names a file in the
        // app's cache.
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The camera app writes the photo where it was told.
        File photo = new File(app.getCacheDir(), output.getLastPathSegment());
        Files.write(photo.toPath(), pictureBytes());

        // The camera returns no data because it wrote to the output Uri, so the chooser must
        // answer with that file's path.
        shadowOf(chooser).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntilFinishing(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(chooser).getResultIntent().getData().getPath());
    }

    /** A picture shared into the app (image SEND on Splash) opens the editor on it. */
    @Test
    public void sharedPictureOpensTheEditorOnIt() throws Exception {
        Uri shared = Uri.parse("content://gallery/shared/1");
        final byte[] bytes = pictureBytes();
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(shared, () -> new ByteArrayInputStream(bytes));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared)
                .setPackage(app.getPackageName());
        // The manifest routes an image SEND aimed at this package to Splash.
        assertEquals(Splash.class.getName(), app.getPackageManager().resolveActivity(send, 0).activityInfo.name);

        Splash splash = Robolectric.buildActivity(Splash.class, send).setup().get();
        Intent forwarded = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, forwarded.getAction());
        // Splash keeps the action and moves the EXTRA_STREAM Uri into the forwarded intent's data.
        assertEquals(shared, forwarded.getData());

        MainActivity2 editor = Robolectric.buildActivity(MainActivity2.class, forwarded).setup().get();
        // With a picture already given, the editor starts no activity and loads it directly.
        assertNull("no chooser asked", shadowOf(editor).getNextStartedActivity());
        assertEquals(shared, editor.imageUri);
        assertEquals(40, editor.imageWidth);
    }

    /** The controls change the BrushStyle the renderer draws with. */
    @Test
    public void controlsChangeTheEditingState() throws Exception {
        MainActivity2 editor = editorOn(Uri.fromFile(pictureFile("edit.jpg"))).get();
        RectF picture = editor.imageRect();
        // imageRect keeps the picture's 40 by 30 aspect ratio on screen.
        assertEquals(40 / 30f, picture.width() / picture.height(), 0.01f);

        // A tap on the picture places a point there.
        touch(editor.pointsLayer, MotionEvent.ACTION_DOWN, picture.centerX(), picture.centerY());
        touch(editor.pointsLayer, MotionEvent.ACTION_UP, picture.centerX(), picture.centerY());
        assertEquals(1, editor.state.points.size());
        ColorAdjust point = editor.state.points.get(0);
        // Point positions are stored as fractions of the picture, so a tap at its centre gives
        // 0.5, 0.5.
        assertEquals(0.5f, point.getPosition().x, 0.01f);
        assertEquals(0.5f, point.getPosition().y, 0.01f);

        // Dragging its DraggablePointView moves it by the same share of the picture.
        DraggablePointView handle = (DraggablePointView) editor.pointsLayer.getChildAt(0);
        // The handle's own position is in screen pixels, at the picture's centre.
        assertEquals(picture.centerX(), handle.getPosition().x, 1f);
        touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
        touch(handle, MotionEvent.ACTION_MOVE, picture.width() / 4, 0);
        // A move of a quarter of the picture's width shifts x from 0.5 to 0.75 and leaves y at
        // 0.5.
        assertEquals(0.75f, point.getPosition().x, 0.01f);
        assertEquals(0.5f, point.getPosition().y, 0.01f);

        // A swatch colours the last point.
        editor.findViewById(R.id.color_blue).performClick();
        // The swatch sets the point's colour to the point_blue resource.
        assertEquals(app.getResources().getColor(R.color.point_blue), point.getColor());

        // The intensity slider sets the filter's strength.
        HorizontalScrollView slider = (HorizontalScrollView) editor.intensity.getChildAt(0);
        // The scroll range is the content width minus the visible width; scrolling a quarter of it
        // gives a strength of 0.25, within 0.02.
        int range = slider.getChildAt(0).getWidth() - editor.intensity.getWidth();
        assertTrue(range > 0);
        slider.scrollTo(range / 4, 0);
        assertEquals(0.25f, editor.state.filterStrength, 0.02f);

        // The bars and boxes set the other fields.
        ((SeekBar) editor.findViewById(R.id.radius)).setProgress(80);
        ((SeekBar) editor.findViewById(R.id.hue)).setProgress(30);
        editor.findViewById(R.id.texture).performClick();
        ((SeekBar) editor.findViewById(R.id.texture_strength)).setProgress(70);
        editor.findViewById(R.id.texture_invert).performClick();
        editor.findViewById(R.id.texture_outside).performClick();
        // Radius progress 80 gives 0.4, while hue 30 and texture strength 70 give 0.3 and 0.7, so
        // the bars do not all share one scale.
        assertEquals(0.4f, editor.state.pointRadius, 0.001f);
        assertEquals(0.3f, editor.state.hueFilter, 0.001f);
        assertEquals("texture_grain", editor.state.textureName);
        assertEquals(0.7f, editor.state.textureStrength, 0.001f);
        // The invert and outside boxes are stored as floats, 1 after one click.
        assertEquals(1f, editor.state.textureInvert, 0f);
        assertEquals(1f, editor.state.textureOutside, 0f);
    }

    /** The rendered picture is written to a file (keeping the source's EXIF) and handed to ShareActivity. */
    @Test
    public void exportHandsTheFileToShareActivity() throws Exception {
        MainActivity2 editor = editorOn(Uri.fromFile(pictureFile("export.jpg"))).get();
        // The offscreen GL pass is not run here: its result stands in as the picture decoded whole.
        Bitmap rendered = BitmapFactory.decodeByteArray(pictureBytes(), 0, pictureBytes().length);
        // Called directly one after the other: the file returned by writeExport is what
        // shareExport hands on.
        File exported = editor.writeExport(rendered);
        editor.shareExport(exported);

        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // ShareActivity receives the SEND intent and the file Uri as extras, not as its own action
        // and data.
        Intent target = started.getParcelableExtra(ShareChooserActivity.EXTRA_TARGET_INTENT);
        assertEquals(Intent.ACTION_SEND, target.getAction());
        assertEquals(Uri.fromFile(exported), target.getParcelableExtra(ShareChooserActivity.EXTRA_TARGET_URI));
        byte[] written = Files.readAllBytes(exported.toPath());
        // The marker string from the source's EXIF is found in the written bytes, read as
        // ISO-8859-1.
        assertTrue("the source's EXIF is kept", new String(written, "ISO-8859-1").contains("StudioTest"));
    }

    /** The editor fails visibly: a picture it can't read shows the error dialog, whose OK leaves. */
    @Test
    public void unreadablePictureShowsTheErrorAndLeaves() throws Exception {
        MainActivity2 editor = editorOn(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))).get();
        // The file is never created, so nothing is loaded and the dialog carries the open-picture
        // error.
        assertNull(editor.imageUri);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.error_open_picture), shadowOf(dialog).getMessage().toString());
        // The neutral button is the dialog's OK, and pressing it finishes the editor.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }
}
