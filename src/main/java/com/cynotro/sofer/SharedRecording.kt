/*
 * Holds a shared recording's content URI, media MIME type and display name.
 */
package com.cynotro.sofer

data class SharedRecording(
    val uri: String,
    val mime: String,
    val name: String,
)
