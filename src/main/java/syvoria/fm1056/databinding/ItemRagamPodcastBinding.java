/*
 * Binds the item_ragam_podcast layout, rooted at a MaterialCardView, to nine typed child-view
 * fields. Those fields include the project's own AudioMeterView and RgbBorderView as well as
 * standard and Material views. Inflation goes through inflate, which always ends in bind. bind
 * finds the children one by one and builds the instance only when all of them exist. Otherwise it
 * throws, naming the id that failed. The fields are final and public, so a holder can keep the
 * binding and reach any child without further lookups.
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
import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.AudioMeterView;
import syvoria.fm1056.ui.livestreaming.RgbBorderView;

public final class ItemRagamPodcastBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AudioMeterView amMiniVisualizer;

  @NonNull
  public final ShapeableImageView ivPodcastCover;

  @NonNull
  public final ImageView ivPodcastPlayPause;

  @NonNull
  public final LinearLayout llMeta;

  @NonNull
  public final RgbBorderView rgbBorderItem;

  @NonNull
  public final TextView tvBadgeNew;

  @NonNull
  public final TextView tvPodcastDate;

  @NonNull
  public final TextView tvPodcastExcerpt;

  @NonNull
  public final TextView tvPodcastTitle;

  /**
   * Takes the nine views in the order bind looks them up. It is private so that an instance cannot
   * hold a null view.
   */
  private ItemRagamPodcastBinding(@NonNull MaterialCardView rootView,
      @NonNull AudioMeterView amMiniVisualizer, @NonNull ShapeableImageView ivPodcastCover,
      @NonNull ImageView ivPodcastPlayPause, @NonNull LinearLayout llMeta,
      @NonNull RgbBorderView rgbBorderItem, @NonNull TextView tvBadgeNew,
      @NonNull TextView tvPodcastDate, @NonNull TextView tvPodcastExcerpt,
      @NonNull TextView tvPodcastTitle) {
    this.rootView = rootView;
    this.amMiniVisualizer = amMiniVisualizer;
    this.ivPodcastCover = ivPodcastCover;
    this.ivPodcastPlayPause = ivPodcastPlayPause;
    this.llMeta = llMeta;
    this.rgbBorderItem = rgbBorderItem;
    this.tvBadgeNew = tvBadgeNew;
    this.tvPodcastDate = tvPodcastDate;
    this.tvPodcastExcerpt = tvPodcastExcerpt;
    this.tvPodcastTitle = tvPodcastTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRagamPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and no attaching. It suits a root that will be
    // added to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRagamPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false keeps the parent's layout params on the root but returns
    // the root itself, which bind needs.
    View root = inflater.inflate(R.layout.item_ragam_podcast, parent, false);
    // If this is true, a null parent fails at addView. Callers that attach must supply a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRagamPodcastBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, each one setting id first. The first null breaks out with id
    // still pointing at that view, so a layout missing several views reports only the earliest one
    // checked.
    missingId: {
      id = R.id.am_mini_visualizer;
      AudioMeterView amMiniVisualizer = ViewBindings.findChildViewById(rootView, id);
      if (amMiniVisualizer == null) {
        break missingId;
      }

      id = R.id.iv_podcast_cover;
      ShapeableImageView ivPodcastCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPodcastCover == null) {
        break missingId;
      }

      id = R.id.iv_podcast_play_pause;
      ImageView ivPodcastPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPodcastPlayPause == null) {
        break missingId;
      }

      id = R.id.ll_meta;
      LinearLayout llMeta = ViewBindings.findChildViewById(rootView, id);
      if (llMeta == null) {
        break missingId;
      }

      id = R.id.rgb_border_item;
      RgbBorderView rgbBorderItem = ViewBindings.findChildViewById(rootView, id);
      if (rgbBorderItem == null) {
        break missingId;
      }

      id = R.id.tvBadgeNew;
      TextView tvBadgeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeNew == null) {
        break missingId;
      }

      id = R.id.tv_podcast_date;
      TextView tvPodcastDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastDate == null) {
        break missingId;
      }

      id = R.id.tv_podcast_excerpt;
      TextView tvPodcastExcerpt = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastExcerpt == null) {
        break missingId;
      }

      id = R.id.tv_podcast_title;
      TextView tvPodcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastTitle == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed. The child lookups above do
      // not check the root's type.
      return new ItemRagamPodcastBinding((MaterialCardView) rootView, amMiniVisualizer,
          ivPodcastCover, ivPodcastPlayPause, llMeta, rgbBorderItem, tvBadgeNew, tvPodcastDate,
          tvPodcastExcerpt, tvPodcastTitle);
    }
    // For example, if rgb_border_item is absent, id equals R.id.rgb_border_item here. The message
    // then carries that resource's full name, ending in id/rgb_border_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
