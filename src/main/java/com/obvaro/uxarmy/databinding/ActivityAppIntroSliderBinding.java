/*
 * Turns the intro-slider layout into an object that holds its root RelativeLayout and four
 * required children: a button, a skip text, a tab strip and a pager. Either inflate overload
 * builds the view tree and passes it to bind. bind looks up each child by id and returns a
 * populated instance, or throws naming the first id it could not find.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import carbon.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obvaro.uxarmy.R;

public final class ActivityAppIntroSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final TabLayout layoutDots;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so bind is the only caller, and each argument has already passed a null check there.
   */
  private ActivityAppIntroSliderBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNext,
      @NonNull TextView btnSkip, @NonNull TabLayout layoutDots, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.layoutDots = layoutDots;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppIntroSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the addView branch of the other overload
    // is never reached from here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppIntroSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches separately below, so bind sees the same root either
    // way. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_app_intro_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppIntroSliderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.layoutDots;
      TabLayout layoutDots = ViewBindings.findChildViewById(rootView, id);
      if (layoutDots == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityAppIntroSliderBinding((RelativeLayout) rootView, btnNext, btnSkip,
          layoutDots, viewPager);
    }
    // getResourceName turns the numeric id into its resource name for the message. If btn_skip and
    // view_pager are both absent, the lookups stop at btn_skip and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
