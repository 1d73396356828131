/*
 * Binds fragment_user_info, a ConstraintLayout root with eight required children, five of them
 * TabViews. The two inflate methods build the tree without letting the inflater attach it and pass
 * the root to bind. bind can also be called directly on an existing view. It looks the eight ids
 * up one by one and either returns a binding with every field set or throws naming the first id it
 * could not find.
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
import com.velmebex.widget.tabview.TabView;
import com.velmebex.widget.titlebar.TitleBar;

public final class UserInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabView criminalRecord;

  /**
   * A TextView rather than a TabView; a view under _criminal_state that is not a TextView makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final TextView criminalState;

  @NonNull
  public final TabView userInfo;

  @NonNull
  public final TabView basicInfo;

  @NonNull
  public final ImageView iconJumpH5;

  @NonNull
  public final TabView netContract;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TabView wageInfo;

  /**
   * Private, so bind is the only place instances are made, and every argument has already been
   * null-checked there.
   */
  private UserInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabView criminalRecord, @NonNull TextView criminalState, @NonNull TabView userInfo,
      @NonNull TabView basicInfo, @NonNull ImageView iconJumpH5, @NonNull TabView netContract,
      @NonNull TitleBar titleBar, @NonNull TabView wageInfo) {
    this.rootView = rootView;
    this.criminalRecord = criminalRecord;
    this.criminalState = criminalState;
    this.userInfo = userInfo;
    this.basicInfo = basicInfo;
    this.iconJumpH5 = iconJumpH5;
    this.netContract = netContract;
    this.titleBar = titleBar;
    this.wageInfo = wageInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that this returns the layout root, not parent, which
    // keeps bind's input the same whether or not attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order of the lookups below decides which id is reported when several are missing.
    missingId: {
      id = R.id._criminal_record;
      TabView criminalRecord = ViewBindings.findChildViewById(rootView, id);
      if (criminalRecord == null) {
        break missingId;
      }

      id = R.id._criminal_state;
      TextView criminalState = ViewBindings.findChildViewById(rootView, id);
      if (criminalState == null) {
        break missingId;
      }

      id = R.id._user_info;
      TabView userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.basicInfo;
      TabView basicInfo = ViewBindings.findChildViewById(rootView, id);
      if (basicInfo == null) {
        break missingId;
      }

      id = R.id.icon_jump_h5;
      ImageView iconJumpH5 = ViewBindings.findChildViewById(rootView, id);
      if (iconJumpH5 == null) {
        break missingId;
      }

      id = R.id.net_contract;
      TabView netContract = ViewBindings.findChildViewById(rootView, id);
      if (netContract == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.wageInfo;
      TabView wageInfo = ViewBindings.findChildViewById(rootView, id);
      if (wageInfo == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the root must also be a
      // ConstraintLayout for this cast to succeed.
      return new UserInfoLayoutBinding((ConstraintLayout) rootView, criminalRecord, criminalState,
          userInfo, basicInfo, iconJumpH5, netContract, titleBar, wageInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking net_contract but holding the five earlier views passes those
    // checks, breaks with id set to R.id.net_contract, and fails with a message ending in
    // id/net_contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
