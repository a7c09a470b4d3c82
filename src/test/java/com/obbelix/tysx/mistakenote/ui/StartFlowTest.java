package com.obbelix.tysx.mistakenote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelix.tysx.mistake_note.R;
import com.obbelix.tysx.mistakenote.prefs.PrefsStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private Intent runSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals("申学错题V1.0.0", ((TextView) splash.findViewById(R.id.tv_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensGuideOnFirstStartAndMainScreenLater() {
        Intent first = runSplash();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        assertFalse(PrefsStore.INSTANCE.getBoolean("isFirstStartUp", true));

        Intent later = runSplash();
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void guideHighlightsCurrentDotAndLastPageOpensMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp);
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(1, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.dot5).getVisibility());
        assertEquals(R.drawable.guide_focus_dot_8dp,
                shadowOf(((ImageView) guide.findViewById(R.id.dot2)).getDrawable()).getCreatedFromResId());

        pager.setCurrentItem(4, false);
        assertEquals(View.GONE, guide.findViewById(R.id.dot1).getVisibility());
        // Only the last page's image is clickable; the pager holds it and its neighbour.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
