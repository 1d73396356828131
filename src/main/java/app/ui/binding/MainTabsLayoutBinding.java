/*
 * Binds layout_main_tabs, whose ConstraintLayout root must contain four TabButton children, to one
 * object with a final field per button. inflate creates the view tree without letting the inflater
 * attach it, optionally adds it to a parent by hand, and hands the root to bind. bind resolves the
 * four ids in turn and either constructs the binding or throws a NullPointerException naming the
 * first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmebex.backyard.ph.R;
import com.velmebex.backyard.ui.TabButton;

public final class MainTabsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns whatever view it finds under _approveTabButton to this type, so a view of another
   * class under that id makes bind fail with a ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final TabButton approveTabButton;

  @NonNull
  public final TabButton attendanceTabButton;

  @NonNull
  public final TabButton messageTabButton;

  @NonNull
  public final TabButton mineTabButton;

  private MainTabsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabButton approveTabButton, @NonNull TabButton attendanceTabButton,
      @NonNull TabButton messageTabButton, @NonNull TabButton mineTabButton) {
    this.rootView = rootView;
    this.approveTabButton = approveTabButton;
    this.attendanceTabButton = attendanceTabButton;
    this.messageTabButton = messageTabButton;
    this.mineTabButton = mineTabButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTabsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_tabs, parent, false);
    // addView runs after inflation with attachToRoot false, so the root still ends up as the
    // parent's last child while bind receives the inflated root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabsLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id._approveTabButton;
      TabButton approveTabButton = ViewBindings.findChildViewById(rootView, id);
      if (approveTabButton == null) {
        // Lookups run in field order and stop at the first miss: with both _messageTabButton and
        // _mineTabButton absent, id still holds R.id._messageTabButton when control leaves the
        // block, so only that one is reported.
        break missingId;
      }

      id = R.id._attendanceTabButton;
      TabButton attendanceTabButton = ViewBindings.findChildViewById(rootView, id);
      if (attendanceTabButton == null) {
        break missingId;
      }

      id = R.id._messageTabButton;
      TabButton messageTabButton = ViewBindings.findChildViewById(rootView, id);
      if (messageTabButton == null) {
        break missingId;
      }

      id = R.id._mineTabButton;
      TabButton mineTabButton = ViewBindings.findChildViewById(rootView, id);
      if (mineTabButton == null) {
        break missingId;
      }

      return new MainTabsLayoutBinding((ConstraintLayout) rootView, approveTabButton,
          attendanceTabButton, messageTabButton, mineTabButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
