/*
 * Shows a full-screen list of completed tests taken from the launching intent, under a header with
 * the user's photo, name, email, credit balance and a medal caption for the previous month.
 * onCreate applies the saved language through attachBaseContext and hides the status bar. It then
 * blanks the stored "test" and "testInfo" entries and runs initView, setData and loadTaskList in
 * that order. The list only appears when a connection is available; otherwise it is hidden and a
 * toast is shown. Scrolling the list moves the toolbar image up in step with it.
 */
package com.obvaro.uxarmy.TestListActivities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import carbon.widget.TextView

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.adapter.CompletedTestListAdapter
import com.obvaro.uxarmy.databinding.ActivityCompletedTestListBinding
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.utils.SharedPreferenceHalper
import com.obvaro.uxarmy.utils.Utility
import com.obvaro.uxarmy.wrapper.TestListAppWrapper

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class CompletedTestList : AppCompatActivity(), View.OnClickListener {

    /**
     * Replaced by the intent's "test" list in loadTaskList; if the extra is missing or reading it
     * throws, it keeps its previous contents, which is empty on the first load and leads to the
     * empty-state views.
     */
    internal var _objList: ArrayList<TestListAppWrapper> = ArrayList()
    /**
     * Created on the first non-empty load; later non-empty loads only call notifyDataSetChanged on
     * it.
     */
    private var mAdapter: CompletedTestListAdapter? = null
    private lateinit var testListRecyclerView: RecyclerView
    private lateinit var emptyView: LinearLayout
    private lateinit var noTestCompleted: TextView
    private lateinit var toolbarImage: ImageView
    private lateinit var userProfilePic: ImageView
    private lateinit var txtPlaceHolder: TextView
    private lateinit var userName: TextView
    private lateinit var userEmail: TextView
    private lateinit var balance: TextView
    private lateinit var createdSince: TextView
    lateinit var pref: PreferencesManager
    internal lateinit var context: Context
    private lateinit var binding: ActivityCompletedTestListBinding

    /**
     * Wraps the base context with the language stored in Controller.pref before the activity
     * starts, so every getString call here, including the medal caption, resolves in that
     * language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            Utility.setAppLocale(
                newBase,
                Controller.pref.getSelectLanguage().toString()
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        binding = ActivityCompletedTestListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On API 30 and above the status bar is hidden through the window's insets controller;
        // older versions fall back to the FLAG_FULLSCREEN window flag.
        if (android.os.Build.VERSION.SDK_INT >= 30) {

            window.insetsController?.hide(android.view.WindowInsets.Type.statusBars())

        } else {

            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        SharedPreferenceHalper.initialize(this)
        context = this
        pref = PreferencesManager(context)
        Controller.pref.save("test", "")
        Controller.pref.save("testInfo", "")
        // initView must run first because setData and loadTaskList write to lateinit views that it
        // assigns; reading them earlier throws UninitializedPropertyAccessException.
        initView()
        setData()
        loadTaskList()
    }

    private fun setData() {
        // Moving the calendar back one month makes the caption name the previous month, so a
        // January run shows December of the year before.
        val c = Calendar.getInstance()
        c.add(Calendar.MONTH, -1)

        binding.txtMedalText.text = buildString {
            append(getString(R.string.awesome_medal_of_honor_for))
            append(" ")
            append(SimpleDateFormat("MMMM yyyy").format(c.time))
            append("!")
        }
        val userInfo = pref.userInfo
        // The !! requires the stored user info to carry an image link; a null link throws here and
        // stops onCreate.
        Utility.loadImage(this@CompletedTestList, userInfo.userinfo.imgLink!!, userProfilePic)
        userName.text = buildString {

            append(userInfo.userinfo.firstname)
            append(" ")
            append(userInfo.userinfo.lastname)
        }
        // The email line is filled from the "USER_NAME" preference key, not from userInfo.
        userEmail.text = pref.get("USER_NAME", "")
        balance.text = userInfo.userinfo.credits
    }


    private fun initView() {

        emptyView = findViewById(R.id.emptyView)
        testListRecyclerView = findViewById(R.id.testListRecyclerView)
        val mLayoutManager = LinearLayoutManager(this)
        testListRecyclerView.layoutManager = mLayoutManager
        testListRecyclerView.itemAnimator = DefaultItemAnimator()

        userName = findViewById(R.id.userName)
        userEmail = findViewById(R.id.userEmail)
        balance = findViewById(R.id.balance)
        createdSince = findViewById(R.id.createdSince)
        txtPlaceHolder = findViewById(R.id.txt_place_holder)
        noTestCompleted = findViewById(R.id.noTestCompleted)
        toolbarImage = findViewById(R.id.toolbarImage)
        userProfilePic = findViewById(R.id.userProfilePic)
        findViewById<View>(R.id.backArrow).setOnClickListener(this)
        userProfilePic.setOnClickListener(this)


        // Each scroll sets translationY to minus the total scroll offset rather than adding dy, so
        // after 120 px of scrolling the image sits 120 px up, and it returns to 0 at the top.
        testListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val verticalOffset = testListRecyclerView.computeVerticalScrollOffset().toFloat()
                toolbarImage.translationY = -verticalOffset
            }
        })

    }

    fun loadTaskList() {

        // Offline, only the list is hidden; the empty-state and placeholder views keep their
        // layout visibility.
        if (Utility.isConnectionAvailable(context)) {

            intent?.let {
                try {
                    // A missing extra makes !! throw NullPointerException, which the catch logs,
                    // leaving _objList unchanged.
                    _objList = intent.getParcelableArrayListExtra("test")!!
                } catch (e: Exception) {
                    AppDelegate.Log("_objList", "====> ${e}")
                }

                // The empty state uses INVISIBLE for the list and placeholder, so they keep their
                // space, while the non-empty branch removes the message with GONE.
                if (_objList.isEmpty()) {
                    noTestCompleted.visibility = View.VISIBLE
                    txtPlaceHolder.visibility = View.INVISIBLE
                    testListRecyclerView.visibility = View.INVISIBLE
                } else {
                    noTestCompleted.visibility = View.GONE
                    txtPlaceHolder.visibility = View.VISIBLE
                    testListRecyclerView.visibility = View.VISIBLE

                    if (mAdapter == null) {
                        mAdapter = CompletedTestListAdapter(_objList)
                        testListRecyclerView.adapter = mAdapter
                    } else {
                        mAdapter!!.notifyDataSetChanged()
                    }
                }

            }
        } else {
            testListRecyclerView.visibility = View.GONE
            AppDelegate.showToast(
                context, resources.getString(R.string.active_internet_connection)
            )
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.backArrow -> onBackPressed()
        }
    }

    /**
     * Finishes without calling super, then plays a slide-in-from-left, slide-out-to-right
     * transition.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.act_slide_in_left, R.anim.act_slide_out_right)
    }

    companion object {
        val TAG: String = CompletedTestList::class.java.simpleName
    }
}
