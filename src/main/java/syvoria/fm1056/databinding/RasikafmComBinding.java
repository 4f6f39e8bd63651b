/*
 * Wraps the view tree of R.layout.rasikafm_com, a FrameLayout holding an ImageView, a ProgressBar
 * and a WebView, in an object whose final fields point straight at those views. Both inflate
 * overloads end in bind, which looks up each child by id and builds the instance only when all
 * three are found. A caller therefore gets either every reference or an exception.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class RasikafmComBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView loadingBackground;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The same object as the private root returned by getRoot, exposed under a second public name.
   */
  @NonNull
  public final FrameLayout rootSyvoriaCom;

  @NonNull
  public final WebView webView;

  private RasikafmComBinding(@NonNull FrameLayout rootView, @NonNull ImageView loadingBackground,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout rootSyvoriaCom,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadingBackground = loadingBackground;
    this.progressBar = progressBar;
    this.rootSyvoriaCom = rootSyvoriaCom;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RasikafmComBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RasikafmComBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so a parent only supplies layout parameters here. Attaching happens
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.rasikafm_com, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RasikafmComBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names exactly the view that came back null.
    int id;
    missingId: {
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

      // The root doubles as rootSyvoriaCom and is taken by cast rather than looked up. The cast
      // runs before the webView check, so a root that is not a FrameLayout throws
      // ClassCastException even when webView is missing.
      FrameLayout rootSyvoriaCom = (FrameLayout) rootView;

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new RasikafmComBinding((FrameLayout) rootView, loadingBackground, progressBar,
          rootSyvoriaCom, webView);
    }
    // Reached only through a break. The id becomes its package:id/name string, for example one
    // ending in id/webView, and the failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
