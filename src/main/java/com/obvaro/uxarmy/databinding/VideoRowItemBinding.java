/*
 * Wraps one inflated video row layout and keeps direct references to its twelve named child views,
 * so callers can reach the stars, texts, images and card without repeated lookups. Both inflate
 * overloads funnel into bind, and bind checks every child before it calls the private constructor.
 * As a result, an instance exists only when all twelve views were found, and a missing one fails
 * fast with a NullPointerException naming its resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class VideoRowItemBinding implements ViewBinding {
  /**
   * The root must be a RelativeLayout, because bind casts the given view to that type before
   * storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgStar1;

  @NonNull
  public final ImageView imgStar2;

  @NonNull
  public final ImageView imgStar3;

  @NonNull
  public final ImageView imgStar4;

  @NonNull
  public final ImageView imgStar5;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final CardView pollsCardView;

  @NonNull
  public final LinearLayout starView;

  @NonNull
  public final TextView testName;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final ImageView videoView;

  /**
   * This constructor is private and is reached only from bind, after every lookup has returned
   * non-null. That is why each field can be marked NonNull.
   */
  private VideoRowItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgStar1,
      @NonNull ImageView imgStar2, @NonNull ImageView imgStar3, @NonNull ImageView imgStar4,
      @NonNull ImageView imgStar5, @NonNull ImageView playBtn, @NonNull CardView pollsCardView,
      @NonNull LinearLayout starView, @NonNull TextView testName, @NonNull TextView userName,
      @NonNull TextView videoDuration, @NonNull ImageView videoView) {
    this.rootView = rootView;
    this.imgStar1 = imgStar1;
    this.imgStar2 = imgStar2;
    this.imgStar3 = imgStar3;
    this.imgStar4 = imgStar4;
    this.imgStar5 = imgStar5;
    this.playBtn = playBtn;
    this.pollsCardView = pollsCardView;
    this.starView = starView;
    this.testName = testName;
    this.userName = userName;
    this.videoDuration = videoDuration;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The caller must add getRoot() to a container
    // later if the row is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching is
    // always false here. Attaching there would make inflate return the parent rather than the
    // row's own root.
    View root = inflater.inflate(R.layout.video_row_item, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the row itself, which is what
      // bind needs to find the children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoRowItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Any break from this labeled block skips the return and falls through to the throw. At that
    // point id still holds the ID whose lookup just failed.
    missingId: {
      id = R.id.imgStar1;
      // Searches the descendants of rootView for the ID and returns null when no view has it. The
      // result is cast to the declared local type.
      ImageView imgStar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar1 == null) {
        break missingId;
      }

      id = R.id.imgStar2;
      ImageView imgStar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar2 == null) {
        break missingId;
      }

      id = R.id.imgStar3;
      ImageView imgStar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar3 == null) {
        break missingId;
      }

      id = R.id.imgStar4;
      ImageView imgStar4 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar4 == null) {
        break missingId;
      }

      id = R.id.imgStar5;
      ImageView imgStar5 = ViewBindings.findChildViewById(rootView, id);
      if (imgStar5 == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.pollsCardView;
      CardView pollsCardView = ViewBindings.findChildViewById(rootView, id);
      if (pollsCardView == null) {
        break missingId;
      }

      id = R.id.starView;
      LinearLayout starView = ViewBindings.findChildViewById(rootView, id);
      if (starView == null) {
        break missingId;
      }

      id = R.id.testName;
      TextView testName = ViewBindings.findChildViewById(rootView, id);
      if (testName == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.videoDuration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.videoView;
      ImageView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The lookups come first because the constructor needs all of them. The cast fails with a
      // ClassCastException if the bound root is not a RelativeLayout.
      return new VideoRowItemBinding((RelativeLayout) rootView, imgStar1, imgStar2, imgStar3,
          imgStar4, imgStar5, playBtn, pollsCardView, starView, testName, userName, videoDuration,
          videoView);
    }
    // The numeric ID is turned into its resource name for the message. This only runs after a
    // failed lookup, so it never adds cost to a successful bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
