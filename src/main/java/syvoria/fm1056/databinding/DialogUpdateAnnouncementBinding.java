/*
 * Holds direct references to the views of the update-announcement dialog layout, whose root is a
 * MaterialCardView. Both inflate overloads build R.layout.dialog_update_announcement and pass the
 * tree to bind. bind looks up eight required child views by id in a fixed order and only then
 * calls the private constructor. Callers keep the returned object, reach the views through its
 * final fields and use getRoot for the card.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import syvoria.fm1056.R;

public final class DialogUpdateAnnouncementBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnLater;

  @NonNull
  public final MaterialButton btnUpdateNow;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final TextView tvNotesLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateNotes;

  @NonNull
  public final TextView tvVersionBadge;

  /**
   * Private, so every instance comes from bind, and all nine references have already passed its
   * null checks.
   */
  private DialogUpdateAnnouncementBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnLater, @NonNull MaterialButton btnUpdateNow,
      @NonNull FrameLayout headerContainer, @NonNull LinearLayout layoutButtons,
      @NonNull TextView tvNotesLabel, @NonNull TextView tvTitle, @NonNull TextView tvUpdateNotes,
      @NonNull TextView tvVersionBadge) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnUpdateNow = btnUpdateNow;
    this.headerContainer = headerContainer;
    this.layoutButtons = layoutButtons;
    this.tvNotesLabel = tvNotesLabel;
    this.tvTitle = tvTitle;
    this.tvUpdateNotes = tvUpdateNotes;
    this.tvVersionBadge = tvVersionBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater generates no layout params for the root; the caller
    // attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for the root
    // from parent without adding it. The addView below does the attaching, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_update_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateAnnouncementBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // Example: if btnLater is found but btnUpdateNow is not, the block exits with id equal to
    // R.id.btnUpdateNow. The remaining six lookups never run.
    missingId: {
      id = R.id.btnLater;
      MaterialButton btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btnUpdateNow;
      MaterialButton btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.tvNotesLabel;
      TextView tvNotesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdateNotes;
      TextView tvUpdateNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateNotes == null) {
        break missingId;
      }

      id = R.id.tvVersionBadge;
      TextView tvVersionBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionBadge == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a MaterialCardView, even when
      // all eight children were found.
      return new DialogUpdateAnnouncementBinding((MaterialCardView) rootView, btnLater,
          btnUpdateNow, headerContainer, layoutButtons, tvNotesLabel, tvTitle, tvUpdateNotes,
          tvVersionBadge);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. The
    // String may share the label's name because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
