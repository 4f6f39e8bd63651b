/*
 * Holds typed references to the views of the player_audio_streaming layout so callers need no
 * repeated id lookups. Either inflate overload creates the layout and passes its root to bind.
 * bind looks up each required child by id in a fixed order and builds the binding only when every
 * lookup succeeds. The first missing child ends the lookups and becomes a NullPointerException
 * naming that id's resource name. Every field is final and set once in the private constructor, so
 * a binding keeps pointing at the same view objects for its whole lifetime.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.AudioVisualizerView;
import syvoria.fm1056.ui.livestreaming.ScrollingTextView;
import syvoria.fm1056.ui.livestreaming.ShineImageView;

public final class PlayerAudioStreamingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind stores the same object in layoutAudio,
   * so both fields reference one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnRepeat;

  @NonNull
  public final ImageButton btnTuner;

  @NonNull
  public final MaterialCardView cardAlbumArt;

  @NonNull
  public final View highlightOverlay;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ShineImageView imgLogoSmall;

  @NonNull
  public final ConstraintLayout layoutAudio;

  @NonNull
  public final LinearLayout layoutBackupSeekBar;

  @NonNull
  public final LinearLayout layoutNewsTicker;

  @NonNull
  public final SeekBar seekBarBackup;

  @NonNull
  public final FrameLayout tickerContainer;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvNewsLabel;

  @NonNull
  public final ScrollingTextView tvNewsTicker;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final AudioVisualizerView visualizerHighlight;

  /**
   * Private, so instances come only from bind. The arguments arrive in the order bind collects
   * them, and layoutAudio is the root itself.
   */
  private PlayerAudioStreamingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnRepeat, @NonNull ImageButton btnTuner,
      @NonNull MaterialCardView cardAlbumArt, @NonNull View highlightOverlay,
      @NonNull ImageView imgLogo, @NonNull ShineImageView imgLogoSmall,
      @NonNull ConstraintLayout layoutAudio, @NonNull LinearLayout layoutBackupSeekBar,
      @NonNull LinearLayout layoutNewsTicker, @NonNull SeekBar seekBarBackup,
      @NonNull FrameLayout tickerContainer, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvNewsLabel, @NonNull ScrollingTextView tvNewsTicker,
      @NonNull TextView tvTotalTime, @NonNull AudioVisualizerView visualizerHighlight) {
    this.rootView = rootView;
    this.btnRepeat = btnRepeat;
    this.btnTuner = btnTuner;
    this.cardAlbumArt = cardAlbumArt;
    this.highlightOverlay = highlightOverlay;
    this.imgLogo = imgLogo;
    this.imgLogoSmall = imgLogoSmall;
    this.layoutAudio = layoutAudio;
    this.layoutBackupSeekBar = layoutBackupSeekBar;
    this.layoutNewsTicker = layoutNewsTicker;
    this.seekBarBackup = seekBarBackup;
    this.tickerContainer = tickerContainer;
    this.tvCurrentTime = tvCurrentTime;
    this.tvNewsLabel = tvNewsLabel;
    this.tvNewsTicker = tvNewsTicker;
    this.tvTotalTime = tvTotalTime;
    this.visualizerHighlight = visualizerHighlight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static PlayerAudioStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerAudioStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent. It
    // also makes the return value the layout's own root rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.player_audio_streaming, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflating, so a true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is the root of a player_audio_streaming layout, or of one with the same
   * ids and view types, and it must be a ConstraintLayout.
   */
  @NonNull
  public static PlayerAudioStreamingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Labelled block: any break skips the return below and falls through to the error path. The
    // order of lookups therefore decides which id is reported when several are missing; for
    // example, with btnTuner and tvTotalTime both absent, only btnTuner is named.
    missingId: {
      id = R.id.btnRepeat;
      ImageButton btnRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeat == null) {
        break missingId;
      }

      id = R.id.btnTuner;
      ImageButton btnTuner = ViewBindings.findChildViewById(rootView, id);
      if (btnTuner == null) {
        break missingId;
      }

      id = R.id.cardAlbumArt;
      MaterialCardView cardAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (cardAlbumArt == null) {
        break missingId;
      }

      id = R.id.highlight_overlay;
      View highlightOverlay = ViewBindings.findChildViewById(rootView, id);
      if (highlightOverlay == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgLogoSmall;
      ShineImageView imgLogoSmall = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoSmall == null) {
        break missingId;
      }

      // layoutAudio is the root itself rather than a child lookup, so it never triggers a break. A
      // root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view message, but only after the six lookups above succeed.
      ConstraintLayout layoutAudio = (ConstraintLayout) rootView;

      id = R.id.layoutBackupSeekBar;
      LinearLayout layoutBackupSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackupSeekBar == null) {
        break missingId;
      }

      id = R.id.layoutNewsTicker;
      LinearLayout layoutNewsTicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewsTicker == null) {
        break missingId;
      }

      id = R.id.seekBarBackup;
      SeekBar seekBarBackup = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBackup == null) {
        break missingId;
      }

      id = R.id.tickerContainer;
      FrameLayout tickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tickerContainer == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvNewsLabel;
      TextView tvNewsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsLabel == null) {
        break missingId;
      }

      id = R.id.tvNewsTicker;
      ScrollingTextView tvNewsTicker = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsTicker == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.visualizer_highlight;
      AudioVisualizerView visualizerHighlight = ViewBindings.findChildViewById(rootView, id);
      if (visualizerHighlight == null) {
        break missingId;
      }

      // Reached only when all fifteen findChildViewById calls returned non-null. The root is
      // passed twice, once as rootView and once as layoutAudio.
      return new PlayerAudioStreamingBinding((ConstraintLayout) rootView, btnRepeat, btnTuner,
          cardAlbumArt, highlightOverlay, imgLogo, imgLogoSmall, layoutAudio, layoutBackupSeekBar,
          layoutNewsTicker, seekBarBackup, tickerContainer, tvCurrentTime, tvNewsLabel, tvNewsTicker,
          tvTotalTime, visualizerHighlight);
    }
    // id still holds the lookup that failed. For example, if only highlight_overlay is absent, the
    // message ends with "syvoria.fm1056:id/highlight_overlay".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
