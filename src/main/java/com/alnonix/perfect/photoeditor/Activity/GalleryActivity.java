/*
 * Composes one picture per template mask into a single bitmap and saves it as a JPEG. Picking runs
 * through pickPictures and onActivityResult, repeating until the template's count is reached;
 * showCollage then calls compose, and save writes the result. In book mode, choosing a template
 * starts TemplateTask, whose onPostExecute registers mRemoteDataReceiver and asks GetRemoteData to
 * read the unpacked conf.json; the receiver stores the parsed template in DataHolder and restarts
 * picking. The fields pictures, collage, imageCount and the template fields rid, pos and dataName
 * are shared by these steps, and each saved book page copies them into pages.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.Adapter.InstaBookAdapter;
import com.alnonix.perfect.photoeditor.Adapter.PicLibrary_Adapter;
import com.alnonix.perfect.photoeditor.Data.Book_Selected_Data;
import com.alnonix.perfect.photoeditor.Data.Data;
import com.alnonix.perfect.photoeditor.Data.create_book;
import com.alnonix.perfect.photoeditor.Data.magsArray;
import com.alnonix.perfect.photoeditor.Data.sdcardjson.SdcardJson;
import com.alnonix.perfect.photoeditor.Data.sdcardjson.backgroundColor;
import com.alnonix.perfect.photoeditor.Data.sdcardjson.decorates;
import com.alnonix.perfect.photoeditor.Data.sdcardjson.frame;
import com.alnonix.perfect.photoeditor.Data.sdcardjson.masks;
import com.alnonix.perfect.photoeditor.Fragment.Mag_Fragment;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.DataHolder;
import com.alnonix.perfect.photoeditor.Utils.GetRemoteData;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage editor. It asks for as many pictures as the template holds and composes them into
 * the template DataHolder holds, whose images are in <app>/image/.
 * Title "Collage" (from Mag_Fragment): saves the collage to <app>/Collage/, which My Collages lists.
 * Title "Book" (from the Photo Book tile): the user picks a template set, then a template, and makes
 * pages of it into <app>/images/; "Make Book" puts the front cover, the pages and the last cover in
 * Data and opens BookFullscreenActivity.
 * Title "FullScreen" (from BookFullscreenActivity): remakes the page <app>/images/<fileName>.
 */
public class GalleryActivity extends AppCompatActivity {
    /**
     * Request code for the picture picker, checked in onActivityResult.
     */
    private static final int PICK_PICTURES = 1;

    /**
     * title selects the mode. rid, pos and dataName describe the template each book page is made
     * from, and fileName is the page that FullScreen mode overwrites.
     */
    private String title, dataName, fileName, rid;
    /**
     * imageCount is the number of pictures the template holds. It comes from the "image" extra at
     * start and from the template's JSON once book mode loads a template.
     */
    private int imageCount, pos;
    private File appDir;
    /**
     * Picked pictures in order: picture i is drawn into mask i by compose.
     */
    private final ArrayList<Uri> pictures = new ArrayList<>();
    /**
     * A null collage means nothing is ready to save, and save refuses to continue.
     */
    private Bitmap collage;

    private GridView grid;
    private ImageView preview;
    private Button btnPick, btnSave, btnDone;
    private ProgressDialog progressDialog;

    /** Book mode: the pages made so far, in order. */
    private final ArrayList<Book_Selected_Data> pages = new ArrayList<>();

    /**
     * Registered only in TemplateTask.onPostExecute. It unregisters itself on its first broadcast,
     * so each template load is handled once.
     */
    private BroadcastReceiver mRemoteDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            dismissProgress();
            String response = intent.getStringExtra("response");
            // Status 1 means the template JSON was read. Otherwise the response text is shown as a
            // toast, and the user stays on the template grid.
            if (intent.getIntExtra("status", 0) == 1) {
                SdcardJson json = new Gson().fromJson(response, SdcardJson.class);
                // compose reads the template from DataHolder, so it must be stored there before
                // any picture is drawn.
                DataHolder.setLibjson(json);
                imageCount = json.getImageCount();
                showEditor();
                // Picking starts from scratch because the new template can hold a different number
                // of pictures.
                pickPictures(true);
            } else {
                Toast.makeText(GalleryActivity.this, response, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // The status bar colour calls need API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.a_color1);
        }

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // A missing extra gives 0, and pickPictures then draws the template without opening the
        // picker.
        imageCount = intent.getIntExtra("image", 0);
        dataName = intent.getStringExtra("dataName");
        pos = intent.getIntExtra("pos", 0);
        fileName = intent.getStringExtra("fileName");
        // Root folder on external storage; template images, book pages and collages all live below
        // it.
        appDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Any title other than "Collage" shows the photo book title, and that includes FullScreen.
        mTitle.setText(title.equals("Collage") ? "Create Collage" : "Create Photo Book");
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));

        grid = (GridView) findViewById(R.id.gallery_grid);
        preview = (ImageView) findViewById(R.id.gallery_preview);
        btnPick = (Button) findViewById(R.id.btn_pick);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnDone = (Button) findViewById(R.id.btn_done);

        btnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPictures(true);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeBook();
            }
        });

        // Book mode begins at the template sets. Other modes go straight to picking and compose
        // into the template DataHolder already holds.
        if (title.equals("Book")) {
            btnSave.setText("Add Page");
            btnDone.setVisibility(View.VISIBLE);
            showSets();
        } else {
            pickPictures(true);
        }
    }

    /** Book mode: every template set of the catalogue, with its count. */
    private void showSets() {
        // Hides the editor while browsing sets, one set per row.
        grid.setVisibility(View.VISIBLE);
        preview.setVisibility(View.GONE);
        btnPick.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        grid.setNumColumns(1);
        // A failing adapter leaves the grid empty with a toast, and no click listener is set.
        try {
            grid.setAdapter(new InstaBookAdapter(this));
        } catch (Exception e) {
            Toast.makeText(this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
            return;
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showTemplates(position);
            }
        });
    }

    /** Book mode: the templates of set position, counted as InstaBookAdapter counts them. */
    private void showTemplates(final int set) {
        // Sets are listed magazines first, then manga. With 3 magazine sets, position 4 is manga
        // set 1.
        int magazines = DataHolder.getLibrary().getData().getMagazineData().size();
        final List<magsArray> templates = set < magazines
                ? DataHolder.getLibrary().getData().getMagazineData().get(set).getMagsArray()
                : DataHolder.getLibrary().getData().getMangaData().get(set - magazines).getMagsArray();
        // Records which of the two lists the template came from; save copies it into each page.
        dataName = set < magazines ? "magazineData" : "mangaData";
        grid.setNumColumns(2);
        grid.setAdapter(new PicLibrary_Adapter(this, templates));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the set index and template id before loading, so that pages saved from
                // this template carry them.
                pos = set;
                rid = templates.get(position).getRid();
                new TemplateTask().execute(templates.get(position).getZipUrl());
            }
        });
    }

    private void showEditor() {
        grid.setVisibility(View.GONE);
        preview.setVisibility(View.VISIBLE);
        btnPick.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads the template archive to <app>/zip/<rid>.zip unless it is there, unpacks it into the
     * emptied <app>/image/ and reads its conf.json, as Mag_Fragment does.
     */
    private class TemplateTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Not cancelable. It stays up until the receiver calls dismissProgress.
            progressDialog = new ProgressDialog(GalleryActivity.this, R.style.MyTheme1);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... zipUrl) {
            // Downloading and unpacking run off the UI thread.
            Mag_Fragment.downloadAllAssets(appDir, rid, zipUrl[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Registered before the read starts, so that its broadcast cannot arrive with no
            // receiver.
            LocalBroadcastManager.getInstance(GalleryActivity.this).registerReceiver(mRemoteDataReceiver,
                    new IntentFilter("REMOTE_DATA_INTENT"));
            // Reads the conf.json that was just unpacked into <app>/image/.
            new GetRemoteData(GalleryActivity.this, new File(appDir, "image").getPath()).fetchjsonfromsdcard();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared so that later calls do nothing.
        progressDialog = null;
    }

    /** Asks the device for pictures; from scratch, or for the ones still missing. */
    private void pickPictures(boolean fromScratch) {
        // From scratch drops the earlier pictures and composition. Otherwise the pictures already
        // picked are kept and only the rest are asked for.
        if (fromScratch) {
            pictures.clear();
            collage = null;
        }
        // A template with no picture slots is drawn at once, without opening the picker.
        if (imageCount == 0) {
            showCollage();
            return;
        }
        // With multiple selection the picker can return many pictures in ClipData, or a single one
        // in getData.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(pick, PICK_PICTURES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick keeps what was picked so far and does not reopen the picker.
        if (requestCode != PICK_PICTURES || resultCode != RESULT_OK || data == null) {
            return;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Stops at imageCount, so extra pictures are dropped. If 3 are needed, 1 is held and 4
            // are picked, only the first 2 are taken.
            for (int i = 0; i < clip.getItemCount() && pictures.size() < imageCount; i++) {
                pictures.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            pictures.add(data.getData());
        }
        // Reopens the picker until the template's count is met, keeping the pictures already
        // picked.
        if (pictures.size() < imageCount) {
            Toast.makeText(this, "Pick " + (imageCount - pictures.size()) + " more", Toast.LENGTH_SHORT).show();
            pickPictures(false);
        } else {
            showCollage();
        }
    }

    private void showCollage() {
        // Any failure while composing, such as an unreadable picture, leaves nothing to save and
        // shows a toast.
        try {
            collage = compose();
            preview.setImageBitmap(collage);
        } catch (Exception e) {
            collage = null;
            Toast.makeText(this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the template at its own size: the background colour and image, each mask (its colour
     * and picture, kept inside its mask image, then its foreground image), the foreground image and
     * the decorates (images and texts).
     */
    private Bitmap compose() throws IOException {
        SdcardJson json = DataHolder.getLibjson();
        File dir = new File(appDir, "image");
        // The output has the template's own pixel size, whatever the screen size is. A new
        // ARGB_8888 bitmap starts transparent.
        Bitmap out = Bitmap.createBitmap(json.getWidth(), json.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        RectF whole = new RectF(0, 0, json.getWidth(), json.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        if (json.getBackgroundColor() != null) {
            canvas.drawColor(color(json.getBackgroundColor()));
        }
        drawImage(canvas, dir, json.getBackgroundImageUrl(), whole);

        List<masks> masksList = json.getMasks();
        for (int i = 0; masksList != null && i < masksList.size(); i++) {
            masks mask = masksList.get(i);
            // A missing background frame means the whole canvas. A missing inner frame means the
            // picture fills the mask's area.
            RectF area = mask.getBackgroundFrame() == null ? whole : rect(mask.getBackgroundFrame());
            RectF inner = mask.getInnerFrame() == null ? area : rect(mask.getInnerFrame());
            // Draws on a separate layer so that the DST_IN mask below trims only this mask's
            // colour and picture, and none of what was drawn before.
            int layer = canvas.saveLayer(area, null);
            if (mask.getBackgroundColor() != null) {
                Paint fill = new Paint();
                fill.setColor(color(mask.getBackgroundColor()));
                canvas.drawRect(area, fill);
            }
            // Masks past the number of picked pictures get only their colour and images.
            if (i < pictures.size()) {
                Bitmap picture = loadPicture(pictures.get(i), inner);
                // The centre of the picture, with inner's proportions, is scaled into inner.
                canvas.drawBitmap(picture, centerCrop(picture, inner), inner, paint);
            }
            Bitmap maskImage = loadImage(dir, mask.getMaskImageUrl());
            if (maskImage != null) {
                Paint keep = new Paint(Paint.FILTER_BITMAP_FLAG);
                // DST_IN keeps the layer only where the mask image, stretched over area, is
                // opaque, and multiplies by the mask's alpha.
                keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(maskImage, null, area, keep);
            }
            // Merges the trimmed layer back onto the collage.
            canvas.restoreToCount(layer);
            // Drawn after the layer is restored, so the mask does not cut the foreground.
            drawImage(canvas, dir, mask.getForegroundImageUrl(),
                    mask.getForegroundFrame() == null ? area : rect(mask.getForegroundFrame()));
        }

        // The template's foreground covers every mask; only the decorates are drawn above it.
        drawImage(canvas, dir, json.getForegroundImageUrl(), whole);

        List<decorates> decoratesList = json.getDecorates();
        for (int i = 0; decoratesList != null && i < decoratesList.size(); i++) {
            decorates decorate = decoratesList.get(i);
            RectF area = decorate.getFrame() == null ? whole : rect(decorate.getFrame());
            drawImage(canvas, dir, decorate.getImageUrl(), area);
            // A null or empty text draws only the decorate's image.
            if (decorate.getText() != null && !decorate.getText().equals("")) {
                Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
                text.setTextAlign(Paint.Align.CENTER);
                text.setTextSize(decorate.getFontSize());
                text.setTypeface(Typeface.create(decorate.getFontFamily(),
                        (decorate.isBold() ? Typeface.BOLD : 0) | (decorate.isItalic() ? Typeface.ITALIC : 0)));
                if (decorate.getTextColor() != null) {
                    // Alpha is a 0 to 1 fraction: 0.5 becomes 127 after the int cast.
                    text.setColor(Color.argb((int) (decorate.getTextColor().getAlpha() * 255), decorate.getTextColor().getR(),
                            decorate.getTextColor().getG(), decorate.getTextColor().getB()));
                }
                if (decorate.isShadow()) {
                    // Half-transparent black shadow with a radius of 3, offset 2 pixels right and
                    // down.
                    text.setShadowLayer(3, 2, 2, Color.argb(128, 0, 0, 0));
                }
                String[] lines = decorate.getText().split("\n");
                for (int l = 0; l < lines.length; l++) {
                    // Each line is centred on the frame, with baselines one font size apart from
                    // the frame's top. At size 40, they sit 40 and 80 below it.
                    canvas.drawText(lines[l], area.centerX(), area.top + decorate.getFontSize() * (l + 1), text);
                }
            }
        }
        return out;
    }

    private static int color(backgroundColor c) {
        // The same alpha conversion as text colours: 1.0 gives 255.
        return Color.argb((int) (c.getAlpha() * 255), c.getR(), c.getG(), c.getB());
    }

    private static RectF rect(frame f) {
        // Converts the template's x, y, width and height into left, top, right and bottom.
        return new RectF(f.getX(), f.getY(), f.getX() + f.getWidth(), f.getY() + f.getHeight());
    }

    /** An image of the template, by the file name its field gives; null for none. */
    private static Bitmap loadImage(File dir, String name) {
        // No image is named. A named file that cannot be decoded also gives null, so drawImage
        // draws nothing for it.
        if (name == null || name.equals("")) {
            return null;
        }
        return BitmapFactory.decodeFile(new File(dir, name).getPath());
    }

    private static void drawImage(Canvas canvas, File dir, String name, RectF area) {
        Bitmap image = loadImage(dir, name);
        if (image != null) {
            canvas.drawBitmap(image, null, area, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
    }

    /** A picked picture, decoded no larger than it needs to be to fill area. */
    private Bitmap loadPicture(Uri uri, RectF area) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        // Doubles only while the next halving still covers area on both sides. A 4000x3000 picture
        // for a 500x500 area stops at 4, since at 8 its height of 375 would be too short.
        while (options.outWidth / (options.inSampleSize * 2) >= area.width()
                && options.outHeight / (options.inSampleSize * 2) >= area.height()) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        Bitmap picture = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // Thrown so that showCollage drops the whole composition rather than drawing a null
        // bitmap.
        if (picture == null) {
            throw new IOException("Not a picture: " + uri);
        }
        return picture;
    }

    /** The middle part of picture with the proportions of area. */
    private static Rect centerCrop(Bitmap picture, RectF area) {
        // The larger ratio makes the picture cover area. A 1000x750 picture for a 500x500 area
        // gives a scale of 0.667 and a source of 125,0 to 875,750.
        float scale = Math.max(area.width() / picture.getWidth(), area.height() / picture.getHeight());
        float w = area.width() / scale, h = area.height() / scale;
        return new Rect((int) ((picture.getWidth() - w) / 2), (int) ((picture.getHeight() - h) / 2),
                (int) ((picture.getWidth() + w) / 2), (int) ((picture.getHeight() + h) / 2));
    }

    private void save() {
        if (collage == null) {
            Toast.makeText(this, "Pick " + imageCount + " pictures first", Toast.LENGTH_SHORT).show();
            return;
        }
        File target;
        // A collage gets a new time-stamped file, FullScreen mode overwrites the page it was
        // opened for, and a book page gets a time-stamped name with its page number.
        if (title.equals("Collage")) {
            target = new File(new File(appDir, "Collage"), "Collage_" + System.currentTimeMillis() + ".jpg");
        } else if (title.equals("FullScreen")) {
            target = new File(new File(appDir, "images"), fileName);
        } else {
            target = new File(new File(appDir, "images"), "Page_" + System.currentTimeMillis() + "_" + (pages.size() + 1) + ".jpg");
        }
        try {
            // Creates the folder on first use.
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            collage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
            return;
        }
        // The page remembers its template so that it can be remade later. The user then returns to
        // the sets to add the next page.
        if (title.equals("Book")) {
            Book_Selected_Data page = new Book_Selected_Data();
            page.setIcon_name(target.getName());
            page.setIcon_path(target.getAbsolutePath());
            page.setRid(rid);
            page.setImgcount(imageCount);
            page.setDataName(dataName);
            page.setPosition(pos);
            pages.add(page);
            Toast.makeText(this, "Page " + pages.size() + " Added", Toast.LENGTH_SHORT).show();
            // Cleared so that the same composition cannot be added twice as a page.
            collage = null;
            preview.setImageDrawable(null);
            showSets();
        } else {
            Toast.makeText(this, title.equals("Collage") ? "Collage Saved" : "Page Saved", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Book mode: the book is the first front cover, the pages and the first last cover; the
     * selected data runs parallel to it, so that BookFullscreenActivity finds a page's template
     * by its index.
     */
    private void makeBook() {
        // A book needs at least one page made in this screen.
        if (pages.isEmpty()) {
            Toast.makeText(this, "Add a page first", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> allPath = new ArrayList<>();
        ArrayList<Book_Selected_Data> selected = new ArrayList<>();
        // Takes the first entry of each of Data's front and last page lists, so that index 0 and
        // the final index are the covers.
        allPath.add(Data.getFront_page().get(0));
        selected.add(cover(Data.getFront_page().get(0)));
        for (Book_Selected_Data page : pages) {
            allPath.add(page.getIcon_path());
            selected.add(page);
        }
        allPath.add(Data.getLast_page().get(0));
        selected.add(cover(Data.getLast_page().get(0)));

        // A new book replaces any earlier one held in Data.
        create_book book = new create_book();
        book.setAll_path(allPath);
        Data.setmCreateBook(book);
        Data.setSelected_Book_Data(selected);
        // The paths are also passed as an extra, along with the "Book" title.
        startActivity(new Intent(this, BookFullscreenActivity.class)
                .putExtra("all_path", allPath.toArray(new String[allPath.size()]))
                .putExtra("title", "Book"));
    }

    private static Book_Selected_Data cover(String drawableName) {
        // A cover carries only its name as both name and path; it has no template fields.
        Book_Selected_Data cover = new Book_Selected_Data();
        cover.setIcon_name(drawableName);
        cover.setIcon_path(drawableName);
        return cover;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Leaving drops the pages list, but the page files already saved stay in <app>/images/.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
