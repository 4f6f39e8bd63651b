/*
 * Wraps the item_bmkg_alert layout as one object holding its card root and five named children.
 * Both inflate overloads end in bind, which finds each child once and passes all of them to the
 * private constructor. Callers can then read final fields instead of searching the view tree
 * again. bind either returns a binding with every field set or throws; it never returns a partial
 * one.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;

public final class ItemBmkgAlertBinding implements ViewBinding {
  /**
   * The inflated card; getRoot hands back this same object, and every child field lies inside it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivAlertIcon;

  @NonNull
  public final ShapeableImageView ivAlertThumbnail;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final TextView tvAlertDate;

  @NonNull
  public final TextView tvAlertTitle;

  private ItemBmkgAlertBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivAlertIcon,
      @NonNull ShapeableImageView ivAlertThumbnail, @NonNull LinearLayout llFooter,
      @NonNull TextView tvAlertDate, @NonNull TextView tvAlertTitle) {
    this.rootView = rootView;
    this.ivAlertIcon = ivAlertIcon;
    this.ivAlertThumbnail = ivAlertThumbnail;
    this.llFooter = llFooter;
    this.tvAlertDate = tvAlertDate;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBmkgAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBmkgAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards, so bind always receives the layout's own
    // root rather than the parent, while parent still supplies layout params. Passing
    // attachToParent true with a null parent fails in addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_bmkg_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBmkgAlertBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_alert_icon;
      ImageView ivAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertIcon == null) {
        break missingId;
      }

      id = R.id.iv_alert_thumbnail;
      ShapeableImageView ivAlertThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertThumbnail == null) {
        break missingId;
      }

      id = R.id.llFooter;
      LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.tv_alert_date;
      TextView tvAlertDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertDate == null) {
        break missingId;
      }

      id = R.id.tv_alert_title;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // Assumes the layout root is a MaterialCardView; any other root type throws
      // ClassCastException here, even after all five children were found.
      return new ItemBmkgAlertBinding((MaterialCardView) rootView, ivAlertIcon, ivAlertThumbnail,
          llFooter, tvAlertDate, tvAlertTitle);
    }
    // id still holds the id that failed. For example, with tv_alert_date absent, the message ends
    // with a name like <package>:id/tv_alert_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
