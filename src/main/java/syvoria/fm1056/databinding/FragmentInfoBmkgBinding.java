/*
 * Holds typed references to the fifteen child views of the fragment_info_bmkg layout, so callers
 * need no per-view findViewById casts. Either inflate method builds the layout and may add it to a
 * parent, then hands the root to bind. bind looks up each child by id and throws a
 * NullPointerException naming the first id it cannot find. Every public field is therefore
 * non-null once an instance exists, and getRoot returns the ConstraintLayout the lookups were made
 * under.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class FragmentInfoBmkgBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which meets ViewBinding with the narrower
   * ConstraintLayout return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once, from a lookup that bind has already checked for null, so
   * callers can use it without a null check.
   */
  @NonNull
  public final TextView badgeGempa;

  @NonNull
  public final TextView badgeInfoCuaca;

  @NonNull
  public final TextView badgeMaritim;

  @NonNull
  public final TextView badgePeringatan;

  @NonNull
  public final MaterialCardView cardInfoCuaca;

  @NonNull
  public final MaterialCardView cardInfoGempa;

  @NonNull
  public final MaterialCardView cardMaritim;

  @NonNull
  public final MaterialCardView cardPeringatanDini;

  @NonNull
  public final ImageView ivWeatherIcon;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView tvCurrentAddress;

  @NonNull
  public final TextView tvCurrentCity;

  @NonNull
  public final TextView tvCurrentDesc;

  @NonNull
  public final TextView tvCurrentTemp;

  @NonNull
  public final TextureView weatherVideoBg;

  /**
   * Private, so only bind can build an instance; it does no lookups or checks of its own and
   * trusts bind's argument order.
   */
  private FragmentInfoBmkgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeGempa, @NonNull TextView badgeInfoCuaca,
      @NonNull TextView badgeMaritim, @NonNull TextView badgePeringatan,
      @NonNull MaterialCardView cardInfoCuaca, @NonNull MaterialCardView cardInfoGempa,
      @NonNull MaterialCardView cardMaritim, @NonNull MaterialCardView cardPeringatanDini,
      @NonNull ImageView ivWeatherIcon, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView tvCurrentAddress, @NonNull TextView tvCurrentCity,
      @NonNull TextView tvCurrentDesc, @NonNull TextView tvCurrentTemp,
      @NonNull TextureView weatherVideoBg) {
    this.rootView = rootView;
    this.badgeGempa = badgeGempa;
    this.badgeInfoCuaca = badgeInfoCuaca;
    this.badgeMaritim = badgeMaritim;
    this.badgePeringatan = badgePeringatan;
    this.cardInfoCuaca = cardInfoCuaca;
    this.cardInfoGempa = cardInfoGempa;
    this.cardMaritim = cardMaritim;
    this.cardPeringatanDini = cardPeringatanDini;
    this.ivWeatherIcon = ivWeatherIcon;
    this.nestedScrollView = nestedScrollView;
    this.tvCurrentAddress = tvCurrentAddress;
    this.tvCurrentCity = tvCurrentCity;
    this.tvCurrentDesc = tvCurrentDesc;
    this.tvCurrentTemp = tvCurrentTemp;
    this.weatherVideoBg = weatherVideoBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBmkgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not resolved against any
    // container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBmkgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself and only uses
    // parent to build layout params; attaching is done by hand below. parent may be null only when
    // attachToParent is false, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_info_bmkg, parent, false);
    // addView runs before bind, so if a required view is missing, the root is already inside
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_info_bmkg tree: every id below must be found under it,
   * and the final cast needs a ConstraintLayout.
   */
  @NonNull
  public static FragmentInfoBmkgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup jumps past the constructor call, with id still holding the id that failed;
    // lookups run in this fixed order and stop at the first miss. Example: if badge_gempa is found
    // but badge_info_cuaca is not, id is left at R.id.badge_info_cuaca and the thirteen later ids
    // are never looked up.
    missingId: {
      id = R.id.badge_gempa;
      // The result is cast to the assigned type; if a view with this id exists but has another
      // class, a ClassCastException is thrown instead of the missing-view message.
      TextView badgeGempa = ViewBindings.findChildViewById(rootView, id);
      if (badgeGempa == null) {
        break missingId;
      }

      id = R.id.badge_info_cuaca;
      TextView badgeInfoCuaca = ViewBindings.findChildViewById(rootView, id);
      if (badgeInfoCuaca == null) {
        break missingId;
      }

      id = R.id.badge_maritim;
      TextView badgeMaritim = ViewBindings.findChildViewById(rootView, id);
      if (badgeMaritim == null) {
        break missingId;
      }

      id = R.id.badge_peringatan;
      TextView badgePeringatan = ViewBindings.findChildViewById(rootView, id);
      if (badgePeringatan == null) {
        break missingId;
      }

      id = R.id.card_info_cuaca;
      MaterialCardView cardInfoCuaca = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoCuaca == null) {
        break missingId;
      }

      id = R.id.card_info_gempa;
      MaterialCardView cardInfoGempa = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoGempa == null) {
        break missingId;
      }

      id = R.id.card_maritim;
      MaterialCardView cardMaritim = ViewBindings.findChildViewById(rootView, id);
      if (cardMaritim == null) {
        break missingId;
      }

      id = R.id.card_peringatan_dini;
      MaterialCardView cardPeringatanDini = ViewBindings.findChildViewById(rootView, id);
      if (cardPeringatanDini == null) {
        break missingId;
      }

      id = R.id.iv_weather_icon;
      ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherIcon == null) {
        break missingId;
      }

      // Other layouts use the nested_scroll_view id too; the search only covers views under
      // rootView, so a match anywhere else cannot satisfy it.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tv_current_address;
      TextView tvCurrentAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentAddress == null) {
        break missingId;
      }

      id = R.id.tv_current_city;
      TextView tvCurrentCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCity == null) {
        break missingId;
      }

      id = R.id.tv_current_desc;
      TextView tvCurrentDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDesc == null) {
        break missingId;
      }

      id = R.id.tv_current_temp;
      TextView tvCurrentTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTemp == null) {
        break missingId;
      }

      id = R.id.weather_video_bg;
      TextureView weatherVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (weatherVideoBg == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentInfoBmkgBinding((ConstraintLayout) rootView, badgeGempa, badgeInfoCuaca,
          badgeMaritim, badgePeringatan, cardInfoCuaca, cardInfoGempa, cardMaritim,
          cardPeringatanDini, ivWeatherIcon, nestedScrollView, tvCurrentAddress, tvCurrentCity,
          tvCurrentDesc, tvCurrentTemp, weatherVideoBg);
    }
    // The name is resolved only on failure, in the full package:type/name form, e.g.
    // "syvoria.fm1056:id/badge_gempa".
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised before any binding exists, so no partly filled object reaches the
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
