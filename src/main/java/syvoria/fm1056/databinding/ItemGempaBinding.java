/*
 * Binds the item_gempa layout, a card root with five text views. inflate produces the view tree
 * and forwards it to bind, which looks up the five children one after another. The current id is
 * kept in a local so a failure can be turned into a readable message. A binding is returned only
 * when all five children were found.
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

import syvoria.fm1056.R;

public final class ItemGempaBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvKedalaman;

  @NonNull
  public final TextView tvMagnitude;

  @NonNull
  public final TextView tvPotensi;

  @NonNull
  public final TextView tvWaktu;

  @NonNull
  public final TextView tvWilayah;

  private ItemGempaBinding(@NonNull MaterialCardView rootView, @NonNull TextView tvKedalaman,
      @NonNull TextView tvMagnitude, @NonNull TextView tvPotensi, @NonNull TextView tvWaktu,
      @NonNull TextView tvWilayah) {
    this.rootView = rootView;
    this.tvKedalaman = tvKedalaman;
    this.tvMagnitude = tvMagnitude;
    this.tvPotensi = tvPotensi;
    this.tvWaktu = tvWaktu;
    this.tvWilayah = tvWilayah;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGempaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGempaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root's XML layout attributes are resolved against it, even
    // though attaching is done separately.
    View root = inflater.inflate(R.layout.item_gempa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGempaBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so it can be reported below.
    int id;
    // If the layout lacks only tvWaktu, the first three lookups pass and id becomes R.id.tvWaktu.
    // The fourth lookup then returns null, and control jumps past the return to the throw.
    missingId: {
      id = R.id.tvKedalaman;
      TextView tvKedalaman = ViewBindings.findChildViewById(rootView, id);
      if (tvKedalaman == null) {
        break missingId;
      }

      id = R.id.tvMagnitude;
      TextView tvMagnitude = ViewBindings.findChildViewById(rootView, id);
      if (tvMagnitude == null) {
        break missingId;
      }

      id = R.id.tvPotensi;
      TextView tvPotensi = ViewBindings.findChildViewById(rootView, id);
      if (tvPotensi == null) {
        break missingId;
      }

      id = R.id.tvWaktu;
      TextView tvWaktu = ViewBindings.findChildViewById(rootView, id);
      if (tvWaktu == null) {
        break missingId;
      }

      id = R.id.tvWilayah;
      TextView tvWilayah = ViewBindings.findChildViewById(rootView, id);
      if (tvWilayah == null) {
        break missingId;
      }

      return new ItemGempaBinding((MaterialCardView) rootView, tvKedalaman, tvMagnitude, tvPotensi,
          tvWaktu, tvWilayah);
    }
    // Throwing here instead of returning means callers never see a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
