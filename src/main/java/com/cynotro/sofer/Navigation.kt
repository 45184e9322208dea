package com.cynotro.sofer

/**
 * Outcome of a navigation request.
 */
enum class Navigation { STAY, EXTERNAL, OAUTH_REFUSED, DROP }
