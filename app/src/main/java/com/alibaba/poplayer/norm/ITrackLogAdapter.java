/* Stand-in for the PopLayer SDK: where its tracked log lines go. */
package com.alibaba.poplayer.norm;

public interface ITrackLogAdapter {
    void Logi(boolean track, String category, String uuid, String format, Object... args);

    void Loge(boolean track, String category, String uuid, String message);

    void Logi(String format, Object... args);

    void Loge(String message);
}
