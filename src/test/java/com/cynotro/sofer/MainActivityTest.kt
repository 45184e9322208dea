/*
 * Runs MainActivity under Robolectric, as the launcher or a sharing app starts it.
 */
package com.cynotro.sofer

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.webkit.*
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * This records what each chooser callback receives, in order; a cancel is recorded as null.
     */
    private val picked = mutableListOf<List<Uri>?>()

    /**
     * setup() runs the activity through create, start and resume. A null intent stands for a
     * launcher start.
     */
    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * This calls the chrome client's onShowFileChooser with params whose accept list is the one
     * given string. It returns the intent the activity then started for a result, or null when no
     * picker was started.
     */
    private fun choose(activity: MainActivity, accept: String) =
        shadowOf(activity.web).webChromeClient.onShowFileChooser(activity.web, { picked += it?.toList() }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(accept)
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = null
        }).let { shadowOf(activity).nextStartedActivityForResult?.intent }

    @Test
    fun launchLoadsSiteWithLabelAndTheme() {
        val activity = launch()
        assertEquals(Links.SITE, shadowOf(activity.web).lastLoadedUrl)
        assertEquals("Sofer", activity.title)
        val primary = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.colorPrimary, it, true) }
        assertEquals(activity.getColor(R.color.brand_600), primary.data)
    }

    @Test
    fun navigationStaysOpensOrDrops() {
        val activity = launch()
        // The proxy answers every WebResourceRequest method with the Uri, which is enough because
        // the client reads only the URL. Each result pairs the override flag with the action and
        // data of any activity started.
        fun go(url: String) = "${shadowOf(activity.web).webViewClient.shouldOverrideUrlLoading(activity.web, Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) } as WebResourceRequest)} " +
            shadowOf(activity).nextStartedActivity?.let { it.action + " " + it.data }
        // Only the https site URL stays. The mailto link is the one that opens externally. The
        // other host and the plain http form of the site are both dropped without starting
        // anything.
        assertEquals(listOf("false null", "true ${Intent.ACTION_VIEW} mailto:a@b.example", "true null", "true null"),
            listOf("https://webapp.example/a", "mailto:a@b.example", "https://accounts.google.com/", "http://webapp.example/").map(::go))
    }

    @Test
    fun fileInputOpensFilteredPickerAndGetsResult() {
        // The extension mapping is registered so that ".pdf" resolves to application/pdf during
        // the test.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val activity = launch()
        val file = Uri.parse("content://files.test/7")
        val pick = choose(activity, ".pdf,image/*")!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals(listOf("application/pdf", "image/*"), pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        // An OK result hands the picked Uri to the first chooser.
        shadowOf(activity).receiveResult(pick, RESULT_OK, Intent().setData(file))
        // The second chooser is cancelled, so its callback gets null even though the result intent
        // carries data.
        shadowOf(activity).receiveResult(choose(activity, "*/*"), RESULT_CANCELED, Intent().setData(file))
        assertEquals(listOf(listOf(file), null), picked)
    }

    @Test
    fun sharedRecordingOpensUploadAndFillsItsFileInput() {
        val memo = Uri.parse("content://recordings.test/memo")
        fun share(type: String) = launch(Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, memo))
        // An audio/mpeg share with a stream makes the activity load Links.UPLOAD instead of
        // Links.SITE.
        val activity = share("audio/mpeg")
        assertEquals(Links.UPLOAD, shadowOf(activity.web).lastLoadedUrl)
        assertEquals(null, choose(activity, "audio/*"))
        assertEquals(listOf(listOf(memo)), picked)
        // A text/plain share is not a recording, so the launch falls back to Links.SITE.
        assertEquals(Links.SITE, shadowOf(share("text/plain").web).lastLoadedUrl)
    }
}
