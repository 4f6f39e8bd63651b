/*
 * Binds the item_infografis layout: a card root with a ShapeableImageView featured image, a social
 * icon, a date container, and badge, date and title text views. Either inflate overload inflates
 * without letting the inflater attach, optionally adds the root to the parent, and hands it to
 * bind. bind resolves six children in a fixed sequence, with id always holding the one being
 * checked. It returns a binding only if none is missing; otherwise it throws a
 * NullPointerException carrying that id's resource name.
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

public final class ItemInfografisBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView ivFeatured;

  @NonNull
  public final ImageView ivSocialIcon;

  @NonNull
  public final LinearLayout llDateContainer;

  @NonNull
  public final TextView tvBadgeNew;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are positional, so the call at the end of bind must keep ivFeatured, ivSocialIcon,
   * llDateContainer, tvBadgeNew, tvDate, tvTitle in this sequence.
   */
  private ItemInfografisBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView ivFeatured, @NonNull ImageView ivSocialIcon,
      @NonNull LinearLayout llDateContainer, @NonNull TextView tvBadgeNew, @NonNull TextView tvDate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivFeatured = ivFeatured;
    this.ivSocialIcon = ivSocialIcon;
    this.llDateContainer = llDateContainer;
    this.tvBadgeNew = tvBadgeNew;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfografisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfografisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_infografis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the item root even when it was added to parent, because the inflater was told
    // not to attach.
    return bind(root);
  }

  @NonNull
  public static ItemInfografisBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      // A layout missing both ivSocialIcon and tvDate stops at ivSocialIcon, the second lookup,
      // and the message names only that one.
      id = R.id.ivFeatured;
      ShapeableImageView ivFeatured = ViewBindings.findChildViewById(rootView, id);
      if (ivFeatured == null) {
        break missingId;
      }

      id = R.id.ivSocialIcon;
      ImageView ivSocialIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSocialIcon == null) {
        break missingId;
      }

      id = R.id.llDateContainer;
      LinearLayout llDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDateContainer == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The three TextView arguments are adjacent here, so swapping them would still compile while
      // binding the wrong views; their order must match the constructor.
      return new ItemInfografisBinding((MaterialCardView) rootView, ivFeatured, ivSocialIcon,
          llDateContainer, tvBadgeNew, tvDate, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
