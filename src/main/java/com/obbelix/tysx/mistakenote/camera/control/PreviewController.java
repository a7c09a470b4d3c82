package com.obbelix.tysx.mistakenote.camera.control;

import com.obbelix.tysx.mistakenote.camera.BlurCheckTask;

/**
 * Contract for a preview source that reports blur-check results to a listener.
 */
public interface PreviewController {
    void start();

    void setListener(BlurCheckTask.BlurCheckResult listener);

    void stop();
}
