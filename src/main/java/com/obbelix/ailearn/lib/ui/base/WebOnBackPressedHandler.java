package com.obbelix.ailearn.lib.ui.base;


public interface WebOnBackPressedHandler {
    void onBackPressed();
}
