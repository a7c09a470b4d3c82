package com.obbelix.env;

import b.m;

import com.obbelix.env.strategy.BaseNetStrategy;
import com.obbelix.env.strategy.impl.BusinessNetStrategy;
import com.obbelix.env.strategy.impl.DefaultNetStrategy;
import com.obbelix.env.strategy.impl.ParentNetStrategy;
import com.obbelix.env.strategy.impl.StudentNetStrategy;

@m(a = {1, 1, 11}, b = "\0\u0010\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u001a\u0018\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0003H\0\u00a8\u0006\u0005", c = {"getNetStrategy", "Lcom/obbelix/obbelix_env/strategy/BaseNetStrategy;", "businessType", "", "role", "obbelix-env_release"})
public final class NetStrategyKt {
    // Any business type / role pair not matched below falls back to the default strategy.
    public static final BaseNetStrategy getNetStrategy(int businessType, int role) {
        switch (businessType) {
            case 2:
                switch (role) {
                    case 1:
                        return BusinessNetStrategy.INSTANCE;
                    case 2:
                        return ParentNetStrategy.INSTANCE;
                    default:
                        return DefaultNetStrategy.INSTANCE;
                }
            case 1:
                switch (role) {
                    case 2:
                    case 3:
                    case 4:
                        return StudentNetStrategy.INSTANCE;
                    default:
                        return DefaultNetStrategy.INSTANCE;
                }
            default:
                return DefaultNetStrategy.INSTANCE;
        }
    }
}
