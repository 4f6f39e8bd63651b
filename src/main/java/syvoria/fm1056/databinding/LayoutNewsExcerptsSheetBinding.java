/*
 * Binds the views of the layout_news_excerpts_sheet layout to typed final fields: a header, a
 * ProgressBar, a RecyclerView, two TextViews and a plain View. inflate creates the tree and always
 * passes its root to bind. bind checks the six ids in declaration order and throws
 * NullPointerException naming the first absent one, so a constructed instance has all six set.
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

import syvoria.fm1056.R;

public final class LayoutNewsExcerptsSheetBinding implements ViewBinding {
  /**
   * The ConstraintLayout root; unlike the other two layouts, this one exposes no separate public
   * field for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvNewsExcerpts;

  @NonNull
  public final TextView tvEmptyNews;

  @NonNull
  public final TextView tvSheetTitle;

  @NonNull
  public final View viewHandle;

  private LayoutNewsExcerptsSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutHeader, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvNewsExcerpts, @NonNull TextView tvEmptyNews,
      @NonNull TextView tvSheetTitle, @NonNull View viewHandle) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.progressBar = progressBar;
    this.rvNewsExcerpts = rvNewsExcerpts;
    this.tvEmptyNews = tvEmptyNews;
    this.tvSheetTitle = tvSheetTitle;
    this.viewHandle = viewHandle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewsExcerptsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from its layout element until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewsExcerptsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root, not parent, because attachToRoot is false; attaching
    // happens in the next step when requested.
    View root = inflater.inflate(R.layout.layout_news_excerpts_sheet, parent, false);
    // attachToParent may only be true with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewsExcerptsSheetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // Checked first, so if several ids are absent the message names layoutHeader before any
      // later view.
      id = R.id.layoutHeader;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvNewsExcerpts;
      RecyclerView rvNewsExcerpts = ViewBindings.findChildViewById(rootView, id);
      if (rvNewsExcerpts == null) {
        break missingId;
      }

      id = R.id.tvEmptyNews;
      TextView tvEmptyNews = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyNews == null) {
        break missingId;
      }

      id = R.id.tvSheetTitle;
      TextView tvSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetTitle == null) {
        break missingId;
      }

      id = R.id.viewHandle;
      View viewHandle = ViewBindings.findChildViewById(rootView, id);
      if (viewHandle == null) {
        break missingId;
      }

      // The root is cast, not checked, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all six lookups succeed.
      return new LayoutNewsExcerptsSheetBinding((ConstraintLayout) rootView, layoutHeader,
          progressBar, rvNewsExcerpts, tvEmptyNews, tvSheetTitle, viewHandle);
    }
    // id holds the failing lookup's value, and getResourceName turns it into the full resource
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
