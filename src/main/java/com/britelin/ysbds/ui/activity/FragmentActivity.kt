/*
 * Adds all three pages to fragmentContainer once, hidden, then shows the first. A tab selection
 * shows the page at the tab's position and hides the rest, so pages keep their views and state
 * across tab switches instead of being recreated.
 */
package com.britelin.ysbds.ui.activity

import com.britelin.ysbds.R
import com.britelin.ysbds.base.BaseActivity
import com.britelin.ysbds.databinding.ActivityFragmentBinding
import com.britelin.ysbds.ui.fragment.CreateZipFragment
import com.britelin.ysbds.ui.fragment.ExtractFragment
import com.britelin.ysbds.ui.fragment.PersonalFragment
import com.google.android.material.tabs.TabLayout

/**
 * The main screen: one tab each for compressing, extracting and the personal page.
 */
class FragmentActivity : BaseActivity<ActivityFragmentBinding>() {
    /**
     * List order must match the tab order. Tab position 1, for instance, shows ExtractFragment.
     */
    private val pages by lazy { listOf(CreateZipFragment(), ExtractFragment(), PersonalFragment()) }

    override fun initData() {
        // commitNow attaches the pages before initData returns, so they exist before any tab
        // event.
        supportFragmentManager.beginTransaction().apply {
            pages.forEach { add(R.id.fragmentContainer, it).hide(it) }
            show(pages[0])
        }.commitNow()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                supportFragmentManager.beginTransaction().apply {
                    // commit is asynchronous; the show and hide take effect on a later main-looper
                    // pass.
                    pages.forEachIndexed { i, page -> if (i == tab.position) show(page) else hide(page) }
                }.commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
