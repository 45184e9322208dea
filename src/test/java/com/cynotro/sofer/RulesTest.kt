/*
 * The rules the jobs rest on: Links, AcceptTypes and ShareIntent.
 */
package com.cynotro.sofer

import org.junit.Assert.assertEquals
import org.junit.Test

class RulesTest {
    @Test
    fun linksCheckSchemeThenHostAndPort() {
        // A space in the host, a missing scheme and a single slash are dropped. Scheme and host
        // case are ignored, and the default port 443 still stays. Another port, or an unrelated
        // host, opens externally.
        assertEquals("DROP DROP DROP STAY EXTERNAL STAY EXTERNAL", listOf("https://a b/", "webapp.example/a", "https:/a",
            "HTTPS://WebApp.example:443/", "https://webapp.example:8443/", "https://x.clerk.accounts.dev/", "https://a.example/")
            .joinToString(" ") { "${Links.decide(it)}" })
        // isSite is false for null, for http, for a non-default port and for a subdomain of the
        // site.
        assertEquals(listOf(false), listOf(null, "http://webapp.example/", "https://webapp.example:8443/", "https://clerk.webapp.example/")
            .map(Links::isSite).distinct())
        // Subdomains count as isClerkHost hosts, but a name starting with a dot does not.
        assertEquals(listOf(true, true, true, false), listOf("x.accounts.dev", "clerk.webapp.example", "accounts.webapp.example",
            ".accounts.dev").map(Links::isClerkHost))
    }

    @Test
    fun acceptTypesMapExtensionsWidenMediaAndMatchWildcards() {
        // The lookup returns uppercase so the test shows results are lowercased.
        val lookup = mapOf("pdf" to "application/PDF", "mp3" to "audio/mpeg")::get
        // Entries are split on commas, trimmed, lowercased and deduplicated. A bare word with
        // neither dot nor slash adds nothing.
        assertEquals(listOf("application/pdf", "text/csv"), AcceptTypes.mimeTypes(arrayOf(" .PDF,text/csv,csv", "TEXT/CSV"), lookup))
        assertEquals(listOf("audio/*", "video/*", "application/pdf"), AcceptTypes.mimeTypes(arrayOf(".mp3,.pdf"), lookup))
        assertEquals(listOf(listOf("*/*")), listOf(null, arrayOf(".xyz"), arrayOf("image/*,*/*")).map { AcceptTypes.mimeTypes(it, lookup) }.distinct())
        assertEquals(listOf(true, false, false, false, true), listOf(" APPLICATION/PDF ", "video/mp4", null, "png")
            .map { AcceptTypes.accepts(listOf("image/*", "application/pdf"), it) } + AcceptTypes.accepts(listOf("*/*"), null))
    }

    @Test
    fun shareTakesForeignContentMediaOnly() {
        val memo = "content://rec.test/media/42"
        fun parse(stream: String, type: String = "audio/*", resolved: String? = null, name: String? = null, action: String = ShareIntent.ACTION_SEND) =
            ShareIntent.parse(action, type, stream, resolved, name, setOf("own.files"))
        // The resolver's type wins over the declared one. A blank name becomes the last path
        // segment, "42".
        assertEquals(SharedRecording(memo, "audio/mp4", "42"), parse(memo, "audio/mpeg", "audio/mp4", " "))
        // A wildcard resolved type is ignored in favour of the declared one, and a given name is
        // kept.
        assertEquals(SharedRecording(memo, "video/webm", "take"), parse(memo, "video/webm", "video/*", "take"))
        assertEquals(SharedRecording("content://rec.test", "audio/*", "recording"), parse("content://rec.test"))
        // Nothing is taken for another action, a blank stream, a file: Uri, this app's own
        // authority in any case or with user and port, or non-media types.
        assertEquals(listOf(null), listOf(parse(memo, action = "VIEW"), parse(" "), parse("file:///a.mp3"), parse("content://OWN.files/a"), parse("content://1@own.files:9/a"),
            parse(memo, "text/plain", "image/png")).distinct())
    }
}
