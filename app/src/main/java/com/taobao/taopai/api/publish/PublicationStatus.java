/*
 * Status of a whole publication job: a non-null id, a JobState, per-artifact statuses and an
 * optional error.
 */
package com.taobao.taopai.api.publish;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface PublicationStatus {
    @NonNull
    String getId();

    @JobState
    int getState();

    @NonNull
    List<? extends PublicationArtifactStatus> getArtifacts();

    @Nullable
    PublicationException getException();
}
