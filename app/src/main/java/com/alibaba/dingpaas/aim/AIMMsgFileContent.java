/*
 * Holds the description of a file attached to a message: local path, file name, file type, media
 * id, MIME type, URL and size in bytes. The fields are public, so callers can set them directly or
 * fill all of them at once through the seven-argument constructor. Each getter and toString first
 * asks AndroidInstantRuntime.support whether the static $ipChange hook handles that method's key.
 * If it does, the call goes to ipc$dispatch with this as the only argument and the result is cast
 * back. Otherwise the field itself is returned.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * AIM文件消息
 */
public final  class AIMMsgFileContent implements Serializable {
    private static transient IpChange $ipChange;
/**
 * A fixed serialVersionUID keeps serialized instances readable across builds of this class;
 * changing it makes older streams fail to deserialize with InvalidClassException.
 */
private static final long serialVersionUID = 3920819233254752589L;
    public String localPath;
    public String fileName;
    public String fileType;
    public String mediaId;
    public String mimeType;
    public String url;
    /**
     * Stays 0 when the no-argument constructor is used and no caller assigns it.
     */
    public long fileSize = 0;

    public AIMMsgFileContent() {}

    /**
     * Assigns every argument as given with no checks, so null strings and any long size, including
     * negatives, are stored unchanged.
     */
    public AIMMsgFileContent(


            String localPath

            , String fileName

            , String fileType

            , String mediaId

            , String mimeType

            , String url

            , long fileSize

    ) {
        this.localPath = localPath;
        this.fileName = fileName;
        this.fileType = fileType;
        this.mediaId = mediaId;
        this.mimeType = mimeType;
        this.url = url;
        this.fileSize = fileSize;
    }

    public String getLocalPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247376")) {
            return (String)ipChange.ipc$dispatch("247376",new Object[]{this});
        }
        return this.localPath;
    }

    public String getFileName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247355")) {
            return (String)ipChange.ipc$dispatch("247355",new Object[]{this});
        }
        return this.fileName;
    }

    public String getFileType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247368")) {
            return (String)ipChange.ipc$dispatch("247368",new Object[]{this});
        }
        return this.fileType;
    }

    public String getMediaId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247387")) {
            return (String)ipChange.ipc$dispatch("247387",new Object[]{this});
        }
        return this.mediaId;
    }

    public String getMimeType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247393")) {
            return (String)ipChange.ipc$dispatch("247393",new Object[]{this});
        }
        return this.mimeType;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247413")) {
            return (String)ipChange.ipc$dispatch("247413",new Object[]{this});
        }
        return this.url;
    }

    public long getFileSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247364")) {
            // ipc$dispatch returns Object, so the boxed Long is unboxed here; a null dispatch
            // result would throw NullPointerException.
            return ((Long)ipChange.ipc$dispatch("247364",new Object[]{this})).longValue();
        }
        return this.fileSize;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247432")) {
            return (String)ipChange.ipc$dispatch("247432",new Object[]{this});
        }
        // Plain concatenation prints null fields as the text null and inserts values unquoted,
        // e.g. a default instance yields
        // AIMMsgFileContent{localPath=null,fileName=null,...,url=null,fileSize=0}.
        return "AIMMsgFileContent{" +
                "localPath=" + localPath +
                "," + "fileName=" + fileName +
                "," + "fileType=" + fileType +
                "," + "mediaId=" + mediaId +
                "," + "mimeType=" + mimeType +
                "," + "url=" + url +
                "," + "fileSize=" + fileSize +
        "}";
    }
}
