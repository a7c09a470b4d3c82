package com.obbelix.tysx.mistakenote.camera.control;

import com.obbelix.tysx.mistakenote.camera.BlurCheckTask;

/**
 * Receives the blur check's start, its result, or its failure.
 */
public interface PreviewController {
    void onCheckStart();

    void onCheckResult(BlurCheckTask.BlurCheckResult result);

    void onCheckFailed();
}
