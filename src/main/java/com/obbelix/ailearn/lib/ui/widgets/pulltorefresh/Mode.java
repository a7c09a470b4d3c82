/*
 * Names the two ends a loading layout can sit at.
 */
package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

/** Which end of the content a loading layout sits at. */
public enum Mode {
    PULL_FROM_START, PULL_FROM_END
}
