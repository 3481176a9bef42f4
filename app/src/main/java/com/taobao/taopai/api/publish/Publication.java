/*
 * Read-only view of a publication request: optional id and business scene, plus its artifacts.
 */
package com.taobao.taopai.api.publish;

import androidx.annotation.Nullable;

import java.util.List;

public interface Publication {

    @Nullable
    String getId();

    @Nullable
    String getBizScene();

    List<? extends PublicationArtifact> getArtifacts();
}
