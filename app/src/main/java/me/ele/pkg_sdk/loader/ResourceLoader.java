package me.ele.pkg_sdk.loader;

import androidx.annotation.NonNull;

/**
 * Loads one resource by its URL for the SDK; the config hands one out.
 */
public interface ResourceLoader {

    LoadResult load(@NonNull String url);
}
