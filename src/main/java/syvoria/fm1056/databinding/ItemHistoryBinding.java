/*
 * Binds the item_history layout, a LinearLayout root holding a time text view and a track text
 * view. The inflate overloads delegate to bind, which finds both children beneath the root in
 * order, time first. It either returns the complete binding or throws naming the first child it
 * could not find.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned once in the constructor, so a binding stays tied to the single view tree that was
   * passed to bind.
   */
  @NonNull
  public final TextView tvHistoryTime;

  @NonNull
  public final TextView tvHistoryTrack;

  private ItemHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHistoryTime,
      @NonNull TextView tvHistoryTrack) {
    this.rootView = rootView;
    this.tvHistoryTime = tvHistoryTime;
    this.tvHistoryTrack = tvHistoryTrack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history, parent, false);
    // Added after inflation, so with attachToParent true the caller gets the binding of the new
    // item while parent now contains it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.tvHistoryTime;
      TextView tvHistoryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTime == null) {
        break missingId;
      }

      id = R.id.tvHistoryTrack;
      TextView tvHistoryTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTrack == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root really is a LinearLayout.
      return new ItemHistoryBinding((LinearLayout) rootView, tvHistoryTime, tvHistoryTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
