/*
 * Binds the activity_user_tutorial1 layout to typed fields. The root and several containers are
 * carbon.widget types, one field is a custom SlideToActView, and the taskLayout child is wrapped
 * in its own nested OverlayButtonViewBinding. inflate always ends in bind, which checks each
 * required id in a fixed order and throws, naming the first one absent. Only after all checks pass
 * does it build the instance through the private constructor.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.utils.SlideToActView;

/**
 * A view binding for the tutorial screen.
 */
public final class ActivityUserTutorial1Binding implements ViewBinding {
  /**
   * Unlike the user-info binding, this root is carbon.widget.RelativeLayout, because that is the
   * only RelativeLayout imported here. An android.widget.RelativeLayout root would fail the cast
   * in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Typed as plain View, so any view class with this id is accepted without a class check.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final RelativeLayout mainLayout1;

  @NonNull
  public final RelativeLayout mainLayout2;

  @NonNull
  public final RelativeLayout mainLayout3;

  @NonNull
  public final RelativeLayout mainLayout4;

  @NonNull
  public final CheckBox neverShowAgain;

  @NonNull
  public final LinearLayout repeatLayout;

  @NonNull
  public final TextView repeatText;

  @NonNull
  public final TextView skipThisExercise;

  @NonNull
  public final SlideToActView slidingButton;

  @NonNull
  public final TextView startTest;

  @NonNull
  public final TextView startTestBtn;

  /**
   * Holds a nested binding object rather than the view itself. The included view is reached
   * through that binding's own root and fields.
   */
  @NonNull
  public final OverlayButtonViewBinding taskLayout;

  @NonNull
  public final TextView thanksMsg;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final TextView tryItNow;

  @NonNull
  public final LinearLayout tryItNowLayout;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final VideoView videoViewSlide;

  @NonNull
  public final FrameLayout viewLy;

  /**
   * Private, so bind is the only way in, and it calls this only once every lookup is non-null and
   * the nested binding has been built.
   */
  private ActivityUserTutorial1Binding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull View emptyView, @NonNull RelativeLayout mainLayout1,
      @NonNull RelativeLayout mainLayout2, @NonNull RelativeLayout mainLayout3,
      @NonNull RelativeLayout mainLayout4, @NonNull CheckBox neverShowAgain,
      @NonNull LinearLayout repeatLayout, @NonNull TextView repeatText,
      @NonNull TextView skipThisExercise, @NonNull SlideToActView slidingButton,
      @NonNull TextView startTest, @NonNull TextView startTestBtn,
      @NonNull OverlayButtonViewBinding taskLayout, @NonNull TextView thanksMsg,
      @NonNull LinearLayout tipsLayout, @NonNull TextView tryItNow,
      @NonNull LinearLayout tryItNowLayout, @NonNull VideoView videoView,
      @NonNull VideoView videoViewSlide, @NonNull FrameLayout viewLy) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.emptyView = emptyView;
    this.mainLayout1 = mainLayout1;
    this.mainLayout2 = mainLayout2;
    this.mainLayout3 = mainLayout3;
    this.mainLayout4 = mainLayout4;
    this.neverShowAgain = neverShowAgain;
    this.repeatLayout = repeatLayout;
    this.repeatText = repeatText;
    this.skipThisExercise = skipThisExercise;
    this.slidingButton = slidingButton;
    this.startTest = startTest;
    this.startTestBtn = startTestBtn;
    this.taskLayout = taskLayout;
    this.thanksMsg = thanksMsg;
    this.tipsLayout = tipsLayout;
    this.tryItNow = tryItNow;
    this.tryItNowLayout = tryItNowLayout;
    this.videoView = videoView;
    this.videoViewSlide = videoViewSlide;
    this.viewLy = viewLy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserTutorial1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ params are not resolved against a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserTutorial1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach. When attachToParent is true, the root is added to the
    // parent here by hand instead, and a null parent in that case throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_user_tutorial1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserTutorial1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break skips the constructor and lands on the error code, with id still holding the id
    // that was looked up last.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // Declared as View, so this assignment cannot throw a ClassCastException. Other locals, such
      // as CheckBox or VideoView, throw one if the found view is of a different class.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mainLayout1;
      RelativeLayout mainLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout1 == null) {
        break missingId;
      }

      id = R.id.mainLayout2;
      RelativeLayout mainLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout2 == null) {
        break missingId;
      }

      id = R.id.mainLayout3;
      RelativeLayout mainLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout3 == null) {
        break missingId;
      }

      id = R.id.mainLayout4;
      RelativeLayout mainLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout4 == null) {
        break missingId;
      }

      id = R.id.neverShowAgain;
      CheckBox neverShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (neverShowAgain == null) {
        break missingId;
      }

      id = R.id.repeatLayout;
      LinearLayout repeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (repeatLayout == null) {
        break missingId;
      }

      id = R.id.repeatText;
      TextView repeatText = ViewBindings.findChildViewById(rootView, id);
      if (repeatText == null) {
        break missingId;
      }

      id = R.id.skipThisExercise;
      TextView skipThisExercise = ViewBindings.findChildViewById(rootView, id);
      if (skipThisExercise == null) {
        break missingId;
      }

      id = R.id.slidingButton;
      // The custom SlideToActView must be the actual class under this id, or the generic cast
      // throws.
      SlideToActView slidingButton = ViewBindings.findChildViewById(rootView, id);
      if (slidingButton == null) {
        break missingId;
      }

      id = R.id.start_test;
      TextView startTest = ViewBindings.findChildViewById(rootView, id);
      if (startTest == null) {
        break missingId;
      }

      id = R.id.startTestBtn;
      TextView startTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (startTestBtn == null) {
        break missingId;
      }

      id = R.id.taskLayout;
      // Kept as a plain View here; it is wrapped by the nested binding below rather than stored
      // directly.
      View taskLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskLayout == null) {
        break missingId;
      }
      // Runs before thanksMsg and the later ids are checked, so anything this nested bind throws
      // surfaces ahead of a missing view further down the list.
      OverlayButtonViewBinding binding_taskLayout = OverlayButtonViewBinding.bind(taskLayout);

      id = R.id.thanksMsg;
      TextView thanksMsg = ViewBindings.findChildViewById(rootView, id);
      if (thanksMsg == null) {
        break missingId;
      }

      id = R.id.tipsLayout;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.tryItNow;
      TextView tryItNow = ViewBindings.findChildViewById(rootView, id);
      if (tryItNow == null) {
        break missingId;
      }

      id = R.id.tryItNowLayout;
      LinearLayout tryItNowLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryItNowLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoViewSlide;
      VideoView videoViewSlide = ViewBindings.findChildViewById(rootView, id);
      if (videoViewSlide == null) {
        break missingId;
      }

      id = R.id.viewLy;
      FrameLayout viewLy = ViewBindings.findChildViewById(rootView, id);
      if (viewLy == null) {
        break missingId;
      }

      // The constructor receives the nested binding in place of the raw taskLayout view found
      // above.
      return new ActivityUserTutorial1Binding((RelativeLayout) rootView, arrow, emptyView,
          mainLayout1, mainLayout2, mainLayout3, mainLayout4, neverShowAgain, repeatLayout,
          repeatText, skipThisExercise, slidingButton, startTest, startTestBtn, binding_taskLayout,
          thanksMsg, tipsLayout, tryItNow, tryItNowLayout, videoView, videoViewSlide, viewLy);
    }
    // Turns the failed id into its full package:type/entry name for the message. An id unknown to
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
