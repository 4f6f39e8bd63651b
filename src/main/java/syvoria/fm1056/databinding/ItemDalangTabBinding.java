/*
 * Wraps the item_dalang_tab layout, whose root card is also exposed as cardTab, together with one
 * tab-name text view. Both inflate overloads funnel into bind. bind looks up the text child and
 * throws with the missing resource's name if it is absent, so it never returns a partly filled
 * binding.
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

public final class ItemDalangTabBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardTab;

  @NonNull
  public final TextView tvTabName;

  private ItemDalangTabBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardTab, @NonNull TextView tvTabName) {
    this.rootView = rootView;
    this.cardTab = cardTab;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDalangTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDalangTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is refused, so the inflater can still derive layout
    // params from parent. Attaching is done by hand below. With attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_dalang_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDalangTabBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      // The root itself is the card, so cardTab and rootView end up as the same object. A root of
      // any other type fails here with ClassCastException.
      MaterialCardView cardTab = (MaterialCardView) rootView;

      id = R.id.tvTabName;
      TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      return new ItemDalangTabBinding((MaterialCardView) rootView, cardTab, tvTabName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
