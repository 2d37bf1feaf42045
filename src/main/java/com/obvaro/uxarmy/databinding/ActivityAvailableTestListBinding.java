/*
 * Turns the available-test-list layout into an object that holds its root RelativeLayout and
 * nineteen required child views of mixed widget types. Both inflate overloads end in bind. bind
 * finds each child by id in a fixed order and returns an instance only when all nineteen are
 * present, so no public field of a returned binding is null. A missing child stops the lookups at
 * that id and raises a NullPointerException naming it. A child or root of the wrong class raises a
 * ClassCastException instead.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityAvailableTestListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to RelativeLayout
   * so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the carbon TextView rather than the platform one, like the other text fields here.
   * The assignment in bind casts the found view to this type, so a platform TextView under this id
   * throws ClassCastException instead of taking the missing-id path.
   */
  @NonNull
  public final TextView availableTest;

  @NonNull
  public final CardView cardTrialTest;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout llFailedTrialTest;

  @NonNull
  public final LinearLayout llTrialTestResultView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This and pullToRefreshEmptyView are two separate SwipeRefreshLayouts, each found under its own
   * id. Both must exist or bind fails.
   */
  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final SwipeRefreshLayout pullToRefreshEmptyView;

  @NonNull
  public final RecyclerView testListRecyclerView;

  @NonNull
  public final ImageView toolbarImage;

  @NonNull
  public final TextView trialTest;

  @NonNull
  public final TextView tvDolater;

  @NonNull
  public final TextView tvNoTestMessage;

  @NonNull
  public final TextView tvTestMessage;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtHeading;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtSeeMyResult;

  /**
   * Private, so a binding exists only after bind has checked all nineteen lookups. The argument
   * order here must match the call in bind, because many parameters share a type and a swap would
   * still compile.
   */
  private ActivityAvailableTestListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView availableTest, @NonNull CardView cardTrialTest,
      @NonNull LinearLayout emptyView, @NonNull LinearLayout llFailedTrialTest,
      @NonNull LinearLayout llTrialTestResultView, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull SwipeRefreshLayout pullToRefreshEmptyView,
      @NonNull RecyclerView testListRecyclerView, @NonNull ImageView toolbarImage,
      @NonNull TextView trialTest, @NonNull TextView tvDolater, @NonNull TextView tvNoTestMessage,
      @NonNull TextView tvTestMessage, @NonNull TextView txtDesc, @NonNull TextView txtHeading,
      @NonNull TextView txtInfo, @NonNull TextView txtSeeMyResult) {
    this.rootView = rootView;
    this.availableTest = availableTest;
    this.cardTrialTest = cardTrialTest;
    this.emptyView = emptyView;
    this.llFailedTrialTest = llFailedTrialTest;
    this.llTrialTestResultView = llTrialTestResultView;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.pullToRefresh = pullToRefresh;
    this.pullToRefreshEmptyView = pullToRefreshEmptyView;
    this.testListRecyclerView = testListRecyclerView;
    this.toolbarImage = toolbarImage;
    this.trialTest = trialTest;
    this.tvDolater = tvDolater;
    this.tvNoTestMessage = tvNoTestMessage;
    this.tvTestMessage = tvTestMessage;
    this.txtDesc = txtDesc;
    this.txtHeading = txtHeading;
    this.txtInfo = txtInfo;
    this.txtSeeMyResult = txtSeeMyResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvailableTestListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the addView branch of the other overload is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvailableTestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached whatever attachToParent is, letting a non-null parent supply layout
    // parameters, then attaches manually. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_available_test_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvailableTestListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so at the break id holds exactly the id that failed.
    // Falling through to the code after the block is the only way to reach the throw.
    missingId: {
      id = R.id.available_test;
      TextView availableTest = ViewBindings.findChildViewById(rootView, id);
      if (availableTest == null) {
        break missingId;
      }

      id = R.id.cardTrialTest;
      CardView cardTrialTest = ViewBindings.findChildViewById(rootView, id);
      if (cardTrialTest == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.pullToRefreshEmptyView;
      SwipeRefreshLayout pullToRefreshEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshEmptyView == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are missing. If both
      // testListRecyclerView and txtInfo are absent, only testListRecyclerView is named.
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

      id = R.id.trialTest;
      TextView trialTest = ViewBindings.findChildViewById(rootView, id);
      if (trialTest == null) {
        break missingId;
      }

      id = R.id.tv_dolater;
      TextView tvDolater = ViewBindings.findChildViewById(rootView, id);
      if (tvDolater == null) {
        break missingId;
      }

      id = R.id.tv_no_test_message;
      TextView tvNoTestMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTestMessage == null) {
        break missingId;
      }

      id = R.id.tv_test_message;
      TextView tvTestMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTestMessage == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtHeading;
      TextView txtHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtHeading == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtSeeMyResult;
      TextView txtSeeMyResult = ViewBindings.findChildViewById(rootView, id);
      if (txtSeeMyResult == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A layout whose root is not a
      // RelativeLayout passes all lookups and then throws ClassCastException here.
      return new ActivityAvailableTestListBinding((RelativeLayout) rootView, availableTest,
          cardTrialTest, emptyView, llFailedTrialTest, llTrialTestResultView, nestedScrollView,
          progressBar, pullToRefresh, pullToRefreshEmptyView, testListRecyclerView, toolbarImage,
          trialTest, tvDolater, tvNoTestMessage, tvTestMessage, txtDesc, txtHeading, txtInfo,
          txtSeeMyResult);
    }
    // Converts the failing numeric id into its resource name, so the message shows a readable name
    // such as one of the ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
