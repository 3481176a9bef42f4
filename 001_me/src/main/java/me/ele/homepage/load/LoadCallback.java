package me.ele.homepage.load;

import androidx.annotation.NonNull;

/**
 * Called with a non-null DataSource holding the load result.
 */
public interface LoadCallback {
    void onResult(@NonNull DataSource source);
}
