/*
 * Wraps the item_chart_musik card and binds an app-defined WebviewAudioMeter and RgbBorderView
 * alongside a cover image and five text views. inflate builds the tree and passes its root to
 * bind. bind fetches each child by id in a fixed order and passes them to the private constructor.
 * The binding keeps only references, so the behaviour of the two custom views stays in their own
 * classes.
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
import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.WebviewAudioMeter;
import syvoria.fm1056.ui.livestreaming.RgbBorderView;

public final class ItemChartMusikBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed with the app's own meter class, so the view with id audioMeter must be of that class.
   */
  @NonNull
  public final WebviewAudioMeter audioMeter;

  @NonNull
  public final ShapeableImageView ivSongCover;

  @NonNull
  public final RgbBorderView rgbBorderItem;

  @NonNull
  public final TextView tvItemArtist;

  @NonNull
  public final TextView tvItemSongTitle;

  @NonNull
  public final TextView tvItemWeek;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvTrend;

  private ItemChartMusikBinding(@NonNull MaterialCardView rootView,
      @NonNull WebviewAudioMeter audioMeter, @NonNull ShapeableImageView ivSongCover,
      @NonNull RgbBorderView rgbBorderItem, @NonNull TextView tvItemArtist,
      @NonNull TextView tvItemSongTitle, @NonNull TextView tvItemWeek, @NonNull TextView tvRank,
      @NonNull TextView tvTrend) {
    this.rootView = rootView;
    this.audioMeter = audioMeter;
    this.ivSongCover = ivSongCover;
    this.rgbBorderItem = rgbBorderItem;
    this.tvItemArtist = tvItemArtist;
    this.tvItemSongTitle = tvItemSongTitle;
    this.tvItemWeek = tvItemWeek;
    this.tvRank = tvRank;
    this.tvTrend = tvTrend;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChartMusikBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChartMusikBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root when attachToParent is true. parent must then
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_chart_musik, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChartMusikBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.audioMeter;
      // findChildViewById returns whatever type the local asks for without checking it. A view of
      // another class under this id therefore throws ClassCastException at this assignment instead
      // of reaching the missing-view path.
      WebviewAudioMeter audioMeter = ViewBindings.findChildViewById(rootView, id);
      if (audioMeter == null) {
        break missingId;
      }

      id = R.id.iv_song_cover;
      ShapeableImageView ivSongCover = ViewBindings.findChildViewById(rootView, id);
      if (ivSongCover == null) {
        break missingId;
      }

      id = R.id.rgb_border_item;
      // Same type requirement as audioMeter: a view under rgb_border_item that is not an
      // RgbBorderView throws ClassCastException here.
      RgbBorderView rgbBorderItem = ViewBindings.findChildViewById(rootView, id);
      if (rgbBorderItem == null) {
        break missingId;
      }

      id = R.id.tv_item_artist;
      TextView tvItemArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvItemArtist == null) {
        break missingId;
      }

      id = R.id.tv_item_song_title;
      TextView tvItemSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSongTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_week;
      TextView tvItemWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvItemWeek == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_trend;
      TextView tvTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvTrend == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the root cast throws ClassCastException
      // if the layout root is not a MaterialCardView.
      return new ItemChartMusikBinding((MaterialCardView) rootView, audioMeter, ivSongCover,
          rgbBorderItem, tvItemArtist, tvItemSongTitle, tvItemWeek, tvRank, tvTrend);
    }
    // Example: with iv_song_cover missing, the second lookup breaks, and the message ends with the
    // resource name of R.id.iv_song_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
