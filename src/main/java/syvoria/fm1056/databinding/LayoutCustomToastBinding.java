/*
 * Binds layout_custom_toast, a CardView holding a logo image and a message text, to typed fields.
 * inflate creates the card and defers to bind. bind takes the root itself as customToastContainer,
 * then requires both children and throws a NullPointerException naming the first missing one.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class LayoutCustomToastBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView, since bind assigns both from the one root.
   */
  @NonNull
  public final CardView customToastContainer;

  @NonNull
  public final ImageView ivToastLogo;

  @NonNull
  public final TextView tvToastMessage;

  private LayoutCustomToastBinding(@NonNull CardView rootView,
      @NonNull CardView customToastContainer, @NonNull ImageView ivToastLogo,
      @NonNull TextView tvToastMessage) {
    this.rootView = rootView;
    this.customToastContainer = customToastContainer;
    this.ivToastLogo = ivToastLogo;
    this.tvToastMessage = tvToastMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that the card, not the parent, goes to bind. With
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomToastBinding bind(@NonNull View rootView) {
    // The root's own view is not searched for among its children, so it is cast directly. This
    // runs before any lookup, so a non-CardView root fails first.
    CardView customToastContainer = (CardView) rootView;

    int id;
    missingId: {
      id = R.id.ivToastLogo;
      ImageView ivToastLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivToastLogo == null) {
        break missingId;
      }

      id = R.id.tvToastMessage;
      TextView tvToastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvToastMessage == null) {
        break missingId;
      }

      return new LayoutCustomToastBinding((CardView) rootView, customToastContainer, ivToastLogo,
          tvToastMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
