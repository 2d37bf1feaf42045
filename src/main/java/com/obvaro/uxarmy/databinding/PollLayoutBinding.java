/*
 * Binds the poll_layout layout, whose RelativeLayout root holds poll cards, a RecyclerView of
 * polls, a progress bar and several carbon text views. Callers get a binding either through
 * inflate, which inflates detached and attaches only on request, or through bind on an existing
 * root. bind resolves thirteen child views by id in a fixed order and stops at the first missing
 * one with a NullPointerException that names it. The fourteenth view, todayPollView, is not looked
 * up at all: it is the root itself. So the binding exposes the same RelativeLayout through both
 * getRoot and that field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class PollLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llPollView;

  /**
   * This field, like the other text fields, is typed as carbon.widget.TextView. The lookup result
   * is cast to that type, so a plain android TextView under this id in the layout would fail with
   * ClassCastException.
   */
  @NonNull
  public final TextView noPollMsg;

  @NonNull
  public final CardView noPollsCardView;

  @NonNull
  public final LinearLayout participantView;

  @NonNull
  public final TextView peopleParticipatedInPoll;

  @NonNull
  public final TextView pollNext;

  @NonNull
  public final ProgressBar pollProgressBar;

  @NonNull
  public final RecyclerView pollRecylerView;

  @NonNull
  public final LinearLayout pollTitleView;

  @NonNull
  public final CardView pollsCardView;

  @NonNull
  public final ImageView todayPollClose;

  @NonNull
  public final TextView todayPollParticipant;

  @NonNull
  public final TextView todayPollTitle;

  /**
   * Same object as rootView, because bind fills it from the root rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout todayPollView;

  private PollLayoutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llPollView,
      @NonNull TextView noPollMsg, @NonNull CardView noPollsCardView,
      @NonNull LinearLayout participantView, @NonNull TextView peopleParticipatedInPoll,
      @NonNull TextView pollNext, @NonNull ProgressBar pollProgressBar,
      @NonNull RecyclerView pollRecylerView, @NonNull LinearLayout pollTitleView,
      @NonNull CardView pollsCardView, @NonNull ImageView todayPollClose,
      @NonNull TextView todayPollParticipant, @NonNull TextView todayPollTitle,
      @NonNull RelativeLayout todayPollView) {
    this.rootView = rootView;
    this.llPollView = llPollView;
    this.noPollMsg = noPollMsg;
    this.noPollsCardView = noPollsCardView;
    this.participantView = participantView;
    this.peopleParticipatedInPoll = peopleParticipatedInPoll;
    this.pollNext = pollNext;
    this.pollProgressBar = pollProgressBar;
    this.pollRecylerView = pollRecylerView;
    this.pollTitleView = pollTitleView;
    this.pollsCardView = pollsCardView;
    this.todayPollClose = todayPollClose;
    this.todayPollParticipant = todayPollParticipant;
    this.todayPollTitle = todayPollTitle;
    this.todayPollView = todayPollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching happens separately
    // below, and addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.poll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PollLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing. For
      // example, if both noPollMsg and pollNext are absent, the message names noPollMsg because it
      // is checked first.
      id = R.id.llPollView;
      LinearLayout llPollView = ViewBindings.findChildViewById(rootView, id);
      if (llPollView == null) {
        break missingId;
      }

      id = R.id.noPollMsg;
      TextView noPollMsg = ViewBindings.findChildViewById(rootView, id);
      if (noPollMsg == null) {
        break missingId;
      }

      id = R.id.noPollsCardView;
      CardView noPollsCardView = ViewBindings.findChildViewById(rootView, id);
      if (noPollsCardView == null) {
        break missingId;
      }

      id = R.id.participantView;
      LinearLayout participantView = ViewBindings.findChildViewById(rootView, id);
      if (participantView == null) {
        break missingId;
      }

      id = R.id.peopleParticipatedInPoll;
      TextView peopleParticipatedInPoll = ViewBindings.findChildViewById(rootView, id);
      if (peopleParticipatedInPoll == null) {
        break missingId;
      }

      id = R.id.pollNext;
      TextView pollNext = ViewBindings.findChildViewById(rootView, id);
      if (pollNext == null) {
        break missingId;
      }

      id = R.id.pollProgressBar;
      ProgressBar pollProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pollProgressBar == null) {
        break missingId;
      }

      id = R.id.pollRecylerView;
      RecyclerView pollRecylerView = ViewBindings.findChildViewById(rootView, id);
      if (pollRecylerView == null) {
        break missingId;
      }

      id = R.id.pollTitleView;
      LinearLayout pollTitleView = ViewBindings.findChildViewById(rootView, id);
      if (pollTitleView == null) {
        break missingId;
      }

      id = R.id.pollsCardView;
      CardView pollsCardView = ViewBindings.findChildViewById(rootView, id);
      if (pollsCardView == null) {
        break missingId;
      }

      id = R.id.todayPollClose;
      ImageView todayPollClose = ViewBindings.findChildViewById(rootView, id);
      if (todayPollClose == null) {
        break missingId;
      }

      id = R.id.todayPollParticipant;
      TextView todayPollParticipant = ViewBindings.findChildViewById(rootView, id);
      if (todayPollParticipant == null) {
        break missingId;
      }

      id = R.id.todayPollTitle;
      TextView todayPollTitle = ViewBindings.findChildViewById(rootView, id);
      if (todayPollTitle == null) {
        break missingId;
      }

      // todayPollView is taken from the root with no lookup and no null check. A root that is not
      // a RelativeLayout fails here with ClassCastException.
      RelativeLayout todayPollView = (RelativeLayout) rootView;

      // The root is cast again for the rootView argument, so the first and last arguments refer to
      // the same view.
      return new PollLayoutBinding((RelativeLayout) rootView, llPollView, noPollMsg, noPollsCardView,
          participantView, peopleParticipatedInPoll, pollNext, pollProgressBar, pollRecylerView,
          pollTitleView, pollsCardView, todayPollClose, todayPollParticipant, todayPollTitle,
          todayPollView);
    }
    // This line is only reached through a break. At that point id holds the last id tried, which
    // is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
