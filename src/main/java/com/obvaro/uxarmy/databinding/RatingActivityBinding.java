/*
 * Holds direct references to the views of the rating_activity layout so callers can reach them
 * without repeated lookups. A caller either calls inflate, which builds R.layout.rating_activity
 * and hands the new root to bind, or calls bind on a hierarchy that already exists. bind resolves
 * every required child by its resource ID in a fixed order, stops at the first one it cannot find,
 * and throws with that ID's resource name. Otherwise it passes all the found views to the private
 * constructor, which stores them in final fields, and getRoot returns the top RelativeLayout. The
 * overlayView child is stored as its own VideoPlayOverlayBinding rather than as a plain view.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ImageViewCarbon;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

/**
 * Instances come only from the static inflate and bind factories, because the constructor is
 * private; getRoot satisfies the ViewBinding contract by returning the RelativeLayout at the top
 * of the layout.
 */
public final class RatingActivityBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy; bind casts the view it receives to RelativeLayout, so a layout
   * whose top element is another type fails with a ClassCastException at that cast rather than at
   * a child lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout animBottomView;

  /**
   * Typed as the carbon.widget TextView imported above, not android.widget.TextView; every
   * TextView field in this class uses that same import, so the matching views in the layout must
   * be of that class or a subclass for bind to succeed.
   */
  @NonNull
  public final TextView animClose;

  @NonNull
  public final RelativeLayout animLayout;

  @NonNull
  public final ImageView animatedImage;

  /**
   * Each of the four groups Duration, Interaction, Noise and Speech has a View and a MoreView
   * LinearLayout plus a TextView ending in D; this class only stores them and never changes their
   * visibility, text or listeners.
   */
  @NonNull
  public final LinearLayout durationMoreView;

  @NonNull
  public final LinearLayout durationView;

  @NonNull
  public final TextView headerText;

  /**
   * The only field of type ImageViewCarbon; the other image fields are plain android ImageView, so
   * code that swaps one for another must also change the view type in the layout.
   */
  @NonNull
  public final ImageViewCarbon imageView;

  @NonNull
  public final ImageView imgBack;

  /**
   * First star image: each of the four groups has positions 1 to 5, and each position has a plain
   * view and one whose name ends in D, giving 40 ImageView fields that bind resolves in this same
   * order.
   */
  @NonNull
  public final ImageView imgDurationStar1;

  /**
   * A separate view reference from imgDurationStar1, looked up by its own ID; nothing in this
   * class links the two, so any pairing between them is up to the caller.
   */
  @NonNull
  public final ImageView imgDurationStar1D;

  @NonNull
  public final ImageView imgDurationStar2;

  @NonNull
  public final ImageView imgDurationStar2D;

  @NonNull
  public final ImageView imgDurationStar3;

  @NonNull
  public final ImageView imgDurationStar3D;

  @NonNull
  public final ImageView imgDurationStar4;

  @NonNull
  public final ImageView imgDurationStar4D;

  @NonNull
  public final ImageView imgDurationStar5;

  @NonNull
  public final ImageView imgDurationStar5D;

  /**
   * Interaction stars follow the Duration pattern: positions 1 to 5, each plain view followed by
   * its D variant.
   */
  @NonNull
  public final ImageView imgInteractionStar1;

  @NonNull
  public final ImageView imgInteractionStar1D;

  @NonNull
  public final ImageView imgInteractionStar2;

  @NonNull
  public final ImageView imgInteractionStar2D;

  @NonNull
  public final ImageView imgInteractionStar3;

  @NonNull
  public final ImageView imgInteractionStar3D;

  @NonNull
  public final ImageView imgInteractionStar4;

  @NonNull
  public final ImageView imgInteractionStar4D;

  @NonNull
  public final ImageView imgInteractionStar5;

  @NonNull
  public final ImageView imgInteractionStar5D;

  /**
   * Noise stars use the same five positions with plain and D variants as the other groups.
   */
  @NonNull
  public final ImageView imgNoiseStar1;

  @NonNull
  public final ImageView imgNoiseStar1D;

  @NonNull
  public final ImageView imgNoiseStar2;

  @NonNull
  public final ImageView imgNoiseStar2D;

  @NonNull
  public final ImageView imgNoiseStar3;

  @NonNull
  public final ImageView imgNoiseStar3D;

  @NonNull
  public final ImageView imgNoiseStar4;

  @NonNull
  public final ImageView imgNoiseStar4D;

  @NonNull
  public final ImageView imgNoiseStar5;

  @NonNull
  public final ImageView imgNoiseStar5D;

  /**
   * Speech stars are the last of the four star groups and are looked up last among them in bind.
   */
  @NonNull
  public final ImageView imgSpeechStar1;

  @NonNull
  public final ImageView imgSpeechStar1D;

  @NonNull
  public final ImageView imgSpeechStar2;

  @NonNull
  public final ImageView imgSpeechStar2D;

  @NonNull
  public final ImageView imgSpeechStar3;

  @NonNull
  public final ImageView imgSpeechStar3D;

  @NonNull
  public final ImageView imgSpeechStar4;

  @NonNull
  public final ImageView imgSpeechStar4D;

  @NonNull
  public final ImageView imgSpeechStar5;

  @NonNull
  public final ImageView imgSpeechStar5D;

  @NonNull
  public final LinearLayout interactionMoreView;

  @NonNull
  public final LinearLayout interactionView;

  /**
   * Bound from the resource ID ll_more; field names are camelCase forms of the resource names, so
   * the name shown in a missing-view error can be spelled differently from the field.
   */
  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llPlayback;

  @NonNull
  public final LinearLayout llPlaybackPassed;

  @NonNull
  public final LinearLayout llRetakeTest;

  @NonNull
  public final LinearLayout llShowMore;

  @NonNull
  public final LinearLayout llUserFailed;

  @NonNull
  public final LinearLayout llUserPassed;

  @NonNull
  public final LinearLayout noiseMoreView;

  @NonNull
  public final LinearLayout noiseView;

  /**
   * Holds the nested binding produced by VideoPlayOverlayBinding.bind for the view with ID
   * overlayView, not that view itself; the overlay's children are reached through the members of
   * this nested binding.
   */
  @NonNull
  public final VideoPlayOverlayBinding overlayView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout speechMoreView;

  @NonNull
  public final LinearLayout speechView;

  @NonNull
  public final TextView trialTestAttempt;

  @NonNull
  public final TextView txtAvailableTest;

  /**
   * Bound from the resource ID txt_c_exit, so searches for this field's name in the layout must
   * use the underscore form.
   */
  @NonNull
  public final TextView txtCExit;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtDurationD;

  @NonNull
  public final TextView txtHideShow;

  @NonNull
  public final TextView txtInteractionD;

  @NonNull
  public final TextView txtNoiseD;

  @NonNull
  public final TextView txtSpeechD;

  /**
   * A plain android VideoView; bind requires the view with this ID to be that class or a subclass.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final RelativeLayout videoViewLayout;

  /**
   * Private, so bind is the only path that creates an instance, and it passes only views already
   * checked as non-null. The parameter order must match the argument list in bind exactly: many
   * neighbouring parameters share a type, so a swap would compile and silently bind the wrong
   * view.
   */
  private RatingActivityBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout animBottomView,
      @NonNull TextView animClose, @NonNull RelativeLayout animLayout,
      @NonNull ImageView animatedImage, @NonNull LinearLayout durationMoreView,
      @NonNull LinearLayout durationView, @NonNull TextView headerText,
      @NonNull ImageViewCarbon imageView, @NonNull ImageView imgBack,
      @NonNull ImageView imgDurationStar1, @NonNull ImageView imgDurationStar1D,
      @NonNull ImageView imgDurationStar2, @NonNull ImageView imgDurationStar2D,
      @NonNull ImageView imgDurationStar3, @NonNull ImageView imgDurationStar3D,
      @NonNull ImageView imgDurationStar4, @NonNull ImageView imgDurationStar4D,
      @NonNull ImageView imgDurationStar5, @NonNull ImageView imgDurationStar5D,
      @NonNull ImageView imgInteractionStar1, @NonNull ImageView imgInteractionStar1D,
      @NonNull ImageView imgInteractionStar2, @NonNull ImageView imgInteractionStar2D,
      @NonNull ImageView imgInteractionStar3, @NonNull ImageView imgInteractionStar3D,
      @NonNull ImageView imgInteractionStar4, @NonNull ImageView imgInteractionStar4D,
      @NonNull ImageView imgInteractionStar5, @NonNull ImageView imgInteractionStar5D,
      @NonNull ImageView imgNoiseStar1, @NonNull ImageView imgNoiseStar1D,
      @NonNull ImageView imgNoiseStar2, @NonNull ImageView imgNoiseStar2D,
      @NonNull ImageView imgNoiseStar3, @NonNull ImageView imgNoiseStar3D,
      @NonNull ImageView imgNoiseStar4, @NonNull ImageView imgNoiseStar4D,
      @NonNull ImageView imgNoiseStar5, @NonNull ImageView imgNoiseStar5D,
      @NonNull ImageView imgSpeechStar1, @NonNull ImageView imgSpeechStar1D,
      @NonNull ImageView imgSpeechStar2, @NonNull ImageView imgSpeechStar2D,
      @NonNull ImageView imgSpeechStar3, @NonNull ImageView imgSpeechStar3D,
      @NonNull ImageView imgSpeechStar4, @NonNull ImageView imgSpeechStar4D,
      @NonNull ImageView imgSpeechStar5, @NonNull ImageView imgSpeechStar5D,
      @NonNull LinearLayout interactionMoreView, @NonNull LinearLayout interactionView,
      @NonNull LinearLayout llMore, @NonNull LinearLayout llPlayback,
      @NonNull LinearLayout llPlaybackPassed, @NonNull LinearLayout llRetakeTest,
      @NonNull LinearLayout llShowMore, @NonNull LinearLayout llUserFailed,
      @NonNull LinearLayout llUserPassed, @NonNull LinearLayout noiseMoreView,
      @NonNull LinearLayout noiseView, @NonNull VideoPlayOverlayBinding overlayView,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout speechMoreView,
      @NonNull LinearLayout speechView, @NonNull TextView trialTestAttempt,
      @NonNull TextView txtAvailableTest, @NonNull TextView txtCExit,
      @NonNull TextView txtDescription, @NonNull TextView txtDurationD,
      @NonNull TextView txtHideShow, @NonNull TextView txtInteractionD,
      @NonNull TextView txtNoiseD, @NonNull TextView txtSpeechD, @NonNull VideoView videoView,
      @NonNull RelativeLayout videoViewLayout) {
    // Each assignment stores the reference passed in; because every field is final, a binding
    // keeps pointing at the same views for its whole life and cannot be rebound to a new
    // hierarchy.
    this.rootView = rootView;
    this.animBottomView = animBottomView;
    this.animClose = animClose;
    this.animLayout = animLayout;
    this.animatedImage = animatedImage;
    this.durationMoreView = durationMoreView;
    this.durationView = durationView;
    this.headerText = headerText;
    this.imageView = imageView;
    this.imgBack = imgBack;
    this.imgDurationStar1 = imgDurationStar1;
    this.imgDurationStar1D = imgDurationStar1D;
    this.imgDurationStar2 = imgDurationStar2;
    this.imgDurationStar2D = imgDurationStar2D;
    this.imgDurationStar3 = imgDurationStar3;
    this.imgDurationStar3D = imgDurationStar3D;
    this.imgDurationStar4 = imgDurationStar4;
    this.imgDurationStar4D = imgDurationStar4D;
    this.imgDurationStar5 = imgDurationStar5;
    this.imgDurationStar5D = imgDurationStar5D;
    this.imgInteractionStar1 = imgInteractionStar1;
    this.imgInteractionStar1D = imgInteractionStar1D;
    this.imgInteractionStar2 = imgInteractionStar2;
    this.imgInteractionStar2D = imgInteractionStar2D;
    this.imgInteractionStar3 = imgInteractionStar3;
    this.imgInteractionStar3D = imgInteractionStar3D;
    this.imgInteractionStar4 = imgInteractionStar4;
    this.imgInteractionStar4D = imgInteractionStar4D;
    this.imgInteractionStar5 = imgInteractionStar5;
    this.imgInteractionStar5D = imgInteractionStar5D;
    this.imgNoiseStar1 = imgNoiseStar1;
    this.imgNoiseStar1D = imgNoiseStar1D;
    this.imgNoiseStar2 = imgNoiseStar2;
    this.imgNoiseStar2D = imgNoiseStar2D;
    this.imgNoiseStar3 = imgNoiseStar3;
    this.imgNoiseStar3D = imgNoiseStar3D;
    this.imgNoiseStar4 = imgNoiseStar4;
    this.imgNoiseStar4D = imgNoiseStar4D;
    this.imgNoiseStar5 = imgNoiseStar5;
    this.imgNoiseStar5D = imgNoiseStar5D;
    this.imgSpeechStar1 = imgSpeechStar1;
    this.imgSpeechStar1D = imgSpeechStar1D;
    this.imgSpeechStar2 = imgSpeechStar2;
    this.imgSpeechStar2D = imgSpeechStar2D;
    this.imgSpeechStar3 = imgSpeechStar3;
    this.imgSpeechStar3D = imgSpeechStar3D;
    this.imgSpeechStar4 = imgSpeechStar4;
    this.imgSpeechStar4D = imgSpeechStar4D;
    this.imgSpeechStar5 = imgSpeechStar5;
    this.imgSpeechStar5D = imgSpeechStar5D;
    this.interactionMoreView = interactionMoreView;
    this.interactionView = interactionView;
    this.llMore = llMore;
    this.llPlayback = llPlayback;
    this.llPlaybackPassed = llPlaybackPassed;
    this.llRetakeTest = llRetakeTest;
    this.llShowMore = llShowMore;
    this.llUserFailed = llUserFailed;
    this.llUserPassed = llUserPassed;
    this.noiseMoreView = noiseMoreView;
    this.noiseView = noiseView;
    this.overlayView = overlayView;
    this.scrollView = scrollView;
    this.speechMoreView = speechMoreView;
    this.speechView = speechView;
    this.trialTestAttempt = trialTestAttempt;
    this.txtAvailableTest = txtAvailableTest;
    this.txtCExit = txtCExit;
    this.txtDescription = txtDescription;
    this.txtDurationD = txtDurationD;
    this.txtHideShow = txtHideShow;
    this.txtInteractionD = txtInteractionD;
    this.txtNoiseD = txtNoiseD;
    this.txtSpeechD = txtSpeechD;
    this.videoView = videoView;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was passed to bind. After inflate with attachToParent false, the
    // caller must add this view to a parent or set it as content.
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and no attachment; with a null parent,
   * LayoutInflater has nothing to generate layout params against for the root element.
   */
  @NonNull
  public static RatingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. parent may be null only while attachToParent is false, because
   * a true flag leads to parent.addView on that reference.
   */
  @NonNull
  public static RatingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach, so the
    // returned View is the layout's own root and not parent. bind needs that root to cast it to
    // RelativeLayout and search beneath it. A non-null parent still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.rating_activity, parent, false);
    // Attachment happens here, after inflation and before bind, so if bind then throws, the
    // inflated view has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required child is missing, so callers of either inflate overload get
    // either a fully populated binding or an exception, never a partly filled one.
    return bind(root);
  }

  /**
   * Resolves all required children under rootView. Example: if the layout lacks imgBack but has
   * every view looked up before it, the first eight lookups (animBottomView through imageView)
   * succeed and the ninth returns null. The block is then left, the exception names the imgBack
   * resource, and later views are never searched.
   */
  @NonNull
  public static RatingActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and is reported by its resource name.
    int id;
    // The labeled block lets every null check jump to one error path with a single break. Because
    // id is assigned just before each lookup, it holds the failed ID when control leaves the
    // block. The success path returns from inside the block, so the code after it runs only on a
    // miss.
    missingId: {
      // The lookup order decides which ID is reported when several are missing: only the first one
      // in this sequence is named.
      id = R.id.animBottomView;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with the right ID but an incompatible class throws ClassCastException
      // here instead of being reported as missing.
      LinearLayout animBottomView = ViewBindings.findChildViewById(rootView, id);
      if (animBottomView == null) {
        break missingId;
      }

      id = R.id.animClose;
      TextView animClose = ViewBindings.findChildViewById(rootView, id);
      if (animClose == null) {
        break missingId;
      }

      id = R.id.animLayout;
      RelativeLayout animLayout = ViewBindings.findChildViewById(rootView, id);
      if (animLayout == null) {
        break missingId;
      }

      id = R.id.animatedImage;
      ImageView animatedImage = ViewBindings.findChildViewById(rootView, id);
      if (animatedImage == null) {
        break missingId;
      }

      id = R.id.durationMoreView;
      LinearLayout durationMoreView = ViewBindings.findChildViewById(rootView, id);
      if (durationMoreView == null) {
        break missingId;
      }

      id = R.id.durationView;
      LinearLayout durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Requires an ImageViewCarbon, not a plain ImageView, under this ID; the cast at assignment
      // enforces that.
      id = R.id.imageView;
      ImageViewCarbon imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      // The 40 star lookups run one group after another, first Duration, then Interaction, Noise
      // and Speech, and each position n is checked before its D variant.
      id = R.id.imgDurationStar1;
      ImageView imgDurationStar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar1 == null) {
        break missingId;
      }

      id = R.id.imgDurationStar1D;
      ImageView imgDurationStar1D = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar1D == null) {
        break missingId;
      }

      id = R.id.imgDurationStar2;
      ImageView imgDurationStar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar2 == null) {
        break missingId;
      }

      id = R.id.imgDurationStar2D;
      ImageView imgDurationStar2D = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar2D == null) {
        break missingId;
      }

      id = R.id.imgDurationStar3;
      ImageView imgDurationStar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar3 == null) {
        break missingId;
      }

      id = R.id.imgDurationStar3D;
      ImageView imgDurationStar3D = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar3D == null) {
        break missingId;
      }

      id = R.id.imgDurationStar4;
      ImageView imgDurationStar4 = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar4 == null) {
        break missingId;
      }

      id = R.id.imgDurationStar4D;
      ImageView imgDurationStar4D = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar4D == null) {
        break missingId;
      }

      id = R.id.imgDurationStar5;
      ImageView imgDurationStar5 = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar5 == null) {
        break missingId;
      }

      id = R.id.imgDurationStar5D;
      ImageView imgDurationStar5D = ViewBindings.findChildViewById(rootView, id);
      if (imgDurationStar5D == null) {
        break missingId;
      }

      // Interaction stars start here, only after all ten Duration stars were found.
      id = R.id.imgInteractionStar1;
      ImageView imgInteractionStar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar1 == null) {
        break missingId;
      }

      id = R.id.imgInteractionStar1D;
      ImageView imgInteractionStar1D = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar1D == null) {
        break missingId;
      }

      id = R.id.imgInteractionStar2;
      ImageView imgInteractionStar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar2 == null) {
        break missingId;
      }

      id = R.id.imgInteractionStar2D;
      ImageView imgInteractionStar2D = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar2D == null) {
        break missingId;
      }

      id = R.id.imgInteractionStar3;
      ImageView imgInteractionStar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar3 == null) {
        break missingId;
      }

      id = R.id.imgInteractionStar3D;
      ImageView imgInteractionStar3D = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar3D == null) {
        break missingId;
      }

      id = R.id.imgInteractionStar4;
      ImageView imgInteractionStar4 = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar4 == null) {
        break missingId;
      }

      id = R.id.imgInteractionStar4D;
      ImageView imgInteractionStar4D = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar4D == null) {
        break missingId;
      }

      id = R.id.imgInteractionStar5;
      ImageView imgInteractionStar5 = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar5 == null) {
        break missingId;
      }

      id = R.id.imgInteractionStar5D;
      ImageView imgInteractionStar5D = ViewBindings.findChildViewById(rootView, id);
      if (imgInteractionStar5D == null) {
        break missingId;
      }

      // Noise stars start here; a missing Noise star is reported only if every Duration and
      // Interaction star is present.
      id = R.id.imgNoiseStar1;
      ImageView imgNoiseStar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar1 == null) {
        break missingId;
      }

      id = R.id.imgNoiseStar1D;
      ImageView imgNoiseStar1D = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar1D == null) {
        break missingId;
      }

      id = R.id.imgNoiseStar2;
      ImageView imgNoiseStar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar2 == null) {
        break missingId;
      }

      id = R.id.imgNoiseStar2D;
      ImageView imgNoiseStar2D = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar2D == null) {
        break missingId;
      }

      id = R.id.imgNoiseStar3;
      ImageView imgNoiseStar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar3 == null) {
        break missingId;
      }

      id = R.id.imgNoiseStar3D;
      ImageView imgNoiseStar3D = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar3D == null) {
        break missingId;
      }

      id = R.id.imgNoiseStar4;
      ImageView imgNoiseStar4 = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar4 == null) {
        break missingId;
      }

      id = R.id.imgNoiseStar4D;
      ImageView imgNoiseStar4D = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar4D == null) {
        break missingId;
      }

      id = R.id.imgNoiseStar5;
      ImageView imgNoiseStar5 = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar5 == null) {
        break missingId;
      }

      id = R.id.imgNoiseStar5D;
      ImageView imgNoiseStar5D = ViewBindings.findChildViewById(rootView, id);
      if (imgNoiseStar5D == null) {
        break missingId;
      }

      // Speech stars start here and end the run of star lookups.
      id = R.id.imgSpeechStar1;
      ImageView imgSpeechStar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar1 == null) {
        break missingId;
      }

      id = R.id.imgSpeechStar1D;
      ImageView imgSpeechStar1D = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar1D == null) {
        break missingId;
      }

      id = R.id.imgSpeechStar2;
      ImageView imgSpeechStar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar2 == null) {
        break missingId;
      }

      id = R.id.imgSpeechStar2D;
      ImageView imgSpeechStar2D = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar2D == null) {
        break missingId;
      }

      id = R.id.imgSpeechStar3;
      ImageView imgSpeechStar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar3 == null) {
        break missingId;
      }

      id = R.id.imgSpeechStar3D;
      ImageView imgSpeechStar3D = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar3D == null) {
        break missingId;
      }

      id = R.id.imgSpeechStar4;
      ImageView imgSpeechStar4 = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar4 == null) {
        break missingId;
      }

      id = R.id.imgSpeechStar4D;
      ImageView imgSpeechStar4D = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar4D == null) {
        break missingId;
      }

      id = R.id.imgSpeechStar5;
      ImageView imgSpeechStar5 = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar5 == null) {
        break missingId;
      }

      id = R.id.imgSpeechStar5D;
      ImageView imgSpeechStar5D = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeechStar5D == null) {
        break missingId;
      }

      // The MoreView and View layouts are looked up here, after all the stars and not next to
      // their group's stars, so a missing layout is reported after any missing star.
      id = R.id.interactionMoreView;
      LinearLayout interactionMoreView = ViewBindings.findChildViewById(rootView, id);
      if (interactionMoreView == null) {
        break missingId;
      }

      id = R.id.interactionView;
      LinearLayout interactionView = ViewBindings.findChildViewById(rootView, id);
      if (interactionView == null) {
        break missingId;
      }

      // The resource ID is ll_more even though the local and the field are named llMore; the error
      // message would show ll_more.
      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.llPlayback;
      LinearLayout llPlayback = ViewBindings.findChildViewById(rootView, id);
      if (llPlayback == null) {
        break missingId;
      }

      id = R.id.llPlaybackPassed;
      LinearLayout llPlaybackPassed = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackPassed == null) {
        break missingId;
      }

      id = R.id.llRetakeTest;
      LinearLayout llRetakeTest = ViewBindings.findChildViewById(rootView, id);
      if (llRetakeTest == null) {
        break missingId;
      }

      id = R.id.llShowMore;
      LinearLayout llShowMore = ViewBindings.findChildViewById(rootView, id);
      if (llShowMore == null) {
        break missingId;
      }

      id = R.id.llUserFailed;
      LinearLayout llUserFailed = ViewBindings.findChildViewById(rootView, id);
      if (llUserFailed == null) {
        break missingId;
      }

      id = R.id.llUserPassed;
      LinearLayout llUserPassed = ViewBindings.findChildViewById(rootView, id);
      if (llUserPassed == null) {
        break missingId;
      }

      id = R.id.noiseMoreView;
      LinearLayout noiseMoreView = ViewBindings.findChildViewById(rootView, id);
      if (noiseMoreView == null) {
        break missingId;
      }

      id = R.id.noiseView;
      LinearLayout noiseView = ViewBindings.findChildViewById(rootView, id);
      if (noiseView == null) {
        break missingId;
      }

      // Looked up as a plain View with no type cast beyond View, because only the nested binding
      // built from it is stored.
      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      // The nested bind runs right after the lookup and before later children are searched, so any
      // exception from VideoPlayOverlayBinding.bind appears ahead of a missing view that comes
      // later in this sequence.
      VideoPlayOverlayBinding binding_overlayView = VideoPlayOverlayBinding.bind(overlayView);

      // The scroll container must be a NestedScrollView, or a subclass of it, under this ID.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.speechMoreView;
      LinearLayout speechMoreView = ViewBindings.findChildViewById(rootView, id);
      if (speechMoreView == null) {
        break missingId;
      }

      id = R.id.speechView;
      LinearLayout speechView = ViewBindings.findChildViewById(rootView, id);
      if (speechView == null) {
        break missingId;
      }

      // The TextView lookups from here on all expect the carbon.widget TextView type imported at
      // the top.
      id = R.id.trialTestAttempt;
      TextView trialTestAttempt = ViewBindings.findChildViewById(rootView, id);
      if (trialTestAttempt == null) {
        break missingId;
      }

      id = R.id.txtAvailableTest;
      TextView txtAvailableTest = ViewBindings.findChildViewById(rootView, id);
      if (txtAvailableTest == null) {
        break missingId;
      }

      // The resource ID is txt_c_exit, stored in the field txtCExit.
      id = R.id.txt_c_exit;
      TextView txtCExit = ViewBindings.findChildViewById(rootView, id);
      if (txtCExit == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtDurationD;
      TextView txtDurationD = ViewBindings.findChildViewById(rootView, id);
      if (txtDurationD == null) {
        break missingId;
      }

      id = R.id.txtHideShow;
      TextView txtHideShow = ViewBindings.findChildViewById(rootView, id);
      if (txtHideShow == null) {
        break missingId;
      }

      id = R.id.txtInteractionD;
      TextView txtInteractionD = ViewBindings.findChildViewById(rootView, id);
      if (txtInteractionD == null) {
        break missingId;
      }

      id = R.id.txtNoiseD;
      TextView txtNoiseD = ViewBindings.findChildViewById(rootView, id);
      if (txtNoiseD == null) {
        break missingId;
      }

      id = R.id.txtSpeechD;
      TextView txtSpeechD = ViewBindings.findChildViewById(rootView, id);
      if (txtSpeechD == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Last lookup; once it succeeds, every local passed to the constructor below is non-null.
      id = R.id.videoViewLayout;
      RelativeLayout videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast of rootView to RelativeLayout
      // happens here, after all children were found, so a root of another type that has every
      // child still fails at this line with ClassCastException.
      return new RatingActivityBinding((RelativeLayout) rootView, animBottomView, animClose,
          animLayout, animatedImage, durationMoreView, durationView, headerText, imageView, imgBack,
          imgDurationStar1, imgDurationStar1D, imgDurationStar2, imgDurationStar2D,
          imgDurationStar3, imgDurationStar3D, imgDurationStar4, imgDurationStar4D,
          imgDurationStar5, imgDurationStar5D, imgInteractionStar1, imgInteractionStar1D,
          imgInteractionStar2, imgInteractionStar2D, imgInteractionStar3, imgInteractionStar3D,
          imgInteractionStar4, imgInteractionStar4D, imgInteractionStar5, imgInteractionStar5D,
          imgNoiseStar1, imgNoiseStar1D, imgNoiseStar2, imgNoiseStar2D, imgNoiseStar3,
          imgNoiseStar3D, imgNoiseStar4, imgNoiseStar4D, imgNoiseStar5, imgNoiseStar5D,
          imgSpeechStar1, imgSpeechStar1D, imgSpeechStar2, imgSpeechStar2D, imgSpeechStar3,
          imgSpeechStar3D, imgSpeechStar4, imgSpeechStar4D, imgSpeechStar5, imgSpeechStar5D,
          interactionMoreView, interactionView, llMore, llPlayback, llPlaybackPassed,
          llRetakeTest, llShowMore, llUserFailed, llUserPassed, noiseMoreView, noiseView,
          binding_overlayView, scrollView, speechMoreView, speechView, trialTestAttempt,
          txtAvailableTest, txtCExit, txtDescription, txtDurationD, txtHideShow, txtInteractionD,
          txtNoiseD, txtSpeechD, videoView, videoViewLayout);
    }
    // Runs only after a break, with id holding the ID that failed. getResourceName turns it back
    // into the package-qualified resource name through the root's Resources, so the message shows
    // a readable name, not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException whose message is the fixed prefix joined with the resource
    // name, for example the prefix followed by com.obvaro.uxarmy:id/imgBack when imgBack is the
    // first view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
