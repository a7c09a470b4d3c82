/*
 * Callbacks for the start and end of a ShuffleView shuffle animation.
 */
package com.obbelix.tysx.mistakenote.camera.control;

public interface ShuffleListener {
    void onShuffleStart();

    void onShuffleEnd();
}
