/*
 * Names the two axes along which content can be pulled.
 */
package com.obbelix.ailearn.lib.ui.widgets.pulltorefresh;

/** The direction in which the content is pulled. */
public enum Orientation {
    VERTICAL, HORIZONTAL
}
