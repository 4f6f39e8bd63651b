/*
 * Builds a two-page swipeable home menu in which each page is its own layout and each card on it
 * reports a navigation destination id through onMenuClick. getItemViewType hands the page's layout
 * id to onCreateViewHolder as the view type, so the layout list sets both the page count and the
 * page order. The first page also gets the onBadgeSetup callback.
 */
package syvoria.fm1056.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import syvoria.fm1056.R

class MenuPagerAdapter(
    private val onMenuClick: (Int) -> Unit,
    private val onBadgeSetup: (View, Int) -> Unit
) : RecyclerView.Adapter<MenuPagerAdapter.MenuViewHolder>() {

    /**
     * Order matters: index 0 is the first page and index 1 the second, and onBindViewHolder picks
     * its card set by that same index.
     */
    private val layouts = listOf(R.layout.item_menu_page_1, R.layout.item_menu_page_2)

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // viewType is not a small code but the layout resource id from getItemViewType, so it is
        // inflated directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val view = holder.itemView
        
        // Every position other than 0 falls to the second-page branch. The safe calls skip any
        // card id the inflated layout lacks instead of throwing.
        if (position == 0) {
            view.findViewById<View>(R.id.card_rod)?.setOnClickListener { onMenuClick(R.id.nav_radio_on_demand) }
            view.findViewById<View>(R.id.card_kabar)?.setOnClickListener { onMenuClick(R.id.nav_kabar_syvoria) }
            view.findViewById<View>(R.id.card_infografis)?.setOnClickListener { onMenuClick(R.id.nav_infografis) }
            view.findViewById<View>(R.id.card_cctv)?.setOnClickListener { onMenuClick(R.id.nav_cctv) }
            view.findViewById<View>(R.id.card_bmkg)?.setOnClickListener { onMenuClick(R.id.nav_bmkg) }
            view.findViewById<View>(R.id.card_otomotif)?.setOnClickListener { onMenuClick(R.id.nav_otomotif) }
            
            // The badge callback runs only for the first page and is passed the page index 0.
            onBadgeSetup(view, 0)
        } else {
            view.findViewById<View>(R.id.card_hiburan)?.setOnClickListener { onMenuClick(R.id.nav_hiburan) }
            view.findViewById<View>(R.id.card_ragam)?.setOnClickListener { onMenuClick(R.id.nav_ragam) }
            view.findViewById<View>(R.id.card_website)?.setOnClickListener { onMenuClick(R.id.nav_rasikafm_com) }
            view.findViewById<View>(R.id.card_musik)?.setOnClickListener { onMenuClick(R.id.nav_musik) }
        }
    }

    override fun getItemViewType(position: Int): Int = layouts[position]
    override fun getItemCount(): Int = layouts.size
}
