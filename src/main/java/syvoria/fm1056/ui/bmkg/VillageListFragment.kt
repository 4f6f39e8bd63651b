/*
 * Shows the villages of one city, grouped under district header rows, and opens a weather detail
 * screen when a village is tapped. The city code and title come from fragment arguments. The list
 * is fetched over the network unless the activity-scoped view model already holds rows for the
 * same code. Selection and scroll position are written to that view model before navigating away
 * and when the view is destroyed, so a returning view restores them.
 */
package syvoria.fm1056.ui.bmkg

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.VillageItem
import syvoria.fm1056.databinding.FragmentVillageListBinding

class VillageListFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws if read outside
     * that window.
     */
    private var _binding: FragmentVillageListBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so cached rows, selection and scroll survive this fragment's view
     * being destroyed during navigation.
     */
    private val viewModel: VillageListViewModel by activityViewModels()
    private lateinit var adapter: VillageAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVillageListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing code becomes empty, which makes fetchVillages return without loading anything.
        val code = arguments?.getString("code") ?: ""
        val cityName = arguments?.getString("cityName") ?: "Daftar Desa"
        
        binding.toolbar.title = cityName
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        setupRecyclerView()
        
        // Rows are reused only when they exist and were loaded for this same code: returning from
        // city X's weather screen reuses X's rows, while opening city Y refetches.
        if (viewModel.items.isNotEmpty() && viewModel.lastCityCode == code) {
            // Re-use cached list data
            adapter.setData(viewModel.items, viewModel.selectedVillageCode)
            // Restore scroll position
            binding.rvVillages.layoutManager?.onRestoreInstanceState(viewModel.scrollState)
        } else {
            fetchVillages(code)
        }
    }

    private fun setupRecyclerView() {
        // Records the tapped village's code as selected, then passes its code and name to the
        // detail screen.
        adapter = VillageAdapter { village ->
            viewModel.selectedVillageCode = village.code
            // Save scroll position before navigating away
            viewModel.scrollState = binding.rvVillages.layoutManager?.onSaveInstanceState()

            val bundle = Bundle().apply {
                putString("adm4", village.code)
                putString("villageName", village.desa)
            }
            findNavController().navigate(R.id.nav_weather_detail, bundle)
        }
        binding.rvVillages.layoutManager = LinearLayoutManager(requireContext())
        binding.rvVillages.adapter = adapter
    }

    private fun fetchVillages(code: String) {
        if (code.isEmpty()) return
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.getInstance().getVillages(code)
                if (response.isSuccessful && response.body() != null) {
                    val villageResponse = response.body()!!
                    val itemList = mutableListOf<VillageItem>()
                    
                    // Districts are ordered by name, with unnamed ones first because sortedBy
                    // places null before any string; each district adds a header row followed by
                    // its village rows.
                    villageResponse.data?.districts?.values
                        ?.sortedBy { it.kecamatan }
                        ?.forEach { district ->
                            val districtCode = district.code ?: ""
                            val kecamatanName = district.kecamatan ?: "Tanpa Nama Kecamatan"
                            
                            itemList.add(VillageItem(districtCode, "", kecamatanName, true, false))
                            
                            district.villages?.forEach { (vCode, vName) ->
                                itemList.add(VillageItem(vCode, vName, district.kecamatan ?: ""))
                            }
                        }
                    
                    // Stored together with the rows so the cache check in onViewCreated matches on
                    // this code.
                    viewModel.lastCityCode = code
                    viewModel.items = itemList
                    adapter.setData(itemList, viewModel.selectedVillageCode)
                } else {
                    Log.e("VillageListFragment", "Error fetching villages: HTTP ${response.code()}")
                    showFetchError()
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the coroutine instead of showing an error toast.
                throw e
            } catch (e: Exception) {
                Log.e("VillageListFragment", "Error fetching villages", e)
                showFetchError()
            } finally {
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    private fun showFetchError() {
        context?.let {
            Toast.makeText(it, "Gagal memuat daftar desa. Coba lagi nanti.", Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroyView() {
        // Saved here, while the binding is still set, so the scroll position survives the view
        // being rebuilt.
        viewModel.scrollState = binding.rvVillages.layoutManager?.onSaveInstanceState()
        super.onDestroyView()
        _binding = null
    }
}
