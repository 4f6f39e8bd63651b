/*
 * Binds the dialog_select_period layout to six child views under a ConstraintLayout root: a
 * LinearLayout, two NumberPicker views, two TextViews and a plain divider View. Callers reach the
 * pickers through an instance made by inflate or bind, and bind confirms that all six children
 * exist before the constructor runs.
 */
package syvoria.fm1056.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import syvoria.fm1056.R;

public final class DialogSelectPeriodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llPickers;

  /**
   * This class sets no minimum, maximum or value on npWeek or npYear; those come from the layout
   * or from the code that uses the binding.
   */
  @NonNull
  public final NumberPicker npWeek;

  @NonNull
  public final NumberPicker npYear;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvPeriodHint;

  /**
   * Typed as plain View, so any view class in the layout with this ID satisfies bind.
   */
  @NonNull
  public final View vDivider;

  private DialogSelectPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llPickers, @NonNull NumberPicker npWeek, @NonNull NumberPicker npYear,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvPeriodHint, @NonNull View vDivider) {
    this.rootView = rootView;
    this.llPickers = llPickers;
    this.npWeek = npWeek;
    this.npYear = npYear;
    this.tvDialogTitle = tvDialogTitle;
    this.tvPeriodHint = tvPeriodHint;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPeriodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The R.id names here are snake_case (ll_pickers, np_week and so on) while the fields are
    // camelCase, so searching the layout for a field name will not find its ID.
    missingId: {
      id = R.id.ll_pickers;
      LinearLayout llPickers = ViewBindings.findChildViewById(rootView, id);
      if (llPickers == null) {
        break missingId;
      }

      id = R.id.np_week;
      NumberPicker npWeek = ViewBindings.findChildViewById(rootView, id);
      if (npWeek == null) {
        break missingId;
      }

      id = R.id.np_year;
      NumberPicker npYear = ViewBindings.findChildViewById(rootView, id);
      if (npYear == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_period_hint;
      TextView tvPeriodHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodHint == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new DialogSelectPeriodBinding((ConstraintLayout) rootView, llPickers, npWeek, npYear,
          tvDialogTitle, tvPeriodHint, vDivider);
    }
    // Example: if np_year is absent, ll_pickers and np_week have already been found, id holds
    // R.id.np_year, and the message ends in id/np_year.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
