/*
 * Runs a first-launch onboarding screen: three slides in a ViewPager with dot indicators, a Next
 * button and an underlined Skip link, ending in MainActivity. onCreate wires the views and
 * listeners, then either forwards straight to the home screen when the first-launch preference is
 * already cleared or builds the slide list and attaches the adapter. The page listener swaps the
 * Next label and hides Skip on the final slide. Skip, and Next on the last slide, both call
 * launchHomeScreen, which clears the flag before leaving, and the inner adapter inflates one page
 * per slide and loads its image with Glide.
 */
package com.obvaro.uxarmy

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import carbon.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.models.Introduction
import com.obvaro.uxarmy.utils.Utility

class AppIntroSlider : AppCompatActivity() {

    internal var pd: ProgressDialog? = null
    private lateinit var viewPager: ViewPager
    private lateinit var myViewPagerAdapter: MyViewPagerAdapter
    private lateinit var dotsLayout: TabLayout
    private lateinit var btnSkip: TextView
    private lateinit var btnNext: Button
    /**
     * Starts empty, so size checks in the Next handler and page listener see zero until
     * populateIntroductions replaces it with the three slides.
     */
    private var introductions: List<Introduction> = ArrayList()

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context in the language saved in preferences, so every getString call in
        // this activity resolves in that locale; it has to happen here, before any resources are
        // read.
        super.attachBaseContext(Utility.setAppLocale(newBase, Controller.pref.selectLanguage.toString()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        // Lets the layout extend behind the status bar; changeStatusBarColor then makes that bar
        // transparent.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.activity_app_intro_slider)
        viewPager = findViewById(R.id.view_pager)
        dotsLayout = findViewById(R.id.layoutDots)
        btnSkip = findViewById(R.id.btn_skip)
        btnNext = findViewById(R.id.btn_next)


        // With autoRefresh true the dots rebuild whenever the pager's adapter is set or changes,
        // so they appear once getData attaches the adapter.
        dotsLayout.setupWithViewPager(viewPager, true)

        val typeFace = Typeface.createFromAsset(assets, getString(R.string.font_medium))
        btnNext.typeface = typeFace
        val text: String = btnSkip.text.toString()
        val btnSkipFont = SpannableString(text)
        // The span covers the whole label, because btnSkip.length() is the length of the text just
        // read from the same view.
        btnSkipFont.setSpan(UnderlineSpan(), 0, btnSkip.length(), 0)
        btnSkip.text = btnSkipFont

        // Changing the status bar color
        changeStatusBarColor()

        viewPager.addOnPageChangeListener(viewPagerPageChangeListener)
        btnSkip.setOnClickListener { launchHomeScreen() }

        btnNext.setOnClickListener {
            // checking for last page
            // if last page home screen will be launched
            val current = getItem(1)
            // getItem(1) is the index one past the current page; with three slides, pressing Next
            // on page 2 gives 3, which is not below size 3, so the home screen launches instead of
            // paging.
            if (current < introductions.size) {
                // move to next screen
                viewPager.currentItem = current
            } else {
                launchHomeScreen()
            }
        }


        // Slides are shown only while the preference still marks a first launch; otherwise the
        // screen forwards at once.
        if (!Controller.pref.isFirstTimeLaunch) {
            launchHomeScreen()
            finish()
        } else {
            populateIntroductions()
        }


    }

    /**
     * populate introductions on the page
     */

    private fun populateIntroductions() {
        // Ids "0", "1" and "2" are the keys getData matches on, so they must stay in step with its
        // when branches.
        val introduction1 = Introduction()
        introduction1.id = "0"
        introduction1.title = getString(R.string.get_sneak_peek)
        introduction1.description = getString(R.string.seeTheFuture)
        introduction1.image = "https://media.example/intro/1.png"

        val introduction2 = Introduction()
        introduction2.id = "1"
        introduction2.title = getString(R.string.earn_rewards)
        introduction2.description = getString(R.string.earn_compensation)
        introduction2.image = "https://media.example/intro/2.png"

        val introduction3 = Introduction()
        introduction3.id = "2"
        introduction3.title = getString(R.string.drive_innovation)
        introduction3.description = getString(R.string.voice_opinions)
        introduction3.image = "https://media.example/intro/3.png"

        introductions = listOf(introduction1, introduction2, introduction3)

        getData()
    }


    /**
     * Fills in the text and image of each introduction and shows them in the pager
     */
    private fun getData() {
        // Each slide's fields are set again by id to the same strings and images; a slide whose id
        // matches no branch keeps its current values.
        for (introduction in introductions) {
            when (introduction.id) {
                "0" -> {
                    introduction.title = getString(R.string.get_sneak_peek)
                    introduction.description = getString(R.string.seeTheFuture)
                    introduction.image = "https://media.example/intro/1.png"
                }
                "1" -> {
                    introduction.title = getString(R.string.earn_rewards)
                    introduction.description = getString(R.string.earn_compensation)
                    introduction.image = "https://media.example/intro/2.png"
                }
                "2" -> {
                    introduction.title = getString(R.string.drive_innovation)
                    introduction.description = getString(R.string.voice_opinions)
                    introduction.image = "https://media.example/intro/3.png"
                }
            }
        }
        // The adapter shares this list, so its page count is introductions.size.
        myViewPagerAdapter = MyViewPagerAdapter(introductions, this@AppIntroSlider)
        viewPager.adapter = myViewPagerAdapter
        // Both buttons are shown only after the adapter is attached, so they appear only when
        // slides exist.
        btnNext.visibility = View.VISIBLE
        btnSkip.visibility = View.VISIBLE
    }


    /**
     * Adds the offset to the current page index with no bounds check; the caller compares the
     * result against the slide count.
     */
    private fun getItem(i: Int): Int {
        return viewPager.currentItem + i
    }

    private fun launchHomeScreen() {
        // Clearing the flag first means the next onCreate skips the slides and forwards straight
        // here.
        Controller.pref.isFirstTimeLaunch = false
        startActivity(Intent(this@AppIntroSlider, MainActivity::class.java))
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
        // Closes this activity and those below it in the task, so Back from MainActivity does not
        // return to the intro.
        finishAffinity()
    }

    internal var viewPagerPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        // Runs on every page change, including the one the Next button triggers; on the last index
        // (2 of three) the label becomes got_it and Skip becomes INVISIBLE, which keeps its layout
        // space, otherwise both revert.
        override fun onPageSelected(position: Int) {

            // changing the next button text 'NEXT' / 'GOT IT'
            if (position == introductions.size - 1) {
                // last page. make button text to GOT IT
                btnNext.text = getString(R.string.got_it)
                btnSkip.visibility = View.INVISIBLE
            } else {
                // still pages are left
                btnNext.text = getString(R.string.next)
                btnSkip.visibility = View.VISIBLE
            }
        }

        // Scroll callbacks are required by the interface but need no handling here.
        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
        }

        override fun onPageScrollStateChanged(arg0: Int) {
        }
    }


    /**
     * Making notification bar transparent
     */
    private fun changeStatusBarColor() {
        val window = window
        // The window must draw the system bar backgrounds for the statusBarColor assignment to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    internal inner class MyViewPagerAdapter(private val introductions: List<Introduction>, private val context: Context) : PagerAdapter() {
        private var layoutInflater: LayoutInflater? = null

        override fun getCount(): Int {
            return introductions.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as its key, so a reference comparison
            // is enough to match them.
            return view === obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with attachToRoot false and then added explicitly, so the view is attached
            // exactly once.
            val view = layoutInflater!!.inflate(R.layout.intro_slider_row_item, container, false)
            val introduction = introductions[position]
            initViews(view, introduction)
            container.addView(view)
            return view
        }

        private fun initViews(view: View, introduction: Introduction) {

            val image = view.findViewById<ImageView>(R.id.image)
            val headerText = view.findViewById<TextView>(R.id.headerText)
            val descText = view.findViewById<TextView>(R.id.descText)
            headerText.text = introduction.title
            descText.text = introduction.description
            // Caches both the source and the resized image on disk, keeps the memory cache,
            // downsamples no smaller than the target and fits the image inside the ImageView while
            // keeping its aspect ratio.
            Glide.with(context).load(introduction.image).apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .downsample(DownsampleStrategy.AT_LEAST)
                    .fitCenter()).into(image)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The object is the view instantiateItem returned, so the cast holds and removing it
            // detaches the page when the pager drops it.
            val view = `object` as View
            container.removeView(view)
        }


    }
}
