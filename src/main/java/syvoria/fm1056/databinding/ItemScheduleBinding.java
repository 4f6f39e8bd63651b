/*
 * Maps the item_schedule layout to six final child-view fields plus its MaterialCardView root. The
 * children include a nested MaterialCardView and the project's RgbBorderView. inflate creates the
 * layout and optionally adds it to a parent, then calls bind. bind locates each child in a fixed
 * order and either constructs the binding or throws an exception naming the first id it could not
 * find.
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

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.RgbBorderView;

public final class ItemScheduleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A second card inside the root, separate from rootView. Only the root is cast in bind; this one
   * is found by id like the other children.
   */
  @NonNull
  public final MaterialCardView cvScheduleIcon;

  @NonNull
  public final ImageView ivScheduleImage;

  @NonNull
  public final RgbBorderView rgbBorder;

  @NonNull
  public final TextView tvScheduleHosts;

  @NonNull
  public final TextView tvScheduleName;

  @NonNull
  public final TextView tvScheduleTime;

  /**
   * Private, so instances exist only after bind has found all six children.
   */
  private ItemScheduleBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvScheduleIcon, @NonNull ImageView ivScheduleImage,
      @NonNull RgbBorderView rgbBorder, @NonNull TextView tvScheduleHosts,
      @NonNull TextView tvScheduleName, @NonNull TextView tvScheduleTime) {
    this.rootView = rootView;
    this.cvScheduleIcon = cvScheduleIcon;
    this.ivScheduleImage = ivScheduleImage;
    this.rgbBorder = rgbBorder;
    this.tvScheduleHosts = tvScheduleHosts;
    this.tvScheduleName = tvScheduleName;
    this.tvScheduleTime = tvScheduleTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root matching layout params. Attach stays false so
    // that the returned view is the root, which bind expects.
    View root = inflater.inflate(R.layout.item_schedule, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first. A break therefore leaves the failing id in place, and any
    // lookups after it are never run.
    missingId: {
      id = R.id.cvScheduleIcon;
      MaterialCardView cvScheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvScheduleIcon == null) {
        break missingId;
      }

      id = R.id.ivScheduleImage;
      ImageView ivScheduleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivScheduleImage == null) {
        break missingId;
      }

      id = R.id.rgbBorder;
      RgbBorderView rgbBorder = ViewBindings.findChildViewById(rootView, id);
      if (rgbBorder == null) {
        break missingId;
      }

      id = R.id.tvScheduleHosts;
      TextView tvScheduleHosts = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleHosts == null) {
        break missingId;
      }

      id = R.id.tvScheduleName;
      TextView tvScheduleName = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleName == null) {
        break missingId;
      }

      id = R.id.tvScheduleTime;
      TextView tvScheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleTime == null) {
        break missingId;
      }

      // Fails with ClassCastException when the layout root is not a MaterialCardView.
      return new ItemScheduleBinding((MaterialCardView) rootView, cvScheduleIcon, ivScheduleImage,
          rgbBorder, tvScheduleHosts, tvScheduleName, tvScheduleTime);
    }
    // Reached only after a break. If tvScheduleTime were missing, id would still equal
    // R.id.tvScheduleTime, and the message would name it as package:id/tvScheduleTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
