/*
 * Gives typed access to the close button, background selector card and two switches of the
 * dialog_display_settings layout. inflate builds the view tree and passes its root to bind, which
 * checks the four required children in order. If one is absent, bind throws naming the first
 * missing id. Otherwise it stores them with the CardView root in a binding whose fields never
 * change.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import syvoria.fm1056.R;

public final class DialogDisplaySettingsBinding implements ViewBinding {
  /**
   * bind casts the root to CardView. MaterialCardView extends CardView, so a root of either class
   * passes that cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialCardView itemSelectBackground;

  @NonNull
  public final SwitchMaterial switchDynamicTransition;

  @NonNull
  public final SwitchMaterial switchKeepScreenOn;

  private DialogDisplaySettingsBinding(@NonNull CardView rootView, @NonNull MaterialButton btnClose,
      @NonNull MaterialCardView itemSelectBackground,
      @NonNull SwitchMaterial switchDynamicTransition, @NonNull SwitchMaterial switchKeepScreenOn) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.itemSelectBackground = itemSelectBackground;
    this.switchDynamicTransition = switchDynamicTransition;
    this.switchKeepScreenOn = switchKeepScreenOn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisplaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root. Attaching happens only
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_display_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisplaySettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.itemSelectBackground;
      // A view of any class other than MaterialCardView under this id throws ClassCastException at
      // this assignment.
      MaterialCardView itemSelectBackground = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectBackground == null) {
        break missingId;
      }

      id = R.id.switchDynamicTransition;
      SwitchMaterial switchDynamicTransition = ViewBindings.findChildViewById(rootView, id);
      if (switchDynamicTransition == null) {
        break missingId;
      }

      id = R.id.switchKeepScreenOn;
      SwitchMaterial switchKeepScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (switchKeepScreenOn == null) {
        break missingId;
      }

      return new DialogDisplaySettingsBinding((CardView) rootView, btnClose, itemSelectBackground,
          switchDynamicTransition, switchKeepScreenOn);
    }
    // Lookups run btnClose, itemSelectBackground, switchDynamicTransition, switchKeepScreenOn.
    // With only switchKeepScreenOn absent, the first three pass and id still points at it when the
    // message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
