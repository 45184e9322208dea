/*
 * Turns HTML accept tokens into a file-picker MIME list and tests a MIME type against that list.
 * mimeTypes splits comma-joined tokens, maps ".ext" tokens through the caller's lookup, keeps
 * type/subtype tokens and widens media types. accepts then matches a concrete MIME against the
 * list, honouring major-type wildcards.
 */
package com.cynotro.sofer

/**
 * Pure derivation of the file-picker's MIME filter from the input's HTML
 * accept tokens.
 */
object AcceptTypes {
    fun mimeTypes(tokens: Array<String>?, lookup: (String) -> String?): List<String> {
        // LinkedHashSet drops duplicates while keeping first-seen order.
        val out = LinkedHashSet<String>()
        for (raw in tokens.orEmpty()) {
            for (t in raw.split(',')) {
                val token = t.trim().lowercase()
                if (token.isEmpty()) continue
                if (token.startsWith(".")) {
                    val ext = token.removePrefix(".")
                    val mime = lookup(ext)
                    if (mime != null) out.add(mime.lowercase())
                } else if ('/' in token) {
                    out.add(token)
                }
            }
        }
        // With no usable token, for example only ".xyz" that the lookup can't map, everything is
        // accepted.
        if (out.isEmpty() || "*/*" in out) return listOf("*/*")
        // Any audio or video type widens to both media wildcards.
        return if (out.any(::isMedia)) listOf("audio/*", "video/*") + out.filterNot(::isMedia) else out.toList()
    }

    fun accepts(accepted: List<String>, mime: String?): Boolean {
        val m = mime?.trim()?.lowercase()
        if (m == null || '/' !in m) return "*/*" in accepted
        return accepted.any { a -> a == "*/*" || a == m || (a.endsWith("/*") && m.substringBefore('/') == a.substringBefore('/')) }
    }

    private fun isMedia(mime: String) = mime.startsWith("audio/") || mime.startsWith("video/")
}
