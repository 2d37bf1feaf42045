/*
 * Exposes the eighteen views of the activity_completed_test_list layout as final fields: inflate
 * builds the tree and hands its root to bind, which resolves every id in field order and only then
 * calls the private constructor, so a binding never holds a null view. The views mix carbon
 * widgets, plain platform TextViews and the app's CircularImageView, and each lookup's declared
 * type must match the class the layout actually creates. A missing id ends bind with a
 * NullPointerException naming it; a RelativeLayout root is required for the final cast.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.customview.CircularImageView;

public final class ActivityCompletedTestListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView balance;

  @NonNull
  public final CardView cardSuperStarAchievments;

  @NonNull
  public final TextView createdSince;

  /**
   * bind requires both emptyView and testListRecyclerView to be present in the layout, so the
   * binding holds references to both whatever their visibility.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView noTestCompleted;

  @NonNull
  public final CardView pointsView;

  /**
   * Field name is the camel-case form of the layout id rl_userProfileLayout; renaming that id
   * breaks the lookup in bind.
   */
  @NonNull
  public final RelativeLayout rlUserProfileLayout;

  @NonNull
  public final RecyclerView testListRecyclerView;

  @NonNull
  public final ImageView toolbarImage;

  /**
   * Declared as android.widget.TextView, unlike the carbon TextView used for most text fields, so
   * the view under this id must be an android.widget.TextView or a subclass of it.
   */
  @NonNull
  public final android.widget.TextView txtMedalText;

  @NonNull
  public final TextView txtPlaceHolder;

  @NonNull
  public final android.widget.TextView txtStarUserAdvocate;

  @NonNull
  public final ImageView userBadge;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  /**
   * CircularImageView is the app's own class from the customview package, found and cast like the
   * library widgets.
   */
  @NonNull
  public final CircularImageView userProfilePic;

  private ActivityCompletedTestListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backArrow, @NonNull TextView balance,
      @NonNull CardView cardSuperStarAchievments, @NonNull TextView createdSince,
      @NonNull LinearLayout emptyView, @NonNull RelativeLayout headerLayout,
      @NonNull TextView noTestCompleted, @NonNull CardView pointsView,
      @NonNull RelativeLayout rlUserProfileLayout, @NonNull RecyclerView testListRecyclerView,
      @NonNull ImageView toolbarImage, @NonNull android.widget.TextView txtMedalText,
      @NonNull TextView txtPlaceHolder, @NonNull android.widget.TextView txtStarUserAdvocate,
      @NonNull ImageView userBadge, @NonNull TextView userEmail, @NonNull TextView userName,
      @NonNull CircularImageView userProfilePic) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.balance = balance;
    this.cardSuperStarAchievments = cardSuperStarAchievments;
    this.createdSince = createdSince;
    this.emptyView = emptyView;
    this.headerLayout = headerLayout;
    this.noTestCompleted = noTestCompleted;
    this.pointsView = pointsView;
    this.rlUserProfileLayout = rlUserProfileLayout;
    this.testListRecyclerView = testListRecyclerView;
    this.toolbarImage = toolbarImage;
    this.txtMedalText = txtMedalText;
    this.txtPlaceHolder = txtPlaceHolder;
    this.txtStarUserAdvocate = txtStarUserAdvocate;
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

  /**
   * The one-argument form inflates with no parent and leaves the root detached; the caller
   * attaches getRoot() itself.
   */
  @NonNull
  public static ActivityCompletedTestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompletedTestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the layout's own root rather than the parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.activity_completed_test_list, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches only the children of rootView and their descendants, so each id
   * must sit below the root; the root's own class is checked only by the cast at the end.
   */
  @NonNull
  public static ActivityCompletedTestListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view not found; e.g. if
      // only userBadge is missing, fourteen lookups succeed and the message names userBadge.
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

      id = R.id.cardSuperStarAchievments;
      CardView cardSuperStarAchievments = ViewBindings.findChildViewById(rootView, id);
      if (cardSuperStarAchievments == null) {
        break missingId;
      }

      id = R.id.createdSince;
      TextView createdSince = ViewBindings.findChildViewById(rootView, id);
      if (createdSince == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.noTestCompleted;
      TextView noTestCompleted = ViewBindings.findChildViewById(rootView, id);
      if (noTestCompleted == null) {
        break missingId;
      }

      id = R.id.pointsView;
      CardView pointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointsView == null) {
        break missingId;
      }

      id = R.id.rl_userProfileLayout;
      RelativeLayout rlUserProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlUserProfileLayout == null) {
        break missingId;
      }

      id = R.id.testListRecyclerView;
      RecyclerView testListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (testListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarImage;
      ImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarImage == null) {
        break missingId;
      }

      id = R.id.txtMedalText;
      // The generic lookup casts to the declared type here, so a view of an unrelated class under
      // R.id.txtMedalText fails with ClassCastException, not the missing-view path.
      android.widget.TextView txtMedalText = ViewBindings.findChildViewById(rootView, id);
      if (txtMedalText == null) {
        break missingId;
      }

      id = R.id.txt_place_holder;
      TextView txtPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaceHolder == null) {
        break missingId;
      }

      id = R.id.txtStarUserAdvocate;
      android.widget.TextView txtStarUserAdvocate = ViewBindings.findChildViewById(rootView, id);
      if (txtStarUserAdvocate == null) {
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

      id = R.id.userProfilePic;
      CircularImageView userProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePic == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; arguments must follow the constructor's
      // order, since several share a type and a swap would still compile.
      return new ActivityCompletedTestListBinding((RelativeLayout) rootView, backArrow, balance,
          cardSuperStarAchievments, createdSince, emptyView, headerLayout, noTestCompleted,
          pointsView, rlUserProfileLayout, testListRecyclerView, toolbarImage, txtMedalText,
          txtPlaceHolder, txtStarUserAdvocate, userBadge, userEmail, userName, userProfilePic);
    }
    // getResourceName turns the int id into its full name, e.g. com.obvaro.uxarmy:id/userBadge,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
