/*
 * Binds R.layout.village_list, a ConstraintLayout holding an AppBarLayout, a header background
 * view, a ProgressBar, a RecyclerView and three TextViews. inflate builds the tree and passes it
 * to bind. bind resolves the seven child ids in a fixed order and returns an instance only when
 * each one is present with the declared type. Otherwise it throws, naming the first id it could
 * not find.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import syvoria.fm1056.R;

public final class VillageListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed plain View, so any view class under headerBg satisfies bind.
   */
  @NonNull
  public final View headerBg;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvWeatherForecast;

  @NonNull
  public final TextView tvLastUpdate;

  @NonNull
  public final TextView tvLocationSubtitle;

  @NonNull
  public final TextView tvLocationTitle;

  /**
   * Private; instances come only from bind, which has already found every argument.
   */
  private VillageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull View headerBg, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvWeatherForecast, @NonNull TextView tvLastUpdate,
      @NonNull TextView tvLocationSubtitle, @NonNull TextView tvLocationTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headerBg = headerBg;
    this.progressBar = progressBar;
    this.rvWeatherForecast = rvWeatherForecast;
    this.tvLastUpdate = tvLastUpdate;
    this.tvLocationSubtitle = tvLocationSubtitle;
    this.tvLocationTitle = tvLocationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VillageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VillageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so a non-null parent only supplies layout parameters. The
    // attach below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.village_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VillageListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was null.
    // Assigning the generic result also casts it, so a view of the wrong class throws
    // ClassCastException instead.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.headerBg;
      View headerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBg == null) {
        break missingId;
      }

      // The search is limited to this root's tree, so progressBar can share its name with an id in
      // other layouts without picking up their views.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvWeatherForecast;
      RecyclerView rvWeatherForecast = ViewBindings.findChildViewById(rootView, id);
      if (rvWeatherForecast == null) {
        break missingId;
      }

      id = R.id.tvLastUpdate;
      TextView tvLastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUpdate == null) {
        break missingId;
      }

      id = R.id.tvLocationSubtitle;
      TextView tvLocationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationSubtitle == null) {
        break missingId;
      }

      id = R.id.tvLocationTitle;
      TextView tvLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTitle == null) {
        break missingId;
      }

      // The root is cast after all seven lookups, so a wrong root type shows up only once every
      // child has been found.
      return new VillageListBinding((ConstraintLayout) rootView, appBarLayout, headerBg,
          progressBar, rvWeatherForecast, tvLastUpdate, tvLocationSubtitle, tvLocationTitle);
    }
    // For example, with tvLastUpdate absent the block breaks at the fifth lookup and the message
    // names tvLastUpdate. The two TextViews after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
