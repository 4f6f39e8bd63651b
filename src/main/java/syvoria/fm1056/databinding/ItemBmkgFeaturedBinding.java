/*
 * Wraps the item_bmkg_featured layout, whose root card also serves as the cvFeaturedAlert field.
 * bind casts the root into that field, then looks up six descendants in order and gives everything
 * to the private constructor. Either inflate overload reaches bind after inflating. Because
 * cvFeaturedAlert and getRoot return the same object, a change made through one is visible through
 * the other.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;

public final class ItemBmkgFeaturedBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Not a child: bind fills it with the root itself, so it is the same reference as rootView.
   */
  @NonNull
  public final MaterialCardView cvFeaturedAlert;

  @NonNull
  public final ShapeableImageView ivAlertImage;

  @NonNull
  public final LinearLayout llAlertDate;

  @NonNull
  public final TextView tvAlertDate;

  @NonNull
  public final TextView tvAlertExcerpt;

  @NonNull
  public final TextView tvAlertTitle;

  @NonNull
  public final TextView tvBadgeNew;

  @NonNull
  public final TextView tvJatengLabel;

  private ItemBmkgFeaturedBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvFeaturedAlert, @NonNull ShapeableImageView ivAlertImage,
      @NonNull LinearLayout llAlertDate, @NonNull TextView tvAlertDate,
      @NonNull TextView tvAlertExcerpt, @NonNull TextView tvAlertTitle,
      @NonNull TextView tvBadgeNew, @NonNull TextView tvJatengLabel) {
    this.rootView = rootView;
    this.cvFeaturedAlert = cvFeaturedAlert;
    this.ivAlertImage = ivAlertImage;
    this.llAlertDate = llAlertDate;
    this.tvAlertDate = tvAlertDate;
    this.tvAlertExcerpt = tvAlertExcerpt;
    this.tvAlertTitle = tvAlertTitle;
    this.tvBadgeNew = tvBadgeNew;
    this.tvJatengLabel = tvJatengLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBmkgFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBmkgFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. With attachToParent true, the root is added by
    // addView after inflation, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_bmkg_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBmkgFeaturedBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // The root is cast directly rather than searched for, because findChildViewById searches
      // only below the given view and would not match the root's own id. No id is set for this
      // step, so a failure here is a ClassCastException, not the missing-view error.
      MaterialCardView cvFeaturedAlert = (MaterialCardView) rootView;

      id = R.id.iv_alert_image;
      ShapeableImageView ivAlertImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertImage == null) {
        break missingId;
      }

      id = R.id.ll_alert_date;
      LinearLayout llAlertDate = ViewBindings.findChildViewById(rootView, id);
      if (llAlertDate == null) {
        break missingId;
      }

      id = R.id.tv_alert_date;
      TextView tvAlertDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertDate == null) {
        break missingId;
      }

      id = R.id.tv_alert_excerpt;
      TextView tvAlertExcerpt = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertExcerpt == null) {
        break missingId;
      }

      id = R.id.tv_alert_title;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.tvBadgeNew;
      TextView tvBadgeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeNew == null) {
        break missingId;
      }

      id = R.id.tv_jateng_label;
      TextView tvJatengLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvJatengLabel == null) {
        break missingId;
      }

      // rootView is cast a second time for the rootView field; both casts yield the same reference
      // stored in cvFeaturedAlert.
      return new ItemBmkgFeaturedBinding((MaterialCardView) rootView, cvFeaturedAlert, ivAlertImage,
          llAlertDate, tvAlertDate, tvAlertExcerpt, tvAlertTitle, tvBadgeNew, tvJatengLabel);
    }
    // id names the first child in lookup order that was not found. For example, with both
    // tvBadgeNew and tv_jateng_label missing, only tvBadgeNew appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
