/*
 * Mutable description of one file to publish: mission id, business type, file path and file type.
 * Each setter returns this, so calls can be chained, and each getter returns whatever was last
 * set, or null if nothing was.
 */
package com.taobao.taopai.api.publish;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.File;

public final class MutablePublicationArtifact implements PublicationArtifact {
    private String missionId;
    private String bizType;
    private String filePath;
    private String fileType;

    /**
     * Restricted to library code; other callers get instances from
     * MutablePublication.addFileArtifact, which also adds them to its list.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public MutablePublicationArtifact() {

    }

    public MutablePublicationArtifact setMissionId(@NonNull String missionId) {
        this.missionId = missionId;
        return this;
    }

    public MutablePublicationArtifact setBizType(@NonNull String bizType) {
        this.bizType = bizType;
        return this;
    }

    public MutablePublicationArtifact setFilePath(@NonNull String filePath) {
        this.filePath = filePath;
        return this;
    }

    /**
     * Stores the absolute path string, so a relative File is resolved at call time and both
     * overloads leave a plain path string.
     */
    public MutablePublicationArtifact setFilePath(@NonNull File filePath) {
        this.filePath = filePath.getAbsolutePath();
        return this;
    }

    public MutablePublicationArtifact setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    @Override
    public String getMissionId() {
        return missionId;
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

}
