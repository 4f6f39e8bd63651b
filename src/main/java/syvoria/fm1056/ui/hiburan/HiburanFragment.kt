package syvoria.fm1056.ui.hiburan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import syvoria.fm1056.R
import syvoria.fm1056.databinding.FragmentHiburanBinding

/**
 * Entertainment hub: one card opens Nonton TV, one Ringgit Wacucal; the third card has no screen
 * yet and stays as the layout shows it.
 */
class HiburanFragment : Fragment() {

    private var _binding: FragmentHiburanBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHiburanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imgWayang.setImageResource(R.drawable.wayang_ki_seno)

        binding.card1.setOnClickListener {
            findNavController().navigate(R.id.action_nav_hiburan_to_nav_nonton_tv)
        }
        binding.card2.setOnClickListener {
            findNavController().navigate(R.id.action_nav_hiburan_to_nav_ringgit_wacucal)
        }

        // Nothing on this page is loaded, so a pull only ends the spinner.
        binding.swipeRefresh.setOnRefreshListener { binding.swipeRefresh.isRefreshing = false }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
