/*
 * Gives typed access to the tester tutorial layout: a LinearLayout with one required carbon text
 * view. inflate builds the tree and bind finds that view. If the view is absent, bind throws
 * NullPointerException carrying its resource name.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class TesterTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView testerViewOpen;

  private TesterTutorialBinding(@NonNull LinearLayout rootView, @NonNull TextView testerViewOpen) {
    this.rootView = rootView;
    this.testerViewOpen = testerViewOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TesterTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TesterTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only lends layout params. attachToParent true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.tester_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TesterTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.testerViewOpen;
      // This is the only lookup, so any failure in this block reports R.id.testerViewOpen.
      TextView testerViewOpen = ViewBindings.findChildViewById(rootView, id);
      if (testerViewOpen == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the top view is not an
      // android.widget.LinearLayout.
      return new TesterTutorialBinding((LinearLayout) rootView, testerViewOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
