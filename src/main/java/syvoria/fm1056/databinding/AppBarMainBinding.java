package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import syvoria.fm1056.R;
import syvoria.fm1056.ui.livestreaming.ParticleBackgroundView;

/**
 * Holds the views of app_bar_main: the toolbar, the content wrapper with its two global
 * backgrounds (a container for picture or video base views and the particle layer), the mini
 * player include at the bottom, and a floating button with a count badge, whose container the
 * layout leaves hidden. Every field is non-null because bind throws first.
 */
public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView fabBadge;

  @NonNull
  public final FrameLayout fabContainer;

  @NonNull
  public final ParticleBackgroundView globalParticleBackground;

  @NonNull
  public final FrameLayout globalVideoBackground;

  @NonNull
  public final LayoutMiniPlayerBinding layoutMiniPlayerInclude;

  @NonNull
  public final FrameLayout mainContentWrapper;

  @NonNull
  public final MaterialToolbar toolbar;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull TextView fabBadge, @NonNull FrameLayout fabContainer,
      @NonNull ParticleBackgroundView globalParticleBackground,
      @NonNull FrameLayout globalVideoBackground,
      @NonNull LayoutMiniPlayerBinding layoutMiniPlayerInclude,
      @NonNull FrameLayout mainContentWrapper, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.fab = fab;
    this.fabBadge = fabBadge;
    this.fabContainer = fabContainer;
    this.globalParticleBackground = globalParticleBackground;
    this.globalVideoBackground = globalVideoBackground;
    this.layoutMiniPlayerInclude = layoutMiniPlayerInclude;
    this.mainContentWrapper = mainContentWrapper;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_badge;
      TextView fabBadge = ViewBindings.findChildViewById(rootView, id);
      if (fabBadge == null) {
        break missingId;
      }

      id = R.id.fab_container;
      FrameLayout fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.globalParticleBackground;
      ParticleBackgroundView globalParticleBackground = ViewBindings.findChildViewById(rootView, id);
      if (globalParticleBackground == null) {
        break missingId;
      }

      id = R.id.globalVideoBackground;
      FrameLayout globalVideoBackground = ViewBindings.findChildViewById(rootView, id);
      if (globalVideoBackground == null) {
        break missingId;
      }

      // The mini player is an include: its root (a CardView) carries this id and is wrapped in
      // its own binding.
      id = R.id.layoutMiniPlayerInclude;
      View layoutMiniPlayerInclude = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiniPlayerInclude == null) {
        break missingId;
      }
      LayoutMiniPlayerBinding binding_layoutMiniPlayerInclude = LayoutMiniPlayerBinding.bind(layoutMiniPlayerInclude);

      id = R.id.main_content_wrapper;
      FrameLayout mainContentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mainContentWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws ClassCastException.
      return new AppBarMainBinding((CoordinatorLayout) rootView, fab, fabBadge, fabContainer,
          globalParticleBackground, globalVideoBackground, binding_layoutMiniPlayerInclude,
          mainContentWrapper, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
