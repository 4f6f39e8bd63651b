/*
 * Binds the dialog_show_detail layout, whose root is a MaterialCardView, to nine child views:
 * three LinearLayout containers, a background ImageView, four TextViews and an AudioVisualizerView
 * from the app's livestreaming UI package. inflate creates the tree without attaching it, adds it
 * to parent by hand when asked, and then calls bind. bind looks up every child before the private
 * constructor stores them, so a returned instance holds no null field.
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
import syvoria.fm1056.ui.livestreaming.AudioVisualizerView;

public final class DialogShowDetailBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * containerDialogHosts and layoutDialogHosts are separate IDs of the same type; bind requires
   * both to exist, and code must choose between them by field name.
   */
  @NonNull
  public final LinearLayout containerDialogHosts;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView ivDialogShowBg;

  @NonNull
  public final LinearLayout layoutDialogHosts;

  @NonNull
  public final TextView tvDialogShowDesc;

  @NonNull
  public final TextView tvDialogShowName;

  @NonNull
  public final TextView tvDialogShowTime;

  @NonNull
  public final TextView tvListHeader;

  /**
   * The only custom view class here; the result of the lookup is checked against
   * AudioVisualizerView when bind assigns it, so a view of another class under this ID ends in
   * ClassCastException.
   */
  @NonNull
  public final AudioVisualizerView visualizerHighlight;

  private DialogShowDetailBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout containerDialogHosts, @NonNull LinearLayout headerContainer,
      @NonNull ImageView ivDialogShowBg, @NonNull LinearLayout layoutDialogHosts,
      @NonNull TextView tvDialogShowDesc, @NonNull TextView tvDialogShowName,
      @NonNull TextView tvDialogShowTime, @NonNull TextView tvListHeader,
      @NonNull AudioVisualizerView visualizerHighlight) {
    this.rootView = rootView;
    this.containerDialogHosts = containerDialogHosts;
    this.headerContainer = headerContainer;
    this.ivDialogShowBg = ivDialogShowBg;
    this.layoutDialogHosts = layoutDialogHosts;
    this.tvDialogShowDesc = tvDialogShowDesc;
    this.tvDialogShowName = tvDialogShowName;
    this.tvDialogShowTime = tvDialogShowTime;
    this.tvListHeader = tvListHeader;
    this.visualizerHighlight = visualizerHighlight;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only supplies layout params; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_show_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order from containerDialogHosts to visualizer_highlight, and each one
    // sets id first. For example, if only tvListHeader is absent, the block exits with id equal to
    // R.id.tvListHeader and the visualizer is never looked up.
    missingId: {
      id = R.id.containerDialogHosts;
      LinearLayout containerDialogHosts = ViewBindings.findChildViewById(rootView, id);
      if (containerDialogHosts == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.ivDialogShowBg;
      ImageView ivDialogShowBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogShowBg == null) {
        break missingId;
      }

      id = R.id.layoutDialogHosts;
      LinearLayout layoutDialogHosts = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogHosts == null) {
        break missingId;
      }

      id = R.id.tvDialogShowDesc;
      TextView tvDialogShowDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogShowDesc == null) {
        break missingId;
      }

      id = R.id.tvDialogShowName;
      TextView tvDialogShowName = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogShowName == null) {
        break missingId;
      }

      id = R.id.tvDialogShowTime;
      TextView tvDialogShowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogShowTime == null) {
        break missingId;
      }

      id = R.id.tvListHeader;
      TextView tvListHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvListHeader == null) {
        break missingId;
      }

      // This ID is snake_case, unlike the camelCase IDs before it, while the field is named
      // visualizerHighlight.
      id = R.id.visualizer_highlight;
      AudioVisualizerView visualizerHighlight = ViewBindings.findChildViewById(rootView, id);
      if (visualizerHighlight == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; throws ClassCastException if the root is not a
      // MaterialCardView.
      return new DialogShowDetailBinding((MaterialCardView) rootView, containerDialogHosts,
          headerContainer, ivDialogShowBg, layoutDialogHosts, tvDialogShowDesc, tvDialogShowName,
          tvDialogShowTime, tvListHeader, visualizerHighlight);
    }
    // The numeric ID is turned into its package:type/entry resource name, so the exception names
    // the first absent view, such as one ending in id/tvListHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
