/*
 * Binds the item_host_mini layout: a LinearLayout root holding a ShapeableImageView avatar and a
 * name text view. Inflating goes through bind, which resolves the avatar before the name and stops
 * at the first one missing. It turns that id into a resource name for the NullPointerException
 * message; on success both fields hold the found views.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;

public final class ItemHostMiniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ShapeableImageView, so a plain ImageView carrying this id would fail at the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView ivHostMiniAvatar;

  @NonNull
  public final TextView tvHostMiniName;

  private ItemHostMiniBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivHostMiniAvatar, @NonNull TextView tvHostMiniName) {
    this.rootView = rootView;
    this.ivHostMiniAvatar = ivHostMiniAvatar;
    this.tvHostMiniName = tvHostMiniName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHostMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHostMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false whatever attachToParent says, so the inflater returns the item
    // root itself.
    View root = inflater.inflate(R.layout.item_host_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHostMiniBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.ivHostMiniAvatar;
      ShapeableImageView ivHostMiniAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHostMiniAvatar == null) {
        break missingId;
      }

      id = R.id.tvHostMiniName;
      TextView tvHostMiniName = ViewBindings.findChildViewById(rootView, id);
      if (tvHostMiniName == null) {
        break missingId;
      }

      return new ItemHostMiniBinding((LinearLayout) rootView, ivHostMiniAvatar, tvHostMiniName);
    }
    // Example: a layout with the avatar but no tvHostMiniName reaches here with id set to
    // R.id.tvHostMiniName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
