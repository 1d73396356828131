/*
 * Binds fragment_password to its ConstraintLayout root and three custom child views. inflate
 * creates the tree with attachToRoot false, adds it to a parent on request and passes it to bind.
 * bind resolves the three ids in order and throws on the first one it cannot find. The result
 * exposes each view as a non-null final field.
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

import com.velmebex.backyard.attendance.widget.Keyboard;
import com.velmebex.backyard.attendance.widget.PayEditText;
import com.velmebex.backyard.ph.R;
import com.velmebex.widget.titlebar.TitleBar;

public final class PasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Keyboard keyboard;

  @NonNull
  public final PayEditText payEditText;

  @NonNull
  public final TitleBar titleBar;

  private PasswordLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Keyboard keyboard,
      @NonNull PayEditText payEditText, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.keyboard = keyboard;
    this.payEditText = payEditText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must not be null, since addView is called on it below.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.keyboard;
      Keyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      // The id is payedittext in lower case while the field is payEditText; renaming the id in the
      // layout breaks compilation at this constant.
      id = R.id.payedittext;
      PayEditText payEditText = ViewBindings.findChildViewById(rootView, id);
      if (payEditText == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new PasswordLayoutBinding((ConstraintLayout) rootView, keyboard, payEditText,
          titleBar);
    }
    // For example, a layout with no titleBar reaches here with id equal to R.id.titleBar after
    // keyboard and payedittext were found, and the message ends in id/titleBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
