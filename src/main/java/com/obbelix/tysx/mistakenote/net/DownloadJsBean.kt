/*
 * Mutable data class of five nullable fields, such as file name, type and URL; any may be null.
 */
package com.obbelix.tysx.mistakenote.net

data class DownloadJsBean(
    var origin: Int?,
    var subject_name: String?,
    var filetype: Int?,
    var filename: String?,
    var url: String?
)
