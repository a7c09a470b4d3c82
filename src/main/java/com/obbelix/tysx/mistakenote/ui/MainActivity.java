package com.obbelix.tysx.mistakenote.ui;

import android.os.Bundle;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.tysx.mistake_note.R;

/**
 * The main screen that the splash and the guide open: the tab bar and the content area that shows the tabs.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
