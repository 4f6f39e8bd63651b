/*
 * Gives typed, final references to the eleven child views of the item_radio_on_demand layout and
 * to its MaterialCardView root, so callers use fields instead of repeated id lookups. Both inflate
 * overloads build the layout and hand its root to bind. bind finds each child by id, stops at the
 * first one missing, and otherwise passes them all to the private constructor. A caller that
 * inflated the layout some other way can call bind directly. Every reference is set once, so a
 * binding always points into the one view tree it was built from.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class ItemRadioOnDemandBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btnPlayOverlay;

  @NonNull
  public final CardView imageContainerCard;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout layoutDateTime;

  @NonNull
  public final TextView tvBadgeNew;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvHosts;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewFlipper vfHosts;

  /**
   * Private, so the only way to get an instance is bind, after all eleven lookups have returned
   * non-null views.
   */
  private ItemRadioOnDemandBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btnPlayOverlay, @NonNull CardView imageContainerCard,
      @NonNull ImageView ivBackground, @NonNull LinearLayout layoutDateTime,
      @NonNull TextView tvBadgeNew, @NonNull TextView tvDate, @NonNull TextView tvDuration,
      @NonNull TextView tvHosts, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull ViewFlipper vfHosts) {
    this.rootView = rootView;
    this.btnPlayOverlay = btnPlayOverlay;
    this.imageContainerCard = imageContainerCard;
    this.ivBackground = ivBackground;
    this.layoutDateTime = layoutDateTime;
    this.tvBadgeNew = tvBadgeNew;
    this.tvDate = tvDate;
    this.tvDuration = tvDuration;
    this.tvHosts = tvHosts;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vfHosts = vfHosts;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioOnDemandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not turned into layout
    // params, and the root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioOnDemandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes become layout params that fit the
    // parent. Attaching is left false here and done by hand below, so this call returns the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.item_radio_on_demand, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioOnDemandBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup. A break out of this labeled block therefore leaves
    // id naming the first view that was not found, and the later lookups are skipped. The lookups
    // search below rootView.
    missingId: {
      id = R.id.btnPlayOverlay;
      ImageView btnPlayOverlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayOverlay == null) {
        break missingId;
      }

      id = R.id.imageContainerCard;
      CardView imageContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (imageContainerCard == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.layoutDateTime;
      LinearLayout layoutDateTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateTime == null) {
        break missingId;
      }

      id = R.id.tvBadgeNew;
      TextView tvBadgeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeNew == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvHosts;
      TextView tvHosts = ViewBindings.findChildViewById(rootView, id);
      if (tvHosts == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vfHosts;
      ViewFlipper vfHosts = ViewBindings.findChildViewById(rootView, id);
      if (vfHosts == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView. A root of any other type
      // throws ClassCastException here.
      return new ItemRadioOnDemandBinding((MaterialCardView) rootView, btnPlayOverlay,
          imageContainerCard, ivBackground, layoutDateTime, tvBadgeNew, tvDate, tvDuration, tvHosts,
          tvTime, tvTitle, vfHosts);
    }
    // Reached only through a break. For example, if no view with R.id.tvDuration exists, id still
    // holds that value. getResourceName then returns a name in package:type/entry form ending in
    // id/tvDuration, and that name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
