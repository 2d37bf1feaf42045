/*
 * Binds the faq_list layout, exposing a question view, an answer of type ReadMoreTextView, a
 * border view and qesLayout. inflate creates the tree and calls bind. bind checks answer, border,
 * qesLayout and question in that order and throws a NullPointerException naming the first id it
 * cannot find, so no partly filled binding is returned.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.utils.ReadMoreTextView;

public final class FaqListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ReadMoreTextView answer;

  /**
   * border and question use the TextView from the carbon widget library imported above, not
   * android.widget.TextView. The views in the layout must be of that type or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView border;

  @NonNull
  public final RelativeLayout qesLayout;

  @NonNull
  public final TextView question;

  private FaqListBinding(@NonNull RelativeLayout rootView, @NonNull ReadMoreTextView answer,
      @NonNull TextView border, @NonNull RelativeLayout qesLayout, @NonNull TextView question) {
    this.rootView = rootView;
    this.answer = answer;
    this.border = border;
    this.qesLayout = qesLayout;
    this.question = question;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater uses parent only for layout parameters; attaching, when asked, is done by
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.faq_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.answer;
      ReadMoreTextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.border;
      TextView border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.qesLayout;
      RelativeLayout qesLayout = ViewBindings.findChildViewById(rootView, id);
      if (qesLayout == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FaqListBinding((RelativeLayout) rootView, answer, border, qesLayout, question);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
