/*
 * Wraps the inflated fragment_audio_wave_visualiser layout, whose root is a LinearLayout, so
 * callers reach its three Buttons, a ShapeableImageView and a WaveformVisualizerView through typed
 * final fields instead of id lookups. Both inflate overloads end in bind, and bind is the only
 * path to the private constructor, so a returned instance has every field set.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.WaveformVisualizerView;

public final class FragmentAudioWaveVisualiserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGenerateReport;

  @NonNull
  public final Button btnPlay;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final ShapeableImageView imgLogo;

  @NonNull
  public final WaveformVisualizerView waveformVisualizer;

  /**
   * Private, so every view it receives has already passed bind's null checks.
   */
  private FragmentAudioWaveVisualiserBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGenerateReport, @NonNull Button btnPlay, @NonNull Button btnStop,
      @NonNull ShapeableImageView imgLogo, @NonNull WaveformVisualizerView waveformVisualizer) {
    this.rootView = rootView;
    this.btnGenerateReport = btnGenerateReport;
    this.btnPlay = btnPlay;
    this.btnStop = btnStop;
    this.imgLogo = imgLogo;
    this.waveformVisualizer = waveformVisualizer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioWaveVisualiserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioWaveVisualiserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: the parent only supplies layout params, and the view is
    // added by hand on the next line. With attachToParent true and a null parent, parent.addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_audio_wave_visualiser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioWaveVisualiserBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btnGenerateReport;
      Button btnGenerateReport = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateReport == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      Button btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnStop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ShapeableImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.waveformVisualizer;
      WaveformVisualizerView waveformVisualizer = ViewBindings.findChildViewById(rootView, id);
      if (waveformVisualizer == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a LinearLayout.
      return new FragmentAudioWaveVisualiserBinding((LinearLayout) rootView, btnGenerateReport,
          btnPlay, btnStop, imgLogo, waveformVisualizer);
    }
    // Only the first absent id, in the order checked above, is reported; getResourceName gives its
    // full package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
