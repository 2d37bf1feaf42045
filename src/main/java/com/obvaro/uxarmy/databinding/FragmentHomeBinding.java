/*
 * Holds typed references to the views of the fragment_home layout, so callers can reach them
 * without their own lookups. Both inflate overloads lead to bind. bind finds every required view
 * under the root in a fixed order, binds the included uaSuperStar section through
 * HomeCardSuperstarBinding, and passes everything to the private constructor. The root must be a
 * RelativeLayout. If any required id is absent, bind throws instead of returning a partly filled
 * binding. All fields are final, so one binding stays tied to one view tree for its whole life.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.customview.CircularImageView;
import com.obvaro.uxarmy.utils.CircularProgressBar;

/**
 * Implements ViewBinding so code that only knows that interface can still get the root view
 * through getRoot.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ProgressBar cardProgressBar;

  @NonNull
  public final TextView cashBalance;

  @NonNull
  public final CircularProgressBar completeProfileProgressBar;

  @NonNull
  public final CircularProgressBar completeProfilebg;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgPending;

  @NonNull
  public final TextView letsDoItNow;

  @NonNull
  public final RecyclerView limitedTestRV;

  @NonNull
  public final LinearLayout limitedTestView;

  @NonNull
  public final LinearLayout llFailedTrialTest;

  @NonNull
  public final LinearLayout llTrialTestResultView;

  @NonNull
  public final ImageView notification;

  @NonNull
  public final CardView pendingLy;

  @NonNull
  public final CardView pointsView;

  @NonNull
  public final TextView profileCompleteDesc;

  @NonNull
  public final TextView profileCompleteHeading;

  @NonNull
  public final RelativeLayout profileProgressBarView;

  @NonNull
  public final LinearLayout rlCardProgress;

  @NonNull
  public final RelativeLayout rlPendingTrialTest;

  /**
   * Declared as the carbon RelativeLayout, unlike profileProgressBarView and the other
   * android.widget RelativeLayout fields, so bind's lookup for this id must find the carbon class.
   */
  @NonNull
  public final carbon.widget.RelativeLayout rlPointsView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView takeTest;

  @NonNull
  public final TextView trialTest;

  @NonNull
  public final TextView txtDesc1;

  @NonNull
  public final TextView txtHeading1;

  @NonNull
  public final TextView txtSeeMyResult;

  /**
   * Holds a binding of an included layout rather than a view. Its own views are reached through
   * it, and bind creates it from the view with id uaSuperStar.
   */
  @NonNull
  public final HomeCardSuperstarBinding uaSuperStar;

  @NonNull
  public final CardView unlockBadgeView;

  @NonNull
  public final TextView updateProfile;

  @NonNull
  public final ImageView userBadge;

  @NonNull
  public final RelativeLayout userProfileLayout;

  @NonNull
  public final CircularImageView userProfilePic;

  /**
   * Typed as plain View, so any view class that carries the id view satisfies bind's lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextView wishDesc;

  @NonNull
  public final TextView wishMessage;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; the constructor stores them without further checks.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull TextView appName,
      @NonNull TextView balance, @NonNull ProgressBar cardProgressBar,
      @NonNull TextView cashBalance, @NonNull CircularProgressBar completeProfileProgressBar,
      @NonNull CircularProgressBar completeProfilebg, @NonNull LinearLayout headerLayout,
      @NonNull ImageView imageView, @NonNull ImageView imgPending, @NonNull TextView letsDoItNow,
      @NonNull RecyclerView limitedTestRV, @NonNull LinearLayout limitedTestView,
      @NonNull LinearLayout llFailedTrialTest, @NonNull LinearLayout llTrialTestResultView,
      @NonNull ImageView notification, @NonNull CardView pendingLy, @NonNull CardView pointsView,
      @NonNull TextView profileCompleteDesc, @NonNull TextView profileCompleteHeading,
      @NonNull RelativeLayout profileProgressBarView, @NonNull LinearLayout rlCardProgress,
      @NonNull RelativeLayout rlPendingTrialTest, @NonNull carbon.widget.RelativeLayout rlPointsView,
      @NonNull NestedScrollView scrollView, @NonNull TextView takeTest, @NonNull TextView trialTest,
      @NonNull TextView txtDesc1, @NonNull TextView txtHeading1, @NonNull TextView txtSeeMyResult,
      @NonNull HomeCardSuperstarBinding uaSuperStar, @NonNull CardView unlockBadgeView,
      @NonNull TextView updateProfile, @NonNull ImageView userBadge,
      @NonNull RelativeLayout userProfileLayout, @NonNull CircularImageView userProfilePic,
      @NonNull View view, @NonNull TextView wishDesc, @NonNull TextView wishMessage) {
    this.rootView = rootView;
    this.appName = appName;
    this.balance = balance;
    this.cardProgressBar = cardProgressBar;
    this.cashBalance = cashBalance;
    this.completeProfileProgressBar = completeProfileProgressBar;
    this.completeProfilebg = completeProfilebg;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.imgPending = imgPending;
    this.letsDoItNow = letsDoItNow;
    this.limitedTestRV = limitedTestRV;
    this.limitedTestView = limitedTestView;
    this.llFailedTrialTest = llFailedTrialTest;
    this.llTrialTestResultView = llTrialTestResultView;
    this.notification = notification;
    this.pendingLy = pendingLy;
    this.pointsView = pointsView;
    this.profileCompleteDesc = profileCompleteDesc;
    this.profileCompleteHeading = profileCompleteHeading;
    this.profileProgressBarView = profileProgressBarView;
    this.rlCardProgress = rlCardProgress;
    this.rlPendingTrialTest = rlPendingTrialTest;
    this.rlPointsView = rlPointsView;
    this.scrollView = scrollView;
    this.takeTest = takeTest;
    this.trialTest = trialTest;
    this.txtDesc1 = txtDesc1;
    this.txtHeading1 = txtHeading1;
    this.txtSeeMyResult = txtSeeMyResult;
    this.uaSuperStar = uaSuperStar;
    this.unlockBadgeView = unlockBadgeView;
    this.updateProfile = updateProfile;
    this.userBadge = userBadge;
    this.userProfileLayout = userProfileLayout;
    this.userProfilePic = userProfilePic;
    this.view = view;
    this.wishDesc = wishDesc;
    this.wishMessage = wishMessage;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the parent only supplies layout params. Attaching
    // afterwards with addView keeps the new root, rather than the parent, as the view handed to
    // bind.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a view is missing, the exception leaves the
    // root already attached to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the ids below, not only one produced by inflate, and
   * builds a new binding on each call.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the first missing view can be reported.
    int id;
    // A lookup that finds nothing breaks out of this labeled block, skipping the remaining lookups
    // and the return, so control reaches the throw below with id still set. Example: if appName is
    // found but balance is not, id is R.id.balance when the block is left.
    missingId: {
      id = R.id.appName;
      // findChildViewById searches below rootView, and its generic result is cast to the declared
      // type. A view that has this id but a different class fails with ClassCastException rather
      // than the missing-view error.
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.cardProgressBar;
      ProgressBar cardProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cardProgressBar == null) {
        break missingId;
      }

      id = R.id.cashBalance;
      TextView cashBalance = ViewBindings.findChildViewById(rootView, id);
      if (cashBalance == null) {
        break missingId;
      }

      id = R.id.completeProfileProgressBar;
      CircularProgressBar completeProfileProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (completeProfileProgressBar == null) {
        break missingId;
      }

      id = R.id.completeProfilebg;
      CircularProgressBar completeProfilebg = ViewBindings.findChildViewById(rootView, id);
      if (completeProfilebg == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgPending;
      ImageView imgPending = ViewBindings.findChildViewById(rootView, id);
      if (imgPending == null) {
        break missingId;
      }

      id = R.id.letsDoItNow;
      TextView letsDoItNow = ViewBindings.findChildViewById(rootView, id);
      if (letsDoItNow == null) {
        break missingId;
      }

      id = R.id.limitedTestRV;
      RecyclerView limitedTestRV = ViewBindings.findChildViewById(rootView, id);
      if (limitedTestRV == null) {
        break missingId;
      }

      id = R.id.limitedTestView;
      LinearLayout limitedTestView = ViewBindings.findChildViewById(rootView, id);
      if (limitedTestView == null) {
        break missingId;
      }

      id = R.id.llFailedTrialTest;
      LinearLayout llFailedTrialTest = ViewBindings.findChildViewById(rootView, id);
      if (llFailedTrialTest == null) {
        break missingId;
      }

      id = R.id.llTrialTestResultView;
      LinearLayout llTrialTestResultView = ViewBindings.findChildViewById(rootView, id);
      if (llTrialTestResultView == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      // The lookup uses the layout id pending_ly while the field is named pendingLy, so searching
      // the layout for the field name would find nothing.
      id = R.id.pending_ly;
      CardView pendingLy = ViewBindings.findChildViewById(rootView, id);
      if (pendingLy == null) {
        break missingId;
      }

      id = R.id.pointsView;
      CardView pointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointsView == null) {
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

      id = R.id.profileProgressBarView;
      RelativeLayout profileProgressBarView = ViewBindings.findChildViewById(rootView, id);
      if (profileProgressBarView == null) {
        break missingId;
      }

      id = R.id.rlCardProgress;
      LinearLayout rlCardProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlCardProgress == null) {
        break missingId;
      }

      id = R.id.rlPendingTrialTest;
      RelativeLayout rlPendingTrialTest = ViewBindings.findChildViewById(rootView, id);
      if (rlPendingTrialTest == null) {
        break missingId;
      }

      id = R.id.rlPointsView;
      // The lookup result is cast to the carbon RelativeLayout, so an android.widget
      // RelativeLayout with this id would fail the cast.
      carbon.widget.RelativeLayout rlPointsView = ViewBindings.findChildViewById(rootView, id);
      if (rlPointsView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.takeTest;
      TextView takeTest = ViewBindings.findChildViewById(rootView, id);
      if (takeTest == null) {
        break missingId;
      }

      id = R.id.trialTest;
      TextView trialTest = ViewBindings.findChildViewById(rootView, id);
      if (trialTest == null) {
        break missingId;
      }

      id = R.id.txtDesc1;
      TextView txtDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc1 == null) {
        break missingId;
      }

      id = R.id.txtHeading1;
      TextView txtHeading1 = ViewBindings.findChildViewById(rootView, id);
      if (txtHeading1 == null) {
        break missingId;
      }

      id = R.id.txtSeeMyResult;
      TextView txtSeeMyResult = ViewBindings.findChildViewById(rootView, id);
      if (txtSeeMyResult == null) {
        break missingId;
      }

      id = R.id.uaSuperStar;
      // Fetched as a plain View because the included layout is bound as a whole; a null here is
      // reported as uaSuperStar missing.
      View uaSuperStar = ViewBindings.findChildViewById(rootView, id);
      if (uaSuperStar == null) {
        break missingId;
      }
      // The included section is bound before the lookups that follow. Any exception from
      // HomeCardSuperstarBinding.bind propagates from here, and the later ids are never checked.
      HomeCardSuperstarBinding binduaSuperStar = HomeCardSuperstarBinding.bind(uaSuperStar);

      id = R.id.unlockBadgeView;
      CardView unlockBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (unlockBadgeView == null) {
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

      id = R.id.userProfileLayout;
      RelativeLayout userProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (userProfileLayout == null) {
        break missingId;
      }

      id = R.id.userProfilePic;
      CircularImageView userProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePic == null) {
        break missingId;
      }

      id = R.id.view;
      // Only View is required here, so this lookup fails only when no view with this id exists.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wishDesc;
      TextView wishDesc = ViewBindings.findChildViewById(rootView, id);
      if (wishDesc == null) {
        break missingId;
      }

      id = R.id.wishMessage;
      TextView wishMessage = ViewBindings.findChildViewById(rootView, id);
      if (wishMessage == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another class gets through
      // all the lookups and then fails here with ClassCastException.
      return new FragmentHomeBinding((RelativeLayout) rootView, appName, balance, cardProgressBar,
          cashBalance, completeProfileProgressBar, completeProfilebg, headerLayout, imageView,
          imgPending, letsDoItNow, limitedTestRV, limitedTestView, llFailedTrialTest,
          llTrialTestResultView, notification, pendingLy, pointsView, profileCompleteDesc,
          profileCompleteHeading, profileProgressBarView, rlCardProgress, rlPendingTrialTest,
          rlPointsView, scrollView, takeTest, trialTest, txtDesc1, txtHeading1, txtSeeMyResult,
          binduaSuperStar, unlockBadgeView, updateProfile, userBadge, userProfileLayout,
          userProfilePic, view, wishDesc, wishMessage);
    }
    // Reached only through a break. getResourceName turns the numeric id back into a name of the
    // form package:type/entry, for example one ending in id/balance, so the message names the
    // layout id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate overloads never hand back a
    // binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
