/*
 * Keeps one process-wide list of weak references to activities, oldest first. openIntent appends
 * the caller unless it is already last, then starts the Intent. goBack finishes the caller, then
 * pops and finishes up to count minus one entries from the end. Both first prune entries that were
 * collected or are finishing.
 */
package com.obbelix.ailearn.lib.ui.base.backflow;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The flow of pages that web pages open one from another: openIntent records the page that opens the
 * next, goBack closes the current page and the pages that opened it, count pages in all.
 */
public final class BackFlowManager {
    public static final BackFlowManager INSTANCE = new BackFlowManager();

    /**
     * Weak references, so the list never keeps an activity from being collected; there is no
     * locking, so all calls must come from one thread.
     */
    private final List<WeakReference<Activity>> flow = new ArrayList<>();

    private BackFlowManager() {
    }

    public void openIntent(Activity activity, Intent intent) {
        prune();
        // Only the last entry is compared, so an activity that opens pages at different points can
        // appear more than once.
        if (flow.isEmpty() || flow.get(flow.size() - 1).get() != activity) {
            flow.add(new WeakReference<>(activity));
        }
        activity.startActivity(intent);
    }

    public void goBack(Activity activity, int count) {
        prune();
        // A zero or negative count does nothing beyond pruning; a count of 1 finishes only the
        // caller.
        if (count <= 0) {
            return;
        }
        // Every copy of the caller is removed, wherever it stands.
        for (int i = flow.size() - 1; i >= 0; i--) {
            if (flow.get(i).get() == activity) {
                flow.remove(i);
            }
        }
        activity.finish();
        // Example: with [A, B, C], goBack(D, 3) finishes D, then C and B, leaving [A]; goBack(C,
        // 3) first removes C, then finishes C, B and A.
        for (int closed = 1; closed < count && !flow.isEmpty(); closed++) {
            Activity opener = flow.remove(flow.size() - 1).get();
            if (opener != null) {
                opener.finish();
            }
        }
    }

    private void prune() {
        for (int i = flow.size() - 1; i >= 0; i--) {
            Activity activity = flow.get(i).get();
            if (activity == null || activity.isFinishing()) {
                flow.remove(i);
            }
        }
    }
}
