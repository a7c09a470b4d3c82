package com.obbelix.ailearn.lib.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import b.m;

import com.obbelix.ailearn.android.stat.UserEvent;
import com.obbelix.ailearn.lib.ui.page.PageCodeProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@m(a = {1, 1, 13}, b = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \r2\u00020\u0001:\u0002\r\u000eB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000f", c = {"Lcom/obbelix/ailearn/lib/ui/base/FragmentLifecycleManager;", "", "()V", "mFragmentLifecycleCB", "Landroid/support/v4/app/FragmentManager$FragmentLifecycleCallbacks;", "getMFragmentLifecycleCB", "()Landroid/support/v4/app/FragmentManager$FragmentLifecycleCallbacks;", "pageStatistics", "", "fragment", "Landroid/support/v4/app/Fragment;", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "Holder", "ui_release"})
public final class FragmentLifecycleManager {
    public static final Companion Companion = new Companion();
    private static final Lazy sInstance$delegate = LazyKt.lazy(() -> Holder.INSTANCE.getINSTANCE());
    private final FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleCB = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void a(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.a(fm, f, savedInstanceState);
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

    @m(a = {1, 1, 13}, b = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c2\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", c = {"Lcom/obbelix/ailearn/lib/ui/base/FragmentLifecycleManager$Holder;", "", "()V", "INSTANCE", "Lcom/obbelix/ailearn/lib/ui/base/FragmentLifecycleManager;", "getINSTANCE", "()Lcom/obbelix/ailearn/lib/ui/base/FragmentLifecycleManager;", "ui_release"})
    static final class Holder {
        public static final Holder INSTANCE = new Holder();
        private static final FragmentLifecycleManager fragmentLifecycleManager = new FragmentLifecycleManager();

        private Holder() {
        }

        public final FragmentLifecycleManager getINSTANCE() {
            return fragmentLifecycleManager;
        }
    }

    @m(a = {1, 1, 13}, b = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R!\u0010\u0003\u001a\u00020\u00048FX\u0086\u0084\u0002\u00a2\u0006\u0012\n\u0004\b\b\u0010\t\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\n", c = {"Lcom/obbelix/ailearn/lib/ui/base/FragmentLifecycleManager$Companion;", "", "()V", "sInstance", "Lcom/obbelix/ailearn/lib/ui/base/FragmentLifecycleManager;", "sInstance$annotations", "getSInstance", "()Lcom/obbelix/ailearn/lib/ui/base/FragmentLifecycleManager;", "sInstance$delegate", "Lkotlin/Lazy;", "ui_release"})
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
