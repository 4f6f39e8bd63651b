/*
 * Binds the item_district_header layout: a card root holding an arrow image and a district-name
 * text view. inflate builds the view tree and hands it to bind. bind resolves both children by id
 * in a fixed order and only then constructs the binding, so a returned instance holds no null
 * field.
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

public final class ItemDistrictHeaderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvDistrictName;

  private ItemDistrictHeaderBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvDistrictName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvDistrictName = tvDistrictName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDistrictHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from its XML layout attributes and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDistrictHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_district_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDistrictHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. If both children are absent, the
      // message names ivArrow, not tvDistrictName.
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvDistrictName;
      TextView tvDistrictName = ViewBindings.findChildViewById(rootView, id);
      if (tvDistrictName == null) {
        break missingId;
      }

      return new ItemDistrictHeaderBinding((MaterialCardView) rootView, ivArrow, tvDistrictName);
    }
    // getResourceName turns the int id into a readable package:type/entry name, for example one
    // ending in id/tvDistrictName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
