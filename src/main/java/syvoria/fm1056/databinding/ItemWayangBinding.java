/*
 * Gives final, typed access to the item_wayang layout's MaterialCardView root and its four
 * children. Those children are an ImageView, a ShapeableImageView and two TextViews. Every path
 * through inflate ends in bind. bind finds the children in field order and returns a binding only
 * when all four exist, and otherwise throws with the name of the first missing id.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;

public final class ItemWayangBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ShapeableImageView ivThumbnail;

  @NonNull
  public final TextView tvDalang;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, and it passes views already checked for null.
   */
  private ItemWayangBinding(@NonNull MaterialCardView rootView, @NonNull ImageView btnPlay,
      @NonNull ShapeableImageView ivThumbnail, @NonNull TextView tvDalang,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.ivThumbnail = ivThumbnail;
    this.tvDalang = tvDalang;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWayangBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used here, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWayangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the root, even though parent is supplied for
    // layout params.
    View root = inflater.inflate(R.layout.item_wayang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWayangBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup. A break thus leaves id equal to the first view not
    // found under the root.
    missingId: {
      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ShapeableImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvDalang;
      TextView tvDalang = ViewBindings.findChildViewById(rootView, id);
      if (tvDalang == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or this cast throws ClassCastException.
      return new ItemWayangBinding((MaterialCardView) rootView, btnPlay, ivThumbnail, tvDalang,
          tvTitle);
    }
    // If tvDalang is absent, for example, id equals R.id.tvDalang. The message then ends with
    // id/tvDalang, and tvTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
