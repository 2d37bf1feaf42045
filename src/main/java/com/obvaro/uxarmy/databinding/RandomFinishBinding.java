/*
 * Binds the random_finish layout, whose root is a Carbon RelativeLayout, to typed references for
 * four TextViews and one ImageViewCarbon. Callers either inflate the layout through one of the two
 * inflate overloads or hand an existing view to bind. Every path ends in bind, which resolves the
 * children one by one and fails fast on the first ID it cannot find. The binding keeps no state
 * beyond these final view references.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.ImageViewCarbon;
import carbon.widget.RelativeLayout;
import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

public final class RandomFinishBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView helloUserName;

  @NonNull
  public final ImageViewCarbon imgTestCompleted;

  @NonNull
  public final TextView txtCExit;

  @NonNull
  public final TextView txtCUserAdvocate;

  @NonNull
  public final TextView txtUserAdvocateText;

  private RandomFinishBinding(@NonNull RelativeLayout rootView, @NonNull TextView helloUserName,
      @NonNull ImageViewCarbon imgTestCompleted, @NonNull TextView txtCExit,
      @NonNull TextView txtCUserAdvocate, @NonNull TextView txtUserAdvocateText) {
    this.rootView = rootView;
    this.helloUserName = helloUserName;
    this.imgTestCompleted = imgTestCompleted;
    this.txtCExit = txtCExit;
    this.txtCUserAdvocate = txtCUserAdvocate;
    this.txtUserAdvocateText = txtUserAdvocateText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RandomFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RandomFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps one path for both cases. The
    // @Nullable parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.random_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RandomFinishBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.helloUserName;
      TextView helloUserName = ViewBindings.findChildViewById(rootView, id);
      if (helloUserName == null) {
        break missingId;
      }

      id = R.id.img_test_completed;
      // The generic lookup takes ImageViewCarbon from the assignment, so a view of another type
      // under this ID fails with ClassCastException instead of being reported as missing.
      ImageViewCarbon imgTestCompleted = ViewBindings.findChildViewById(rootView, id);
      if (imgTestCompleted == null) {
        break missingId;
      }

      id = R.id.txt_c_exit;
      TextView txtCExit = ViewBindings.findChildViewById(rootView, id);
      if (txtCExit == null) {
        break missingId;
      }

      id = R.id.txt_c_user_advocate;
      TextView txtCUserAdvocate = ViewBindings.findChildViewById(rootView, id);
      if (txtCUserAdvocate == null) {
        break missingId;
      }

      id = R.id.txt_user_advocate_text;
      TextView txtUserAdvocateText = ViewBindings.findChildViewById(rootView, id);
      if (txtUserAdvocateText == null) {
        break missingId;
      }

      // The root cast happens only after all five children are found, so a root of the wrong type
      // surfaces as ClassCastException, not as the missing-view error.
      return new RandomFinishBinding((RelativeLayout) rootView, helloUserName, imgTestCompleted,
          txtCExit, txtCUserAdvocate, txtUserAdvocateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
