/*
 * Binds the dialog_image_preview layout, a FrameLayout that holds a close button, a PhotoView
 * image, a caption container with its text, and a loading spinner. The inflate overloads create
 * the layout and hand it to bind, which resolves all five children by ID in declaration order. A
 * binding is constructed only when every child is found. Otherwise bind throws an exception that
 * names the first ID that was absent.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import syvoria.fm1056.R;

public final class DialogImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final PhotoView ivFullImage;

  @NonNull
  public final LinearLayout llCaptionContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvFullCaption;

  /**
   * Private; the only caller is bind, after all five views have been found.
   */
  private DialogImagePreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnClose,
      @NonNull PhotoView ivFullImage, @NonNull LinearLayout llCaptionContainer,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvFullCaption) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivFullImage = ivFullImage;
    this.llCaptionContainer = llCaptionContainer;
    this.pbLoading = pbLoading;
    this.tvFullCaption = tvFullCaption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the addView call below does it
    // instead, and that call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePreviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id tracks the current lookup, so a break leaves it pointing at the missing view. With
    // btnClose and ivFullImage present but llCaptionContainer absent, the message names
    // llCaptionContainer, and pbLoading and tvFullCaption are never checked.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivFullImage;
      PhotoView ivFullImage = ViewBindings.findChildViewById(rootView, id);
      if (ivFullImage == null) {
        break missingId;
      }

      id = R.id.llCaptionContainer;
      LinearLayout llCaptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCaptionContainer == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tvFullCaption;
      TextView tvFullCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvFullCaption == null) {
        break missingId;
      }

      return new DialogImagePreviewBinding((FrameLayout) rootView, btnClose, ivFullImage,
          llCaptionContainer, pbLoading, tvFullCaption);
    }
    // The message is built from the resource entry name rather than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
