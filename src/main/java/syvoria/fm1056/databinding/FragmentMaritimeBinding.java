/*
 * Binds the views of the fragment_maritime layout, including a nested binding for an included
 * layout. Both inflate overloads pass the root to bind, which checks four ids in order. It throws
 * with the first missing id's resource name, or else builds an instance in which every field is
 * set.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class FragmentMaritimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final FrameLayout frameTop;

  /**
   * Holds another binding object rather than a View. It is built in bind from the view found under
   * layoutFeatured.
   */
  @NonNull
  public final ItemMaritimeFeaturedBinding layoutFeatured;

  @NonNull
  public final RecyclerView rvMaritime;

  private FragmentMaritimeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameBottom, @NonNull FrameLayout frameTop,
      @NonNull ItemMaritimeFeaturedBinding layoutFeatured, @NonNull RecyclerView rvMaritime) {
    this.rootView = rootView;
    this.frameBottom = frameBottom;
    this.frameTop = frameTop;
    this.layoutFeatured = layoutFeatured;
    this.rvMaritime = rvMaritime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaritimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaritimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand, so bind receives this layout's root.
    // If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_maritime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaritimeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.frame_bottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.layoutFeatured;
      // Looked up as a plain View because only its id is checked here. The nested binding is then
      // created from it before rvMaritime is looked up.
      View layoutFeatured = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeatured == null) {
        break missingId;
      }
      ItemMaritimeFeaturedBinding binding_layoutFeatured = ItemMaritimeFeaturedBinding.bind(layoutFeatured);

      id = R.id.rvMaritime;
      RecyclerView rvMaritime = ViewBindings.findChildViewById(rootView, id);
      if (rvMaritime == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentMaritimeBinding((LinearLayout) rootView, frameBottom, frameTop,
          binding_layoutFeatured, rvMaritime);
    }
    // Example: if rvMaritime is absent, id holds R.id.rvMaritime, so the message ends in
    // id/rvMaritime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
