/*
 * Shows three chart cards whose visibility follows the shared view model's chart responses, and
 * puts the RECORD_AUDIO permission in front of each card's navigation. A click with the permission
 * granted navigates at once. Otherwise the target action id is stored in pendingNavigationId and
 * the permission launcher starts, and its callback navigates to that id when the permission is
 * granted. All three chart types are fetched when the view is created, and the observer sends each
 * response to its card by chartType.
 */
package syvoria.fm1056.ui.musik

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import syvoria.fm1056.R
import syvoria.fm1056.data.model.MusicChartResponse
import syvoria.fm1056.databinding.FragmentMusikBinding

class MusikFragment : Fragment() {

    private var _binding: FragmentMusikBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the view model and its fetched data outlive this fragment's view.
     */
    private val viewModel: MusicChartViewModel by activityViewModels()

    /**
     * Holds the target action id from the permission request until its result arrives, since the
     * launcher callback receives only the granted flag.
     */
    private var pendingNavigationId: Int? = null

    // --- 1. LAUNCHER PERMISSION ---
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // Izin diberikan -> Lanjut navigasi
                pendingNavigationId?.let {
                    // Cleared after navigating, so a later grant does not replay an old
                    // destination.
                    findNavController().navigate(it)
                    pendingNavigationId = null
                }
            } else {
                // Izin ditolak
                Toast.makeText(requireContext(), "Izin merekam audio diperlukan untuk fitur ini", Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMusikBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()

        // --- AKSI KLIK KARTU ---
        // Terapkan pengecekan izin ke semua tombol navigasi

        binding.frameNavSyvoria.setOnClickListener {
            // Cek izin dulu sebelum navigasi
            handleNavigationWithPermission(R.id.action_nav_musik_to_nav_syvoria_12)
        }

        binding.frameNavManca.setOnClickListener {
            // Cek izin dulu sebelum navigasi
            handleNavigationWithPermission(R.id.action_nav_musik_to_nav_manca_12)
        }

        binding.frameNavJowo.setOnClickListener {
            // Cek izin dulu sebelum navigasi
            handleNavigationWithPermission(R.id.action_nav_musik_to_nav_tembang_jowo)
        }

        // Load semua data background
        viewModel.fetchChartData(forceRefresh = false, chartType = "indonesia")
        // All three calls feed the single chartResponse observable, so the observer must tell the
        // results apart by chartType.
        viewModel.fetchChartData(forceRefresh = false, chartType = "mancanegara")
        viewModel.fetchChartData(forceRefresh = false, chartType = "jawa")
    }

    private fun setupObservers() {
        viewModel.chartResponse.observe(viewLifecycleOwner) { res: MusicChartResponse? ->
            if (res != null) {
                // A response with any other chartType changes nothing, and a null typeChartActive
                // hides the card, since null == true is false.
                if (res.chartType == "indonesia") {
                    val isActive = res.typeChartActive == true
                    binding.cardSyvoria12.visibility = if (isActive) View.VISIBLE else View.GONE
                }
                else if (res.chartType == "mancanegara") {
                    val isActive = res.typeChartActive == true
                    binding.cardManca12.visibility = if (isActive) View.VISIBLE else View.GONE
                }
                else if (res.chartType == "jawa") {
                    val isActive = res.typeChartActive == true
                    binding.cardJowo12.visibility = if (isActive) View.VISIBLE else View.GONE
                }
            }
        }
    }

    // --- 2. FUNGSI PENGECEKAN PERMISSION ---
    private fun handleNavigationWithPermission(actionId: Int) {
        // Cek izin Manifest.permission.RECORD_AUDIO
        val hasPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

        if (hasPermission) {
            // Izin ada -> Navigasi
            findNavController().navigate(actionId)
        } else {
            // Izin belum ada -> Simpan tujuan & Minta Izin
            pendingNavigationId = actionId
            // The result arrives later in requestPermissionLauncher's callback, not here.
            requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to avoid holding the
        // destroyed view.
        _binding = null
    }
}
