/*
 * Pairs a batch's args and log files so they are deleted together, and finds a log file's args
 * file from its name.
 */
package com.obbelix.ailearn.android.biupload

import java.io.File

/** A stored batch: `event_<id>.args` beside `event_<id>.log`. */
class EventFilePair(val args: File, val log: File) {

    fun delete() {
        args.delete()
        log.delete()
    }

    companion object {
        /** The args file that belongs to [log], or null when it is gone. */
        fun argsFileOf(log: File): File? {
            // For event_7.log this checks for event_7.args in the same directory; a name without
            // .log just gets .args appended.
            val args = File(log.parentFile, log.name.removeSuffix(".log") + ".args")
            return if (args.exists()) args else null
        }
    }
}
