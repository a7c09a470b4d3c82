package com.obbelix.env;


import com.obbelix.env.strategy.BaseNetStrategy;
import com.obbelix.env.strategy.impl.BusinessNetStrategy;
import com.obbelix.env.strategy.impl.DefaultNetStrategy;
import com.obbelix.env.strategy.impl.ParentNetStrategy;
import com.obbelix.env.strategy.impl.StudentNetStrategy;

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
