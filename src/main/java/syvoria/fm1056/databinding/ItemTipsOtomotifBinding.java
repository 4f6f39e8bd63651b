/*
 * Holds the item_tips_otomotif layout's MaterialCardView root and seven child views, among them
 * the project's AudioVisualizerView. Both inflate overloads route through bind. bind searches for
 * each child by id, builds the binding only when every one is present, and otherwise throws with
 * the missing id's resource name. Fields are public and final; callers read them directly and can
 * rely on none being null.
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
import syvoria.fm1056.ui.livestreaming.AudioVisualizerView;

public final class ItemTipsOtomotifBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ShapeableImageView ivThumbnail;

  @NonNull
  public final LinearLayout llDate;

  @NonNull
  public final TextView tvBadgeNew;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AudioVisualizerView visualizerHighlight;

  /**
   * Private; the argument order matches bind's lookup order, and bind never passes a null view.
   */
  private ItemTipsOtomotifBinding(@NonNull MaterialCardView rootView, @NonNull ImageView btnPlay,
      @NonNull ShapeableImageView ivThumbnail, @NonNull LinearLayout llDate,
      @NonNull TextView tvBadgeNew, @NonNull TextView tvDate, @NonNull TextView tvTitle,
      @NonNull AudioVisualizerView visualizerHighlight) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.ivThumbnail = ivThumbnail;
    this.llDate = llDate;
    this.tvBadgeNew = tvBadgeNew;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
    this.visualizerHighlight = visualizerHighlight;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTipsOtomotifBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes yield no layout params until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTipsOtomotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. attachToRoot is false so that the root comes
    // back for bind rather than the parent.
    View root = inflater.inflate(R.layout.item_tips_otomotif, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTipsOtomotifBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search. The first null result breaks out with id still set to
    // that view's id, and the remaining lookups do not run.
    missingId: {
      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ShapeableImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.llDate;
      LinearLayout llDate = ViewBindings.findChildViewById(rootView, id);
      if (llDate == null) {
        break missingId;
      }

      id = R.id.tvBadgeNew;
      TextView tvBadgeNew = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeNew == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.visualizer_highlight;
      AudioVisualizerView visualizerHighlight = ViewBindings.findChildViewById(rootView, id);
      if (visualizerHighlight == null) {
        break missingId;
      }

      // This cast needs a MaterialCardView root; any other root type throws ClassCastException.
      return new ItemTipsOtomotifBinding((MaterialCardView) rootView, btnPlay, ivThumbnail, llDate,
          tvBadgeNew, tvDate, tvTitle, visualizerHighlight);
    }
    // For example, without visualizer_highlight, id equals R.id.visualizer_highlight.
    // getResourceName then yields a name ending in id/visualizer_highlight, which becomes part of
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
