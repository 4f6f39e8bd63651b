/*
 * Wraps the item_chat_message layout, whose root is a ConstraintLayout, and binds an avatar card,
 * an avatar icon and four text views. inflate produces the tree, and bind looks up the six
 * children in order, constructing the binding only when all of them are present. getRoot returns
 * the root typed as a ConstraintLayout.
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

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class ItemChatMessageBinding implements ViewBinding {
  /**
   * The ConstraintLayout root; getRoot returns it with that narrower type, so call sites need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvAvatar;

  @NonNull
  public final ImageView ivAvatarIcon;

  @NonNull
  public final TextView tvAvatarChar;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvUserName;

  private ItemChatMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvAvatar, @NonNull ImageView ivAvatarIcon,
      @NonNull TextView tvAvatarChar, @NonNull TextView tvMessage, @NonNull TextView tvTimestamp,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.cvAvatar = cvAvatar;
    this.ivAvatarIcon = ivAvatarIcon;
    this.tvAvatarChar = tvAvatarChar;
    this.tvMessage = tvMessage;
    this.tvTimestamp = tvTimestamp;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true adds the root afterwards with
    // addView, which fails with NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // All six children are searched below rootView; a rootView that is not a ViewGroup finds none
    // and fails on cvAvatar.
    missingId: {
      id = R.id.cvAvatar;
      MaterialCardView cvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cvAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatarIcon;
      ImageView ivAvatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarIcon == null) {
        break missingId;
      }

      id = R.id.tvAvatarChar;
      TextView tvAvatarChar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarChar == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout; a layout with a different root type throws
      // ClassCastException here.
      return new ItemChatMessageBinding((ConstraintLayout) rootView, cvAvatar, ivAvatarIcon,
          tvAvatarChar, tvMessage, tvTimestamp, tvUserName);
    }
    // Example: with only tvTimestamp missing, the fifth lookup breaks, and the message ends with
    // the resource name of R.id.tvTimestamp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
