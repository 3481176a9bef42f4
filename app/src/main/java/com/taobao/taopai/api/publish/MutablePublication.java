/*
 * Builder for a publication request: an id, a business scene and an ordered list of file
 * artifacts. Callers add an artifact through addFileArtifact and then fill it in place.
 * getArtifacts hands out the live internal list rather than a copy, so changes made through either
 * path are seen by anyone holding this publication.
 */
package com.taobao.taopai.api.publish;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

public final class MutablePublication implements Publication {
    private String id;
    private String bizScene;

    private final ArrayList<MutablePublicationArtifact> artifacts = new ArrayList<>();

    @Override
    public String getId() {
        return id;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getBizScene() {
        return bizScene;
    }

    public MutablePublication setBizScene(@NonNull String bizScene) {
        this.bizScene = bizScene;
        return this;
    }

    @Override
    public List<MutablePublicationArtifact> getArtifacts() {
        return artifacts;
    }

    public MutablePublicationArtifact addFileArtifact() {
        final MutablePublicationArtifact artifact = new MutablePublicationArtifact();
        artifacts.add(artifact);
        return artifact;
    }
}
