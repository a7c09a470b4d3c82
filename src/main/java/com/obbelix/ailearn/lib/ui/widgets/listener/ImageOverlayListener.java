/*
 * Declares tap and long-press callbacks for an overlay; the image callbacks default to doing
 * nothing, so an implementer overrides only what it needs.
 */
package com.obbelix.ailearn.lib.ui.widgets.listener;

/**
 * Taps and long presses on an image overlay (ImageOverlay, FeedImageOverlay, CommImageOverlayView).
 */
public interface ImageOverlayListener {
    void onTap();

    void onLongPress();

    default void onImageClick() {
    }

    default void onImageLongPress() {
    }
}
