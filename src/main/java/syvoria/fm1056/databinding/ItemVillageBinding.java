/*
 * Binds the item_village layout, a MaterialCardView holding two TextViews, to final fields.
 * inflate creates the layout, optionally adds it to a parent, and hands the root to bind. bind
 * finds both children by id and throws if either is missing.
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

public final class ItemVillageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvVillageCode;

  @NonNull
  public final TextView tvVillageName;

  /**
   * Private, so an instance is only made by bind once both text views are found.
   */
  private ItemVillageBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvVillageCode, @NonNull TextView tvVillageName) {
    this.rootView = rootView;
    this.tvVillageCode = tvVillageCode;
    this.tvVillageName = tvVillageName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVillageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVillageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params; attaching is done separately, and only when a non-null
    // parent is given with attachToParent true.
    View root = inflater.inflate(R.layout.item_village, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVillageBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets the exception below report the one that failed.
    // tvVillageCode is checked first.
    missingId: {
      id = R.id.tvVillageCode;
      TextView tvVillageCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVillageCode == null) {
        break missingId;
      }

      id = R.id.tvVillageName;
      TextView tvVillageName = ViewBindings.findChildViewById(rootView, id);
      if (tvVillageName == null) {
        break missingId;
      }

      // Requires the root to be a MaterialCardView, or this cast throws ClassCastException.
      return new ItemVillageBinding((MaterialCardView) rootView, tvVillageCode, tvVillageName);
    }
    // For example, if only tvVillageName is missing, id holds R.id.tvVillageName here. The message
    // names it as …:id/tvVillageName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
