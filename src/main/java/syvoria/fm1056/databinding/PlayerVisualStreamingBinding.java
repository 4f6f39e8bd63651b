/*
 * Binds the player_visual_streaming layout. inflate creates it and hands the root to bind, which
 * resolves four child views by id and takes the root itself as layoutVisual. bind throws a
 * NullPointerException naming the first id not found.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.AudioMeterView;

public final class PlayerVisualStreamingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioMeterView audioMeter;

  @NonNull
  public final MaterialCardView cvPlayerContainer;

  @NonNull
  public final MaterialCardView cvVideoPlayer;

  /**
   * Same object as the private rootView; bind fills it from the root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout layoutVisual;

  @NonNull
  public final PlayerView playerView;

  private PlayerVisualStreamingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioMeterView audioMeter, @NonNull MaterialCardView cvPlayerContainer,
      @NonNull MaterialCardView cvVideoPlayer, @NonNull ConstraintLayout layoutVisual,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.audioMeter = audioMeter;
    this.cvPlayerContainer = cvPlayerContainer;
    this.cvVideoPlayer = cvVideoPlayer;
    this.layoutVisual = layoutVisual;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerVisualStreamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerVisualStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. With false, the inflater returns the layout's own
    // root, which bind expects.
    View root = inflater.inflate(R.layout.player_visual_streaming, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerVisualStreamingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Lookups run in the order audioMeter, cvPlayerContainer, cvVideoPlayer, playerView. If
    // cvVideoPlayer and playerView are both absent, the error names cvVideoPlayer.
    missingId: {
      id = R.id.audioMeter;
      AudioMeterView audioMeter = ViewBindings.findChildViewById(rootView, id);
      if (audioMeter == null) {
        break missingId;
      }

      id = R.id.cvPlayerContainer;
      MaterialCardView cvPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvPlayerContainer == null) {
        break missingId;
      }

      id = R.id.cvVideoPlayer;
      MaterialCardView cvVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cvVideoPlayer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, and only once
      // the three lookups above have succeeded.
      ConstraintLayout layoutVisual = (ConstraintLayout) rootView;

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new PlayerVisualStreamingBinding((ConstraintLayout) rootView, audioMeter,
          cvPlayerContainer, cvVideoPlayer, layoutVisual, playerView);
    }
    // id still holds the id of the lookup that broke out of the block, and getResourceName turns
    // it into a package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
