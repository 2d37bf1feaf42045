/*
 * Connects the profile screen layout to typed references to its views, so calling code reaches
 * each widget through a field instead of looking it up by ID. Both inflate overloads inflate
 * R.layout.activity_profile_page and pass the resulting root to bind. bind can also be called
 * directly on a view that was inflated some other way. bind looks up every required view in a
 * fixed order and builds the binding through the private constructor only when all of them are
 * found, or throws with the name of the first ID it could not find. A finished binding holds only
 * these references, and getRoot hands back the top RelativeLayout.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.customview.CircularImageView;
import com.obvaro.uxarmy.utils.CircularProgressBar;

/**
 * Every view field is public and final and is set once by the private constructor, so a binding
 * can only come from bind and its references never change afterwards. The NonNull marks hold
 * because bind never reaches the constructor while any lookup result is null.
 */
public final class ActivityProfilePageBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot. Its type is
   * android.widget.RelativeLayout, so bind's cast requires the layout's top element to be that
   * class or a subclass.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout aboutUs;

  /**
   * accountAchievementView and pointsView are carbon.widget.CardView, not an androidx card. Each
   * declared field type has to match the class used for that ID in the layout, or bind fails at
   * the assignment.
   */
  @NonNull
  public final CardView accountAchievementView;

  /**
   * achievements and biomatricSetup use carbon.widget.LinearLayout, while the other LinearLayout
   * fields such as aboutUs use android.widget.LinearLayout. Changing the widget tag in the layout
   * without changing the type here makes bind throw ClassCastException instead of the missing-ID
   * exception.
   */
  @NonNull
  public final carbon.widget.LinearLayout achievements;

  /**
   * TextView in this class resolves to carbon.widget.TextView through the import, not
   * android.widget.TextView, so every TextView field carries the carbon type.
   */
  @NonNull
  public final TextView achievementsTitle;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView balance;

  @NonNull
  public final carbon.widget.LinearLayout biomatricSetup;

  /**
   * biomatricSwitch is the platform android.widget.Switch, the one compound button among these
   * fields.
   */
  @NonNull
  public final Switch biomatricSwitch;

  /**
   * checkBox is declared as a LinearLayout container, not a CheckBox, so it only offers
   * LinearLayout methods. listView below is likewise a LinearLayout rather than a ListView.
   */
  @NonNull
  public final LinearLayout checkBox;

  /**
   * completeProfileProgressBar and completeProfilebg share the app's CircularProgressBar type.
   * They are written fully qualified even though the class is also imported, which makes no
   * difference to the type.
   */
  @NonNull
  public final com.obvaro.uxarmy.utils.CircularProgressBar completeProfileProgressBar;

  @NonNull
  public final com.obvaro.uxarmy.utils.CircularProgressBar completeProfilebg;

  @NonNull
  public final TextView copyContent;

  @NonNull
  public final TextView earnMore;

  @NonNull
  public final ImageView editProfile;

  @NonNull
  public final ImageView giftBoxLeft;

  @NonNull
  public final ImageView giftBoxRight;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView helloUserName;

  @NonNull
  public final LinearLayout helpCentre;

  @NonNull
  public final LinearLayout inviteFriend;

  @NonNull
  public final TextView letsDoItNow;

  @NonNull
  public final LinearLayout listView;

  @NonNull
  public final LinearLayout llPaypalId;

  @NonNull
  public final LinearLayout logOut;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final CardView pointsView;

  @NonNull
  public final LinearLayout privacyPolicy;

  @NonNull
  public final TextView profileCompleteDesc;

  @NonNull
  public final TextView profileCompleteHeading;

  @NonNull
  public final LinearLayout profileProgressBar;

  @NonNull
  public final RelativeLayout profileProgressBarView;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final LinearLayout rateApp;

  @NonNull
  public final TextView referAFriendTitle;

  @NonNull
  public final TextView referFriendMessageTxt;

  @NonNull
  public final RelativeLayout rlEditProfile;

  @NonNull
  public final RelativeLayout rlNoPayPalId;

  @NonNull
  public final RelativeLayout rlPaypal;

  /**
   * Bound from R.id.rl_userProfileLayout. The field name is the camel-cased form of that ID, so
   * searching the layout for the field name will not find it.
   */
  @NonNull
  public final RelativeLayout rlUserProfileLayout;

  @NonNull
  public final TextView secretKey;

  @NonNull
  public final LinearLayout secretKeyLayout;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final LinearLayout terms;

  @NonNull
  public final ImageView toolbarImage;

  @NonNull
  public final TextView txtAddNow;

  @NonNull
  public final TextView txtChange;

  @NonNull
  public final TextView txtPaypalValue;

  @NonNull
  public final TextView updateProfile;

  @NonNull
  public final ImageView userBadge;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final CircularImageView userProfilePic;

  /**
   * The parameters follow the field order, and bind passes its locals by position. Many of them
   * share a type (TextView, LinearLayout, RelativeLayout, ImageView), so two swapped arguments
   * still compile but wire the wrong views. Adding a view means adding a field, a parameter, an
   * assignment, a lookup in bind and an argument in the matching slot.
   */
  private ActivityProfilePageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout aboutUs,
      @NonNull CardView accountAchievementView, @NonNull carbon.widget.LinearLayout achievements,
      @NonNull TextView achievementsTitle, @NonNull ImageView backArrow, @NonNull TextView balance,
      @NonNull carbon.widget.LinearLayout biomatricSetup, @NonNull Switch biomatricSwitch,
      @NonNull LinearLayout checkBox,
      @NonNull com.obvaro.uxarmy.utils.CircularProgressBar completeProfileProgressBar,
      @NonNull com.obvaro.uxarmy.utils.CircularProgressBar completeProfilebg,
      @NonNull TextView copyContent, @NonNull TextView earnMore, @NonNull ImageView editProfile,
      @NonNull ImageView giftBoxLeft, @NonNull ImageView giftBoxRight,
      @NonNull RelativeLayout headerLayout, @NonNull TextView helloUserName,
      @NonNull LinearLayout helpCentre, @NonNull LinearLayout inviteFriend,
      @NonNull TextView letsDoItNow, @NonNull LinearLayout listView,
      @NonNull LinearLayout llPaypalId, @NonNull LinearLayout logOut,
      @NonNull NestedScrollView nestedScrollView, @NonNull CardView pointsView,
      @NonNull LinearLayout privacyPolicy, @NonNull TextView profileCompleteDesc,
      @NonNull TextView profileCompleteHeading, @NonNull LinearLayout profileProgressBar,
      @NonNull RelativeLayout profileProgressBarView,
      @NonNull SwipeRefreshLayout pullToRefresh, @NonNull RadioGroup radioGroup,
      @NonNull LinearLayout rateApp, @NonNull TextView referAFriendTitle,
      @NonNull TextView referFriendMessageTxt, @NonNull RelativeLayout rlEditProfile,
      @NonNull RelativeLayout rlNoPayPalId, @NonNull RelativeLayout rlPaypal,
      @NonNull RelativeLayout rlUserProfileLayout, @NonNull TextView secretKey,
      @NonNull LinearLayout secretKeyLayout, @NonNull TextView shareBtn,
      @NonNull LinearLayout terms, @NonNull ImageView toolbarImage, @NonNull TextView txtAddNow,
      @NonNull TextView txtChange, @NonNull TextView txtPaypalValue, @NonNull TextView updateProfile,
      @NonNull ImageView userBadge, @NonNull TextView userEmail, @NonNull TextView userName,
      @NonNull CircularImageView userProfilePic) {
    // The constructor only stores references and does no checks of its own. It relies on bind
    // having already rejected any null lookup.
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.accountAchievementView = accountAchievementView;
    this.achievements = achievements;
    this.achievementsTitle = achievementsTitle;
    this.backArrow = backArrow;
    this.balance = balance;
    this.biomatricSetup = biomatricSetup;
    this.biomatricSwitch = biomatricSwitch;
    this.checkBox = checkBox;
    this.completeProfileProgressBar = completeProfileProgressBar;
    this.completeProfilebg = completeProfilebg;
    this.copyContent = copyContent;
    this.earnMore = earnMore;
    this.editProfile = editProfile;
    this.giftBoxLeft = giftBoxLeft;
    this.giftBoxRight = giftBoxRight;
    this.headerLayout = headerLayout;
    this.helloUserName = helloUserName;
    this.helpCentre = helpCentre;
    this.inviteFriend = inviteFriend;
    this.letsDoItNow = letsDoItNow;
    this.listView = listView;
    this.llPaypalId = llPaypalId;
    this.logOut = logOut;
    this.nestedScrollView = nestedScrollView;
    this.pointsView = pointsView;
    this.privacyPolicy = privacyPolicy;
    this.profileCompleteDesc = profileCompleteDesc;
    this.profileCompleteHeading = profileCompleteHeading;
    this.profileProgressBar = profileProgressBar;
    this.profileProgressBarView = profileProgressBarView;
    this.pullToRefresh = pullToRefresh;
    this.radioGroup = radioGroup;
    this.rateApp = rateApp;
    this.referAFriendTitle = referAFriendTitle;
    this.referFriendMessageTxt = referFriendMessageTxt;
    this.rlEditProfile = rlEditProfile;
    this.rlNoPayPalId = rlNoPayPalId;
    this.rlPaypal = rlPaypal;
    this.rlUserProfileLayout = rlUserProfileLayout;
    this.secretKey = secretKey;
    this.secretKeyLayout = secretKeyLayout;
    this.shareBtn = shareBtn;
    this.terms = terms;
    this.toolbarImage = toolbarImage;
    this.txtAddNow = txtAddNow;
    this.txtChange = txtChange;
    this.txtPaypalValue = txtPaypalValue;
    this.updateProfile = updateProfile;
    this.userBadge = userBadge;
    this.userEmail = userEmail;
    this.userName = userName;
    this.userProfilePic = userProfilePic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfilePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, even when attaching. Inflating with attach set to true
    // returns the parent instead of the inflated view, and bind needs the layout's own root.
    // Passing parent still lets the inflater create LayoutParams matching the parent's type.
    View root = inflater.inflate(R.layout.activity_profile_page, parent, false);
    // The root is added to the parent before bind runs. If a required view is missing, the
    // exception is thrown after the root has already been placed in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfilePageBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed, for the message at the end.
    int id;
    // Each null lookup breaks out of this block and skips the constructor. The success path
    // returns from inside the block, so reaching the code after it means exactly one lookup came
    // back null.
    missingId: {
      // id is assigned before each lookup so that it names that view if the lookup fails. For
      // example, if aboutUs is found but accountAchievementView is not, id holds
      // R.id.accountAchievementView at the break. The lookups run in alphabetical order of field
      // name, and only the first missing ID is reported; later ones are never checked.
      id = R.id.aboutUs;
      // findChildViewById is generic, so its result is cast to the declared local type at this
      // assignment. A view of the wrong class throws ClassCastException here rather than taking
      // the missing-ID path.
      LinearLayout aboutUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.accountAchievementView;
      CardView accountAchievementView = ViewBindings.findChildViewById(rootView, id);
      if (accountAchievementView == null) {
        break missingId;
      }

      id = R.id.achievements;
      carbon.widget.LinearLayout achievements = ViewBindings.findChildViewById(rootView, id);
      if (achievements == null) {
        break missingId;
      }

      id = R.id.achievementsTitle;
      TextView achievementsTitle = ViewBindings.findChildViewById(rootView, id);
      if (achievementsTitle == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.biomatricSetup;
      carbon.widget.LinearLayout biomatricSetup = ViewBindings.findChildViewById(rootView, id);
      if (biomatricSetup == null) {
        break missingId;
      }

      id = R.id.biomatricSwitch;
      Switch biomatricSwitch = ViewBindings.findChildViewById(rootView, id);
      if (biomatricSwitch == null) {
        break missingId;
      }

      id = R.id.checkBox;
      LinearLayout checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.completeProfileProgressBar;
      com.obvaro.uxarmy.utils.CircularProgressBar completeProfileProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (completeProfileProgressBar == null) {
        break missingId;
      }

      id = R.id.completeProfilebg;
      com.obvaro.uxarmy.utils.CircularProgressBar completeProfilebg = ViewBindings.findChildViewById(rootView, id);
      if (completeProfilebg == null) {
        break missingId;
      }

      id = R.id.copyContent;
      TextView copyContent = ViewBindings.findChildViewById(rootView, id);
      if (copyContent == null) {
        break missingId;
      }

      id = R.id.earnMore;
      TextView earnMore = ViewBindings.findChildViewById(rootView, id);
      if (earnMore == null) {
        break missingId;
      }

      id = R.id.editProfile;
      ImageView editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.giftBoxLeft;
      ImageView giftBoxLeft = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxLeft == null) {
        break missingId;
      }

      id = R.id.giftBoxRight;
      ImageView giftBoxRight = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxRight == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.helloUserName;
      TextView helloUserName = ViewBindings.findChildViewById(rootView, id);
      if (helloUserName == null) {
        break missingId;
      }

      id = R.id.helpCentre;
      LinearLayout helpCentre = ViewBindings.findChildViewById(rootView, id);
      if (helpCentre == null) {
        break missingId;
      }

      id = R.id.inviteFriend;
      LinearLayout inviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriend == null) {
        break missingId;
      }

      id = R.id.letsDoItNow;
      TextView letsDoItNow = ViewBindings.findChildViewById(rootView, id);
      if (letsDoItNow == null) {
        break missingId;
      }

      id = R.id.listView;
      LinearLayout listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.llPaypalId;
      LinearLayout llPaypalId = ViewBindings.findChildViewById(rootView, id);
      if (llPaypalId == null) {
        break missingId;
      }

      id = R.id.logOut;
      LinearLayout logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pointsView;
      CardView pointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointsView == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      LinearLayout privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.profileCompleteDesc;
      TextView profileCompleteDesc = ViewBindings.findChildViewById(rootView, id);
      if (profileCompleteDesc == null) {
        break missingId;
      }

      id = R.id.profileCompleteHeading;
      TextView profileCompleteHeading = ViewBindings.findChildViewById(rootView, id);
      if (profileCompleteHeading == null) {
        break missingId;
      }

      id = R.id.profileProgressBar;
      LinearLayout profileProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (profileProgressBar == null) {
        break missingId;
      }

      id = R.id.profileProgressBarView;
      RelativeLayout profileProgressBarView = ViewBindings.findChildViewById(rootView, id);
      if (profileProgressBarView == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rateApp;
      LinearLayout rateApp = ViewBindings.findChildViewById(rootView, id);
      if (rateApp == null) {
        break missingId;
      }

      id = R.id.referAFriendTitle;
      TextView referAFriendTitle = ViewBindings.findChildViewById(rootView, id);
      if (referAFriendTitle == null) {
        break missingId;
      }

      id = R.id.referFriendMessageTxt;
      TextView referFriendMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (referFriendMessageTxt == null) {
        break missingId;
      }

      id = R.id.rlEditProfile;
      RelativeLayout rlEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (rlEditProfile == null) {
        break missingId;
      }

      id = R.id.rlNoPayPalId;
      RelativeLayout rlNoPayPalId = ViewBindings.findChildViewById(rootView, id);
      if (rlNoPayPalId == null) {
        break missingId;
      }

      id = R.id.rlPaypal;
      RelativeLayout rlPaypal = ViewBindings.findChildViewById(rootView, id);
      if (rlPaypal == null) {
        break missingId;
      }

      // This is the one ID whose spelling differs from its field: R.id.rl_userProfileLayout fills
      // rlUserProfileLayout.
      id = R.id.rl_userProfileLayout;
      RelativeLayout rlUserProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlUserProfileLayout == null) {
        break missingId;
      }

      id = R.id.secretKey;
      TextView secretKey = ViewBindings.findChildViewById(rootView, id);
      if (secretKey == null) {
        break missingId;
      }

      id = R.id.secretKeyLayout;
      LinearLayout secretKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (secretKeyLayout == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.terms;
      LinearLayout terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.toolbarImage;
      ImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImage == null) {
        break missingId;
      }

      id = R.id.txtAddNow;
      TextView txtAddNow = ViewBindings.findChildViewById(rootView, id);
      if (txtAddNow == null) {
        break missingId;
      }

      id = R.id.txtChange;
      TextView txtChange = ViewBindings.findChildViewById(rootView, id);
      if (txtChange == null) {
        break missingId;
      }

      id = R.id.txtPaypalValue;
      TextView txtPaypalValue = ViewBindings.findChildViewById(rootView, id);
      if (txtPaypalValue == null) {
        break missingId;
      }

      id = R.id.updateProfile;
      TextView updateProfile = ViewBindings.findChildViewById(rootView, id);
      if (updateProfile == null) {
        break missingId;
      }

      id = R.id.userBadge;
      ImageView userBadge = ViewBindings.findChildViewById(rootView, id);
      if (userBadge == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // This is the last check. Passing it means every required view was found and the binding can
      // be built.
      id = R.id.userProfilePic;
      CircularImageView userProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePic == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout. It runs only after
      // all lookups have passed, so a wrong root type is reported only when no view is missing.
      return new ActivityProfilePageBinding((RelativeLayout) rootView, aboutUs, accountAchievementView,
          achievements, achievementsTitle, backArrow, balance, biomatricSetup, biomatricSwitch,
          checkBox, completeProfileProgressBar, completeProfilebg, copyContent, earnMore,
          editProfile, giftBoxLeft, giftBoxRight, headerLayout, helloUserName, helpCentre,
          inviteFriend, letsDoItNow, listView, llPaypalId, logOut, nestedScrollView, pointsView,
          privacyPolicy, profileCompleteDesc, profileCompleteHeading, profileProgressBar,
          profileProgressBarView, pullToRefresh, radioGroup, rateApp, referAFriendTitle,
          referFriendMessageTxt, rlEditProfile, rlNoPayPalId, rlPaypal, rlUserProfileLayout,
          secretKey, secretKeyLayout, shareBtn, terms, toolbarImage, txtAddNow, txtChange,
          txtPaypalValue, updateProfile, userBadge, userEmail, userName, userProfilePic);
    }
    // Converts the numeric ID into its full resource name for the message, in the form
    // package:id/name, such as com.obvaro.uxarmy:id/aboutUs when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown outside the block, so no partly filled binding is ever returned.
    // Callers get an unchecked NullPointerException that carries the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
