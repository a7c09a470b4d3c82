/*
 * Wraps one EventUploadConfig and exposes two of its sizes under the uploader's names.
 */
package com.obbelix.ailearn.android.event.config

import com.obbelix.aixue.android.event.config.EventUploadConfig

/**
 * The BI uploader's sizes in bytes, taken from [EventUploadConfig]: the largest payload sent
 * straight from memory, and the queued size at which the queue is written to a file.
 */
class UploadConfig {
    /**
     * Created once per UploadConfig, so both getters read the same instance.
     */
    private val config = EventUploadConfig()

    fun maxPayloadSize(): Int = config.maxFileSize

    fun flushThreshold(): Int = config.blockSize
}
