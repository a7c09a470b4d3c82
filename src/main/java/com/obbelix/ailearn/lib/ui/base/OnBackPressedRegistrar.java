/*
 * Implemented by BaseWebActivity, which stores the handler and calls it in place of the default
 * back action.
 */
package com.obbelix.ailearn.lib.ui.base;

/**
 * An activity that lets a web page take over its back key.
 */
public interface OnBackPressedRegistrar {
    void registerOnBackPressedHandler(WebOnBackPressedHandler handler);
}
