/*
 * Binds the second menu page, a GridLayout root holding four cards. inflate builds the tree and
 * passes it to bind. bind looks up hiburan, musik, ragam and website in that order and stops at
 * the first one missing, naming its id in the exception. extraGrid is not found by id; it is the
 * root itself, so it and getRoot are one object. Once a binding exists, none of its five public
 * fields is null.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class ItemMenuPage2Binding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final MaterialCardView cardHiburan;

  @NonNull
  public final MaterialCardView cardMusik;

  @NonNull
  public final MaterialCardView cardRagam;

  @NonNull
  public final MaterialCardView cardWebsite;

  /**
   * Same GridLayout as rootView, taken in bind by casting the argument, never through a lookup.
   */
  @NonNull
  public final GridLayout extraGrid;

  private ItemMenuPage2Binding(@NonNull GridLayout rootView, @NonNull MaterialCardView cardHiburan,
      @NonNull MaterialCardView cardMusik, @NonNull MaterialCardView cardRagam,
      @NonNull MaterialCardView cardWebsite, @NonNull GridLayout extraGrid) {
    this.rootView = rootView;
    this.cardHiburan = cardHiburan;
    this.cardMusik = cardMusik;
    this.cardRagam = cardRagam;
    this.cardWebsite = cardWebsite;
    this.extraGrid = extraGrid;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    // Returns the grid that extraGrid also refers to.
    return rootView;
  }

  @NonNull
  public static ItemMenuPage2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving placement and layout params to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always receives the layout's GridLayout root. Passing
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_menu_page_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuPage2Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is then reported.
    int id;
    missingId: {
      // The lookup order decides the report. For example, if card_musik and card_website are both
      // absent, only card_musik is named.
      id = R.id.card_hiburan;
      MaterialCardView cardHiburan = ViewBindings.findChildViewById(rootView, id);
      if (cardHiburan == null) {
        break missingId;
      }

      id = R.id.card_musik;
      MaterialCardView cardMusik = ViewBindings.findChildViewById(rootView, id);
      if (cardMusik == null) {
        break missingId;
      }

      id = R.id.card_ragam;
      MaterialCardView cardRagam = ViewBindings.findChildViewById(rootView, id);
      if (cardRagam == null) {
        break missingId;
      }

      id = R.id.card_website;
      MaterialCardView cardWebsite = ViewBindings.findChildViewById(rootView, id);
      if (cardWebsite == null) {
        break missingId;
      }

      // The cast comes after all four lookups, so a missing card is reported before any
      // ClassCastException from a non-grid root.
      GridLayout extraGrid = (GridLayout) rootView;

      // rootView and extraGrid get the same object, which keeps getRoot and extraGrid
      // interchangeable.
      return new ItemMenuPage2Binding((GridLayout) rootView, cardHiburan, cardMusik, cardRagam,
          cardWebsite, extraGrid);
    }
    // id still holds the value assigned just before the failed lookup, so the name matches the
    // absent card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
