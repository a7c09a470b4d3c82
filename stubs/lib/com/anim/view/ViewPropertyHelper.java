package com.anim.view;

import android.view.View;

/**
 * Stand-in for the outside animation helper com.anim.view.ViewPropertyHelper (no registry serves it):
 * sets a view's animated properties, with only the members the app calls.
 */
public final class ViewPropertyHelper {
    private ViewPropertyHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
