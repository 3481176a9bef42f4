/*
 * Reports the publishing state of one artifact: its index, JobState, progress from 0 to 100, and a
 * nullable file id, URL and error.
 */
package com.taobao.taopai.api.publish;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

public interface PublicationArtifactStatus {

    int getIndex();

    @JobState
    int getState();

    @Nullable
    String getFileId();

    @Nullable
    String getFileUrl();

    @IntRange(from = 0, to = 100)
    int getProgress();

    @Nullable
    PublicationException getException();
}
