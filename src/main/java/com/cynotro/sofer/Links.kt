/*
 * Classifies navigation URLs from the web view and tests whether a URL is the site itself. decide
 * checks in a fixed order: mailto and tel go external, other non-https schemes drop, and the own
 * host on the default port stays. Listed social-login hosts are refused, hosts passing isClerkHost
 * stay, and every other host goes external. Unparseable URLs and URLs without a scheme or host are
 * dropped.
 */
package com.cynotro.sofer

import java.net.URI

/**
 * Decides how a navigation request from the web view is handled.
 */
object Links {
    const val HOST = "webapp.example"
    const val SITE = "https://$HOST/"
    const val UPLOAD = "https://$HOST/upload"

    // Clerk development host suffixes.
    private val CLERK_SUFFIXES = listOf(".clerk.accounts.dev", ".accounts.dev")

    // Social-login provider hosts that are refused inside the app.
    private val OAUTH_HOSTS = setOf("accounts.google.com", "appleid.apple.com", "login.microsoftonline.com", "login.live.com")

    fun decide(url: String): Navigation {
        val uri = runCatching { URI(url) }.getOrNull() ?: return Navigation.DROP
        val scheme = uri.scheme?.lowercase() ?: return Navigation.DROP
        if (scheme in EXTERNAL_SCHEMES) return Navigation.EXTERNAL
        if (scheme != "https") return Navigation.DROP
        val host = uri.host?.lowercase() ?: return Navigation.DROP
        if (host == HOST && (uri.port == -1 || uri.port == 443)) return Navigation.STAY
        if (host in OAUTH_HOSTS) return Navigation.OAUTH_REFUSED
        if (isClerkHost(host)) return Navigation.STAY
        return Navigation.EXTERNAL
    }

    // True only for https URLs on the site's own host and default port.
    fun isSite(url: String?): Boolean {
        if (url == null) return false
        val uri = runCatching { URI(url) }.getOrNull() ?: return false
        // equals on a null scheme or host yields false, so URLs without them are rejected.
        return uri.scheme.equals("https", ignoreCase = true) &&
            uri.host.equals(HOST, ignoreCase = true) &&
            (uri.port == -1 || uri.port == 443)
    }

    fun isClerkHost(host: String): Boolean {
        val h = host.lowercase()
        // The length check refuses a host equal to a suffix itself, such as ".accounts.dev", while
        // "x.clerk.accounts.dev" matches.
        return CLERK_SUFFIXES.any { h.endsWith(it) && h.length > it.length } ||
            h == "clerk.$HOST" ||
            h == "accounts.$HOST"
    }

    private val EXTERNAL_SCHEMES = setOf("mailto", "tel")
}
