/*
 * Checks that NetStrategyKt.getNetStrategy maps its two int arguments to a shared strategy
 * instance: first 2 with second 1 or 2 picks the business or parent strategy, first 1 with second
 * 2 picks the student strategy, and every other pair shown falls back to the default.
 */
package com.obbelix.env;

import static org.junit.Assert.assertSame;

import com.obbelix.env.strategy.impl.BusinessNetStrategy;
import com.obbelix.env.strategy.impl.DefaultNetStrategy;
import com.obbelix.env.strategy.impl.ParentNetStrategy;
import com.obbelix.env.strategy.impl.StudentNetStrategy;

import org.junit.Test;

public class NetStrategyTest {

    @Test
    public void businessTypeAndRoleChooseTheStrategy() {
        // assertSame checks identity, so each strategy must come back as its single INSTANCE
        // object rather than as a new object.
        assertSame(BusinessNetStrategy.INSTANCE, NetStrategyKt.getNetStrategy(2, 1));
        assertSame(ParentNetStrategy.INSTANCE, NetStrategyKt.getNetStrategy(2, 2));
        assertSame(DefaultNetStrategy.INSTANCE, NetStrategyKt.getNetStrategy(2, 3));
        assertSame(StudentNetStrategy.INSTANCE, NetStrategyKt.getNetStrategy(1, 2));
        assertSame(DefaultNetStrategy.INSTANCE, NetStrategyKt.getNetStrategy(1, 1));
        assertSame(DefaultNetStrategy.INSTANCE, NetStrategyKt.getNetStrategy(0, 2));
    }
}
