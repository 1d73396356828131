/*
 * Gives typed access to main_menu_layout, a ConstraintLayout root that holds one required
 * ImageView. Both inflate methods funnel into bind, which either returns a binding with that
 * ImageView set or throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velmebex.backyard.ph.R;

public final class MainMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mainMenu;

  private MainMenuLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mainMenu) {
    this.rootView = rootView;
    this.mainMenu = mainMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view: a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMenuLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.mainMenu;
      ImageView mainMenu = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById returns null when no view with this id is found; breaking out leaves id
      // set to R.id.mainMenu, so the message below names that view.
      if (mainMenu == null) {
        break missingId;
      }

      return new MainMenuLayoutBinding((ConstraintLayout) rootView, mainMenu);
    }
    // Only reached through a break; getResourceName turns the numeric id into its full resource
    // name, ending in id/mainMenu, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
