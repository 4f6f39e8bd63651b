/*
 * Wraps the item_bmkg_cuaca card layout and binds thirteen of its descendants: a plain divider
 * view, an icon, a progress bar, two LinearLayout rows and eight text views. inflate creates the
 * view tree and passes its root to bind. bind looks up the thirteen children in a fixed order and
 * fills the final fields through the private constructor. The binding keeps only these references
 * and does no work after construction.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class ItemBmkgCuacaBinding implements ViewBinding {
  /**
   * Root card returned by getRoot; all thirteen child fields are found beneath it.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed only as View, so bind accepts a view of any class under the divider id without a
   * ClassCastException.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivWeatherIcon;

  /**
   * Declared as ProgressBar, so the view under pbWeatherLoading must be a ProgressBar or a
   * subclass, or bind throws ClassCastException when it assigns it.
   */
  @NonNull
  public final ProgressBar pbWeatherLoading;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final TextView tvCloud;

  @NonNull
  public final TextView tvHumidity;

  @NonNull
  public final TextView tvRain;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVisibility;

  @NonNull
  public final TextView tvWeatherDesc;

  @NonNull
  public final TextView tvWind;

  /**
   * Private, so only bind constructs a binding, and bind calls it only after all thirteen lookups
   * returned non-null views; no field is ever null.
   */
  private ItemBmkgCuacaBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull ImageView ivWeatherIcon, @NonNull ProgressBar pbWeatherLoading,
      @NonNull LinearLayout row1, @NonNull LinearLayout row2, @NonNull TextView tvCloud,
      @NonNull TextView tvHumidity, @NonNull TextView tvRain, @NonNull TextView tvTemp,
      @NonNull TextView tvTime, @NonNull TextView tvVisibility, @NonNull TextView tvWeatherDesc,
      @NonNull TextView tvWind) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivWeatherIcon = ivWeatherIcon;
    this.pbWeatherLoading = pbWeatherLoading;
    this.row1 = row1;
    this.row2 = row2;
    this.tvCloud = tvCloud;
    this.tvHumidity = tvHumidity;
    this.tvRain = tvRain;
    this.tvTemp = tvTemp;
    this.tvTime = tvTime;
    this.tvVisibility = tvVisibility;
    this.tvWeatherDesc = tvWeatherDesc;
    this.tvWind = tvWind;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBmkgCuacaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBmkgCuacaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told false whatever the argument says. When attachToParent is true,
    // the root is added by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_bmkg_cuaca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBmkgCuacaBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // Lookups run in declaration order, divider first and tvWind last. When several children are
    // missing, only the first one in that order is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivWeatherIcon;
      ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherIcon == null) {
        break missingId;
      }

      id = R.id.pbWeatherLoading;
      ProgressBar pbWeatherLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbWeatherLoading == null) {
        break missingId;
      }

      id = R.id.row1;
      LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.tvCloud;
      TextView tvCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvCloud == null) {
        break missingId;
      }

      id = R.id.tvHumidity;
      TextView tvHumidity = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidity == null) {
        break missingId;
      }

      id = R.id.tvRain;
      TextView tvRain = ViewBindings.findChildViewById(rootView, id);
      if (tvRain == null) {
        break missingId;
      }

      id = R.id.tvTemp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvVisibility;
      TextView tvVisibility = ViewBindings.findChildViewById(rootView, id);
      if (tvVisibility == null) {
        break missingId;
      }

      id = R.id.tvWeatherDesc;
      TextView tvWeatherDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherDesc == null) {
        break missingId;
      }

      id = R.id.tvWind;
      TextView tvWind = ViewBindings.findChildViewById(rootView, id);
      if (tvWind == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a MaterialCardView throws
      // ClassCastException here.
      return new ItemBmkgCuacaBinding((MaterialCardView) rootView, divider, ivWeatherIcon,
          pbWeatherLoading, row1, row2, tvCloud, tvHumidity, tvRain, tvTemp, tvTime, tvVisibility,
          tvWeatherDesc, tvWind);
    }
    // Example: a layout lacking only tvRain breaks after the eighth lookup with id equal to
    // R.id.tvRain, and the message ends with that id's resource name, like <package>:id/tvRain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
