/*
 * Holds two nullable byte arrays, both null until a caller sets them.
 */
package com.obbelix.ailearn.android.biupload

/** One gzipped batch: the common args and the event lines. */
class EventPayload {
    var args: ByteArray? = null
    var body: ByteArray? = null
}
