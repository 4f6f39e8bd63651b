/*
 * Wraps the item_cctv card layout. bind looks up two nested cards, an icon and three text views,
 * and also stores the root card under the root field. Both inflate overloads inflate the layout
 * and hand its root to bind, which builds the binding through the private constructor. Every field
 * is final and set once.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class ItemCctvBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cvIconContainer;

  @NonNull
  public final MaterialCardView cvNumberContainer;

  @NonNull
  public final ImageView ivCctvIcon;

  /**
   * Set by bind to the root view itself, so root, rootView and getRoot all refer to one
   * MaterialCardView.
   */
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextView tvCctvInfo;

  @NonNull
  public final TextView tvCctvName;

  @NonNull
  public final TextView tvCctvNumber;

  private ItemCctvBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvIconContainer, @NonNull MaterialCardView cvNumberContainer,
      @NonNull ImageView ivCctvIcon, @NonNull MaterialCardView root, @NonNull TextView tvCctvInfo,
      @NonNull TextView tvCctvName, @NonNull TextView tvCctvNumber) {
    this.rootView = rootView;
    this.cvIconContainer = cvIconContainer;
    this.cvNumberContainer = cvNumberContainer;
    this.ivCctvIcon = ivCctvIcon;
    this.root = root;
    this.tvCctvInfo = tvCctvInfo;
    this.tvCctvName = tvCctvName;
    this.tvCctvNumber = tvCctvNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCctvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCctvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand when asked. attachToParent true needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_cctv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCctvBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cvIconContainer;
      MaterialCardView cvIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvIconContainer == null) {
        break missingId;
      }

      id = R.id.cvNumberContainer;
      MaterialCardView cvNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvNumberContainer == null) {
        break missingId;
      }

      id = R.id.ivCctvIcon;
      ImageView ivCctvIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCctvIcon == null) {
        break missingId;
      }

      // Taken from rootView by cast, without setting id, so id still holds R.id.ivCctvIcon at this
      // point. A wrong root type throws ClassCastException here, before tvCctvInfo is searched.
      MaterialCardView root = (MaterialCardView) rootView;

      id = R.id.tvCctvInfo;
      TextView tvCctvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCctvInfo == null) {
        break missingId;
      }

      id = R.id.tvCctvName;
      TextView tvCctvName = ViewBindings.findChildViewById(rootView, id);
      if (tvCctvName == null) {
        break missingId;
      }

      id = R.id.tvCctvNumber;
      TextView tvCctvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCctvNumber == null) {
        break missingId;
      }

      return new ItemCctvBinding((MaterialCardView) rootView, cvIconContainer, cvNumberContainer,
          ivCctvIcon, root, tvCctvInfo, tvCctvName, tvCctvNumber);
    }
    // Example: if cvNumberContainer is absent, the second lookup breaks with id set to
    // R.id.cvNumberContainer, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
