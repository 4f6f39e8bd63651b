/*
 * Exposes the two children of the dialog_host_detail layout, an avatar image and a name label, on
 * a binding whose root is a MaterialCardView. Both inflate overloads end in bind, which looks up
 * each child by ID. It builds the instance only when both children exist; otherwise it throws with
 * the ID of the first one missing.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import syvoria.fm1056.R;

public final class DialogHostDetailBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView ivDialogHostAvatar;

  @NonNull
  public final TextView tvDialogHostName;

  private DialogHostDetailBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView ivDialogHostAvatar, @NonNull TextView tvDialogHostName) {
    this.rootView = rootView;
    this.ivDialogHostAvatar = ivDialogHostAvatar;
    this.tvDialogHostName = tvDialogHostName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it does not attach the view itself. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_host_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHostDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The avatar is looked up before the name, so if both are missing, only the avatar's ID is
    // reported.
    missingId: {
      id = R.id.ivDialogHostAvatar;
      ShapeableImageView ivDialogHostAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogHostAvatar == null) {
        break missingId;
      }

      id = R.id.tvDialogHostName;
      TextView tvDialogHostName = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogHostName == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires the given root to be a
      // MaterialCardView.
      return new DialogHostDetailBinding((MaterialCardView) rootView, ivDialogHostAvatar,
          tvDialogHostName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
