/*
 * Keeps a list of handlers and forwards three lifecycle events to them in registration order.
 * Resume and pause reach the handlers after super, destroy reaches them before super, and the list
 * is then emptied.
 */
package com.obbelix.ailearn.lib.ui.base;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseActivity that tells its registered handlers of its resume, pause and destroy.
 */
public class BaseActivity2 extends BaseActivity {
    /**
     * Duplicates are allowed; a handler added twice is called twice per event.
     */
    private final List<ActivityLifecycleHandler> lifecycleHandlers = new ArrayList<>();

    public void registerActivityLifecycleHandler(ActivityLifecycleHandler handler) {
        lifecycleHandlers.add(handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Iterates over a copy so a handler may register another handler during the callback; the
        // new one is first called on the next event.
        for (ActivityLifecycleHandler handler : new ArrayList<>(lifecycleHandlers)) {
            handler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityLifecycleHandler handler : new ArrayList<>(lifecycleHandlers)) {
            handler.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        for (ActivityLifecycleHandler handler : new ArrayList<>(lifecycleHandlers)) {
            handler.onDestroy();
        }
        // Cleared after the handlers run, so the activity keeps no references to them.
        lifecycleHandlers.clear();
        super.onDestroy();
    }
}
