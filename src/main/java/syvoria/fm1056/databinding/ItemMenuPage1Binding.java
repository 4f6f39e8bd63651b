/*
 * Binds the first menu page, a GridLayout root holding six cards, six icon containers and four
 * badge texts. inflate builds the tree and passes it to bind. bind checks sixteen child ids in a
 * fixed order: cards, then icons, then badges. mainGrid is not looked up at all; it is the root
 * itself, cast to GridLayout partway through, so it and getRoot return one object. The binding is
 * built only when every lookup succeeds. Otherwise bind stops at the first null and throws, naming
 * that id.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

/**
 * The constructor is private, so bind is the only place that fills the eighteen fields. Each field
 * is non-null by the time a binding exists.
 */
public final class ItemMenuPage1Binding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final MaterialCardView cardBmkg;

  @NonNull
  public final MaterialCardView cardCctv;

  @NonNull
  public final MaterialCardView cardInfografis;

  @NonNull
  public final MaterialCardView cardKabar;

  @NonNull
  public final MaterialCardView cardOtomotif;

  @NonNull
  public final MaterialCardView cardRod;

  /**
   * There is one icon container per card: bmkg, cctv, infografis, kabar_syvoria, otomotif and
   * radio_on_demand.
   */
  @NonNull
  public final LinearLayout iconBmkg;

  @NonNull
  public final LinearLayout iconCctv;

  @NonNull
  public final LinearLayout iconInfografis;

  @NonNull
  public final LinearLayout iconKabarSyvoria;

  @NonNull
  public final LinearLayout iconOtomotif;

  @NonNull
  public final LinearLayout iconRadioOnDemand;

  /**
   * Holds the same GridLayout as rootView, because bind takes it from its argument, not from a
   * child lookup.
   */
  @NonNull
  public final GridLayout mainGrid;

  /**
   * Only four badge texts are bound: bmkg, infografis, kabar and rod. cctv and otomotif have no
   * badge field.
   */
  @NonNull
  public final TextView tvBadgeBmkg;

  @NonNull
  public final TextView tvBadgeInfografis;

  @NonNull
  public final TextView tvBadgeKabar;

  @NonNull
  public final TextView tvBadgeRod;

  /**
   * The argument order here must match the call at the end of bind. There, mainGrid sits between
   * the icons and the badges, and rootView and mainGrid receive the same object.
   */
  private ItemMenuPage1Binding(@NonNull GridLayout rootView, @NonNull MaterialCardView cardBmkg,
      @NonNull MaterialCardView cardCctv, @NonNull MaterialCardView cardInfografis,
      @NonNull MaterialCardView cardKabar, @NonNull MaterialCardView cardOtomotif,
      @NonNull MaterialCardView cardRod, @NonNull LinearLayout iconBmkg,
      @NonNull LinearLayout iconCctv, @NonNull LinearLayout iconInfografis,
      @NonNull LinearLayout iconKabarSyvoria, @NonNull LinearLayout iconOtomotif,
      @NonNull LinearLayout iconRadioOnDemand, @NonNull GridLayout mainGrid,
      @NonNull TextView tvBadgeBmkg, @NonNull TextView tvBadgeInfografis,
      @NonNull TextView tvBadgeKabar, @NonNull TextView tvBadgeRod) {
    this.rootView = rootView;
    this.cardBmkg = cardBmkg;
    this.cardCctv = cardCctv;
    this.cardInfografis = cardInfografis;
    this.cardKabar = cardKabar;
    this.cardOtomotif = cardOtomotif;
    this.cardRod = cardRod;
    this.iconBmkg = iconBmkg;
    this.iconCctv = iconCctv;
    this.iconInfografis = iconInfografis;
    this.iconKabarSyvoria = iconKabarSyvoria;
    this.iconOtomotif = iconOtomotif;
    this.iconRadioOnDemand = iconRadioOnDemand;
    this.mainGrid = mainGrid;
    this.tvBadgeBmkg = tvBadgeBmkg;
    this.tvBadgeInfografis = tvBadgeInfografis;
    this.tvBadgeKabar = tvBadgeKabar;
    this.tvBadgeRod = tvBadgeRod;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    // Same object as mainGrid. Either reference reaches the grid holding the cards.
    return rootView;
  }

  @NonNull
  public static ItemMenuPage1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. The grid's root layout attributes get no params built for them
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the value passed to bind is the GridLayout root itself. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_menu_page_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuPage1Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is then reported.
    int id;
    missingId: {
      // The first failed check decides the error. For example, with card_otomotif and
      // tv_badge_kabar both missing, the block breaks at card_otomotif, and the badge is never
      // looked up.
      id = R.id.card_bmkg;
      MaterialCardView cardBmkg = ViewBindings.findChildViewById(rootView, id);
      if (cardBmkg == null) {
        break missingId;
      }

      id = R.id.card_cctv;
      MaterialCardView cardCctv = ViewBindings.findChildViewById(rootView, id);
      if (cardCctv == null) {
        break missingId;
      }

      id = R.id.card_infografis;
      MaterialCardView cardInfografis = ViewBindings.findChildViewById(rootView, id);
      if (cardInfografis == null) {
        break missingId;
      }

      id = R.id.card_kabar;
      MaterialCardView cardKabar = ViewBindings.findChildViewById(rootView, id);
      if (cardKabar == null) {
        break missingId;
      }

      id = R.id.card_otomotif;
      MaterialCardView cardOtomotif = ViewBindings.findChildViewById(rootView, id);
      if (cardOtomotif == null) {
        break missingId;
      }

      id = R.id.card_rod;
      MaterialCardView cardRod = ViewBindings.findChildViewById(rootView, id);
      if (cardRod == null) {
        break missingId;
      }

      // Icon lookups follow all six cards, so a missing icon is reported only once every card has
      // been found.
      id = R.id.icon_bmkg;
      LinearLayout iconBmkg = ViewBindings.findChildViewById(rootView, id);
      if (iconBmkg == null) {
        break missingId;
      }

      id = R.id.icon_cctv;
      LinearLayout iconCctv = ViewBindings.findChildViewById(rootView, id);
      if (iconCctv == null) {
        break missingId;
      }

      id = R.id.icon_infografis;
      LinearLayout iconInfografis = ViewBindings.findChildViewById(rootView, id);
      if (iconInfografis == null) {
        break missingId;
      }

      id = R.id.icon_kabar_syvoria;
      LinearLayout iconKabarSyvoria = ViewBindings.findChildViewById(rootView, id);
      if (iconKabarSyvoria == null) {
        break missingId;
      }

      id = R.id.icon_otomotif;
      LinearLayout iconOtomotif = ViewBindings.findChildViewById(rootView, id);
      if (iconOtomotif == null) {
        break missingId;
      }

      id = R.id.icon_radio_on_demand;
      LinearLayout iconRadioOnDemand = ViewBindings.findChildViewById(rootView, id);
      if (iconRadioOnDemand == null) {
        break missingId;
      }

      // This cast runs before the badge lookups. If the root is not a GridLayout but all cards and
      // icons exist, it throws ClassCastException here, even when a badge is also missing. A
      // missing card or icon still gives the missing-view exception first.
      GridLayout mainGrid = (GridLayout) rootView;

      // Badge ids are checked last. By this point id has moved past every card and icon id, so any
      // error now names a badge.
      id = R.id.tv_badge_bmkg;
      TextView tvBadgeBmkg = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeBmkg == null) {
        break missingId;
      }

      id = R.id.tv_badge_infografis;
      TextView tvBadgeInfografis = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeInfografis == null) {
        break missingId;
      }

      id = R.id.tv_badge_kabar;
      TextView tvBadgeKabar = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeKabar == null) {
        break missingId;
      }

      id = R.id.tv_badge_rod;
      TextView tvBadgeRod = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeRod == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups are non-null. rootView is cast again here, but it
      // was already shown to be a GridLayout at mainGrid.
      return new ItemMenuPage1Binding((GridLayout) rootView, cardBmkg, cardCctv, cardInfografis,
          cardKabar, cardOtomotif, cardRod, iconBmkg, iconCctv, iconInfografis, iconKabarSyvoria,
          iconOtomotif, iconRadioOnDemand, mainGrid, tvBadgeBmkg, tvBadgeInfografis, tvBadgeKabar,
          tvBadgeRod);
    }
    // For example, a missing badge gives "Missing required view with ID:
    // syvoria.fm1056:id/tv_badge_rod".
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the package-qualified name of the one id that ended the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
