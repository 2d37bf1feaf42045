/*
 * Builds a help-centre contact screen with two forms: a support form shared by the "support" and
 * "meeting" tabs, and a report form that can also attach a PDF, Word or RTF document.
 * onViewCreated binds the views, attaches live-validation watchers and selects the support tab;
 * onClick then switches tabs, submits forms and starts the file pick. Attaching a file runs
 * uploadCV click, a storage permission check (onRequestPermissionsResult if a prompt is needed),
 * getFileFormStorage, then onActivityResult, which stores the chosen File and shows its name. The
 * type, file and fileName state set there is read later by the send and sendReport branches. It
 * also turns the in-text support address into a mail link with a copy-to-clipboard icon.
 */
package com.obvaro.uxarmy.helpCentre.Fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import carbon.widget.TextView

import com.GarveTor.ApiClient
import com.GarveTor.ApiInterface
import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.Controller
import com.obvaro.uxarmy.R
import com.obvaro.uxarmy.helpCentre.Model.ContactUsHelp
import com.obvaro.uxarmy.utils.PathUtils
import com.obvaro.uxarmy.utils.Utility

import java.io.File
import java.io.IOException
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.apache.commons.io.FilenameUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactUsFragment : Fragment(), View.OnClickListener {

    /**
     * Filled from the fragment arguments in onCreate; nothing else shown here reads it.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null
    internal lateinit var supportOption: TextView
    internal lateinit var meetingOption: TextView
    internal lateinit var reportOption: TextView
    internal lateinit var editCountry: EditText
    internal lateinit var uploadCV: TextView
    internal lateinit var editWorkEmail: EditText
    internal lateinit var send: Button
    internal lateinit var support: RelativeLayout
    internal lateinit var report: RelativeLayout
    internal lateinit var editFullName: EditText
    internal lateinit var editPhone: EditText
    internal lateinit var editMessage: EditText
    internal lateinit var editFullNameReport: EditText
    internal lateinit var editWorkEmailReport: EditText
    internal lateinit var editCountryReport: EditText
    internal lateinit var editPhoneReport: EditText
    internal lateinit var editMessageReport: EditText
    internal lateinit var sendReport: Button
    internal lateinit var fileName: TextView
    /**
     * Stays false until the first uploadCV tap that has to ask for storage permission, so the
     * "permission required" toast can only appear on later denied taps.
     */
    internal var isfirsttime: Boolean = false

    /**
     * Holds the content or file URI of the last document returned by the picker in
     * onActivityResult.
     */
    internal var uri: Uri? = null
    /**
     * Filesystem path resolved from uri by PathUtils; when it is null, no File is built and
     * uploadCV shows an error.
     */
    internal var path: String? = null
    /**
     * Set only after a pick with an accepted MIME type and a resolvable path; sendReport checks
     * isInitialized and a non-empty fileName before attaching it.
     */
    internal lateinit var file: File

    companion object {
        /**
         * Request code passed to startActivityForResult by getFileFormStorage and matched in
         * onActivityResult.
         */
        private const val FILE_SELECT_CODE: Int = 1000
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        /**
         * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
         */
        private const val MY_PERMISSIONS_REQUEST_READ_FILE: Int = 1

        /**
         * Packs both strings into the arguments Bundle, so they are still there when the fragment
         * is recreated; onCreate reads them back.
         */
        fun newInstance(param1: String, param2: String): ContactUsFragment {
            val fragment = ContactUsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }

        /**
         * Returns the default display's width in pixels; if defaultDisplay is null the metrics are
         * never filled and the result is 0.
         */
        fun getWidth(context: Context): Int {
            val displayMetrics = DisplayMetrics()
            val display =
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            display?.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

        /**
         * An empty string fails straight away; anything else must match the platform's
         * EMAIL_ADDRESS pattern as a whole.
         */
        private fun isValidEmail(string: String): Boolean {
            return !TextUtils.isEmpty(string) && Patterns.EMAIL_ADDRESS.matcher(string)
                .matches()
        }


        /**
         * True when READ_EXTERNAL_STORAGE is not granted, meaning the caller has to request it
         * before opening the picker.
         */
        fun isReadExternalStoragePermissionsRequired(context: Context): Boolean {

            return context.checkSelfPermission(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED

        }


    }

    /**
     * Copies the two factory arguments into fields; a fragment created without arguments leaves
     * both null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState ?: Bundle())
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contact_us, container, false)
    }

    /**
     * Views are found through requireView(), which is already set by the time this runs, so every
     * lateinit view field is ready for the listeners and performClick below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        supportOption = requireView().findViewById(R.id.supportOption)
        meetingOption = requireView().findViewById(R.id.meetingOption)
        reportOption = requireView().findViewById(R.id.reportOption)
        support = requireView().findViewById(R.id.support)
        report = requireView().findViewById(R.id.report)
        uploadCV = requireView().findViewById(R.id.uploadCV)
        editWorkEmail = requireView().findViewById(R.id.editWorkEmail)
        editCountry = requireView().findViewById(R.id.editCountry)
        editPhone = requireView().findViewById(R.id.editPhone)
        editMessage = requireView().findViewById(R.id.editMessage)
        send = requireView().findViewById(R.id.send)
        editFullName = requireView().findViewById(R.id.editFullName)
        sendReport = requireView().findViewById(R.id.sendReport)
        editFullNameReport = requireView().findViewById(R.id.editFullNameReport)
        editWorkEmailReport = requireView().findViewById(R.id.editWorkEmailReport)
        editCountryReport = requireView().findViewById(R.id.editCountryReport)
        editPhoneReport = requireView().findViewById(R.id.editPhoneReport)
        editMessageReport = requireView().findViewById(R.id.editMessageReport)
        fileName = requireView().findViewById(R.id.fileName)

        // Only name, email, country and message fields get watchers; the two phone fields are
        // optional and are never checked.
        editFullName.addTextChangedListener(MyTextWatcher(editFullName))
        editWorkEmail.addTextChangedListener(MyTextWatcher(editWorkEmail))
        editCountry.addTextChangedListener(MyTextWatcher(editCountry))
        editMessage.addTextChangedListener(MyTextWatcher(editMessage))
        editFullNameReport.addTextChangedListener(MyTextWatcher(editFullNameReport))
        editWorkEmailReport.addTextChangedListener(MyTextWatcher(editWorkEmailReport))
        editCountryReport.addTextChangedListener(MyTextWatcher(editCountryReport))
        editMessageReport.addTextChangedListener(MyTextWatcher(editMessageReport))

        // Gives the support tab its selected look before the first click, matching the state
        // performClick sets below.
        supportOption.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.background_green_right)
        supportOption.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
        reportOption.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.left_border_background)
        uploadCV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cloud_upload, 0, 0, 0)


        super.onViewCreated(view, savedInstanceState)
        supportOption.setOnClickListener(this)
        meetingOption.setOnClickListener(this)
        reportOption.setOnClickListener(this)
        uploadCV.setOnClickListener(this)
        send.setOnClickListener(this)
        sendReport.setOnClickListener(this)
        // Runs the supportOption branch of onClick, so type becomes 1, the report form is hidden
        // and all errors are cleared.
        supportOption.performClick()

        // The click listener on txtEmail goes through onClick, which has no branch for this id;
        // taps on the text are handled by the spans set up below.
        val emailTextView = requireView().findViewById<View>(R.id.txtEmail)

        emailTextView.setOnClickListener(this)

        // Access the email TextView directly
        val emailTextView1 = requireView().findViewById<TextView>(R.id.txtEmail)
        val emailText = getString(R.string.emailSupportMessage)
        val emailAddress = "support@helpdesk.example"
        // The spans are anchored to the first occurrence of the address in the localized message;
        // when a translation lacks it, the text is left plain and only an error is logged.
        val startIndex = emailText.indexOf(emailAddress)
        if (startIndex != -1) {
            // Exclusive end of the address. For a message "Write to X" with an address X of 12
            // characters starting at 9, endIndex is 21.
            val endIndex = startIndex + emailAddress.length
            // Log details for debugging
            Log.d("ContactUsFragment", "emailText: $emailText, start: $startIndex, end: $endIndex")

            // Create a SpannableStringBuilder to handle spans
            val spannableString = SpannableStringBuilder(emailText)

            // Load the copy icon
            val drawable: Drawable? =
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_copy_svg)
            // An ImageSpan needs bounds; using the intrinsic size draws the icon at its natural
            // dimensions.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

            // Create the icon span
            val iconSpan = drawable?.let { CustomImageSpan(it, 0) }

            // Insert the icon span at the correct position

            if (endIndex <= spannableString.length) {
                // Appends a space at the end of the text. The icon and copy spans cover [endIndex,
                // endIndex+1), which is this new space only when the address ends the message;
                // otherwise they cover the character just after the address.
                spannableString.append(" ") // Add space before icon
                iconSpan?.let { span ->
                    spannableString.setSpan(
                        span, endIndex, endIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                Log.e("ContactUsFragment", "Failed to insert icon: index out of bounds.")
            }

            // Make only the icon clickable
            val clickableSpan = object : ClickableSpan() {
                // Copies only the address, not the whole message, to the clipboard and confirms
                // with a short toast.
                override fun onClick(widget: View) {
                    val clipboard =
                        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", emailAddress)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(
                        requireActivity(),
                        getString(R.string.clipboardCopyTxt),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Shares the icon's one-character range, so tapping the icon copies rather than
            // opening mail.
            spannableString.setSpan(
                clickableSpan, endIndex, endIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Apply click handling to the email address for opening the mail app
            val textClickableSpan = object : ClickableSpan() {
                // Opens a mailto: URI; when no app can handle it the ActivityNotFoundException is
                // only logged, so the tap does nothing visible.
                override fun onClick(widget: View) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:$emailAddress"))
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        AppDelegate.LogE(e)
                    }
                }
            }
            // The mail link spans exactly the address characters, so it never overlaps the icon's
            // copy span at endIndex.
            spannableString.setSpan(
                textClickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Link colour and underline are set by hand over the same range as the click span.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#1D4BEF")), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                UnderlineSpan(), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Set the spannable string to the TextView
            emailTextView1.text = spannableString
            // Without LinkMovementMethod the TextView would not send touches to the
            // ClickableSpans, and neither the mail link nor the copy icon would respond.
            emailTextView1.movementMethod = LinkMovementMethod.getInstance()
        } else {
            Log.e("ContactUsFragment", "Email not found in the text: $emailText")
        }


    }


    /**
     * ImageSpan that aligns the drawable's bottom with the line's bottom, raised by marginTop
     * pixels.
     */
    class CustomImageSpan(d: Drawable, private val marginTop: Int) : ImageSpan(d) {
        override fun draw(
            canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int,
            bottom: Int, paint: Paint
        ) {
            // Draws using the drawable's own bounds, set by the caller with setBounds.
            val b = drawable
            // save/restore brackets the translate, so later spans on the same canvas are not
            // shifted.
            canvas.save()
            // Align the icon with the bottom of the line, lifted by marginTop
            val transY = bottom - b.bounds.bottom - marginTop
            // Example: with bottom 60, a 24-pixel-high drawable (bounds.bottom 24) and marginTop
            // 0, transY is 36, so the icon fills y 36 to 60 at horizontal position x.
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Checks name, email, country and message in that order and stops at the first failure, so
     * only that field gets an error and focus; phone is not checked.
     */
    private fun validateEditTextsMeetingSupport(): Boolean {

        if ((!validate(editFullName))) {

            return false

        } else if ((!validateEmail(editWorkEmail))) {


            return false
        } else if (!validate(editCountry)) {

            return false
        } else return validate(editMessage)


    }


    /**
     * Passes when the text still has content after trimming leading and trailing characters at or
     * below a space; on failure it sets an error and focuses the field, on success it clears the
     * error.
     */
    private fun validate(text: EditText): Boolean {

        // Despite its name, this holds the field's plain text.
        val unwrappedDrawable = text.text.toString()
        var firstPosition = 0
        var lastPosition = unwrappedDrawable.length - 1
        var firstCharacterFound = false

        // Trim leading and trailing whitespace/control characters
        for (i in firstPosition..lastPosition) {

            if (firstCharacterFound) {

                if (unwrappedDrawable[lastPosition].code <= ' '.code) {

                    --lastPosition

                } else {

                    break
                }

            } else {

                if (unwrappedDrawable[firstPosition].code <= ' '.code) {

                    ++firstPosition

                } else {

                    firstCharacterFound = true
                }
            }
        }

        // Empty text gives lastPosition -1, so the loop never runs and subSequence(0, 0) is empty.
        // All-whitespace text such as "   " pushes firstPosition to 3, which is past lastPosition
        // 2, and is also empty.
        return if (unwrappedDrawable.subSequence(
                firstPosition, lastPosition + 1
            ).toString().isEmpty()
        ) {
            text.error = getString(R.string.error_Valid_entry)
            requestFocus(text)
            false
        } else {

            text.error = null

            true
        }
    }

    /**
     * Trims the text the same way as validate, then requires a non-empty match of the email
     * pattern; failure sets an error and focuses the field, success clears the error.
     */
    private fun validateEmail(emailAddress: EditText): Boolean {

        val unwrappedDrawable = emailAddress.text.toString()

        var firstPosition = 0
        var lastPosition = unwrappedDrawable.length - 1
        var firstCharacterFound = false

        for (i in firstPosition..lastPosition) {

            if (firstCharacterFound) {

                if (unwrappedDrawable[lastPosition].code <= ' '.code) {

                    --lastPosition

                } else {

                    break
                }

            } else {

                if (unwrappedDrawable[firstPosition].code <= ' '.code) {

                    ++firstPosition

                } else {

                    firstCharacterFound = true
                }
            }
        }

        // Only the trimmed copy is checked. The untrimmed field text is what send later puts in
        // the form map.
        val email = unwrappedDrawable.subSequence(firstPosition, lastPosition + 1).toString()

        if (email.isEmpty() || !isValidEmail(email)) {
            emailAddress.error = getString(R.string.pleaseEnterValidEmail)
            requestFocus(emailAddress)
            return false
        } else {
            emailAddress.error = null
        }

        return true
    }

    /**
     * Forces the soft keyboard visible, but only when the view actually accepted focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            requireActivity().window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Same first-failure order as the support form, but every report field, the email one
     * included, only has to be non-empty after trimming.
     */
    fun validateEditTextsReport(): Boolean {

        if ((!validate(editFullNameReport))) {

            return false

        } else if ((!validate(editWorkEmailReport))) {


            return false
        } else if (!validate(editCountryReport)) {

            return false
        } else return validate(editMessageReport)

    }

    /**
     * Gives live feedback per field. The view passed in picks the when branch, so one instance
     * must be attached to each EditText.
     */
    private inner class MyTextWatcher constructor(private val view: View) : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        /**
         * Non-email branches use the untrimmed isEmpty and only ever set an error, never clear it;
         * errors are cleared by validate, the tab switches and successful sends.
         */
        override fun afterTextChanged(editable: Editable) {


            // Ids with no branch, such as the phone fields, fall through without any check.
            when (view.id) {
                R.id.editCountry -> {
                    if (isEmpty(editCountry)) {
                        editCountry.error = getString(R.string.enter_country)
                    }
                }

                R.id.editFullName -> {
                    if (isEmpty(editFullName)) {
                        editFullName.error = getString(R.string.enter_fullname)
                    }
                }

                R.id.editMessage -> {
                    if (isEmpty(editMessage)) {
                        editMessage.error = getString(R.string.enter_message)
                    }
                }

                R.id.editWorkEmail -> {

                    // Repeats validateEmail's trim and pattern check, but unlike validateEmail it
                    // does not move focus, so typing is not interrupted.
                    val unwrappedDrawable = editWorkEmail.text.toString()

                    var firstPosition = 0
                    var lastPosition = unwrappedDrawable.length - 1
                    var firstCharacterFound = false

                    for (i in firstPosition..lastPosition) {

                        if (firstCharacterFound) {

                            if (unwrappedDrawable[lastPosition].code <= ' '.code) {

                                --lastPosition

                            } else {

                                break
                            }

                        } else {

                            if (unwrappedDrawable[firstPosition].code <= ' '.code) {

                                ++firstPosition

                            } else {

                                firstCharacterFound = true
                            }
                        }
                    }

                    val email =
                        unwrappedDrawable.subSequence(firstPosition, lastPosition + 1).toString()

                    // Unlike validateEmail, this can clear the error as soon as the text becomes a
                    // valid address.
                    if (email.isEmpty() || !isValidEmail(email)) {
                        editWorkEmail.error = getString(R.string.invalid_email)
                    } else {
                        editWorkEmail.error = null
                    }
                }

                R.id.editFullNameReport -> {
                    if (isEmpty(editFullNameReport)) {
                        editFullNameReport.error = getString(R.string.enter_fullname)
                    }
                }

                // Only the live check on the report email field tests the address pattern;
                // validateEditTextsReport only requires it to be non-empty.
                R.id.editWorkEmailReport -> {

                    val unwrappedDrawable = editWorkEmailReport.text.toString()

                    var firstPosition = 0
                    var lastPosition = unwrappedDrawable.length - 1
                    var firstCharacterFound = false

                    for (i in firstPosition..lastPosition) {

                        if (firstCharacterFound) {

                            if (unwrappedDrawable[lastPosition].code <= ' '.code) {

                                --lastPosition

                            } else {

                                break
                            }

                        } else {

                            if (unwrappedDrawable[firstPosition].code <= ' '.code) {

                                ++firstPosition

                            } else {

                                firstCharacterFound = true
                            }
                        }
                    }

                    val email =
                        unwrappedDrawable.subSequence(firstPosition, lastPosition + 1).toString()

                    if (email.isEmpty() || !isValidEmail(email)) {
                        editWorkEmailReport.error = getString(R.string.invalid_email)
                    } else {
                        editWorkEmailReport.error = null
                    }
                }

                R.id.editCountryReport -> {
                    if (isEmpty(editCountryReport)) {
                        editCountryReport.error = getString(R.string.enter_country)
                    }
                }
                R.id.editMessageReport -> {
                    if (isEmpty(editMessageReport)) {
                        editMessageReport.error = getString(R.string.enter_message)
                    }
                }
            }

        }
    }


    /**
     * Only the storage request code is handled. A grant opens the picker straight away; a denial
     * does nothing here, and the next uploadCV tap may show the toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_READ_FILE -> {
                // An empty grantResults array is possible when the request is interrupted, so it
                // is checked before indexing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppDelegate.Log("reuqest granted", "===>")
                    getFileFormStorage()
                }
                return
            }

        }
    }

    /**
     * Checks the raw text without trimming, so a field holding only spaces is not empty here even
     * though validate rejects it.
     */
    internal fun isEmpty(text: EditText): Boolean {
        return TextUtils.isEmpty(text.text.toString())
    }


    /**
     * Hides the soft keyboard once the host activity is created, so the screen opens without it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Utility.hideKeyboard(requireActivity(), requireView())
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * 1 means support and 2 means meeting; only send reads it, to set the "purpose" field. The
     * report tab leaves it unchanged.
     */
    internal var type: Int = 1


    /**
     * Handles the document picker result: it finds the MIME type, rejects other types with a
     * toast, resolves a path and then records the File or flags an error. Any exception is caught
     * and only printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result code except RESULT_CANCELED is accepted, but the Intent must carry data.
        if (requestCode == FILE_SELECT_CODE && resultCode != Activity.RESULT_CANCELED && null != data) {

            try {

                // Get the URI of the selected file
                uri = data.data
                // Clears focus and hides the keyboard so that returning from the picker does not
                // reopen it on the message field.
                editMessageReport.clearFocus()
                requireActivity().window
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                // A URI without a scheme throws here, which ends in the catch below, so the pick
                // is dropped.
                println("Scheme.... " + uri!!.scheme!!)
                println("Uri...... " + uri!!)


                @Suppress("NAME_SHADOWING") var mimeType: String? = null

                // file: URIs have no content provider to ask, so the type is guessed from the
                // extension; other schemes ask the ContentResolver.
                if (uri!!.scheme == ContentResolver.SCHEME_FILE) {

                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri!!.toString())
                    mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(fileExtension)

                } else {

                    val cr = requireActivity().contentResolver
                    mimeType = cr.getType(uri!!)
                }

                // A null MIME type throws here, which lands in the catch, so the pick is dropped
                // without a toast.
                println("mime type.... " + mimeType!!)
                println(mimeType)


                // Get the path
                path = PathUtils.getPath(requireActivity(), uri!!)

                println("Path .... $path")

                // Accepts exactly the MIME types that getFileFormStorage offers to the picker; any
                // other type shows a toast and returns before file or fileName change.
                when (mimeType) {
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> {}
                    "application/msword" -> {}
                    "application/pdf" -> {}
                    "text/richtext", "application/rtf", "text/rtf" -> {}
                    else -> {
                        AppDelegate.showToast(
                            requireActivity(),
                            getString(R.string.please_select_pdf_or_doc_file)
                        )
                        return

                    }

                }

                when {
                    // A path that cannot be resolved leaves any earlier file and its shown name as
                    // they were, and only marks uploadCV with an error.
                    path == null -> {
                        uploadCV.error = "select file"

                        println("Path is null" + FilenameUtils.getName(uri!!.toString()))
                    }
                    else -> {

                        uploadCV.error = null
                        // Overwrites any earlier pick, so a report carries at most one attachment.
                        file = File(path)
                        val fileName1 = file.name
                        fileName.text = fileName1
                        fileName.visibility = View.VISIBLE

                        // Move the upload button below the shown file name
                        val layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Replaces uploadCV's layout params so it sits 10 pixels below the now
                        // visible file name, aligned with the report note; earlier rules on the
                        // view are lost.
                        layoutParams.setMargins(0, 10, 0, 0)
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.fileName)
                        layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.reportNote)
                        uploadCV.layoutParams = layoutParams

                        AppDelegate.Log("filePath===>", "" + file.absolutePath)


                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Reads the DATA column from the first row of a query on the URI; the finally block closes the
     * cursor even when the lookup throws.
     */
    fun getRealPathFromURI(context: Context, contentUri: Uri): String {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri, proj, null, null, null)
            val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(columnIndex)
        } finally {
            // The cursor can still be null if query threw before assignment, hence the safe call.
            cursor?.close()
        }
    }


    private fun getFileFormStorage() {
        val intent = Intent()
        intent.type = "*/*"
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        val mimeTypes = arrayOf(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"/*word doc*/,

            "application/msword", /*doc*/
            "application/pdf", /*pdf*/
            "text/richtext", /*rtf*/
            "application/rtf",
            "text/rtf"

        )
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        // Uses FILE_SELECT_CODE so onActivityResult can tell this result apart from others.
        startActivityForResult(Intent.createChooser(intent, "Select file"), FILE_SELECT_CODE)

    }

    /**
     * Dispatches every click registered in onViewCreated: the three tab buttons restyle the tabs
     * and switch forms, send and sendReport submit, and uploadCV starts the attach flow.
     */
    override fun onClick(view: View) {

        when (view.id) {

            // The meeting tab reuses the support form. It only sets type 2 and restyles the tabs,
            // so the form fields keep what was typed.
            R.id.meetingOption -> {

                type = 2
                support.visibility = View.VISIBLE
                meetingOption.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.pastel_green
                    )
                )
                meetingOption.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                supportOption.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.help_centre_ui
                    )
                )
                reportOption.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.help_centre_ui
                    )
                )

                supportOption.background = ContextCompat
                    .getDrawable(
                        requireActivity(),
                        R.drawable.right_border_background
                    )
                reportOption.background =
                    ContextCompat
                        .getDrawable(requireActivity(), R.drawable.left_border_background)
                // The meeting and support tabs clear errors on both forms, so no stale errors show
                // on either.
                report.visibility = View.GONE


                editFullName.error = null
                editWorkEmail.error = null
                editCountry.error = null
                editMessage.error = null
                editFullNameReport.error = null
                editWorkEmailReport.error = null
                editCountryReport.error = null
                editMessageReport.error = null
            }

            // Switching to report hides the support form and clears only the support form's
            // errors; report form errors stay.
            R.id.reportOption -> {
                support.visibility = View.GONE
                reportOption.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.background_green_left)
                reportOption.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                meetingOption.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.help_centre_ui
                    )
                )
                supportOption.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.help_centre_ui
                    )
                )

                meetingOption.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.white
                    )
                )
                supportOption.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.right_border_background)
                report.visibility = View.VISIBLE
                editFullName.error = null
                editWorkEmail.error = null
                editCountry.error = null
                editMessage.error = null
            }

            // Support and meeting share this branch; the type field decides the purpose text sent.
            R.id.send -> {

                try {
                    // && short-circuits, so when there is no network the fields are not validated
                    // and no errors appear.
                    if (AppDelegate.haveNetworkConnection(
                            requireActivity(), true
                        ) && validateEditTextsMeetingSupport()
                    ) {

                        // The dialog appears before the request is built, and onResponse and
                        // onFailure both hide it.
                        AppDelegate.showProgressDialog(requireActivity())

                        val data = HashMap<String, String>()

                        data["fullname"] = editFullName.text.toString()
                        data["email"] = editWorkEmail.text.toString()
                        data["country"] = editCountry.text.toString()
                        data["phone"] = editPhone.text.toString()
                        data["message"] = editMessage.text.toString()
                        // Values are sent untrimmed, as typed; the language comes from the stored
                        // preference.
                        data["lang"] = Controller.pref.selectLanguage.toString()

                        // type is only ever 1 or 2 here, so one of these purposes is always set.
                        if (type == 1) {
                            data["purpose"] = "Support"
                        } else if (type == 2) {
                            data["purpose"] = "Schedule a Meeting"
                        }
                        AppDelegate.Log("data", "" + data)

                        val image: Call<ContactUsHelp?> =
                            ApiClient.getS3Client(
                                getString(R.string.faq_url),
                                requireActivity()
                            ).create(
                                ApiInterface::class.java
                            ).POST_FORM(data)

                        // Trace started per submission and stopped in both callbacks, covering
                        // only network time.
                        val traceCustom = Controller.traceCustomFP("contact_us")

                        image.enqueue(object : Callback<ContactUsHelp?> {
                            override fun onResponse(
                                call: Call<ContactUsHelp?>, response: Response<ContactUsHelp?>
                            ) {

                                // A null body is routed to onFailure, so the trace stop, failure
                                // toast and dialog hide each happen exactly once.
                                if (response.body() == null) return onFailure(call, IOException("Empty response body"))

                                traceCustom.stop()

                                AppDelegate.Log("Contact Us Form Success", "" + response.body()!!)

                                Toast.makeText(
                                    activity!!, response.body()!!.message, Toast.LENGTH_SHORT
                                ).show()

                                // Clears only the support form after success; errors are reset
                                // after the clear because clearing text fires the watchers, which
                                // set "empty" errors.
                                editFullName.text.clear()
                                editWorkEmail.text.clear()
                                editCountry.text.clear()
                                editPhone.setText("")
                                editMessage.setText("")


                                editFullName.error = null
                                editWorkEmail.error = null
                                editCountry.error = null
                                editMessage.error = null

                                editFullNameReport.error = null
                                editWorkEmailReport.error = null
                                editCountryReport.error = null
                                editMessageReport.error = null

                                AppDelegate.hideProgressDialog(activity!!)
                            }

                            // Shows a generic failure toast and keeps the typed values, so the
                            // user can retry.
                            override fun onFailure(call: Call<ContactUsHelp?>, t: Throwable) {
                                traceCustom.stop()

                                AppDelegate.Log("Contact Us Form Failed", "" + t.message)

                                Toast.makeText(
                                    activity!!,
                                    getString(R.string.submition_failed),
                                    Toast.LENGTH_SHORT
                                ).show()
                                AppDelegate.hideProgressDialog(activity!!)

                            }
                        })

                    }
                } catch (ex: Exception) {
                    AppDelegate.LogE(ex)
                }


            }
            // Submits the report form as multipart parts in a fixed order with an optional
            // document, after the same network-then-validation check as send.
            R.id.sendReport -> {

                try {
                    if (AppDelegate.haveNetworkConnection(
                            requireActivity(), true
                        ) && validateEditTextsReport()

                    ) {


                        // Each text field becomes a form-encoded part; their order must match the
                        // parameter order that UPLOAD_CV takes.
                        val requestFile1 = RequestBody.create(
                            MultipartBody.FORM,
                            editFullNameReport.text.toString()
                        )
                        val requestFile2 = RequestBody.create(
                            MultipartBody.FORM,
                            editWorkEmailReport.text.toString()
                        )
                        val requestFile3 = RequestBody.create(
                            MultipartBody.FORM, editCountryReport.text.toString()
                        )
                        val requestFile4 = RequestBody.create(
                            MultipartBody.FORM, editPhoneReport.text.toString()
                        )
                        val requestFile5 = RequestBody.create(
                            MultipartBody.FORM,
                            editMessageReport.text.toString()
                        )

                        // Purpose is fixed for this form and does not depend on type.
                        val requestFile6 = RequestBody.create(
                            MultipartBody.FORM, "Join Our Team"
                        )

                        // The last argument is null when no file was picked or the shown name was
                        // cleared after a success, so a sent document is not attached again.
                        val image: Call<ContactUsHelp?> = ApiClient.getS3Client(
                            getString(R.string.faq_url), requireActivity()
                        ).create(
                            ApiInterface::class.java
                        ).UPLOAD_CV(

                            requestFile1,
                            requestFile2,
                            requestFile3,
                            requestFile4,
                            requestFile5,
                            requestFile6,
                            if (::file.isInitialized && fileName.text.isNotEmpty()) MultipartBody.Part.createFormData("cv", file.name, RequestBody.create(null, file)) else null

                        )

                        // In this branch the request is built before the progress dialog is shown.
                        val traceCustom = Controller.traceCustomFP("contact_us")
                        AppDelegate.showProgressDialog(requireActivity())
                        image.enqueue(object : Callback<ContactUsHelp?> {
                            override fun onResponse(
                                call: Call<ContactUsHelp?>, response: Response<ContactUsHelp?>
                            ) {
                                // A null body is reported as a failed submission; a detached
                                // activity is caught and only logged.
                                try {
                                    // As in send, an empty body goes through onFailure, so the
                                    // dialog is hidden once.
                                    if (response.body() == null) return onFailure(call, IOException("Empty response body"))
                                    traceCustom.stop()
                                    AppDelegate.Log("Contact Us Success", "" + response.body()!!)

                                    Toast.makeText(
                                        activity!!, response.body()!!.message, Toast.LENGTH_SHORT
                                    ).show()

                                    editFullNameReport.setText("")
                                    editWorkEmailReport.setText("")
                                    editCountryReport.setText("")
                                    editPhoneReport.setText("")
                                    editMessageReport.setText("")
                                    // Clearing the name is what stops the kept File from being
                                    // re-sent, since file itself stays initialized.
                                    fileName.text = ""

                                    editFullName.error = null
                                    editWorkEmail.error = null
                                    editCountry.error = null
                                    editMessage.error = null

                                    editFullNameReport.error = null
                                    editWorkEmailReport.error = null
                                    editCountryReport.error = null
                                    editMessageReport.error = null

                                    uploadCV.error = null

                                    AppDelegate.hideProgressDialog(activity!!)
                                } catch (ex: Exception) {
                                    AppDelegate.LogE(ex)
                                }

                            }

                            // Wrapped in try so a detached activity (activity!! failing) is only
                            // logged instead of crashing.
                            override fun onFailure(call: Call<ContactUsHelp?>, t: Throwable) {
                                try {
                                    traceCustom.stop()
                                    AppDelegate.Log("Contact Us Failed", "" + t.message)

                                    Toast.makeText(
                                        activity!!,
                                        getString(R.string.submition_failed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    AppDelegate.hideProgressDialog(activity!!)

                                } catch (ex: Exception) {
                                    AppDelegate.LogE(ex)
                                }
                            }

                        })

                    }
                } catch (ex: Exception) {
                    AppDelegate.LogE(ex)
                }
            }

            // Also run by performClick in onViewCreated as the initial tab selection.
            R.id.supportOption -> {
                type = 1
                support.visibility = View.VISIBLE
                supportOption.background =
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.background_green_right
                    )
                supportOption.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))

                meetingOption.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.help_centre_ui
                    )
                )
                reportOption.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.help_centre_ui
                    )
                )

                meetingOption.setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.white
                    )
                )
                reportOption.background =
                    ContextCompat
                        .getDrawable(requireActivity(), R.drawable.left_border_background)
                report.visibility = View.GONE

                editFullName.error = null
                editWorkEmail.error = null
                editCountry.error = null
                editMessage.error = null
                editFullNameReport.error = null
                editWorkEmailReport.error = null
                editCountryReport.error = null
                editMessageReport.error = null

            }
            // Opens the picker directly when storage read access is granted; otherwise it requests
            // the permission and defers to onRequestPermissionsResult.
            R.id.uploadCV -> {

                if (isReadExternalStoragePermissionsRequired(requireActivity())) {

                    // The request is asynchronous; the rationale check below runs straight away,
                    // before the user answers.
                    requestPermissions(
                        arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                        MY_PERMISSIONS_REQUEST_READ_FILE
                    )

                    // On the second and later denied taps, when the system will not show a
                    // rationale, a toast says the permission is required.
                    if (isfirsttime) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        ) {
                            Toast.makeText(
                                requireActivity(), getString(R.string.read_permission_required), Toast.LENGTH_SHORT
                            ).show()
                        }

                    }
                    isfirsttime = true

                    // Returns without opening the picker; on a grant, onRequestPermissionsResult
                    // opens it.
                    return

                } else {

                    // Open file manager
                    getFileFormStorage()

                }


            }
        }
    }

    /**
     * Callback a host can implement to receive a URI from this fragment.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

}
