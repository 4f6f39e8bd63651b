/*
 * Maps the item_weather_jateng_full card layout onto typed fields: two weather icons, three
 * LinearLayout containers, and the city, description, temperature, humidity and wind text views.
 * Each inflate overload creates the card and passes it to bind. bind resolves all eleven children
 * in a fixed order and builds the binding only if every one is found. Otherwise bind throws a
 * NullPointerException naming the first absent ID, so a layout edit that drops or renames one of
 * these views fails at bind time rather than when the field is used.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class ItemWeatherJatengFullBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivForecastIcon;

  @NonNull
  public final ImageView ivWeatherIcon;

  @NonNull
  public final LinearLayout llBottomDetails;

  @NonNull
  public final LinearLayout llMainInfo;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvDesc;

  /**
   * Declared and looked up as a LinearLayout, so code using this field gets a container rather
   * than a TextView.
   */
  @NonNull
  public final LinearLayout tvForecastLabel;

  @NonNull
  public final TextView tvHumidity;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvWind;

  @NonNull
  public final TextView tvWindDir;

  private ItemWeatherJatengFullBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivForecastIcon, @NonNull ImageView ivWeatherIcon,
      @NonNull LinearLayout llBottomDetails, @NonNull LinearLayout llMainInfo,
      @NonNull TextView tvCityName, @NonNull TextView tvDesc,
      @NonNull LinearLayout tvForecastLabel, @NonNull TextView tvHumidity,
      @NonNull TextView tvTemp, @NonNull TextView tvWind, @NonNull TextView tvWindDir) {
    this.rootView = rootView;
    this.ivForecastIcon = ivForecastIcon;
    this.ivWeatherIcon = ivWeatherIcon;
    this.llBottomDetails = llBottomDetails;
    this.llMainInfo = llMainInfo;
    this.tvCityName = tvCityName;
    this.tvDesc = tvDesc;
    this.tvForecastLabel = tvForecastLabel;
    this.tvHumidity = tvHumidity;
    this.tvTemp = tvTemp;
    this.tvWind = tvWind;
    this.tvWindDir = tvWindDir;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeatherJatengFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeatherJatengFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent so the inflater can build layout params, but never lets the
    // inflater attach, so bind always receives the card root. Attaching then happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_weather_jateng_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeatherJatengFullBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is reassigned
    // before each search, so it holds the failing ID when the break happens.
    missingId: {
      id = R.id.ivForecastIcon;
      ImageView ivForecastIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivForecastIcon == null) {
        break missingId;
      }

      id = R.id.ivWeatherIcon;
      ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherIcon == null) {
        break missingId;
      }

      // The resource names here are snake_case while the fields are camelCase. Renaming the ID in
      // the layout means changing this reference too, or the code no longer compiles.
      id = R.id.ll_bottom_details;
      LinearLayout llBottomDetails = ViewBindings.findChildViewById(rootView, id);
      if (llBottomDetails == null) {
        break missingId;
      }

      id = R.id.ll_main_info;
      LinearLayout llMainInfo = ViewBindings.findChildViewById(rootView, id);
      if (llMainInfo == null) {
        break missingId;
      }

      id = R.id.tvCityName;
      TextView tvCityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvForecastLabel;
      LinearLayout tvForecastLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvForecastLabel == null) {
        break missingId;
      }

      id = R.id.tvHumidity;
      TextView tvHumidity = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidity == null) {
        break missingId;
      }

      id = R.id.tvTemp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tvWind;
      TextView tvWind = ViewBindings.findChildViewById(rootView, id);
      if (tvWind == null) {
        break missingId;
      }

      id = R.id.tvWindDir;
      TextView tvWindDir = ViewBindings.findChildViewById(rootView, id);
      if (tvWindDir == null) {
        break missingId;
      }

      // The cast is done only after all lookups succeed, so a root that is not a MaterialCardView
      // gives a ClassCastException, not the missing-view error.
      return new ItemWeatherJatengFullBinding((MaterialCardView) rootView, ivForecastIcon,
          ivWeatherIcon, llBottomDetails, llMainInfo, tvCityName, tvDesc, tvForecastLabel,
          tvHumidity, tvTemp, tvWind, tvWindDir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
