/*
 * Static aliases over CubeUrl: the builder form returns a full request URL, the string form only
 * the hostless storage path.
 */
package me.ele.base.image.cube;

import androidx.annotation.NonNull;

import me.ele.base.image.cdn.CdnUrlBuilder;

public class UrlUtils2 {
    public static String resolveUrl(@NonNull CdnUrlBuilder builder) {
        return CubeUrl.buildUrl(builder);
    }

    public static String resolveUrl(String path) {
        return CubeUrl.toStoragePath(path);
    }
}
