/*
 * Binds the R.layout.fragment_contact_us tree, a RelativeLayout root with thirty-five required
 * child views, into final fields. Among them are input pairs such as editFullName and
 * editFullNameReport with matching labels, the containers contactUs, report and support, two
 * buttons and several captions. A tree comes in through either inflate overload or straight
 * through bind. bind resolves every id in a fixed sequence, then either builds an instance with
 * all references set or throws a NullPointerException naming the first id it could not find. The
 * class keeps no other state.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class FragmentContactUsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns this same instance on every call with the narrower
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contactUs;

  /**
   * Every TextView field here is carbon.widget.TextView, not android.widget.TextView. A layout
   * element with a matching id but another class makes bind fail with ClassCastException at the
   * assignment; it does not come back as null.
   */
  @NonNull
  public final TextView contactUsTitle;

  @NonNull
  public final TextView country;

  @NonNull
  public final TextView countryReport;

  /**
   * Each of the five edit fields without the Report suffix has a counterpart with it. Each id is
   * resolved on its own, so if either copy is missing from the layout, bind fails.
   */
  @NonNull
  public final EditText editCountry;

  @NonNull
  public final EditText editCountryReport;

  @NonNull
  public final EditText editFullName;

  @NonNull
  public final EditText editFullNameReport;

  @NonNull
  public final EditText editMessage;

  @NonNull
  public final EditText editMessageReport;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final EditText editPhoneReport;

  @NonNull
  public final EditText editWorkEmail;

  @NonNull
  public final EditText editWorkEmailReport;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView fullNameReport;

  @NonNull
  public final TextView meetingOption;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageReport;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView phoneReport;

  /**
   * report and support are RelativeLayout views below the root. The cast at the end of bind
   * applies to the root only, not to them.
   */
  @NonNull
  public final RelativeLayout report;

  @NonNull
  public final TextView reportNote;

  @NonNull
  public final TextView reportOption;

  /**
   * send and sendReport are android.widget.Button. Nothing in this class sets their listeners or
   * state.
   */
  @NonNull
  public final Button send;

  @NonNull
  public final Button sendReport;

  @NonNull
  public final RelativeLayout support;

  @NonNull
  public final TextView supportNote;

  @NonNull
  public final TextView supportOption;

  /**
   * txtEmail is a separate view from workEmail and editWorkEmail, with its own id and its own
   * check in bind.
   */
  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView uploadCV;

  @NonNull
  public final TextView whatIsYourMsg;

  @NonNull
  public final TextView workEmail;

  @NonNull
  public final TextView workEmailReport;

  /**
   * Assigns each argument to the field of the same name. Many parameters share a type, so swapping
   * two in the call at the end of bind would still compile but cross-wire views such as editPhone
   * and editPhoneReport.
   */
  private FragmentContactUsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contactUs, @NonNull TextView contactUsTitle, @NonNull TextView country,
      @NonNull TextView countryReport, @NonNull EditText editCountry,
      @NonNull EditText editCountryReport, @NonNull EditText editFullName,
      @NonNull EditText editFullNameReport, @NonNull EditText editMessage,
      @NonNull EditText editMessageReport, @NonNull EditText editPhone,
      @NonNull EditText editPhoneReport, @NonNull EditText editWorkEmail,
      @NonNull EditText editWorkEmailReport, @NonNull TextView fileName, @NonNull TextView fullName,
      @NonNull TextView fullNameReport, @NonNull TextView meetingOption, @NonNull TextView message,
      @NonNull TextView messageReport, @NonNull TextView phone, @NonNull TextView phoneReport,
      @NonNull RelativeLayout report, @NonNull TextView reportNote,
      @NonNull TextView reportOption, @NonNull Button send, @NonNull Button sendReport,
      @NonNull RelativeLayout support, @NonNull TextView supportNote,
      @NonNull TextView supportOption, @NonNull TextView txtEmail, @NonNull TextView uploadCV,
      @NonNull TextView whatIsYourMsg, @NonNull TextView workEmail,
      @NonNull TextView workEmailReport) {
    this.rootView = rootView;
    this.contactUs = contactUs;
    this.contactUsTitle = contactUsTitle;
    this.country = country;
    this.countryReport = countryReport;
    this.editCountry = editCountry;
    this.editCountryReport = editCountryReport;
    this.editFullName = editFullName;
    this.editFullNameReport = editFullNameReport;
    this.editMessage = editMessage;
    this.editMessageReport = editMessageReport;
    this.editPhone = editPhone;
    this.editPhoneReport = editPhoneReport;
    this.editWorkEmail = editWorkEmail;
    this.editWorkEmailReport = editWorkEmailReport;
    this.fileName = fileName;
    this.fullName = fullName;
    this.fullNameReport = fullNameReport;
    this.meetingOption = meetingOption;
    this.message = message;
    this.messageReport = messageReport;
    this.phone = phone;
    this.phoneReport = phoneReport;
    this.report = report;
    this.reportNote = reportNote;
    this.reportOption = reportOption;
    this.send = send;
    this.sendReport = sendReport;
    this.support = support;
    this.supportNote = supportNote;
    this.supportOption = supportOption;
    this.txtEmail = txtEmail;
    this.uploadCV = uploadCV;
    this.whatIsYourMsg = whatIsYourMsg;
    this.workEmail = workEmail;
    this.workEmailReport = workEmailReport;
  }

  /**
   * Returns the same RelativeLayout that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. With true, LayoutInflater would
    // return the parent instead of the layout root, and bind would then cast the parent to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is read only after a break has left the labeled
    // block.
    int id;
    // A break skips the return and falls through to the throw below. The only normal exit is the
    // return, reached once all thirty-five views are found.
    missingId: {
      id = R.id.contactUs;
      // findChildViewById is generic, so the view type comes from this declaration. The null check
      // is the only failure this block handles itself.
      LinearLayout contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.contactUsTitle;
      TextView contactUsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTitle == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryReport;
      TextView countryReport = ViewBindings.findChildViewById(rootView, id);
      if (countryReport == null) {
        break missingId;
      }

      id = R.id.editCountry;
      EditText editCountry = ViewBindings.findChildViewById(rootView, id);
      if (editCountry == null) {
        break missingId;
      }

      id = R.id.editCountryReport;
      EditText editCountryReport = ViewBindings.findChildViewById(rootView, id);
      if (editCountryReport == null) {
        break missingId;
      }

      id = R.id.editFullName;
      EditText editFullName = ViewBindings.findChildViewById(rootView, id);
      if (editFullName == null) {
        break missingId;
      }

      id = R.id.editFullNameReport;
      EditText editFullNameReport = ViewBindings.findChildViewById(rootView, id);
      if (editFullNameReport == null) {
        break missingId;
      }

      id = R.id.editMessage;
      EditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.editMessageReport;
      EditText editMessageReport = ViewBindings.findChildViewById(rootView, id);
      if (editMessageReport == null) {
        break missingId;
      }

      id = R.id.editPhone;
      EditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.editPhoneReport;
      EditText editPhoneReport = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneReport == null) {
        break missingId;
      }

      id = R.id.editWorkEmail;
      EditText editWorkEmail = ViewBindings.findChildViewById(rootView, id);
      if (editWorkEmail == null) {
        break missingId;
      }

      id = R.id.editWorkEmailReport;
      EditText editWorkEmailReport = ViewBindings.findChildViewById(rootView, id);
      if (editWorkEmailReport == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.fullNameReport;
      TextView fullNameReport = ViewBindings.findChildViewById(rootView, id);
      if (fullNameReport == null) {
        break missingId;
      }

      id = R.id.meetingOption;
      TextView meetingOption = ViewBindings.findChildViewById(rootView, id);
      if (meetingOption == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageReport;
      TextView messageReport = ViewBindings.findChildViewById(rootView, id);
      if (messageReport == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneReport;
      TextView phoneReport = ViewBindings.findChildViewById(rootView, id);
      if (phoneReport == null) {
        break missingId;
      }

      // Lookups after a failure never run. If report is absent, reportNote through workEmailReport
      // are not searched and do not appear in the message.
      id = R.id.report;
      RelativeLayout report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.reportNote;
      TextView reportNote = ViewBindings.findChildViewById(rootView, id);
      if (reportNote == null) {
        break missingId;
      }

      id = R.id.reportOption;
      TextView reportOption = ViewBindings.findChildViewById(rootView, id);
      if (reportOption == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.sendReport;
      Button sendReport = ViewBindings.findChildViewById(rootView, id);
      if (sendReport == null) {
        break missingId;
      }

      id = R.id.support;
      RelativeLayout support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.supportNote;
      TextView supportNote = ViewBindings.findChildViewById(rootView, id);
      if (supportNote == null) {
        break missingId;
      }

      id = R.id.supportOption;
      TextView supportOption = ViewBindings.findChildViewById(rootView, id);
      if (supportOption == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.uploadCV;
      TextView uploadCV = ViewBindings.findChildViewById(rootView, id);
      if (uploadCV == null) {
        break missingId;
      }

      id = R.id.whatIsYourMsg;
      TextView whatIsYourMsg = ViewBindings.findChildViewById(rootView, id);
      if (whatIsYourMsg == null) {
        break missingId;
      }

      id = R.id.workEmail;
      TextView workEmail = ViewBindings.findChildViewById(rootView, id);
      if (workEmail == null) {
        break missingId;
      }

      id = R.id.workEmailReport;
      TextView workEmailReport = ViewBindings.findChildViewById(rootView, id);
      if (workEmailReport == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments follow the constructor's parameter
      // order one for one.
      return new FragmentContactUsBinding((RelativeLayout) rootView, contactUs, contactUsTitle,
          country, countryReport, editCountry, editCountryReport, editFullName, editFullNameReport,
          editMessage, editMessageReport, editPhone, editPhoneReport, editWorkEmail,
          editWorkEmailReport, fileName, fullName, fullNameReport, meetingOption, message,
          messageReport, phone, phoneReport, report, reportNote, reportOption, send, sendReport,
          support, supportNote, supportOption, txtEmail, uploadCV, whatIsYourMsg, workEmail,
          workEmailReport);
    }
    // Example: if only phoneReport and txtEmail are missing, id still holds R.id.phoneReport when
    // the break fires. The message reports phoneReport alone, and txtEmail shows up only on a
    // later bind.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps every @NonNull field true for any instance
    // that exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
