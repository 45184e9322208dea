/*
 * The app's start: shows Links.SITE in a WebView. Links decides each navigation, AcceptTypes filters
 * the file picker, and a recording shared in through ShareIntent goes to Links.UPLOAD's file input.
 */
package com.cynotro.sofer

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.webkit.*

class MainActivity : Activity() {
    lateinit var web: WebView
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var recording: SharedRecording? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared recording is read first because the start URL chosen at the end of onCreate
        // depends on it.
        recording = sharedRecording(intent)
        web = WebView(this).apply { settings.javaScriptEnabled = true; settings.domStorageEnabled = true }
        // Each navigation goes through Links.decide. STAY returns false, so the WebView loads the
        // URL itself. EXTERNAL opens the URL in another app with ACTION_VIEW and returns true. Any
        // other decision returns true and opens nothing, so the link is dropped.
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val decision = Links.decide(request.url.toString())
                if (decision == Navigation.EXTERNAL) startActivity(Intent(Intent.ACTION_VIEW, request.url))
                return decision != Navigation.STAY
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                val accepted = AcceptTypes.mimeTypes(params.acceptTypes, MimeTypeMap.getSingleton()::getMimeTypeFromExtension)
                val shared = recording
                if (shared != null && Links.isSite(view.url) && AcceptTypes.accepts(accepted, shared.mime)) {
                    // Cleared before delivery, so the recording fills one input at most. Later
                    // inputs fall through to the normal picker.
                    recording = null
                    callback.onReceiveValue(arrayOf(Uri.parse(shared.uri)))
                    return true
                }
                // Kept until onActivityResult answers it with the picked file or a cancel.
                fileCallback = callback
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, accepted.toTypedArray()), PICK_FILE)
                return true
            }
        }
        setContentView(web)
        web.loadUrl(if (recording != null) Links.UPLOAD else Links.SITE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only PICK_FILE results belong to the file chooser, so other request codes go to the
        // default handling.
        if (requestCode != PICK_FILE) return super.onActivityResult(requestCode, resultCode, data)
        // A cancel or an empty result sends null, which tells the WebView the chooser closed
        // without a file. The callback is then dropped so it is not answered twice.
        fileCallback?.onReceiveValue(data?.data?.takeIf { resultCode == RESULT_OK }?.let { arrayOf(it) })
        fileCallback = null
    }

    private fun sharedRecording(intent: Intent): SharedRecording? {
        // Without an EXTRA_STREAM Uri there is nothing shared, and the app starts on Links.SITE.
        val stream = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return null
        // The display name is null when the query fails, the column is absent or the cursor has no
        // rows.
        val name = contentResolver.query(stream, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
            c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 && c.moveToFirst() }?.let(c::getString)
        }
        // This collects every content authority this app's own providers declare. One provider can
        // list several, separated by ';'. ShareIntent rejects streams from these authorities, as
        // RulesTest shows.
        val own = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .flatMap { it.authority.split(';') }.toSet()
        return ShareIntent.parse(intent.action, intent.type, stream.toString(), contentResolver.getType(stream), name, own)
    }

    private companion object { const val PICK_FILE = 1 }
}
