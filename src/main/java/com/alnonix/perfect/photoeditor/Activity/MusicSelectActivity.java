/*
 * Queries the media store for external audio sorted by title and fills two parallel lists: titles
 * to show and file paths to return. The list view shows the titles. A tap writes the path at the
 * same position into the shared Constant field and closes, so the calling screen reads the choice
 * when it resumes. The toolbar takes the shared colours and a font from assets, and its up arrow
 * closes without choosing.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;

import java.util.ArrayList;

/**
 * Lists the audio files of the device; a tap puts the file's path in
 * Constant.outpath_ringtone_book, which Activity_BookTitle shows on its return, and closes.
 */
public class MusicSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_select);

        // The status bar colour can be set only from Lollipop on; older versions keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Constant.a_color1);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden so that the toolbar's own TextView is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Select Music");
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));

        final ArrayList<String> titles = new ArrayList<>();
        final ArrayList<String> paths = new ArrayList<>();
        // The projection order fixes the column indexes read below: 0 is the title and 1 the file
        // path.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                null, null, MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor leaves both lists empty, which brings up the empty message.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Titles and paths grow together, so one index names the same track in both.
                titles.add(cursor.getString(0));
                paths.add(cursor.getString(1));
            }
            cursor.close();
        }

        ListView list = (ListView) findViewById(R.id.list_music);
        // With no tracks the empty text is shown; the adapter is still set, with no rows.
        if (paths.isEmpty()) {
            findViewById(R.id.txt_music_empty).setVisibility(View.VISIBLE);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap writes this field, so leaving by back or up keeps the previous
                // choice.
                Constant.outpath_ringtone_book = paths.get(position);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes without changing the chosen path.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
