/*
 * Wraps item_fragment_mine, a ConstraintLayout row of five required child views, in an immutable
 * binding. The static inflate methods build the tree and pass its root to bind, and bind can also
 * be called on a view inflated elsewhere. bind succeeds only if all five ids resolve. The
 * constructor is private, so every instance comes from bind with non-null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velmebex.backyard.ph.R;

public final class MineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconJumpH5;

  /**
   * Typed only as View, so a view of any class under R.id.redDot satisfies bind.
   */
  @NonNull
  public final View redDot;

  @NonNull
  public final SimpleDraweeView mineIcon;

  /**
   * The view under v_item_fragment_mine_tv must be an AppCompatTextView; a plain TextView there
   * makes the assignment in bind throw ClassCastException, not the missing-id
   * NullPointerException.
   */
  @NonNull
  public final AppCompatTextView mineTab;

  @NonNull
  public final TextView mineTabNum;

  private MineItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconJumpH5,
      @NonNull View redDot, @NonNull SimpleDraweeView mineIcon, @NonNull AppCompatTextView mineTab,
      @NonNull TextView mineTabNum) {
    this.rootView = rootView;
    this.iconJumpH5 = iconJumpH5;
    this.redDot = redDot;
    this.mineIcon = mineIcon;
    this.mineTab = mineTab;
    this.mineTabNum = mineTabNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed only for layout params; attaching is left to addView, so the view handed to
    // bind is always the inflated root.
    View root = inflater.inflate(R.layout.item_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.icon_jump_h5;
      ImageView iconJumpH5 = ViewBindings.findChildViewById(rootView, id);
      if (iconJumpH5 == null) {
        break missingId;
      }

      id = R.id.redDot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.v_item_fragment_mine_icon;
      SimpleDraweeView mineIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineIcon == null) {
        break missingId;
      }

      id = R.id.v_item_fragment_mine_tv;
      AppCompatTextView mineTab = ViewBindings.findChildViewById(rootView, id);
      if (mineTab == null) {
        break missingId;
      }

      id = R.id.v_item_fragment_mine_tv_num;
      TextView mineTabNum = ViewBindings.findChildViewById(rootView, id);
      if (mineTabNum == null) {
        break missingId;
      }

      return new MineItemBinding((ConstraintLayout) rootView, iconJumpH5, redDot, mineIcon, mineTab,
          mineTabNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first id missing in lookup order: a row lacking v_item_fragment_mine_icon
    // fails with a message ending in id/v_item_fragment_mine_icon even if later views are also
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
