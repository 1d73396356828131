// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): a fragment that starts and pops others.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * A fragment in a stack kept by its FragmentManager: start() adds the next one over it (this one
 * hidden, the step on the back stack), pop() takes the top one off again and hands the result set
 * by setFragmentResult() to the fragment below.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    /** The activity this fragment is attached to (null before attach). */
    public FragmentActivity _mActivity;

    private boolean resultSet;
    private int resultCode;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    /** Shows toFragment in this fragment's container over this one; back returns here. */
    public void start(ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        getParentFragmentManager().beginTransaction()
                .add(getId(), fragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Swaps this fragment for toFragment in the same container, optionally as a back step. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager()
                .beginTransaction()
                .replace(getId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Takes the top fragment of this fragment's manager off its back stack (on the main thread). */
    public void pop() {
        FragmentActivity activity = _mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (!isAdded()) {
                return;
            }
            FragmentManager fragmentManager = getParentFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0) {
                return;
            }
            ISupportFragment top = SupportActivity.topOf(fragmentManager);
            if (fragmentManager.isStateSaved()) {
                fragmentManager.popBackStack();
            } else {
                fragmentManager.popBackStackImmediate();
            }
            if (top instanceof SupportFragment) {
                ((SupportFragment) top).deliverResult(SupportActivity.topOf(fragmentManager));
            }
        });
    }

    private void deliverResult(ISupportFragment receiver) {
        if (resultSet && receiver != null && receiver != this) {
            resultSet = false;
            // start() takes no request code, so the result arrives under code 0.
            receiver.onFragmentResult(0, resultCode, resultData);
        }
    }

    /** The ISupportFragment added just before this one in the same manager, or null. */
    public ISupportFragment getPreFragment() {
        if (!isAdded()) {
            return null;
        }
        List<Fragment> fragments = getParentFragmentManager().getFragments();
        int index = fragments.indexOf(this);
        for (int i = index - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    /** False lets the activity pop this fragment (or finish at the root). */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** The result the fragment below receives through onFragmentResult when this one is popped. */
    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultSet = true;
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
