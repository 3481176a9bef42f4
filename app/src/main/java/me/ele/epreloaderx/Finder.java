/*
 * Maps a string tag to a loader class through RegistryCentral's "loader" map and creates an
 * instance through its no-argument constructor.
 */
package me.ele.epreloaderx;

import me.ele.epreloaderx.exception.LoaderException;
import me.ele.rc.RegistryCentral;

/**
 * 通过tag找到该tag对应的loader类
 */
public class Finder {
    public final static String MODULE_LOADER = "loader";

    public static AbstractDataLoader findLoader(String tag) throws LoaderException {
        Class loaderClass = findLoaderClass(tag);
        if (loaderClass == null) {
            // An unregistered tag becomes a LoaderException built from the tag.
            throw LoaderException.wrap(tag);
        }

        try {
            // A class that cannot be instantiated, or that is not an AbstractDataLoader, fails
            // with an exception here; the exception is rethrown wrapped in a LoaderException.
            return (AbstractDataLoader)loaderClass.newInstance();
        } catch (Exception e) {
            throw LoaderException.wrap(e);
        }
    }

    private static Class findLoaderClass(String tag) {
        return (Class) RegistryCentral.map(MODULE_LOADER).get(tag);
    }
}
