package me.ele.quicksparrow.utils;

/**
 * Loads the native libraries of the security core and remembers whether the main one is in.
 */
public final class SoLoad {

    private static final String SPARROW_LIBRARY = "quicksparrow";
    private static volatile boolean sparrowLoaded;

    private SoLoad() {
    }

    /**
     * Loads the library through the owner's class loader; throws UnsatisfiedLinkError when the
     * library is not there.
     */
    public static void loadJ2CSo(String name, Class<?> owner) {
        System.loadLibrary(name);
        if (SPARROW_LIBRARY.equals(name)) {
            sparrowLoaded = true;
        }
    }

    public static boolean soSparrowIsLoaded() {
        return sparrowLoaded;
    }
}
