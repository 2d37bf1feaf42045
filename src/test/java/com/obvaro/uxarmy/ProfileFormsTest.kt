/*
 * Exercises the profile screens end to end: the profile popup and its demographic questions, the
 * edit form, PayPal id entry, reward redemption, password change, and the profile photo from
 * gallery or camera. Top-level helpers stage what a device would supply. openProfile() brings up
 * MainActivity on its Profile fragment, photo() encodes a JPEG, and Gallery serves that JPEG
 * behind a content URI. roomForPhotos() sets storage, memory and permissions, and cropAndConfirm()
 * runs the crop screen. Each test logs a user in, drives the views, waits on asynchronous work
 * with waitFor, then checks toasts and the user records StandIn.server holds.
 */
package com.obvaro.uxarmy

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obvaro.uxarmy.UserProfile.ChangePassword
import com.obvaro.uxarmy.UserProfile.EditProfile
import com.obvaro.uxarmy.UserProfile.ProfilePageActivity
import com.obvaro.uxarmy.UserProfile.Settings
import com.obvaro.uxarmy.activities.MainActivity
import com.obvaro.uxarmy.activities.PaypalIdActivity
import com.obvaro.uxarmy.activities.RewardPointsActivity
import com.obvaro.uxarmy.activities.StaticPageActivity
import com.obvaro.uxarmy.fragment.ProfileFragment
import com.obvaro.uxarmy.utils.UDID_Dialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** MainActivity on its Profile tab. */
fun openProfile(): Pair<MainActivity, ProfileFragment> {
    // Builds the launch intent with the loginType extra set to 4. The fragment lookup below relies
    // on the activity then showing ProfileFragment.
    val i = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("loginType", 4)
    val a = Robolectric.buildActivity(MainActivity::class.java, i).setup().get()
    // Waiting for a resumed ProfileFragment means its view exists, so callers can use
    // requireView() at once. It also means first{} on the next line finds a match.
    waitFor { a.supportFragmentManager.fragments.any { it is ProfileFragment && it.isResumed } }
    return a to a.supportFragmentManager.fragments.first { it is ProfileFragment } as ProfileFragment
}

/** A JPEG photo, as a camera or gallery app hands it over. */
fun photo(): ByteArray = java.io.ByteArrayOutputStream().also {
    val img = java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB)
    // Red rises with x and green with y, while blue stays 0, giving a two-way gradient. At x =
    // 399, red is 399*255/400 = 254; at y = 299, green is 299*255/300 = 254.
    for (x in 0 until 400) for (y in 0 until 300) img.setRGB(x, y, (x * 255 / 400 shl 16) or (y * 255 / 300 shl 8))
    // Writes JPEG bytes into the stream that also{} returns, and that stream's byte array is the
    // result. Each call encodes the picture afresh.
    javax.imageio.ImageIO.write(img, "jpg", it)
}.toByteArray()

/** The host's gallery app: one picture behind a content URI. */
class Gallery : android.content.ContentProvider() {
    override fun onCreate() = true
    // Ignores the URI, projection and selection. Every query answers one row holding the display
    // name beach.jpg and the size of a freshly encoded photo.
    override fun query(u: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE))
            .apply { addRow(arrayOf<Any>("beach.jpg", photo().size)) }
    // Each call writes the photo to a new temporary file and hands that file out read-only.
    override fun openFile(u: android.net.Uri, mode: String): android.os.ParcelFileDescriptor = android.os.ParcelFileDescriptor.open(
        java.io.File.createTempFile("gallery", ".jpg").apply { writeBytes(photo()) }, android.os.ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(u: android.net.Uri) = "image/jpeg"
    // The provider only serves reads: insert returns null, and delete and update report zero rows.
    override fun insert(u: android.net.Uri, v: android.content.ContentValues?) = null
    override fun delete(u: android.net.Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0
}

/** A device with room for photos: free storage, free memory, and the camera permission granted. */
fun roomForPhotos() {
    val app = RuntimeEnvironment.getApplication()
    // Registers the external storage directory with 1,000,000 blocks in all, of which 500,000 are
    // free and 500,000 available.
    org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000)
    val am = app.getSystemService(android.app.ActivityManager::class.java)
    // Reports 2,000,000,000 bytes available out of 4,000,000,000, so half the memory is free.
    shadowOf(am).setMemoryInfo(android.app.ActivityManager.MemoryInfo().apply { availMem = 2_000_000_000L; totalMem = 4_000_000_000L })
    shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

/** The crop screen the app opened: crop, then confirm. */
fun cropAndConfirm(started: Intent) {
    // Builds the crop screen from the intent the app started, so it works on whatever image the
    // app passed along.
    val c = Robolectric.buildActivity(com.cropper.MyCropActivity::class.java, started).setup().get()
    val next = c.findViewById<View>(R.id.resultImageText)
    // The same view is tapped twice, once for each step. The test then waits until the crop screen
    // is finishing.
    next.performClick()
    next.performClick()
    waitFor { c.isFinishing }
}

class ProfileFormsTest : DeviceLikeTest() {
    /**
     * A getter, so each read fetches the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun profilePopupSavesTheProfileAndAnswersAndTheRingShowsTheNewPercentage() {
        loginTester()
        val (_, f) = openProfile()
        val ring = f.requireView().findViewById<com.obvaro.uxarmy.utils.CircularProgressBar>(R.id.completeProfileProgressBar)
        // Before the popup the ring reads 67. After the popup saves everything it must reach 83, a
        // rise of 16.
        assertEquals(67, ring.shown())
        f.requireView().findViewById<View>(R.id.updateProfile).performClick()
        // The update button opens a popup window rather than an activity, so the test waits on the
        // application's latest popup.
        waitFor { shadowOf(app).latestPopupWindow?.isShowing == true }
        val p = shadowOf(app).latestPopupWindow!!.contentView
        // The city spinner fills asynchronously. Seeing Singapore selected shows the stored
        // profile has loaded before any field is edited.
        waitFor { p.findViewById<android.widget.Spinner>(R.id.city).selectedItem?.toString() == "Singapore" }
        p.findViewById<TextView>(R.id.contactNo).text = "+6598765432"
        p.findViewById<View>(R.id.complete).performClick()
        val heading = p.findViewById<TextView>(R.id.demographicsHeading)
        // The popup moves on to one question per step under the same heading. The devices question
        // is submitted as shown, yet the saved answers below still list two options for it.
        waitFor { heading.text.toString() == "Which devices do you own?" }
        val next = p.findViewById<View>(R.id.demographySubmitBtn)
        next.performClick()
        waitFor { heading.text.toString() == "What is your highest education?" }
        p.findViewById<android.view.ViewGroup>(R.id.radioGroup).optionNamed("Bachelor").performClick()
        next.performClick()
        waitFor { heading.text.toString() == "What is your employment status?" }
        p.findViewById<android.view.ViewGroup>(R.id.radioGroup).optionNamed("Employed").performClick()
        next.performClick()
        waitFor { shadowOf(app).latestPopupWindow?.isShowing == false }
        assertEquals("Profile update complete.", ShadowToast.getTextOfLatestToast())
        waitFor { answersOf("101").size == 3 }
        // The map holds three entries, one per question answered. Each entry lists the selected
        // option ids, and the first has two.
        assertEquals(mapOf("1" to listOf("11", "13"), "2" to listOf("22"), "3" to listOf("31")), answersOf("101"))
        val u = StandIn.server.user("101")!!
        // Only the contact number was typed; the other saved fields are the values the form
        // loaded.
        assertEquals(listOf("Tess", "+6598765432", "1990-05-14", "F", "Singapore"),
            listOf("firstname", "contact", "dob", "gender", "city").map { u.get(it).asString })
        waitFor { ring.shown() == 83 }
    }

    /**
     * Selects the first adapter position whose item text equals item. A missing item makes first{}
     * throw NoSuchElementException.
     */
    private fun android.widget.Spinner.choose(item: String) = setSelection((0 until adapter.count).first { adapter.getItem(it).toString() == item })

    @Test
    fun editProfileSavesTheFormAndTheProfileShowsIt() {
        loginTester()
        Robolectric.buildActivity(Settings::class.java).setup().get().findViewById<View>(R.id.editProfile).performClick()
        assertEquals(EditProfile::class.java, nextStarted())
        val e = Robolectric.buildActivity(EditProfile::class.java).setup().get()
        val city = e.findViewById<android.widget.Spinner>(R.id.city)
        waitFor { city.selectedItem?.toString() == "Singapore" }
        assertEquals("Tess Tester", e.findViewById<TextView>(R.id.fullName).text.toString())
        assertEquals("1990-05-14", e.findViewById<TextView>(R.id.dob).text.toString())
        // The UDID tooltip opens its dialog, whose link opens in a browser.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // Start records were cleared just above, so the start read two lines down can only come
        // from the dialog's link.
        e.findViewById<View>(R.id.udidToltip).performClick()
        ShadowDialog.getLatestDialog().apply { assertTrue(this is UDID_Dialog && isShowing) }.findViewById<View>(R.id.howGetUdid).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        e.findViewById<TextView>(R.id.fullName).text = "Tessa Tan"
        e.findViewById<android.widget.Spinner>(R.id.countryOfResidence).choose("United Kingdom")
        // Changing the country reloads the city list. Waiting for three entries confirms the new
        // cities are in before London is picked.
        waitFor { city.adapter.count == 3 }
        city.choose("London")
        waitFor { city.selectedItem?.toString() == "London" }
        e.findViewById<TextView>(R.id.udid).text = "0123456789abcdef0123456789abcdef01234567"
        e.findViewById<TextView>(R.id.paypalId).text = "tess@pay.example"
        e.findViewById<View>(R.id.complete).performClick()
        waitFor { e.isFinishing }
        assertEquals("Your profile has been updated.", ShadowToast.getTextOfLatestToast())
        val u = StandIn.server.user("101")!!
        // The full name is stored split into firstname Tessa and lastname Tan. Nationality keeps
        // its earlier Singapore value.
        assertEquals(listOf("Tessa", "Tan", "United Kingdom", "London", "Singapore", "F", "1990-05-14", "0123456789abcdef0123456789abcdef01234567", "tess@pay.example"),
            listOf("firstname", "lastname", "country_of_residence", "city", "nationality", "gender", "dob", "udid", "paypal_id").map { u.get(it).asString })

        // A freshly opened Profile tab must show the new name, so the change is read back from
        // saved data.
        val (_, f) = openProfile()
        assertEquals("Tessa Tan", f.requireView().findViewById<TextView>(R.id.userName).text.toString())
    }

    @Test
    fun paypalIdSavedFromTheProfilePageAndFromHomesCardAndShown() {
        loginTester()
        val (_, f) = openProfile()
        f.requireView().findViewById<View>(R.id.txtAddNow).performClick()
        assertEquals(PaypalIdActivity::class.java, nextStarted())
        val a = Robolectric.buildActivity(PaypalIdActivity::class.java).setup().get()
        a.findViewById<TextView>(R.id.etPaypalID).text = "tess.pay@example.com"
        a.findViewById<View>(R.id.txtSubmit).performClick()
        waitFor { a.isFinishing }
        assertEquals("tess.pay@example.com", StandIn.server.user("101")!!.get("paypal_id").asString)
        val p = openProfile().second.requireView()
        assertEquals("tess.pay@example.com", p.findViewById<TextView>(R.id.txtPaypalValue).text.toString())
        // With an id stored, the layout asking for a PayPal id is hidden.
        assertEquals(View.GONE, p.findViewById<View>(R.id.rlNoPayPalId).visibility)

        loginNewbie()
        val (_, h) = openHome()
        // Both conditions are awaited so the home card is checked only once that user's data, here
        // the name Nina, has loaded.
        waitFor { h.llHomePaypal.visibility == View.VISIBLE && h.appName.text.toString() == "Nina" }
        h.requireView().findViewById<TextView>(R.id.etPaypalID).text = "nina@example.com"
        h.requireView().findViewById<View>(R.id.txtSubmit).performClick()
        // Submitting from the home card hides the card and stores the id on user 102.
        waitFor { h.llHomePaypal.visibility == View.GONE }
        assertEquals("nina@example.com", StandIn.server.user("102")!!.get("paypal_id").asString)
    }

    @Test
    fun rewardsShowThePointsWithTheTokenAndRedeemWhenTheMinimumIsMet() {
        loginTester()
        val (_, h) = openHome()
        h.rlPointsView.performClick()
        assertEquals(RewardPointsActivity::class.java, nextStarted())
        val a = Robolectric.buildActivity(RewardPointsActivity::class.java).setup().get()
        a.findViewById<View>(R.id.txtViewRewards).performClick()
        // The points dialog is filled in after loading; the wait ends once its points view exists.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txtPoints) != null }
        val d = ShadowDialog.getLatestDialog()
        assertEquals("1250 Points", d.findViewById<TextView>(R.id.txtPoints).text.toString())
        val redeem = d.findViewById<View>(R.id.txtRedeem)
        assertTrue(redeem.isEnabled)
        redeem.performClick()
        // The single click must both set the server's redeemed flag and close the dialog, so the
        // wait covers both.
        waitFor { StandIn.server.user("101")!!.get("redeemed").asBoolean && !d.isShowing }
        assertEquals("Your request to redeem 1250 points has been received.", ShadowToast.getTextOfLatestToast())
        // After redeeming, the activity starts a StaticPageActivity whose apiKey extra is the
        // server's incentive page for user 101. The test then fetches that URL itself and checks
        // the heading.
        val form = shadowOf(a).nextStartedActivity
        assertEquals(StaticPageActivity::class.java.name, form.component!!.className)
        assertEquals(StandIn.server.baseUrl() + "incentive?user=101", form.getStringExtra("apiKey"))
        assertTrue("<h1>Incentive form</h1>" in java.net.URL(form.getStringExtra("apiKey")).readText())
    }

    /**
     * Fills all three password fields and taps change, so each call is one complete submission.
     */
    private fun ChangePassword.fill(old: String, new: String, confirm: String) {
        findViewById<TextView>(R.id.oldPassword).text = old
        findViewById<TextView>(R.id.newPassword).text = new
        findViewById<TextView>(R.id.confirmNewPassword).text = confirm
        findViewById<View>(R.id.changePassword).performClick()
    }

    @Test
    fun changePasswordReportsAWrongOldPasswordThenChangesIt() {
        loginTester()
        val s = Robolectric.buildActivity(Settings::class.java).setup().get()
        s.findViewById<View>(R.id.changePassword).performClick()
        assertEquals(ChangePassword::class.java, nextStarted())
        val c = Robolectric.buildActivity(ChangePassword::class.java).setup().get()
        c.fill("Wrong000!", "N3wPassw0rd", "N3wPassw0rd")
        waitFor { ShadowToast.getTextOfLatestToast() == "Your old password is incorrect." }
        // A wrong old password leaves the screen open so the user can retry.
        assertEquals(false, c.isFinishing)
        c.fill("Passw0rd!", "N3wPassw0rd", "N3wPassw0rd")
        waitFor { c.isFinishing }
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast())
        assertEquals("N3wPassw0rd", StandIn.server.user("101")!!.get("password").asString)
    }

    @Test
    fun profilePictureFromTheGalleryIsCroppedStoredOnTheServerAndShown() {
        loginTester()
        roomForPhotos()
        Robolectric.setupContentProvider(Gallery::class.java, "gallery.test")
        val (a, f) = openProfile()
        f.requireView().findViewById<View>(R.id.userProfilePic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtGallery).performClick()
        // The gallery choice starts a picker for result with ACTION_GET_CONTENT. The peek waits
        // for it without removing it, and the next line takes it.
        waitFor { shadowOf(a).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_GET_CONTENT }
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        // Answering the pick with RESULT_OK and the gallery URI plays the user's choice of
        // picture.
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.parse("content://gallery.test/photos/1")))
        waitFor { nextStarted() == com.cropper.MyCropActivity::class.java }
        cropAndConfirm(shadowOf(app).nextStartedActivity)

        waitFor { StandIn.server.user("101")!!.get("imgLink").asString.isNotEmpty() }
        val link = StandIn.server.user("101")!!.get("imgLink").asString
        // The upload is stored under a key beginning profile_pic/101/crop_, and the saved link
        // ends with that same key.
        assertTrue(StandIn.server.objects.keys.any { link.endsWith(it) && it.startsWith("profile_pic/101/crop_") })
        waitFor { Controller.pref.userInfo.userinfo.imgLink == link }
        assertEquals("Your profile picture has been updated.", ShadowToast.getTextOfLatestToast())
        // Waits for a GET whose path is the part of the link after "8089", showing the app loads
        // the new picture from the server.
        waitFor { StandIn.server.requests.any { it.startsWith("GET " + link.substringAfter("8089")) } }
    }

    @Test
    fun profilePageTakesAPhotoWithTheCameraThenCropsUploadsAndShowsIt() {
        loginTester()
        roomForPhotos()
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the app's capture intent resolves to
        // a camera app.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "camera.test"; name = "Camera" } })
        val (_, h) = openHome()
        h.requireView().findViewById<View>(R.id.userProfileLayout).performClick()
        assertEquals(ProfilePageActivity::class.java, nextStarted())
        val a = Robolectric.buildActivity(ProfilePageActivity::class.java).setup().get()
        a.findViewById<View>(R.id.userProfilePic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txtCamera).performClick()
        val asked = shadowOf(a).lastRequestedPermission
        // An IntArray of zeros answers every requested permission with 0, which is
        // PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val shot = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        val out = shot.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // Writes the photo where the output URI points: its path after the /external_files/
        // prefix, under the app's external files directory. This is what a camera app would do.
        java.io.File(app.getExternalFilesDir(null), out.path!!.removePrefix("/external_files/")).writeBytes(photo())
        // The result data is null, so the photo reaches the app only through the output file.
        shadowOf(a).receiveResult(shot, android.app.Activity.RESULT_OK, null)
        waitFor { nextStarted() == com.cropper.MyCropActivity::class.java }
        cropAndConfirm(shadowOf(app).nextStartedActivity)

        waitFor { Controller.pref.userInfo.userinfo.imgLink!!.contains("profile_pic/101/crop_") }
        val link = Controller.pref.userInfo.userinfo.imgLink!!
        assertEquals(link, StandIn.server.user("101")!!.get("imgLink").asString)
        assertTrue(StandIn.server.objects.keys.any { link.endsWith(it) })
        waitFor { StandIn.server.requests.any { it.startsWith("GET " + link.substringAfter("8089")) } }
    }

    @Test
    fun passwordFormFlagsOneFieldAtATimeAndSendsNothingUntilValid() {
        loginTester()
        val c = Robolectric.buildActivity(ChangePassword::class.java).setup().get()
        // Reads the error text shown on a TextInputLayout, or null when none is shown.
        fun error(id: Int) = c.findViewById<com.google.android.material.textfield.TextInputLayout>(id).error?.toString()
        // Each fill has exactly one fault, and each assertion checks the matching field's error.
        // The faults are a blank old password, then a short new password (its message formatted
        // with 8), then a confirmation that differs by one character.
        c.fill("", "N3wPassw0rd", "N3wPassw0rd")
        assertEquals(c.getString(R.string.current_password_blank), error(R.id.oldPasswordInputLayout))
        c.fill("Passw0rd!", "short", "short")
        assertEquals(c.getString(R.string.passwordLength, "8"), error(R.id.newPasswordInputLayout))
        c.fill("Passw0rd!", "N3wPassw0rd", "N3wPassw0rd?")
        assertEquals(c.getString(R.string.passwordsDoNotMatch), error(R.id.confirmNewPasswordInputLayout))
        // No request naming PasswordChange reached the server, and the stored password is
        // unchanged.
        assertTrue(StandIn.server.requests.none { "PasswordChange" in it })
        assertEquals("Passw0rd!", StandIn.server.user("101")!!.get("password").asString)
    }

    @Test
    fun profileFormsRefuseANamelessProfileAndAPaypalIdThatIsNoEmail() {
        loginTester()
        val e = Robolectric.buildActivity(EditProfile::class.java).setup().get()
        waitFor { e.findViewById<android.widget.Spinner>(R.id.city).selectedItem?.toString() == "Singapore" }
        e.findViewById<TextView>(R.id.fullName).text = ""
        e.findViewById<View>(R.id.complete).performClick()
        assertEquals(e.getString(R.string.please_enter_name), e.findViewById<TextView>(R.id.fullName).error?.toString())
        val p = Robolectric.buildActivity(PaypalIdActivity::class.java).setup().get()
        p.findViewById<TextView>(R.id.etPaypalID).text = "tess.pay"
        p.findViewById<View>(R.id.txtSubmit).performClick()
        assertEquals(p.getString(R.string.enterValidPaypalId), ShadowToast.getTextOfLatestToast())
        // Neither form finishes on invalid input, and the request check after this shows nothing
        // was sent.
        assertTrue(!p.isFinishing && !e.isFinishing)
        assertTrue(StandIn.server.requests.none { "UpdateUserInfo" in it })
    }

    @Test
    fun redeemStaysOffBelowTheMinimumAndAfterARedemption() {
        fun redeemButton(): View {
            // Builds a fresh RewardPointsActivity on each call and waits until the redeem button
            // is shown. The button therefore reflects whichever user is logged in at that moment.
            val a = Robolectric.buildActivity(RewardPointsActivity::class.java).setup().get()
            a.findViewById<View>(R.id.txtViewRewards).performClick()
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txtRedeem)?.isShown == true }
            return ShadowDialog.getLatestDialog().findViewById(R.id.txtRedeem)
        }
        loginNewbie()
        val low = redeemButton()
        assertEquals("0 Points", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txtPoints).text.toString())
        assertEquals(false, low.isEnabled)
        // Tapping the disabled button must send nothing; the last line checks that no
        // updateRedeemed request went out.
        low.performClick()
        loginTester()
        // Marks user 101 as already redeemed directly on the server before the dialog loads. With
        // this flag set, the button stays disabled.
        StandIn.server.user("101")!!.addProperty("redeemed", true)
        assertEquals(false, redeemButton().isEnabled)
        assertTrue(StandIn.server.requests.none { "updateRedeemed" in it })
    }
}
