/*
 * Immutable description of one file to upload: biz type, local path, file type and an optional
 * mission id. Callers either go through the Builder, usually started by newImage or newVideo, or
 * copy a MutablePublicationArtifact. Builder-made tasks always have a null mission id, while the
 * artifact constructor carries the artifact's id over.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.api.publish.MutablePublicationArtifact;
import com.taobao.taopai.api.publish.PublicationArtifact;
import com.brinoro.export.IUploaderTask;

import java.util.Map;

public class UploaderTask implements PublicationArtifact, IUploaderTask {
    /**
     * These markers are negative so that progress consumers can tell them apart from real progress
     * values, which start at 0.
     */
    public static final int UPLOADER_PAUSE = -1;
    public static final int UPLOADER_RESUME = -2;
    public static final String FILE_TYPE_IMAGE_JPG = "jpg";
    public static final String FILE_TYPE_VIDEO_MP4 = "mp4";

    /**
     * Image tasks come preset with both a biz type and jpg; callers still have to set the file
     * path.
     */
    public static Builder newImage() {
        return new Builder()
            .setBizType("m_tb_svideo_preimg")
            .setFileType(FILE_TYPE_IMAGE_JPG);
    }

    /**
     * Only the file type is preset here, so callers must set the biz type and path themselves or
     * those fields stay null.
     */
    public static Builder newVideo() {
        return new Builder()
            .setFileType(FILE_TYPE_VIDEO_MP4);
    }

    private final String bizType;
    private final String filePath;
    private final String fileType;
    private final String missionId;


    public static class Builder {
        String bizType;
        String filePath;
        String fileType;

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public UploaderTask get() {
            return new UploaderTask(this);
        }
    }

    /**
     * Package-private so that outside code builds tasks through the Builder; missionId is fixed to
     * null on this path.
     */
    UploaderTask(Builder builder) {
        this.bizType = builder.bizType;
        this.filePath = builder.filePath;
        this.fileType = builder.fileType;
        this.missionId = null;
    }

    public UploaderTask(MutablePublicationArtifact artifact) {
        this.bizType = artifact.getBizType();
        this.filePath = artifact.getFilePath();
        this.fileType = artifact.getFileType();
        this.missionId = artifact.getMissionId();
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

    @Override
    public Map<String, String> getMetaInfo() {
        // No metadata is attached to any upload built from this class.
        return null;
    }
}
