// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the fragment contract.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    /** True when the fragment consumed the back key. */
    boolean onBackPressedSupport();

    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
