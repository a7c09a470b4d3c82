/*
 * Callback contract with no arguments; instances are added through
 * registerActivityLifecycleHandler and called in the order they were added.
 */
package com.obbelix.ailearn.lib.ui.base;

/**
 * Hears a BaseActivity2's resume, pause and destroy.
 */
public interface ActivityLifecycleHandler {
    void onResume();

    void onPause();

    void onDestroy();
}
