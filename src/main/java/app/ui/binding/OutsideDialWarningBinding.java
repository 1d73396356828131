/*
 * Holds typed references to the three child views of the outside_dial_wraning layout, whose root
 * must be a ConstraintLayout. inflate creates the layout without attaching it, adds it to the
 * parent itself when asked, and passes the root to bind. bind looks up the children by id in a
 * fixed order and throws NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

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

import com.velmebex.backyard.ph.R;

public final class OutsideDialWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView knowed;

  @NonNull
  public final ImageView line;

  @NonNull
  public final TextView tipView;

  private OutsideDialWarningBinding(@NonNull ConstraintLayout rootView, @NonNull TextView knowed,
      @NonNull ImageView line, @NonNull TextView tipView) {
    this.rootView = rootView;
    this.knowed = knowed;
    this.line = line;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutsideDialWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutsideDialWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the new root, not the parent. A
    // true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.outside_dial_wraning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutsideDialWarningBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.knowed;
      TextView knowed = ViewBindings.findChildViewById(rootView, id);
      if (knowed == null) {
        break missingId;
      }

      // This id comes from another package's R class, so the layout must use that same id for the
      // lookup to succeed.
      id = com.huawei.hms.scankit.R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tipView;
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even after all three
      // children have been found.
      return new OutsideDialWarningBinding((ConstraintLayout) rootView, knowed, line, tipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
