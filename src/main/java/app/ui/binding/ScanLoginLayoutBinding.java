/*
 * Gives typed access to fragment_scan_login_layout, whose ConstraintLayout root must contain a
 * TitleBar and a FrameLayout. inflate builds the root and delegates to bind, which resolves both
 * ids and either returns the binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmebex.backyard.ph.R;
import com.velmebex.widget.titlebar.TitleBar;

public final class ScanLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is named titleBar, but the id bound to it is _title_scan, not titleBar.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final FrameLayout rim;

  private ScanLoginLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBar titleBar,
      @NonNull FrameLayout rim) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.rim = rim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the call returns the inflated root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_scan_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanLoginLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Looked up first, so if both views are missing the exception names _title_scan.
      id = R.id._title_scan;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.rim;
      FrameLayout rim = ViewBindings.findChildViewById(rootView, id);
      if (rim == null) {
        break missingId;
      }

      return new ScanLoginLayoutBinding((ConstraintLayout) rootView, titleBar, rim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
