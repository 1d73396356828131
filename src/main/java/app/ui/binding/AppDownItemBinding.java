/*
 * Wraps one inflated item_app_down_layout view tree and exposes its ConstraintLayout root and five
 * required child views as final fields. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated view to bind, and both routes end in bind. bind
 * looks each child up by id in a fixed order and builds the binding only when all five are found.
 * Once built, the binding holds no other state and its fields never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velmebex.backyard.ph.R;

public final class AppDownItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button downAction;

  @NonNull
  public final SimpleDraweeView downIcon;

  @NonNull
  public final TextView downName;

  @NonNull
  public final TextView downSize;

  @NonNull
  public final TextView downVersion;

  private AppDownItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button downAction,
      @NonNull SimpleDraweeView downIcon, @NonNull TextView downName, @NonNull TextView downSize,
      @NonNull TextView downVersion) {
    this.rootView = rootView;
    this.downAction = downAction;
    this.downIcon = downIcon;
    this.downName = downName;
    this.downSize = downSize;
    this.downVersion = downVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDownItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and nothing
    // is attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, and that root is the view bind must receive; parent still supplies layout params.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_app_down_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDownItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id._down_action;
      Button downAction = ViewBindings.findChildViewById(rootView, id);
      if (downAction == null) {
        break missingId;
      }

      id = R.id._down_icon;
      SimpleDraweeView downIcon = ViewBindings.findChildViewById(rootView, id);
      if (downIcon == null) {
        break missingId;
      }

      id = R.id._down_name;
      TextView downName = ViewBindings.findChildViewById(rootView, id);
      if (downName == null) {
        break missingId;
      }

      id = R.id._down_size;
      TextView downSize = ViewBindings.findChildViewById(rootView, id);
      if (downSize == null) {
        break missingId;
      }

      id = R.id._down_version;
      TextView downVersion = ViewBindings.findChildViewById(rootView, id);
      if (downVersion == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a ConstraintLayout.
      return new AppDownItemBinding((ConstraintLayout) rootView, downAction, downIcon, downName,
          downSize, downVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
