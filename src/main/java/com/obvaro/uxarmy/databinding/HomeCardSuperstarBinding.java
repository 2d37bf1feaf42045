/*
 * Binds the superstar home card layout, whose CardView root is exposed both by getRoot and as
 * cardUASuperstar. inflate builds the view tree and hands it to bind, which casts the root, then
 * requires six descendants in a fixed order, and creates the immutable binding only when all are
 * found. Three text fields use the platform TextView while txtUASumerstarBe uses the carbon one,
 * so the two are told apart by full name.
 */
package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.CardView;

import com.obvaro.uxarmy.R;
import com.obvaro.uxarmy.customview.CircularImageView;

public final class HomeCardSuperstarBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardUASuperstar;

  @NonNull
  public final CircularImageView circularImageView;

  @NonNull
  public final LinearLayout llShowMore;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final TextView txtMonthYear;

  @NonNull
  public final TextView txtName;

  /**
   * Fully qualified because android.widget.TextView already holds the simple name in this file.
   */
  @NonNull
  public final carbon.widget.TextView txtUASumerstarBe;

  private HomeCardSuperstarBinding(@NonNull CardView rootView, @NonNull CardView cardUASuperstar,
      @NonNull CircularImageView circularImageView, @NonNull LinearLayout llShowMore,
      @NonNull TextView txtAmount, @NonNull TextView txtMonthYear, @NonNull TextView txtName,
      @NonNull carbon.widget.TextView txtUASumerstarBe) {
    this.rootView = rootView;
    this.cardUASuperstar = cardUASuperstar;
    this.circularImageView = circularImageView;
    this.llShowMore = llShowMore;
    this.txtAmount = txtAmount;
    this.txtMonthYear = txtMonthYear;
    this.txtName = txtName;
    this.txtUASumerstarBe = txtUASumerstarBe;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCardSuperstarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCardSuperstarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with attachToParent true the parent must be non-null,
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.home_card_superstar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCardSuperstarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The cast comes first, so a root of another type throws ClassCastException before any child
      // is searched; findChildViewById never returns the root itself, hence the cast.
      CardView cardUASuperstar = (CardView) rootView;

      id = R.id.circularImageView;
      // The lookup result is assigned to the declared type without a check, so a view with this ID
      // but another class fails with ClassCastException.
      CircularImageView circularImageView = ViewBindings.findChildViewById(rootView, id);
      if (circularImageView == null) {
        break missingId;
      }

      id = R.id.llShowMore;
      LinearLayout llShowMore = ViewBindings.findChildViewById(rootView, id);
      if (llShowMore == null) {
        break missingId;
      }

      id = R.id.txtAmount;
      TextView txtAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtAmount == null) {
        break missingId;
      }

      id = R.id.txtMonthYear;
      TextView txtMonthYear = ViewBindings.findChildViewById(rootView, id);
      if (txtMonthYear == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtUASumerstarBe;
      carbon.widget.TextView txtUASumerstarBe = ViewBindings.findChildViewById(rootView, id);
      if (txtUASumerstarBe == null) {
        break missingId;
      }

      return new HomeCardSuperstarBinding((CardView) rootView, cardUASuperstar, circularImageView,
          llShowMore, txtAmount, txtMonthYear, txtName, txtUASumerstarBe);
    }
    // Reached only through a break; if circularImageView is found but llShowMore is not, id is
    // still R.id.llShowMore and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
