/*
 * Wraps fragment_scan_result_layout, a ConstraintLayout screen with five required children, in a
 * binding whose fields are fixed at creation. Instances come only from bind, which the inflate
 * methods call after building the tree. bind fetches the five views by id in declaration order and
 * stops at the first one absent. Field names differ from the ids they hold, so the lookups in bind
 * show which view each field refers to.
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
import com.velmebex.widget.titlebar.TitleBar;

public final class ScanResultLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginStatusIcon;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Bound from _tv_cancel_login; the three TextView fields share one class, so bind tells them
   * apart only by id, never by type.
   */
  @NonNull
  public final TextView cancelLoginText;

  @NonNull
  public final TextView loginStatusText;

  @NonNull
  public final TextView scanLoginText;

  private ScanResultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loginStatusIcon, @NonNull TitleBar titleBar,
      @NonNull TextView cancelLoginText, @NonNull TextView loginStatusText,
      @NonNull TextView scanLoginText) {
    this.rootView = rootView;
    this.loginStatusIcon = loginStatusIcon;
    this.titleBar = titleBar;
    this.cancelLoginText = cancelLoginText;
    this.loginStatusText = loginStatusText;
    this.scanLoginText = scanLoginText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root: no parent is used for layout params or for attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scan_result_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanResultLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id._iv_login_status;
      ImageView loginStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginStatusIcon == null) {
        break missingId;
      }

      id = R.id._title_scan_result;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id._tv_cancel_login;
      TextView cancelLoginText = ViewBindings.findChildViewById(rootView, id);
      if (cancelLoginText == null) {
        break missingId;
      }

      id = R.id._tv_login_status;
      TextView loginStatusText = ViewBindings.findChildViewById(rootView, id);
      if (loginStatusText == null) {
        break missingId;
      }

      id = R.id._tv_scan_login;
      TextView scanLoginText = ViewBindings.findChildViewById(rootView, id);
      if (scanLoginText == null) {
        break missingId;
      }

      return new ScanResultLayoutBinding((ConstraintLayout) rootView, loginStatusIcon, titleBar,
          cancelLoginText, loginStatusText, scanLoginText);
    }
    // id is the last value assigned before the break, for example R.id._tv_login_status when the
    // first three lookups succeed and that one returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
