/*
 * Holds typed references to the visualizer-settings dialog views: one MaterialButton, six Sliders,
 * one SwitchMaterial and six TextViews under a MaterialCardView root. The inflate overloads build
 * R.layout.dialog_visualizer_settings and pass the tree to bind. bind resolves all fourteen
 * children by id before the private constructor stores them. Callers work through the final fields
 * after binding, and getRoot supplies the card itself.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import syvoria.fm1056.R;

public final class DialogVisualizerSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as MaterialCardView so callers need no
   * cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCopyXml;

  @NonNull
  public final Slider sliderGainL;

  @NonNull
  public final Slider sliderGainR;

  @NonNull
  public final Slider sliderMaxFreq;

  @NonNull
  public final Slider sliderMinFreq;

  @NonNull
  public final Slider sliderSoftnessL;

  @NonNull
  public final Slider sliderSoftnessR;

  @NonNull
  public final SwitchMaterial switchMono;

  @NonNull
  public final TextView tvGainLLabel;

  @NonNull
  public final TextView tvGainRLabel;

  @NonNull
  public final TextView tvMaxFreqLabel;

  @NonNull
  public final TextView tvMinFreqLabel;

  @NonNull
  public final TextView tvSoftnessLLabel;

  @NonNull
  public final TextView tvSoftnessRLabel;

  /**
   * Only bind calls this, after all fourteen lookups succeeded, so no field is null in a
   * constructed binding.
   */
  private DialogVisualizerSettingsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCopyXml, @NonNull Slider sliderGainL, @NonNull Slider sliderGainR,
      @NonNull Slider sliderMaxFreq, @NonNull Slider sliderMinFreq, @NonNull Slider sliderSoftnessL,
      @NonNull Slider sliderSoftnessR, @NonNull SwitchMaterial switchMono,
      @NonNull TextView tvGainLLabel, @NonNull TextView tvGainRLabel,
      @NonNull TextView tvMaxFreqLabel, @NonNull TextView tvMinFreqLabel,
      @NonNull TextView tvSoftnessLLabel, @NonNull TextView tvSoftnessRLabel) {
    this.rootView = rootView;
    this.btnCopyXml = btnCopyXml;
    this.sliderGainL = sliderGainL;
    this.sliderGainR = sliderGainR;
    this.sliderMaxFreq = sliderMaxFreq;
    this.sliderMinFreq = sliderMinFreq;
    this.sliderSoftnessL = sliderSoftnessL;
    this.sliderSoftnessR = sliderSoftnessR;
    this.switchMono = switchMono;
    this.tvGainLLabel = tvGainLLabel;
    this.tvGainRLabel = tvGainRLabel;
    this.tvMaxFreqLabel = tvMaxFreqLabel;
    this.tvMinFreqLabel = tvMinFreqLabel;
    this.tvSoftnessLLabel = tvSoftnessLLabel;
    this.tvSoftnessRLabel = tvSoftnessRLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVisualizerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVisualizerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the third argument is false, parent is used here only to derive the root's layout
    // params. Attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_visualizer_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVisualizerSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Lookups run in declaration order, and id always holds the one just tried, so the first
    // absent view is the one reported. Example: with sliderMaxFreq present but sliderMinFreq
    // absent, id is R.id.sliderMinFreq at the break, and the nine lookups after it are skipped.
    missingId: {
      id = R.id.btnCopyXml;
      MaterialButton btnCopyXml = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyXml == null) {
        break missingId;
      }

      id = R.id.sliderGainL;
      Slider sliderGainL = ViewBindings.findChildViewById(rootView, id);
      if (sliderGainL == null) {
        break missingId;
      }

      id = R.id.sliderGainR;
      Slider sliderGainR = ViewBindings.findChildViewById(rootView, id);
      if (sliderGainR == null) {
        break missingId;
      }

      id = R.id.sliderMaxFreq;
      Slider sliderMaxFreq = ViewBindings.findChildViewById(rootView, id);
      if (sliderMaxFreq == null) {
        break missingId;
      }

      id = R.id.sliderMinFreq;
      Slider sliderMinFreq = ViewBindings.findChildViewById(rootView, id);
      if (sliderMinFreq == null) {
        break missingId;
      }

      id = R.id.sliderSoftnessL;
      Slider sliderSoftnessL = ViewBindings.findChildViewById(rootView, id);
      if (sliderSoftnessL == null) {
        break missingId;
      }

      id = R.id.sliderSoftnessR;
      Slider sliderSoftnessR = ViewBindings.findChildViewById(rootView, id);
      if (sliderSoftnessR == null) {
        break missingId;
      }

      // findChildViewById returns its result through a generic type. A view with this id that is
      // not a SwitchMaterial therefore fails with ClassCastException on this assignment, not with
      // the missing-view message.
      id = R.id.switchMono;
      SwitchMaterial switchMono = ViewBindings.findChildViewById(rootView, id);
      if (switchMono == null) {
        break missingId;
      }

      id = R.id.tvGainLLabel;
      TextView tvGainLLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGainLLabel == null) {
        break missingId;
      }

      id = R.id.tvGainRLabel;
      TextView tvGainRLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGainRLabel == null) {
        break missingId;
      }

      id = R.id.tvMaxFreqLabel;
      TextView tvMaxFreqLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxFreqLabel == null) {
        break missingId;
      }

      id = R.id.tvMinFreqLabel;
      TextView tvMinFreqLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMinFreqLabel == null) {
        break missingId;
      }

      id = R.id.tvSoftnessLLabel;
      TextView tvSoftnessLLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftnessLLabel == null) {
        break missingId;
      }

      id = R.id.tvSoftnessRLabel;
      TextView tvSoftnessRLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftnessRLabel == null) {
        break missingId;
      }

      // Casting rootView here ties the binding to a layout whose root is a MaterialCardView; any
      // other root type throws ClassCastException.
      return new DialogVisualizerSettingsBinding((MaterialCardView) rootView, btnCopyXml,
          sliderGainL, sliderGainR, sliderMaxFreq, sliderMinFreq, sliderSoftnessL, sliderSoftnessR,
          switchMono, tvGainLLabel, tvGainRLabel, tvMaxFreqLabel, tvMinFreqLabel, tvSoftnessLLabel,
          tvSoftnessRLabel);
    }
    // Reached only by a break, so id names the view whose lookup returned null; getResourceName
    // renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
