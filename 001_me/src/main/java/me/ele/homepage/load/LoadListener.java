package me.ele.homepage.load;

import androidx.annotation.NonNull;

/**
 * Collects callbacks for load results and receives failures as an error code.
 */
public interface LoadListener {
    void addCallback(@NonNull LoadCallback callback);

    void onError(String errorCode);
}
