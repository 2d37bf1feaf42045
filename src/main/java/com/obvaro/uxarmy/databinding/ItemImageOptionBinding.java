package com.obvaro.uxarmy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import carbon.widget.TextView;

import com.obvaro.uxarmy.R;

/**
 * This class is a binding class for the item_image_option.xml layout file.
 * It implements ViewBinding and provides methods to inflate and bind the layout file.
 */
public final class ItemImageOptionBinding implements ViewBinding {
  /**
   * The root view of the item_image_option.xml layout file.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The CheckBox view in the item_image_option.xml layout file.
   */
  @NonNull
  public final CheckBox checkbox;
  /**
   * The TextView view in the item_image_option.xml layout file used to display the image name.
   */
  @NonNull
  public final TextView imageName;
  /**
   * The LinearLayout view in the item_image_option.xml layout file; this is the root view.
   */
  @NonNull
  public final LinearLayout imageOptionLayout;
  /**
   * The ImageView view in the item_image_option.xml layout file used to display the image.
   */
  @NonNull
  public final ImageView imageView;
  /**
   * The RadioButton view in the item_image_option.xml layout file.
   */
  @NonNull
  public final RadioButton radioButton;

  /**
   * Constructor for the ItemImageOptionBinding class.
   * @param rootView The root view of the layout.
   * @param checkbox The CheckBox view in the layout.
   * @param imageName The TextView view in the layout.
   * @param imageOptionLayout The LinearLayout view in the layout.
   * @param imageView The ImageView view in the layout.
   * @param radioButton The RadioButton view in the layout.
   */
  private ItemImageOptionBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView imageName, @NonNull LinearLayout imageOptionLayout,
      @NonNull ImageView imageView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imageName = imageName;
    this.imageOptionLayout = imageOptionLayout;
    this.imageView = imageView;
    this.radioButton = radioButton;
  }

  /**
   * Returns the root view of the layout.
   * @return The root view of the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout file and returns an instance of the ItemImageOptionBinding class.
   * @param inflater The LayoutInflater instance used to inflate the layout.
   * @return An instance of the ItemImageOptionBinding class.
   */
  @NonNull
  public static ItemImageOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout file and returns an instance of the ItemImageOptionBinding class.
   * <p>
   * This method is used to inflate the layout file with an optional parent view group.
   * @param inflater The LayoutInflater instance used to inflate the layout.
   * @param parent The parent view group to attach the inflated layout to.
   * @param attachToParent Whether to attach the inflated layout to the parent view group.
   * @return An instance of the ItemImageOptionBinding class.
   */
  @NonNull
  public static ItemImageOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand. Inflating with attach set to true would return
    // the parent, not this layout's root.
    View root = inflater.inflate(R.layout.item_image_option, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view under rootView and stops at the first one absent. A binding is
   * only built when all are present.
   */
  @NonNull
  public static ItemImageOptionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imageName;
      // imageName is a carbon.widget.TextView. The generic lookup is cast on assignment, so a view
      // of another type with this id throws ClassCastException.
      TextView imageName = ViewBindings.findChildViewById(rootView, id);
      if (imageName == null) {
        break missingId;
      }

      // The root is taken directly instead of looked up, because findChildViewById skips the view
      // it is given and would not find the root's own id. imageOptionLayout and rootView are the
      // same object.
      LinearLayout imageOptionLayout = (LinearLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root throws
      // ClassCastException before the binding exists.
      return new ItemImageOptionBinding((LinearLayout) rootView, checkbox, imageName,
          imageOptionLayout, imageView, radioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the value set just before the failed lookup, so the message names the missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
