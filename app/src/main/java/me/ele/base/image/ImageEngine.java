/*
 * Lists the supported image engines, currently only PHENIX, each with a string name that is used
 * for lookup and toString.
 */
package me.ele.base.image;

import java.util.Arrays;
import java.util.List;

public enum ImageEngine {
    PHENIX("phenix");
    
    public String name;

    private ImageEngine(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Exact, case-sensitive match on name; returns null for unknown or null input.
     */
    public static ImageEngine from(String name) {
        for (ImageEngine type : values()) {
            if (type.name != null && type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }

    public static List<ImageEngine> asList() {
        return Arrays.asList(values());
    }

    public static int indexOf(ImageEngine type) {
        return asList().indexOf(type);
    }

    public static ImageEngine getDefaultType() {
        return PHENIX;
    }
}
