package com.alnonix.perfect.photoeditor.Activity;

import android.support.v7.app.AppCompatActivity;

public class MusicSelectActivity extends AppCompatActivity {
}
