/*
 * Entry screen that lets the user pick a login route. onCreate hides the status bar, forces the
 * English locale, sets the medium font on both buttons, underlines the sign-up link, shows the app
 * version name and runs a text-measuring pass. A single click handler routes all three views:
 * email login, invite-key login or sign-up, each opened with a slide-in-from-right animation.
 */
package com.obvaro.uxarmy.activities

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import carbon.widget.TextView
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.constants.Constants
import com.obvaro.uxarmy.utils.MyTextUtils
import com.obvaro.uxarmy.utils.Utility

class LoginTypeActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var txtSignUp: TextView
    private lateinit var notUserAdvocate: Button
    private lateinit var loginWithEmail: Button
    val TAG = "LoginTypeActivity"

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        setContentView(R.layout.activity_login_type)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            controller?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Sets the shared language to English on every creation before applying the locale,
        // replacing any earlier choice held in Controller.
        Controller.selectedLang = Constants.ENGLISH
        Utility.setAppLocale(this, Controller.selectedLang)

        loginWithEmail = findViewById(R.id.loginWithEmail)
        // The font path comes from a string resource, and each button loads its own Typeface from
        // assets.
        val custom_font = Typeface.createFromAsset(assets, getString(R.string.font_medium))
        loginWithEmail.typeface = custom_font
        loginWithEmail.setOnClickListener(this)
        notUserAdvocate = findViewById(R.id.notUserAdvocate)
        val custom_font1 = Typeface.createFromAsset(assets, getString(R.string.font_medium))
        notUserAdvocate.typeface = custom_font1
        notUserAdvocate.setOnClickListener(this)

        txtSignUp = findViewById(R.id.txtSignUp)
        val content = SpannableString(txtSignUp.text.toString())
        content.setSpan(UnderlineSpan(), 0, txtSignUp.length, 0)
        txtSignUp.text = content
        txtSignUp.setOnClickListener(this)
        // Any exception while reading the package info is logged and the version label keeps its
        // layout text.
        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = pInfo.versionName
            val txtversion:TextView=findViewById(R.id.txtversion)
            txtversion.text=versionName
        } catch (e:Exception){
            AppDelegate.LogE(e)
        }

        getLayoutHeight()
    }

    /**
     * Inflates a likert row without a parent, measures sample text with a Paint that copies the
     * row's text size and uses Montserrat-Regular, splits the words into lines that fit 110 dp,
     * joins them with newlines and logs how many lines result.
     */
    private fun getLayoutHeight() {
        val li = LayoutInflater.from(this)
        val v = li.inflate(R.layout.likert_row_item, null, false)
        val txtLike = v.findViewById<android.widget.TextView>(R.id.textView)
        txtLike.text = "qwertyuio qwertyuio"
        val paintText = Paint()
        paintText.textSize = txtLike.textSize
        paintText.typeface = Typeface.createFromAsset(assets, "Montserrat-Regular.ttf")

        // Converts 110 dp to pixels with the screen density; at density 2.0 this is 220 px.
        val maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, resources.displayMetrics)
        val list = MyTextUtils.splitWordsIntoStringsThatFit(txtLike.text.toString(), maxWidth, paintText)
        val str = TextUtils.join("\n", list)
        txtLike.text=str
        // wordCount holds the number of lines returned by the split, not the number of words.
        val wordCount = list.size
        AppDelegate.Log(TAG, "getLayoutHeight -> $wordCount ")

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.loginWithEmail -> startLogin(0)

            R.id.notUserAdvocate -> startLogin(1)

            R.id.txtSignUp -> {
                startActivity(Intent(this, SignupActivity::class.java))
                overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
            }
        }
    }

    /**
     * Value 0 opens LoginActivity with type 0; any other value opens InviteKeyLoginActivity with
     * type 1 and an empty guestKey.
     */
    fun startLogin(value: Int) {
        var intent: Intent? = null
        if (value == 0) {
            intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("type", 0)
        } else {
            intent = Intent(this, InviteKeyLoginActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("guestKey", "")
        }
        startActivity(intent)
        overridePendingTransition(R.anim.act_slide_in_right, R.anim.act_slide_out_left)
    }


}
