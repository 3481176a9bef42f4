/*
 * Edits a class loader's private path list by reflection, moving the folder to the front of the
 * native library directories and rebuilding the lookup elements. Any failure propagates to the
 * caller.
 */
package com.taobao.android.nativelib.updater;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a folder of downloaded native libraries first in a class loader's library path, so that
 * System.loadLibrary finds them there.
 */
final class LoadLibraryUtil {

    private LoadLibraryUtil() {
    }

    /**
     * Walks up the superclasses, so inherited fields are found; it throws only after the whole
     * chain misses.
     */
    private static Field findField(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @SuppressWarnings("unchecked")
    static void installNativeLibraryPath(ClassLoader classLoader, String path) throws Exception {
        File dir = new File(path);
        Object pathList = findField(classLoader, "pathList").get(classLoader);
        Field dirsField = findField(pathList, "nativeLibraryDirectories");
        // Copies the list before editing it. Removing before adding avoids duplicates: [/a, dir,
        // /b] becomes [dir, /a, /b].
        List<File> dirs = new ArrayList<>((List<File>) dirsField.get(pathList));
        dirs.remove(dir);
        dirs.add(0, dir);
        dirsField.set(pathList, dirs);

        // The elements are rebuilt from the app directories followed by the system ones, since
        // changing the directory list alone would not affect lookups.
        List<File> all = new ArrayList<>(dirs);
        all.addAll((List<File>) findField(pathList, "systemNativeLibraryDirectories").get(pathList));
        Object elements;
        try {
            // The static one-argument form is tried first; otherwise the three-argument form is
            // used.
            Method make = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
            make.setAccessible(true);
            elements = make.invoke(null, all);
        } catch (NoSuchMethodException e) {
            Method make = pathList.getClass().getDeclaredMethod("makePathElements", List.class, File.class, List.class);
            make.setAccessible(true);
            elements = make.invoke(null, all, null, new ArrayList<IllegalStateException>());
        }
        findField(pathList, "nativeLibraryPathElements").set(pathList, elements);
    }
}
