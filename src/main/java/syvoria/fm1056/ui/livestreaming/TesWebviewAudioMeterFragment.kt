/*
 * Shows an embedded autoplaying video page in a WebView, a two-channel audio meter driven by a
 * WebViewAudioMeter, and a news ticker fed from the activity-scoped HomeViewModel. onViewCreated
 * loads the page, builds the meter with a callback that sends one level to both meter channels,
 * starts ticker polling and then starts the meter once RECORD_AUDIO is granted, asking for it if
 * needed. onPause stops the meter and onResume restarts it only while the permission is held.
 * onDestroyView stops and drops the meter before clearing the binding.
 */
package syvoria.fm1056.ui.livestreaming

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import syvoria.fm1056.databinding.FragmentTesWebviewaudiometerBinding
import syvoria.fm1056.ui.home.HomeViewModel

class TesWebviewAudioMeterFragment : Fragment() {

    private var _binding: FragmentTesWebviewaudiometerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    
    private var webViewAudioMeter: WebViewAudioMeter? = null
    private val homeViewModel: HomeViewModel by activityViewModels()
    
    /**
     * Registered as a field initializer because the Activity Result API needs registration during
     * fragment initialization; a denied request leaves the meter stopped.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            startMeter()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTesWebviewaudiometerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setupSamplePlayer()

        // Built before checkPermissionAndStart, because startMeter uses a null-safe call and would
        // do nothing with no meter.
        webViewAudioMeter = WebViewAudioMeter(requireContext()) { level ->
            binding.testAudioMeter.setLevels(level, level)
        }

        // Observe News Ticker
        homeViewModel.newsTickerText.observe(viewLifecycleOwner) { tickerText ->
            binding.kabarSyvoria.text = tickerText
            binding.kabarSyvoria.isSelected = true
        }

        // Start polling for updates
        homeViewModel.startPolling()

        checkPermissionAndStart()
    }

    private fun setupSamplePlayer() {
        val webView = binding.wvTest
        val settings: WebSettings = webView.settings
        settings.userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
        settings.javaScriptEnabled = true
        // Lets the iframe's autoplay start without a tap.
        settings.mediaPlaybackRequiresUserGesture = false
        
        val videoHtml = """
<!DOCTYPE html>
<html>
<head>
    <style>
        body, html { margin: 0; padding: 0; width: 100%; height: 100%; background: black; }
        iframe { width: 100%; height: 100%; border: none; }
    </style>
</head>
<body>
    <iframe src="https://www.youtube.com/embed/0JC5BTCON_g?autoplay=1&origin=https://www.radio-station.example" 
        allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture; web-share" 
        allowfullscreen></iframe>
</body>
</html>
        """.trimIndent()

        // The base URL gives the page an https origin that matches the origin parameter passed to
        // the embed.
        webView.loadDataWithBaseURL("https://www.radio-station.example", videoHtml, "text/html", "utf-8", null)
    }

    private fun checkPermissionAndStart() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startMeter()
        } else {
            requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun startMeter() {
        webViewAudioMeter?.start()
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            webViewAudioMeter?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps microphone capture off while the fragment is not in the foreground.
        webViewAudioMeter?.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webViewAudioMeter?.stop()
        // Dropped together with the binding, since the meter callback reads binding and would
        // throw once _binding is null.
        webViewAudioMeter = null
        _binding = null
    }
}
