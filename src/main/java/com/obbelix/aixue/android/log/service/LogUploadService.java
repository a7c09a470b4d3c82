/*
 * JobService whose start callback calls BiEventUploader.INSTANCE.saveLogToFileAndUpload, then
 * marks the job finished without asking for a reschedule. The stop callback only logs a line.
 */
package com.obbelix.aixue.android.log.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.obbelix.ailearn.android.biupload.BiEventUploader;
import com.obbelix.ailearn.android.log.AppLog;

import org.jetbrains.annotations.Nullable;

public final class LogUploadService extends JobService {

    @Override
    public boolean onStopJob(@Nullable JobParameters jobParameters) {
        AppLog.info("-------->停止上传日志和BI事件service");
        // Returning false asks the job scheduler not to retry the job after it is stopped.
        return false;
    }

    @Override
    public boolean onStartJob(@Nullable JobParameters params) {
        AppLog.info("-------->上传日志和BI事件service开始执行");
        BiEventUploader.INSTANCE.saveLogToFileAndUpload();
        // The job is marked finished as soon as the upload call returns, with false meaning no
        // reschedule.
        jobFinished(params, false);
        return true;
    }
}
