package com.obbelix.ailearn.lib.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;


import com.obbelix.ailearn.android.stat.UserEvent;
import com.obbelix.ailearn.lib.ui.page.PageCodeProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FragmentLifecycleManager {
    public static final Companion Companion = new Companion();
    private static final Lazy sInstance$delegate = LazyKt.lazy(() -> Holder.INSTANCE.getINSTANCE());
    private final FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleCB = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
            pageStatistics(f, savedInstanceState);
        }
    };

    private FragmentLifecycleManager() {
    }

    public final FragmentManager.FragmentLifecycleCallbacks getMFragmentLifecycleCB() {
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

        public final FragmentLifecycleManager getINSTANCE() {
            return fragmentLifecycleManager;
        }
    }

    public static final class Companion {
        static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "sInstance", "getSInstance()Lcom/obbelix/ailearn/lib/ui/base/FragmentLifecycleManager;"))};

        private Companion() {
        }

        public final FragmentLifecycleManager getSInstance() {
            Lazy delegate = FragmentLifecycleManager.sInstance$delegate;
            KProperty property = $$delegatedProperties[0];
            return (FragmentLifecycleManager) delegate.getValue();
        }
    }
}
