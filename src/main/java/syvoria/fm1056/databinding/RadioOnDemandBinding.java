/*
 * Binds the radio_on_demand layout, whose root is a LinearLayout, to typed fields for its header,
 * list, refresh container and progress views. inflate builds the layout and calls bind. bind looks
 * up eight children by id in a fixed order and constructs the binding only when every one is
 * found; otherwise it throws a NullPointerException naming the first missing id. The fields are
 * final, so a binding never changes which views it holds.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class RadioOnDemandBinding implements ViewBinding {
  /**
   * The root LinearLayout. Unlike the two player bindings, no public field exposes it, so callers
   * reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerRod;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final ImageView loadingBackground;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvRadioOnDemand;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvHeaderSubtitle;

  @NonNull
  public final TextView tvHeaderTitle;

  private RadioOnDemandBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerRod,
      @NonNull ProgressBar loadMoreProgress, @NonNull ImageView loadingBackground,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvRadioOnDemand,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvHeaderSubtitle,
      @NonNull TextView tvHeaderTitle) {
    this.rootView = rootView;
    this.headerRod = headerRod;
    this.loadMoreProgress = loadMoreProgress;
    this.loadingBackground = loadingBackground;
    this.progressBar = progressBar;
    this.rvRadioOnDemand = rvRadioOnDemand;
    this.swipeRefresh = swipeRefresh;
    this.tvHeaderSubtitle = tvHeaderSubtitle;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached root; the caller must add getRoot() to a hierarchy.
   */
  @NonNull
  public static RadioOnDemandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioOnDemandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply layout params while the returned view stays the
    // layout's own root.
    View root = inflater.inflate(R.layout.radio_on_demand, parent, false);
    if (attachToParent) {
      // Attachment is done by hand, so a true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioOnDemandBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // Each failed lookup breaks here with id already set. If both progressBar and swipeRefresh are
    // absent, only progressBar is reported, because it is checked first.
    missingId: {
      id = R.id.header_rod;
      LinearLayout headerRod = ViewBindings.findChildViewById(rootView, id);
      if (headerRod == null) {
        break missingId;
      }

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.loadingBackground;
      ImageView loadingBackground = ViewBindings.findChildViewById(rootView, id);
      if (loadingBackground == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvRadioOnDemand;
      RecyclerView rvRadioOnDemand = ViewBindings.findChildViewById(rootView, id);
      if (rvRadioOnDemand == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_header_subtitle;
      TextView tvHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is another type. It runs
      // only after all eight lookups succeed.
      return new RadioOnDemandBinding((LinearLayout) rootView, headerRod, loadMoreProgress,
          loadingBackground, progressBar, rvRadioOnDemand, swipeRefresh, tvHeaderSubtitle,
          tvHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Ends bind with an exception rather than null, so no caller gets a binding with missing
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
