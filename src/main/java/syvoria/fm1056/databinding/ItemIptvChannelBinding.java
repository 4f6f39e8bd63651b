/*
 * Wraps the channel-item layout, a CardView root holding four required child views. inflate builds
 * the view tree and passes its root to bind, which looks up each child by id and keeps it in a
 * final field beside the root. A caller can also call bind directly on a root that already exists.
 * Either way, once a binding is returned every field is non-null, because bind throws before the
 * constructor runs if any lookup fails.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class ItemIptvChannelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvLogo;

  @NonNull
  public final ImageView ivChannelLogo;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvChannelName;

  private ItemIptvChannelBinding(@NonNull CardView rootView, @NonNull CardView cvLogo,
      @NonNull ImageView ivChannelLogo, @NonNull TextView tvCategory,
      @NonNull TextView tvChannelName) {
    this.rootView = rootView;
    this.cvLogo = cvLogo;
    this.ivChannelLogo = ivChannelLogo;
    this.tvCategory = tvCategory;
    this.tvChannelName = tvChannelName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // This is the same object bind received and cast to CardView, so it is the view a caller adds
    // to a hierarchy.
    return rootView;
  }

  @NonNull
  public static ItemIptvChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout attributes are dropped until some parent assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIptvChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params and
    // attaching is done by hand below. If attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_iptv_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIptvChannelBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.cv_logo;
      // Each lookup searches below rootView, so the root itself is never matched, even if it
      // carries the same id.
      CardView cvLogo = ViewBindings.findChildViewById(rootView, id);
      if (cvLogo == null) {
        break missingId;
      }

      id = R.id.iv_channel_logo;
      ImageView ivChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelLogo == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView. Any other root type throws
      // ClassCastException here, after all four lookups have succeeded.
      return new ItemIptvChannelBinding((CardView) rootView, cvLogo, ivChannelLogo, tvCategory,
          tvChannelName);
    }
    // The name reads like "syvoria.fm1056:id/cv_logo", so the message names the first missing view
    // in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
