package com.obbelix.ailearn.lib.ui.base;

import b.m;

@m(a = {1, 1, 13}, b = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", c = {"<anonymous>", "Lcom/obbelix/ailearn/lib/ui/base/ActivityLifecycleManager;", "invoke"})
final class InstanceProvider extends b.f.b.k implements b.f.a.a_2 {
    public static final InstanceProvider INSTANCE = new InstanceProvider();

    InstanceProvider() {
        super(0);
    }

    @Override
    public Object a() {
        return getManager();
    }

    public final ActivityLifecycleManager getManager() {
        return ActivityLifecycleManager.Holder.INSTANCE.getManager();
    }
}
