package me.ele.homepage.load;

import androidx.annotation.NonNull;

/**
 * Collects callbacks for load results and receives the pipeline's commands, such as "init_network".
 */
public interface LoadListener {
    void addCallback(@NonNull LoadCallback callback);

    void onCommand(String command);
}
