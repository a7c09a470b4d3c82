package com.obbelix.ailearn.lib.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import com.obbelix.ailearn.android.stat.UserEvent;
import com.obbelix.ailearn.lib.ui.base.resume.ResumeTracker;
import com.obbelix.ailearn.lib.ui.page.PageCodeProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityLifecycleManager {
    public static final Companion Companion = new Companion();
    private static final Lazy instanceLazy = LazyKt.lazy((Function0) InstanceProvider.INSTANCE);
    private ArrayList<WeakReference<Activity>> activityList = new ArrayList();
    private WeakReference<Activity> topActivity;

    static final class Holder {
        public static final Holder INSTANCE = new Holder();
        private static final ActivityLifecycleManager manager = new ActivityLifecycleManager();

        private Holder() {
        }

        public final ActivityLifecycleManager getManager() {
            return manager;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public static ActivityLifecycleManager getInstance() {
            return (ActivityLifecycleManager) ActivityLifecycleManager.instanceLazy.getValue();
        }
    }

    public final Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return this.lifecycleCallbacks;
    }

    // Records a page visit only on a fresh start, not on recreation from saved state
    private final void trackPage(Activity activity, Bundle savedInstanceState) {
        if (!(activity == null || savedInstanceState != null || !(activity instanceof PageCodeProvider))) {
            String pageCode = ((PageCodeProvider) activity).getPageCode();
            if (pageCode != null) {
                new UserEvent(pageCode).submitForRecord();
            }
        }
    }

    private ActivityLifecycleManager() {
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity != null) {
                ActivityLifecycleManager.this.activityList.add(new WeakReference(activity));
            }
            if (activity != null && (activity instanceof FragmentActivity)) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(FragmentLifecycleManager.Companion.getInstance().getFragmentLifecycleCallbacks(), true);
            }
            ActivityLifecycleManager.this.trackPage(activity, savedInstanceState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity != null) {
                // WeakReference has no value equality, so entries are matched by their referent
                Iterator<WeakReference<Activity>> iterator = ActivityLifecycleManager.this.activityList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().get() == activity) {
                        iterator.remove();
                    }
                }
            }
            if (activity != null && (activity instanceof FragmentActivity)) {
                ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(FragmentLifecycleManager.Companion.getInstance().getFragmentLifecycleCallbacks());
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity != null) {
                ActivityLifecycleManager.this.topActivity = new WeakReference(activity);
            }
            ResumeTracker.Companion.onResume(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    };
}
