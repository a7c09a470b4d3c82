package com.obbelix.ailearn.lib.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;


import com.obbelix.ailearn.android.stat.UserEvent;
import com.obbelix.ailearn.lib.ui.page.PageCodeProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FragmentLifecycleManager {
    public static final Companion Companion = new Companion();
    private static final Lazy instanceLazy = LazyKt.lazy(() -> Holder.INSTANCE.getManager());
    private final FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleCB = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
            pageStatistics(f, savedInstanceState);
        }
    };

    private FragmentLifecycleManager() {
    }

    public final FragmentManager.FragmentLifecycleCallbacks getFragmentLifecycleCallbacks() {
        return this.mFragmentLifecycleCB;
    }

    private final void pageStatistics(Fragment fragment, Bundle savedInstanceState) {
        if (fragment != null && savedInstanceState == null && (fragment instanceof PageCodeProvider)) {
            String pageCode = ((PageCodeProvider) fragment).getPageCode();
            if (pageCode != null) {
                new UserEvent(pageCode).submitForRecord();
            }
        }
    }

    static final class Holder {
        public static final Holder INSTANCE = new Holder();
        private static final FragmentLifecycleManager fragmentLifecycleManager = new FragmentLifecycleManager();

        private Holder() {
        }

        public final FragmentLifecycleManager getManager() {
            return fragmentLifecycleManager;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final FragmentLifecycleManager getInstance() {
            return (FragmentLifecycleManager) FragmentLifecycleManager.instanceLazy.getValue();
        }
    }
}
