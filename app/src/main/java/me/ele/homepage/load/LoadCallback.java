package me.ele.homepage.load;

import androidx.annotation.NonNull;

/**
 * Called with a non-null LoadStatus holding the load result.
 */
public interface LoadCallback {
    void onResult(@NonNull LoadStatus source);
}
