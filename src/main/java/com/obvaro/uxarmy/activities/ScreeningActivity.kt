package com.obvaro.uxarmy.activities

import android.content.Context
import android.content.Intent
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.TestListActivities.AvailableTestList
import com.obvaro.uxarmy.newLoginFlow.LoginActivity
import com.obvaro.uxarmy.test_instructions.AcknowledgementsActivity

/**
 * Records a screener result of "0" before leaving. Needs mTaskClicked set, and the receiver must
 * be a ScreeningActivity, or the final cast throws.
 */
fun Context.gotoAvailableTest() {
    AvailableTestList.mTaskClicked!!.setScreener_result("0")
    if (AppDelegate.isValidString(Controller.pref.userId)) {
        startActivity(Intent(this,MainActivity::class.java).putExtra("loginType",2))
    } else {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("flag", 1))
    }
    (this as ScreeningActivity).finishAffinity()
}

/**
 * Records a screener result of "1". Needs mTaskClicked and mTestInfoDetail non-null, and a
 * ScreeningActivity receiver.
 */
fun Context.gotonextActivity() {
    AvailableTestList.mTaskClicked!!.setScreener_result("1")
    // Only an include_nda of exactly "0" skips the NDA screen. Any other value, including empty,
    // goes to NdaActivity.
    if (ScreeningActivity.mTestInfoDetail!!.getInclude_nda().equals("0")) {
        val intent = Intent(this, AcknowledgementsActivity::class.java)
        intent.putExtra("itemId", Controller.pref.selectLanguage!!)
        startActivity(intent)
        (this as ScreeningActivity).finish()
    } else {
        val intent = Intent(this, NdaActivity::class.java)
        intent.putExtra("itemId", Controller.pref.selectLanguage!!)
        intent.putExtra("taskListWrapper", ScreeningActivity.gson.toJson(ScreeningActivity.mTestInfoDetail))
        startActivity(intent)
        (this as ScreeningActivity).finish()
    }
}
