/*
 * Builds a two-tab support screen: it inflates a layout, fills a ViewPager with an FAQ page and a
 * contact page through an inner FragmentPagerAdapter, and links a TabLayout to that pager. Setup
 * order matters, because setupWithViewPager creates the tabs from the adapter's pages and titles,
 * and only then can the icon code reach tabs 0 and 1. Each tab selection logs an analytics event
 * and swaps both tab icons between their selected and not-selected drawables.
 */
package com.obvaro.uxarmy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.helpCentre.Fragment.ContactUsFragment
import com.obvaro.uxarmy.helpCentre.Fragment.FaqFragment

import java.util.ArrayList

class SupportFragment : Fragment() {

    private var viewPager: ViewPager? = null
    private var tabsTitle: TabLayout? = null
    internal lateinit var toolbar: Toolbar

    /**
     * Index 0 is the FAQ tab and index 1 the contact tab; the FAQ icon starts selected because the
     * pager opens on page 0.
     */
    private val tabIcons = intArrayOf(R.drawable.faq_selected, R.drawable.contactus_not_selected)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_help_centre2, container, false)
        AppDelegate.haveNetworkConnection(requireActivity(), false)
        initViews(view)
        return view
    }

    private fun initViews(rootView: View) {
        toolbar = rootView.findViewById(R.id.toolbar)

        viewPager = rootView.findViewById(R.id.viewpager)
        tabsTitle = rootView.findViewById(R.id.tabsTitle)


        // The adapter must be set before setupWithViewPager, or no tabs exist and getTabAt(0) and
        // getTabAt(1) return null.
        setupViewPager(viewPager!!)
        tabsTitle!!.setupWithViewPager(viewPager)
        setupTabIcons()


        tabsTitle!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                if (tabsTitle != null) {
                    // Any position other than 0 counts as the contact tab; with two pages that is
                    // only position 1.
                    if (tab.position == 0) {
                        Controller.logFirebaseEvent("Sprt_tab_FQ", null)
                        tabsTitle!!.getTabAt(0)!!.setIcon(R.drawable.faq_selected)
                        tabsTitle!!.getTabAt(1)!!.setIcon(R.drawable.contactus_not_selected)
                    } else {
                        Controller.logFirebaseEvent("Sprt_tab_cntctus", null)
                        tabsTitle!!.getTabAt(0)!!.setIcon(R.drawable.faq_not_selected)
                        tabsTitle!!.getTabAt(1)!!.setIcon(R.drawable.contactus_selected)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

    }

    private fun setupTabIcons() {
        // The selection listener is added only after this call, so this is the only FAQ event
        // logged for the opening page.
        Controller.logFirebaseEvent("Sprt_tab_FQ", null)
        tabsTitle!!.getTabAt(0)!!.setIcon(tabIcons[0])
        tabsTitle!!.getTabAt(1)!!.setIcon(tabIcons[1])
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(FaqFragment(), getString(R.string.FAQ))
        adapter.addFragment(ContactUsFragment(), getString(R.string.contact_us))
        viewPager.adapter = adapter
        AppDelegate.LogT("LoadFragment==>")
    }


    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i in
     * each list describes the same page.
     */
    internal inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // These titles become the tab labels; a position outside 0 until getCount makes the
            // ArrayList throw IndexOutOfBoundsException.
            return mFragmentTitleList[position]
        }
    }

}
