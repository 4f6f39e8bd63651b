/*
 * Binds the item_iptv_category layout, whose CardView root doubles as cardCategory and contains
 * one text view. inflate hands the new tree to bind, which casts the root and then looks up the
 * text child. Without that child it throws a NullPointerException carrying the resource name
 * rather than returning a binding.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class ItemIptvCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardCategory;

  @NonNull
  public final TextView tvCategoryName;

  private ItemIptvCategoryBinding(@NonNull CardView rootView, @NonNull CardView cardCategory,
      @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.cardCategory = cardCategory;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIptvCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIptvCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_iptv_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIptvCategoryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      // cardCategory is the root cast to CardView, so it is the same object that getRoot returns.
      CardView cardCategory = (CardView) rootView;

      // The layout id is tv_category_name, spelled differently from the field, so the lookup
      // depends on this R constant rather than on the field name.
      id = R.id.tv_category_name;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      return new ItemIptvCategoryBinding((CardView) rootView, cardCategory, tvCategoryName);
    }
    // For a missing text view, the message ends in id/tv_category_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
