/*
 * Binds the activity_signup_new layout to typed fields so callers reach its views without repeated
 * lookups. Callers start from one of the two inflate methods or from bind on an already inflated
 * root. Both inflate paths end in bind, which looks up every view by id in a fixed order and hands
 * them to the private constructor. A missing id stops binding with an exception naming that id, so
 * a binding object exists only when all views were found. getRoot returns the root LinearLayout,
 * which is also exposed as main.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvaro.uxarmy.R;

/**
 * Fields are final and set once by the constructor; after bind returns, the object only holds
 * references into the inflated hierarchy and does no further lookups.
 */
public final class ActivitySignupNewBinding implements ViewBinding {
  /**
   * The same object that bind also passes in as main.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSignup;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final CheckBox checkboxConsent;

  @NonNull
  public final Spinner countryOfResidence;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final LinearLayout femaleLy;

  @NonNull
  public final ImageView ivBack;

  /**
   * Holds the root view itself, so main and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final LinearLayout maleLy;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final Spinner nationality;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final RadioButton radioFemale;

  @NonNull
  public final RadioButton radioMale;

  @NonNull
  public final TextView termsandconditions;

  @NonNull
  public final ImageView togglePasswordIcon;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvLoginHere;

  @NonNull
  public final TextView tvPasswordError;

  @NonNull
  public final TextView tvUserNameError;

  /**
   * Private so instances only come from bind, which has already checked that every argument was
   * found.
   */
  private ActivitySignupNewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSignup,
      @NonNull CheckBox checkbox, @NonNull CheckBox checkboxConsent,
      @NonNull Spinner countryOfResidence, @NonNull TextView emailLabel, @NonNull EditText etEmail,
      @NonNull EditText etPassword, @NonNull EditText etUserName, @NonNull LinearLayout femaleLy,
      @NonNull ImageView ivBack, @NonNull LinearLayout main, @NonNull LinearLayout maleLy,
      @NonNull TextView nameLabel, @NonNull Spinner nationality, @NonNull TextView passwordLabel,
      @NonNull RadioButton radioFemale, @NonNull RadioButton radioMale,
      @NonNull TextView termsandconditions, @NonNull ImageView togglePasswordIcon,
      @NonNull TextView tvEmailError, @NonNull TextView tvLoginHere,
      @NonNull TextView tvPasswordError, @NonNull TextView tvUserNameError) {
    this.rootView = rootView;
    this.btnSignup = btnSignup;
    this.checkbox = checkbox;
    this.checkboxConsent = checkboxConsent;
    this.countryOfResidence = countryOfResidence;
    this.emailLabel = emailLabel;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etUserName = etUserName;
    this.femaleLy = femaleLy;
    this.ivBack = ivBack;
    this.main = main;
    this.maleLy = maleLy;
    this.nameLabel = nameLabel;
    this.nationality = nationality;
    this.passwordLabel = passwordLabel;
    this.radioFemale = radioFemale;
    this.radioMale = radioMale;
    this.termsandconditions = termsandconditions;
    this.togglePasswordIcon = togglePasswordIcon;
    this.tvEmailError = tvEmailError;
    this.tvLoginHere = tvLoginHere;
    this.tvPasswordError = tvPasswordError;
    this.tvUserNameError = tvUserNameError;
  }

  /**
   * Returns the root given to bind, typed as LinearLayout rather than plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout params from the XML are
   * not resolved against any parent.
   */
  @NonNull
  public static ActivitySignupNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the root itself afterwards when asked, so
   * bind receives the layout's own root rather than the parent; passing true needs a non-null
   * parent.
   */
  @NonNull
  public static ActivitySignupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_signup_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in declaration order, and the first one not found stops the search, so only
   * that id is reported even when several are absent; the root must be a LinearLayout or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static ActivitySignupNewBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the missing
    // view.
    int id;
    // Leaving this labelled block through break is the only way to reach the exception below; a
    // full pass returns from inside it.
    missingId: {
      id = R.id.btnSignup;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing has the id.
      TextView btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkboxConsent;
      CheckBox checkboxConsent = ViewBindings.findChildViewById(rootView, id);
      if (checkboxConsent == null) {
        break missingId;
      }

      id = R.id.countryOfResidence;
      Spinner countryOfResidence = ViewBindings.findChildViewById(rootView, id);
      if (countryOfResidence == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUserName;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.femaleLy;
      LinearLayout femaleLy = ViewBindings.findChildViewById(rootView, id);
      if (femaleLy == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // main is taken from the root itself rather than searched for, since findChildViewById skips
      // the root.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.maleLy;
      LinearLayout maleLy = ViewBindings.findChildViewById(rootView, id);
      if (maleLy == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.nationality;
      Spinner nationality = ViewBindings.findChildViewById(rootView, id);
      if (nationality == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.radioFemale;
      RadioButton radioFemale = ViewBindings.findChildViewById(rootView, id);
      if (radioFemale == null) {
        break missingId;
      }

      id = R.id.radioMale;
      RadioButton radioMale = ViewBindings.findChildViewById(rootView, id);
      if (radioMale == null) {
        break missingId;
      }

      id = R.id.termsandconditions;
      TextView termsandconditions = ViewBindings.findChildViewById(rootView, id);
      if (termsandconditions == null) {
        break missingId;
      }

      id = R.id.togglePasswordIcon;
      ImageView togglePasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (togglePasswordIcon == null) {
        break missingId;
      }

      id = R.id.tvEmailError;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tvLoginHere;
      TextView tvLoginHere = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginHere == null) {
        break missingId;
      }

      id = R.id.tvPasswordError;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      id = R.id.tvUserNameError;
      TextView tvUserNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameError == null) {
        break missingId;
      }

      return new ActivitySignupNewBinding((LinearLayout) rootView, btnSignup, checkbox,
          checkboxConsent, countryOfResidence, emailLabel, etEmail, etPassword, etUserName,
          femaleLy, ivBack, main, maleLy, nameLabel, nationality, passwordLabel, radioFemale,
          radioMale, termsandconditions, togglePasswordIcon, tvEmailError, tvLoginHere,
          tvPasswordError, tvUserNameError);
    }
    // Example: with no view of id etEmail in the layout, id still equals R.id.etEmail here, and
    // the message ends with its full resource name in package:id/etEmail form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
