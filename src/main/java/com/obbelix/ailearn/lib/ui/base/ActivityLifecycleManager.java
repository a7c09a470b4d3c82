package com.obbelix.ailearn.lib.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import b.f.b.t;
import b.f.b.v;
import b.g_2;
import b.h_2;
import b.m;
import com.obbelix.ailearn.android.stat.UserEvent;
import com.obbelix.ailearn.lib.ui.base.resume.ResumeTracker;
import com.obbelix.ailearn.lib.ui.page.PageCodeProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

@m(a = {1, 1, 13}, b = "\0:\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00172\u00020\u0001:\u0002\u0017\u0018B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0011\u001a\u00020\u0012J\u001c\u0010\u0013\u001a\u00020\u00122\b\u0010\u0014\u001a\u0004\u0018\u00010\t2\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0007\u001a\n\u0012\u0004\u0012\u00020\t\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R*\u0010\n\u001a\u001e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b0\u000bj\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b`\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0019\u0010\r\u001a\u0004\u0018\u00010\t8F\u00a2\u0006\f\u0012\u0004\b\u000e\u0010\u0002\u001a\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0019", c = {"Lcom/obbelix/ailearn/lib/ui/base/ActivityLifecycleManager;", "", "()V", "mActivityLifecycleCB", "Landroid/app/Application$ActivityLifecycleCallbacks;", "getMActivityLifecycleCB", "()Landroid/app/Application$ActivityLifecycleCallbacks;", "mTopActivity", "Ljava/lang/ref/WeakReference;", "Landroid/app/Activity;", "mWActivityList", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "topAliveActivity", "topAliveActivity$annotations", "getTopAliveActivity", "()Landroid/app/Activity;", "finishAll", "", "pageStatistics", "activity", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "Holder", "ui_release"})
public final class ActivityLifecycleManager {
    public static final Companion Companion = new Companion(null);
    private static final g_2 instanceLazy = h_2.a((b.f.a.a_2) InstanceProvider.INSTANCE);
    private ArrayList<WeakReference<Activity>> activityList = new ArrayList();
    private WeakReference<Activity> topActivity;

    @m(a = {1, 1, 13}, b = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c2\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", c = {"Lcom/obbelix/ailearn/lib/ui/base/ActivityLifecycleManager$Holder;", "", "()V", "INSTANCE", "Lcom/obbelix/ailearn/lib/ui/base/ActivityLifecycleManager;", "getINSTANCE", "()Lcom/obbelix/ailearn/lib/ui/base/ActivityLifecycleManager;", "ui_release"})
    static final class Holder {
        public static final Holder INSTANCE = new Holder();
        private static final ActivityLifecycleManager manager = new ActivityLifecycleManager();

        private Holder() {
        }

        public final ActivityLifecycleManager getManager() {
            return manager;
        }
    }

    @m(a = {1, 1, 13}, b = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R!\u0010\u0003\u001a\u00020\u00048FX\u0086\u0084\u0002\u00a2\u0006\u0012\n\u0004\b\b\u0010\t\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\n", c = {"Lcom/obbelix/ailearn/lib/ui/base/ActivityLifecycleManager$Companion;", "", "()V", "sInstance", "Lcom/obbelix/ailearn/lib/ui/base/ActivityLifecycleManager;", "sInstance$annotations", "getSInstance", "()Lcom/obbelix/ailearn/lib/ui/base/ActivityLifecycleManager;", "sInstance$delegate", "Lkotlin/Lazy;", "ui_release"})
    public static final class Companion {
        static final b.i.k[] $$delegatedProperties = new b.i.k[]{(b.i.k) v.a(new t(v.a(Companion.class), "sInstance", "getSInstance()Lcom/obbelix/ailearn/lib/ui/base/ActivityLifecycleManager;"))};

        private Companion() {
        }

        public Companion(b.f.b.g defaultConstructorMarker) {
            this();
        }

        public final ActivityLifecycleManager getInstance() {
            return (ActivityLifecycleManager) ActivityLifecycleManager.instanceLazy.a();
        }
    }

    public final Application.ActivityLifecycleCallbacks getMActivityLifecycleCB() {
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

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = (Application.ActivityLifecycleCallbacks) new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity != null) {
                ActivityLifecycleManager.this.activityList.add(new WeakReference(activity));
            }
            if (activity != null && (activity instanceof FragmentActivity)) {
                ((FragmentActivity) activity).getSupportFragmentManager().a(FragmentLifecycleManager.Companion.getInstance().getMFragmentLifecycleCB(), true);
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
                ((FragmentActivity) activity).getSupportFragmentManager().a(FragmentLifecycleManager.Companion.getInstance().getMFragmentLifecycleCB());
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

    public ActivityLifecycleManager(b.f.b.g defaultConstructorMarker) {
        this();
    }
}
