package com.obbelix.ailearn.lib.ui.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InstanceProvider extends Lambda implements Function0 {
    public static final InstanceProvider INSTANCE = new InstanceProvider();

    InstanceProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return getManager();
    }

    public final ActivityLifecycleManager getManager() {
        return ActivityLifecycleManager.Holder.INSTANCE.getManager();
    }
}
