/*
 * Holds typed references to the eight child views of the scan_dial_fragment layout, whose root
 * must be a ConstraintLayout. Both inflate overloads end in bind. The one-argument form inflates
 * with no parent and does not attach the result; the three-argument form inflates against the
 * given parent and adds the root to it only when attachToParent is true. bind looks up every child
 * by id in a fixed order. The first id it cannot find stops the lookup and is reported by resource
 * name in a NullPointerException, so a layout that lacks any of these views never yields a
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmebex.backyard.ph.R;
import com.velmebex.widget.input.DialKeyboardView;
import com.velmebex.widget.input.MenueEditText;
import com.velmebex.widget.titlebar.TitleBar;

public final class ScanDialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView handoverTips;

  @NonNull
  public final TextView dialErrorTips;

  @NonNull
  public final DialKeyboardView dialKeyboardView;

  @NonNull
  public final MenueEditText dialNumber;

  @NonNull
  public final TextView dialTip;

  @NonNull
  public final FrameLayout flScan;

  @NonNull
  public final View scanner;

  @NonNull
  public final TitleBar titleBar;

  private ScanDialBinding(@NonNull ConstraintLayout rootView, @NonNull TextView handoverTips,
      @NonNull TextView dialErrorTips, @NonNull DialKeyboardView dialKeyboardView,
      @NonNull MenueEditText dialNumber, @NonNull TextView dialTip, @NonNull FrameLayout flScan,
      @NonNull View scanner, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.handoverTips = handoverTips;
    this.dialErrorTips = dialErrorTips;
    this.dialKeyboardView = dialKeyboardView;
    this.dialNumber = dialNumber;
    this.dialTip = dialTip;
    this.flScan = flScan;
    this.scanner = scanner;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanDialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated root gets no layout parameters generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards makes bind receive the
    // inflated root, not the parent. Passing true for attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.scan_dial_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDialBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching and breaks out of this labeled block on a null result.
    // The code after the block therefore runs only on failure, and id then holds the id that
    // failed.
    missingId: {
      id = R.id._handover_tips;
      TextView handoverTips = ViewBindings.findChildViewById(rootView, id);
      if (handoverTips == null) {
        break missingId;
      }

      id = R.id.dial_error_tips;
      TextView dialErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (dialErrorTips == null) {
        break missingId;
      }

      id = R.id.dialKeyboardView;
      DialKeyboardView dialKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (dialKeyboardView == null) {
        break missingId;
      }

      id = R.id.dialNumber;
      MenueEditText dialNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialNumber == null) {
        break missingId;
      }

      id = R.id.dial_tip;
      TextView dialTip = ViewBindings.findChildViewById(rootView, id);
      if (dialTip == null) {
        break missingId;
      }

      id = R.id.flScan;
      FrameLayout flScan = ViewBindings.findChildViewById(rootView, id);
      if (flScan == null) {
        break missingId;
      }

      id = R.id.scanner;
      // Looked up as a plain View, so any view type with this id is accepted.
      View scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even after all eight
      // children have been found.
      return new ScanDialBinding((ConstraintLayout) rootView, handoverTips, dialErrorTips,
          dialKeyboardView, dialNumber, dialTip, flScan, scanner, titleBar);
    }
    // Turns the failing numeric id into its full resource name for the exception message. An id
    // with no matching resource makes getResourceName itself throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
