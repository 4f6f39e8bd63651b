/*
 * Binds the dialog_select_background layout, whose root is a MaterialCardView, to five child
 * views: a close ImageButton, three MaterialCardView choices and a MaterialButton. inflate creates
 * the tree and calls bind, and bind finds every child before building the instance, so no field is
 * ever null.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class DialogSelectBackgroundBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * btnColor, btnGallery and btnParticleEffect are typed MaterialCardView, so callers get card
   * members on these three, not MaterialButton ones.
   */
  @NonNull
  public final MaterialCardView btnColor;

  @NonNull
  public final MaterialCardView btnGallery;

  @NonNull
  public final MaterialCardView btnParticleEffect;

  @NonNull
  public final MaterialButton btnRemove;

  private DialogSelectBackgroundBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnClose, @NonNull MaterialCardView btnColor,
      @NonNull MaterialCardView btnGallery, @NonNull MaterialCardView btnParticleEffect,
      @NonNull MaterialButton btnRemove) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnColor = btnColor;
    this.btnGallery = btnGallery;
    this.btnParticleEffect = btnParticleEffect;
    this.btnRemove = btnRemove;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; when attachToParent is true the root is added by
    // hand below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_select_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectBackgroundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks btnClose, btnColor, btnGallery, btnParticleEffect and btnRemove in that order. For
    // example, if only btnRemove is absent, the first four lookups pass and id ends as
    // R.id.btnRemove for the message below.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnColor;
      MaterialCardView btnColor = ViewBindings.findChildViewById(rootView, id);
      if (btnColor == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      MaterialCardView btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btnParticleEffect;
      MaterialCardView btnParticleEffect = ViewBindings.findChildViewById(rootView, id);
      if (btnParticleEffect == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      MaterialButton btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView, since the rootView field
      // and getRoot are typed that way.
      return new DialogSelectBackgroundBinding((MaterialCardView) rootView, btnClose, btnColor,
          btnGallery, btnParticleEffect, btnRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
