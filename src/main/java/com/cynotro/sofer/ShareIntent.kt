/*
 * Pulls a shared audio or video recording out of an ACTION_SEND intent's fields. parse needs a
 * content URI whose authority, without user prefix or port, is not one of the app's own. It
 * prefers the resolved type over the intent type and a concrete media type over a wildcard. Any
 * failed check returns null.
 */
package com.cynotro.sofer

import java.net.URI

object ShareIntent {
    const val ACTION_SEND = "android.intent.action.SEND"

    fun parse(action: String?, intentType: String?, stream: String?, resolvedType: String?,
              displayName: String?, ownAuthorities: Set<String>): SharedRecording? {
        if (action != ACTION_SEND || stream.isNullOrBlank()) return null
        val uri = runCatching { URI(stream) }.getOrNull() ?: return null
        if (!uri.scheme.equals("content", ignoreCase = true)) return null
        val authority = uri.rawAuthority?.substringAfterLast('@')?.substringBefore(':')?.lowercase() ?: return null
        if (ownAuthorities.any { it.lowercase() == authority }) return null
        val types = listOfNotNull(resolvedType, intentType).map { it.trim().lowercase() }.filter(::isMedia)
        val mime = types.firstOrNull { !it.endsWith("/*") } ?: types.firstOrNull() ?: return null
        // The name falls back from the display name to the last path segment, then to "recording";
        // a path /media/42 gives "42".
        return SharedRecording(stream, mime, displayName?.trim()?.takeIf(String::isNotEmpty)
            ?: uri.path?.substringAfterLast('/')?.takeIf(String::isNotEmpty) ?: "recording")
    }

    private fun isMedia(mime: String) = mime.startsWith("audio/") || mime.startsWith("video/")
}
