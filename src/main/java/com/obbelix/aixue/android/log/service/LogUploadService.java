package com.obbelix.aixue.android.log.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.obbelix.aixue.android.event.a.c_2;
import com.obbelix.aixue.android.log.a_2;

import org.jetbrains.annotations.Nullable;

public final class LogUploadService extends JobService {

    @Override
    public boolean onStopJob(@Nullable JobParameters jobParameters) {
        a_2.b("-------->停止上传日志和BI事件service");
        // Returning false means a stopped job is not rescheduled.
        return false;
    }

    @Override
    public boolean onStartJob(@Nullable JobParameters params) {
        a_2.b("-------->上传日志和BI事件service开始执行");
        // The upload runs before jobFinished is called, and jobFinished asks for no reschedule.
        c_2.b();
        jobFinished(params, false);
        return true;
    }
}
