// Stands in for the kotlin-android-extensions plugin's view lookup behind its synthetic properties.
package kotlinx.android.extensions;

import android.view.View;
import androidx.fragment.app.Fragment;

public final class SyntheticViews {
    private SyntheticViews() {
    }

    /** The fragment's view with this id, or null while the fragment has no view. */
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.<T>findViewById(id);
    }
}
