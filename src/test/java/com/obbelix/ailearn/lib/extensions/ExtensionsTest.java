/*
 * Robolectric checks of the shared Kotlin extensions: dp-to-pixel conversion, telling local paths
 * from web addresses, and click throttling on views.
 */
package com.obbelix.ailearn.lib.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sizesFollowTheScreenDensity() {
        // At xhdpi the density is 2, so 16 dp gives 32 px through both helpers.
        assertEquals(32, ContextExtensionsKt.dimen(app, 16));
        assertEquals(32, DimensionExtensionsKt.dip2px(16, app));
    }

    @Test
    public void onlyNonBlankNonHttpAddressesAreLocal() {
        assertTrue(StringExtensionsKt.isLocalUrl("/sdcard/DCIM/a.jpg"));
        assertFalse(StringExtensionsKt.isLocalUrl("https://example.org/a.jpg"));
        assertFalse(StringExtensionsKt.isLocalUrl("  "));
    }

    @Test
    public void clicksOnAViewWithAnIdAreThrottledToOnePerSecond() throws InterruptedException {
        View withId = new View(app);
        withId.setId(com.obbelix.res.R.id.comm_tip_msg_tv);
        View withoutId = new View(app);
        int[] clicks = new int[2];
        // Both views get the same kind of handler; only the one with an id is expected to be
        // throttled.
        ViewExtensionsKtKt.click(withId, v -> { clicks[0]++; return Unit.INSTANCE; });
        ViewExtensionsKtKt.click(withoutId, v -> { clicks[1]++; return Unit.INSTANCE; });
        for (int i = 0; i < 3; i++) {
            withId.performClick();
            withoutId.performClick();
        }
        // Three quick taps count once on the view with an id and three times on the view without
        // one.
        assertEquals(1, clicks[0]);
        assertEquals(3, clicks[1]);
        // After a one-second wait the throttle has run out and the next tap counts again.
        Thread.sleep(1000);
        withId.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void clicksOnAViewWithAGeneratedIdAreThrottledToo() {
        View view = new View(app);
        view.setId(View.generateViewId());
        int[] clicks = new int[1];
        ViewExtensionsKtKt.click(view, v -> { clicks[0]++; return Unit.INSTANCE; });
        // The second tap within the window is dropped.
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
    }
}
