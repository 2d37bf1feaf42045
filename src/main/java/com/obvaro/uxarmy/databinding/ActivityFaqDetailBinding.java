/*
 * Gives typed access to the 17 id-bearing views of the FAQ detail screen layout, including the
 * question and answer texts, yes/no and submit buttons, the suggestion EditText and the toolbar.
 * inflate builds R.layout.activity_faq_detail and passes its root to bind. bind resolves each view
 * by id and calls the private constructor only when none is missing; otherwise it throws, naming
 * the first absent id. The root is a RelativeLayout, and the scrollable part is one of its
 * children rather than the root.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class ActivityFaqDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView border;

  /**
   * Bound from R.id.border_one. The field name differs from the id, so look for border_one when
   * editing the layout.
   */
  @NonNull
  public final TextView borderOne;

  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final Button no;

  @NonNull
  public final TextView question;

  @NonNull
  public final RelativeLayout satisfied;

  /**
   * A child of the RelativeLayout root. This differs from the edit-profile binding, where the
   * ScrollView is the root itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView solveProblem;

  @NonNull
  public final Button submit;

  @NonNull
  public final RelativeLayout submitQuery;

  @NonNull
  public final EditText suggest;

  @NonNull
  public final TextView tellUs;

  /**
   * Must be an androidx.appcompat Toolbar in the layout; a framework Toolbar with this id would
   * fail the assignment in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final Button yes;

  /**
   * Private constructor that only stores the views. bind is the sole caller, and every argument it
   * passes has already been checked for null.
   */
  private ActivityFaqDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView answer,
      @NonNull ImageView backArrow, @NonNull TextView border, @NonNull TextView borderOne,
      @NonNull RelativeLayout bottomView, @NonNull Button no, @NonNull TextView question,
      @NonNull RelativeLayout satisfied, @NonNull ScrollView scrollView,
      @NonNull TextView solveProblem, @NonNull Button submit, @NonNull RelativeLayout submitQuery,
      @NonNull EditText suggest, @NonNull TextView tellUs, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout toolbarLayout, @NonNull Button yes) {
    this.rootView = rootView;
    this.answer = answer;
    this.backArrow = backArrow;
    this.border = border;
    this.borderOne = borderOne;
    this.bottomView = bottomView;
    this.no = no;
    this.question = question;
    this.satisfied = satisfied;
    this.scrollView = scrollView;
    this.solveProblem = solveProblem;
    this.submit = submit;
    this.submitQuery = submitQuery;
    this.suggest = suggest;
    this.tellUs = tellUs;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.yes = yes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaqDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches separately below when asked. parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.activity_faq_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the 17 views in field order. The first missing one stops the search, and its id is
   * reported by the code after the labelled block.
   */
  @NonNull
  public static ActivityFaqDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.border;
      TextView border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      // The only lookup whose id, border_one, differs in spelling from its field name.
      id = R.id.border_one;
      TextView borderOne = ViewBindings.findChildViewById(rootView, id);
      if (borderOne == null) {
        break missingId;
      }

      id = R.id.bottomView;
      RelativeLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.no;
      Button no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.satisfied;
      RelativeLayout satisfied = ViewBindings.findChildViewById(rootView, id);
      if (satisfied == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.solveProblem;
      TextView solveProblem = ViewBindings.findChildViewById(rootView, id);
      if (solveProblem == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.submitQuery;
      RelativeLayout submitQuery = ViewBindings.findChildViewById(rootView, id);
      if (submitQuery == null) {
        break missingId;
      }

      id = R.id.suggest;
      EditText suggest = ViewBindings.findChildViewById(rootView, id);
      if (suggest == null) {
        break missingId;
      }

      id = R.id.tellUs;
      TextView tellUs = ViewBindings.findChildViewById(rootView, id);
      if (tellUs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = ViewBindings.findChildViewById(rootView, id);
      if (yes == null) {
        break missingId;
      }

      // Reached only after every view was found. The cast requires the inflated root to be a
      // RelativeLayout, matching getRoot.
      return new ActivityFaqDetailBinding((RelativeLayout) rootView, answer, backArrow, border,
          borderOne, bottomView, no, question, satisfied, scrollView, solveProblem, submit,
          submitQuery, suggest, tellUs, toolbar, toolbarLayout, yes);
    }
    // Resolves the numeric id to its resource name for the message. For example, a missing
    // toolbarLayout gives a name ending in id/toolbarLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
