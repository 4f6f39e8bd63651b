/*
 * Binds the item_wayang_part card layout to typed fields for its RgbBorderView border and
 * part-number text, with the root MaterialCardView doubling as cardPart. inflate builds the view
 * and defers to bind, which finds both children and throws if either is absent.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.RgbBorderView;

public final class ItemWayangPartBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardPart;

  @NonNull
  public final RgbBorderView rgbBorder;

  @NonNull
  public final TextView tvPartNumber;

  private ItemWayangPartBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardPart, @NonNull RgbBorderView rgbBorder,
      @NonNull TextView tvPartNumber) {
    this.rootView = rootView;
    this.cardPart = cardPart;
    this.rgbBorder = rgbBorder;
    this.tvPartNumber = tvPartNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWayangPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWayangPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wayang_part, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent. The single-argument inflate always passes false, so it
      // never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWayangPartBinding bind(@NonNull View rootView) {
    // The root carries the cardPart view, and the child lookups below search beneath the root, so
    // the card is taken by casting. A root of another type fails here with ClassCastException
    // before any lookup runs.
    MaterialCardView cardPart = (MaterialCardView) rootView;

    int id;
    missingId: {
      id = R.id.rgbBorder;
      RgbBorderView rgbBorder = ViewBindings.findChildViewById(rootView, id);
      if (rgbBorder == null) {
        break missingId;
      }

      id = R.id.tvPartNumber;
      TextView tvPartNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPartNumber == null) {
        break missingId;
      }

      // rootView and cardPart are the same object, stored under two fields.
      return new ItemWayangPartBinding((MaterialCardView) rootView, cardPart, rgbBorder,
          tvPartNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
