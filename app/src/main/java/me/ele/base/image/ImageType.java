/*
 * Lists the image loader types; PHENIX, named "phenix", is the only one and also the default.
 */
package me.ele.base.image;

import java.util.Arrays;
import java.util.List;

public enum ImageType {
    PHENIX("phenix");

    public String name;

    ImageType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Matching is exact and case-sensitive; an unknown or null name returns null rather than the
     * default type.
     */
    public static ImageType from(String name) {
        for (ImageType type : values()) {
            if (type.name != null && type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }

    public static List<ImageType> asList() {
        return Arrays.asList(values());
    }

    /**
     * Gives the position in declaration order, so PHENIX is 0 and null gives -1.
     */
    public static int indexOf(ImageType type) {
        return asList().indexOf(type);
    }

    public static ImageType getDefaultType() {
        return PHENIX;
    }
}
