// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the fragment host activity.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/** Hosts a stack of SupportFragments in the support FragmentManager; the back key goes to the top one first. */
public class SupportActivity extends AppCompatActivity {

    /** Puts the first fragment into the container, with no back stack entry. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** The last added fragment of this activity's manager that is an ISupportFragment, or null. */
    public ISupportFragment getTopFragment() {
        return topOf(getSupportFragmentManager());
    }

    static ISupportFragment topOf(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /** Pops the top fragment, or finishes the activity when only the root is left. */
    public void onBackPressedSupport() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            ISupportFragment top = getTopFragment();
            if (top instanceof SupportFragment) {
                ((SupportFragment) top).pop();
            } else {
                fragmentManager.popBackStack();
            }
        } else {
            finish();
        }
    }
}
