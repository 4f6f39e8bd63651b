/*
 * Gives typed access to the icon, progress indicator, title and two status labels of the
 * dialog_download_progress layout. inflate builds the view tree and passes its root to bind, which
 * finds the five required children by id. If one is absent, bind throws naming the first missing
 * id. Otherwise it stores them with the ConstraintLayout root in a binding whose fields never
 * change. Callers then update the indicator and labels through these fields.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import syvoria.fm1056.R;

public final class DialogDownloadProgressBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout to match the cast in bind, and getRoot returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDownloadIcon;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvProgressStatus;

  @NonNull
  public final TextView tvTitle;

  private DialogDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDownloadIcon, @NonNull LinearProgressIndicator progressBar,
      @NonNull TextView tvProgressPercent, @NonNull TextView tvProgressStatus,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDownloadIcon = ivDownloadIcon;
    this.progressBar = progressBar;
    this.tvProgressPercent = tvProgressPercent;
    this.tvProgressStatus = tvProgressStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only provides layout params. With attachToParent
    // true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivDownloadIcon;
      ImageView ivDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The field type is LinearProgressIndicator even though the id reads progressBar. A plain
      // framework ProgressBar under this id throws ClassCastException at this assignment.
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvProgressPercent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tvProgressStatus;
      TextView tvProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found, so a missing child is reported
      // before a root of the wrong class.
      return new DialogDownloadProgressBinding((ConstraintLayout) rootView, ivDownloadIcon,
          progressBar, tvProgressPercent, tvProgressStatus, tvTitle);
    }
    // id holds the first failing lookup in the order ivDownloadIcon, progressBar,
    // tvProgressPercent, tvProgressStatus, tvTitle. For example, with progressBar and tvTitle both
    // absent, the message names progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
