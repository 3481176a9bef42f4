/*
 * Records where the shown image came from (a local resource, a network URL or a failure fallback)
 * and its path; checkSame requires both to match, treating two null paths as equal.
 */
package com.lorrezo.android.mist.flex.node.image;

import android.text.TextUtils;

public class ImageInfo {
    public enum Type {
        LOCAL,
        NETWORK,
        FALLBACK
    }

    public final Type type;
    public final String path;

    public ImageInfo(Type type, String path) {
        this.type = type;
        this.path = path;
    }

    public boolean checkSame(Type type, String path) {
        return this.type == type && TextUtils.equals(path, this.path);
    }
}
