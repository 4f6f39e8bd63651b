/*
 * Wraps the menu_badge_layout view, whose root is itself the badge TextView, so no child lookup is
 * needed. bind checks for null, casts the root, and stores it twice, once as the root and once as
 * badgeText.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import syvoria.fm1056.R;

/**
 * View binding for the {@code menu_badge_layout} layout, whose root is a single
 * {@code TextView}.
 */
public final class MenuBadgeLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView badgeText;

  private MenuBadgeLayoutBinding(@NonNull TextView rootView, @NonNull TextView badgeText) {
    this.rootView = rootView;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the TextView itself,
    // which bind requires.
    View root = inflater.inflate(R.layout.menu_badge_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBadgeLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException. After this line, badgeText
    // and rootView refer to the same object.
    TextView badgeText = (TextView) rootView;
    return new MenuBadgeLayoutBinding((TextView) rootView, badgeText);
  }
}
