/*
 * A WebViewClient with no overrides, keeping default page handling.
 */
package syvoria.fm1056.ui.radioondemand

import android.webkit.WebViewClient

class SetupWebViewClient : WebViewClient()
