package app.home

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.R
import app.binding.PagerBinding
import app.livelocation.list.LocationListAdapter
import app.livelocation.list.RightMarginDecoration
import base.ParentFragment

class LiveLocationsPagerViewHolder(
    val binding: PagerBinding,
    val fragment: ParentFragment,
    parentLifecycle: Lifecycle,
) : LifecycleViewHolder(binding.root, parentLifecycle) {

    fun bind(item: LiveLocationsItem) {
        // Each bind creates a fresh adapter and sets the transformer again; the decoration is added
        // on the first bind only, so margins do not grow on rebinds.
        val locationListAdapter = LocationListAdapter(
            fragment = fragment,
        )

        val pagerView = binding.pager
        val itemDecoration = RightMarginDecoration(pagerView.resources.getDimensionPixelSize(R.dimen.live_location_page_offset))
        if (pagerView.itemDecorationCount == 0) {
            pagerView.addItemDecoration(itemDecoration)
        }

        val pageOffset = pagerView.resources.getDimensionPixelSize(R.dimen.live_location_page_offset)
        // Shift each page against its scroll position by the page offset
        val transformer = ViewPager2.PageTransformer { page, position: Float ->
            val offset = pageOffset * position
            // Pages move against scrolling, e.g. a 40px offset puts the page at position 1 at
            // -40px and the page at -1 at +40px.
            page.translationX = -1 * offset
        }
        pagerView.setPageTransformer(transformer)

        (pagerView.getChildAt(0) as? RecyclerView)?.apply {
            // The pager's first child is its inner RecyclerView; if the cast fails, this is
            // skipped.
            overScrollMode = View.OVER_SCROLL_NEVER
        }

        // Keeps one page on each side laid out for the transformer.
        pagerView.offscreenPageLimit = 1
        pagerView.adapter = locationListAdapter

        locationListAdapter.updateItems(item.livelocationItems)
    }
}
