/*
 * Runs MainActivity under Robolectric, as the launcher starts it.
 */
package com.cynotro.sofer

import android.util.TypedValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchLoadsSiteWithLabelAndTheme() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Links.SITE, shadowOf(activity.web).lastLoadedUrl)
        assertEquals("Sofer", activity.title)
        val primary = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorPrimary, it, true) }
        assertEquals(activity.getColor(R.color.brand_600), primary.data)
    }
}
