/*
 * Wraps the item_wayang_live layout, a MaterialCardView card holding a play button, a shaped
 * thumbnail and two text views, as typed references. Callers either inflate the layout through the
 * inflate overloads, which hand the new root to bind, or call bind on an existing root. bind finds
 * every required child before it builds the object, so a returned instance never has a null view.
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

public final class ItemWayangLiveBinding implements ViewBinding {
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

  private ItemWayangLiveBinding(@NonNull MaterialCardView rootView, @NonNull ImageView btnPlay,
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
  public static ItemWayangLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWayangLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // separately so that the returned view is the card itself, not the parent, and attachToParent
    // true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_wayang_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWayangLiveBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it still holds the ID that was not found and
    // the message names that view. Only the first missing view is reported.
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

      // The cast runs only after all four lookups succeed, so a root that is not a
      // MaterialCardView gives a ClassCastException rather than the missing-view error.
      return new ItemWayangLiveBinding((MaterialCardView) rootView, btnPlay, ivThumbnail, tvDalang,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
