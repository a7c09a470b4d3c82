/*
 * One static helper for the straight-line distance between two points.
 */
package com.obbelix.ailearn.lib.ui;

/**
 * Plane geometry used by the image overlays' touch handling.
 */
public final class GeometryUtil {
    private GeometryUtil() {
    }

    /** Distance between the points (x1, y1) and (x2, y2). */
    public static float distance(float x1, float y1, float x2, float y2) {
        // Math.hypot avoids overflow from squaring large values; e.g. (0,0) to (3,4) gives 5.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
