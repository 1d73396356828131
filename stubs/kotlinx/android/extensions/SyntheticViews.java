// Stand-in for the view lookup behind the kotlin-android-extensions synthetic properties (the plugin is not served).
package kotlinx.android.extensions;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class SyntheticViews {

    private SyntheticViews() {
    }

    /**
     * The view with this id in the fragment's view, or null while the fragment has no view. Kotlin
     * sees the result as a platform type, as it saw the plugin's properties.
     */
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.findViewById(id);
    }
}
