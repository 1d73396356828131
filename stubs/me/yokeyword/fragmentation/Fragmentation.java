// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): its global set-up.
package me.yokeyword.fragmentation;

/** The set-up the application installs once; the stand-in has no options to set. */
public class Fragmentation {
    private static volatile Fragmentation installed;

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        public Fragmentation install() {
            installed = new Fragmentation();
            return installed;
        }
    }
}
