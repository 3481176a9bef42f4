/*
 * Builds a fixed snapshot of a mutable publication: each of its artifacts is wrapped in a new
 * UploaderTask, and the id comes from the caller while the biz scene is read from the publication.
 * The getters return these stored values.
 */
package com.taobao.taopai.publish;

import androidx.annotation.NonNull;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.MutablePublicationArtifact;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.business.module.upload.UploaderTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploaderPublication implements Publication {
    private final String id;
    private final List<UploaderTask> artifacts;
    private final String bizScene;

    UploaderPublication(@NonNull String id, @NonNull MutablePublication publication) {
        this.id = id;

        ArrayList<UploaderTask> artifacts = new ArrayList<>();
        for (MutablePublicationArtifact v : publication.getArtifacts()) {
            artifacts.add(new UploaderTask(v));
        }
        // Copying to an array and wrapping it with Arrays.asList gives a fixed-size list, so
        // callers cannot add or remove tasks, although replacing an element is still allowed.
        this.artifacts = Arrays.asList(artifacts.toArray(new UploaderTask[0]));
        this.bizScene = publication.getBizScene();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBizScene() {
        return bizScene;
    }

    @Override
    public List<UploaderTask> getArtifacts() {
        return artifacts;
    }
}
