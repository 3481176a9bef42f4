/*
 * Read-only view of one artifact to publish; every field may be null.
 */
package com.taobao.taopai.api.publish;

import androidx.annotation.Nullable;

public interface PublicationArtifact {

    @Nullable
    String getMissionId();

    @Nullable
    String getBizType();

    @Nullable
    String getFilePath();

    @Nullable
    String getFileType();

}
