/*
 * Exposes an AIMMsgVideoContent through the video content interface, mapping each getter onto one
 * payload field. Every method first asks AndroidInstantRuntime whether the static $ipChange hook
 * has a replacement for its string key and, if so, returns whatever ipc$dispatch gives back. With
 * a null payload the type is UNDEF, the numeric getters return 0, the media id and most file
 * strings return "", and getLocalPath returns null. With a payload, field values pass through
 * unchanged, including null strings. The cover picture has no size of its own here: its width and
 * height are the video's.
 */
package me.ele.im.base.message.content;

import com.alibaba.dingpaas.aim.AIMMsgVideoContent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.Map;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;

public class EIMVideoContentImpl implements EIMMessageContent.EIMVideoContent {
    /**
     * Static hook read by every method; AndroidInstantRuntime.support decides, per string key,
     * whether a call is redirected through it.
     */
    private static transient IpChange $ipChange;
    /**
     * Set only by the constructor and possibly null; each getter except getExtension checks it
     * before reading.
     */
    private AIMMsgVideoContent aimMsgVideoContent;

    public EIMVideoContentImpl(AIMMsgVideoContent aimMsgVideoContent) {
        this.aimMsgVideoContent = aimMsgVideoContent;
    }

    @Override
    public EIMMessage.ContentType getType() {
        IpChange ipChange = $ipChange;
        // VIDEO for any supplied payload, even one with empty fields; UNDEF only when the payload
        // is null.
        return !AndroidInstantRuntime.support(ipChange, "22088") ? (this.aimMsgVideoContent == null ? EIMMessage.ContentType.UNDEF : EIMMessage.ContentType.VIDEO) : (EIMMessage.ContentType) ipChange.ipc$dispatch("22088", new Object[]{this});
    }

    @Override
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22091")) {
            return (String) ipChange.ipc$dispatch("22091", new Object[]{this});
        } else if (this.aimMsgVideoContent == null) {
            return "";
        } else {
            // Returns the remote video url only, with no fallback to the local file, which
            // getLocalPath exposes separately.
            return this.aimMsgVideoContent.url;
        }
    }

    @Override
    public long getSize() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22085")) {
            return ((Long) ipChange.ipc$dispatch("22085", new Object[]{this})).longValue();
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return 0;
        } else {
            return aimMsgVideoContent.fileSize;
        }
    }

    @Override
    public Map<String, String> getExtension() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22072")) {
            return (Map) ipChange.ipc$dispatch("22072", new Object[]{this});
        }
        // Returns an empty immutable map regardless of the payload, so callers cannot put entries
        // into it.
        return Collections.emptyMap();
    }

    @Override
    public String getFileName() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22075")) {
            return (String) ipChange.ipc$dispatch("22075", new Object[]{this});
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return "";
        } else {
            // fileName and fileType are raw payload strings: both are "" for a null payload, and
            // they may be null for a payload whose fields are unset.
            return aimMsgVideoContent.fileName;
        }
    }

    @Override
    public String getFileType() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22077")) {
            return (String) ipChange.ipc$dispatch("22077", new Object[]{this});
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return "";
        } else {
            return aimMsgVideoContent.fileType;
        }
    }

    @Override
    public long duration() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22067")) {
            return ((Long) ipChange.ipc$dispatch("22067", new Object[]{this})).longValue();
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return 0;
        } else {
            // The duration is passed through as a long with no unit conversion.
            return aimMsgVideoContent.duration;
        }
    }

    @Override
    public int getWidth() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22094")) {
            return ((Integer) ipChange.ipc$dispatch("22094", new Object[]{this})).intValue();
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return 0;
        } else {
            return aimMsgVideoContent.width;
        }
    }

    @Override
    public int getHeight() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22078")) {
            return ((Integer) ipChange.ipc$dispatch("22078", new Object[]{this})).intValue();
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return 0;
        } else {
            return aimMsgVideoContent.height;
        }
    }

    @Override
    public String picUrl() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22097")) {
            return (String) ipChange.ipc$dispatch("22097", new Object[]{this});
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return "";
        } else {
            // The cover image url comes from coverUrl, which is separate from the video url that
            // getUrl returns.
            return aimMsgVideoContent.coverUrl;
        }
    }

    @Override
    public int getPicWidth() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22084")) {
            return ((Integer) ipChange.ipc$dispatch("22084", new Object[]{this})).intValue();
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return 0;
        } else {
            // The cover width is the video width: getPicWidth and getWidth return the same field,
            // and so do getPicHeight and getHeight.
            return aimMsgVideoContent.width;
        }
    }

    @Override
    public int getPicHeight() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22081")) {
            return ((Integer) ipChange.ipc$dispatch("22081", new Object[]{this})).intValue();
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return 0;
        } else {
            return aimMsgVideoContent.height;
        }
    }

    @Override
    public String getMediaId() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22080")) {
            return (String) ipChange.ipc$dispatch("22080", new Object[]{this});
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return "";
        } else {
            // A null payload gives "", but a payload whose mediaId is unset may still give null.
            return aimMsgVideoContent.mediaId;
        }
    }

    @Override
    public String getLocalPath() {
        AIMMsgVideoContent aimMsgVideoContent;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22079")) {
            return (String) ipChange.ipc$dispatch("22079", new Object[]{this});
        } else if ((aimMsgVideoContent = this.aimMsgVideoContent) == null) {
            return null;
        } else {
            // Reads through the payload's getLocalPath method rather than a field, unlike the
            // other getters.
            return aimMsgVideoContent.getLocalPath();
        }
    }
}
