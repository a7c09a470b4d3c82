/*
 * Mutable data class pairing an integer status code with a message string, both non-null.
 */
package com.obbelix.aixue.android.log.network

data class UploadLogResponse(var statusCode: Int, var msg: String)
