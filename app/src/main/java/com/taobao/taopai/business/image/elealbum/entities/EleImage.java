/*
 * Holds the data for one image: a key, a tag list, an uploaded CDN address, a local cache path and
 * an older tag list. Each accessor first asks AndroidInstantRuntime.support whether the shared
 * $ipChange hook handles its call id; if it does, the call goes to ipc$dispatch with this and any
 * argument, and that result is used instead of the field. Two setters write two fields each, so
 * the later of related setter calls decides what is stored.
 */
package com.taobao.taopai.business.image.elealbum.entities;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.tag.Tag;

import java.util.List;

/**
 * 新版图鉴单品图片数据结构
 *
 */
public class EleImage {
    /**
     * Static, so one hook serves every instance; each accessor reads it into a local before the
     * support check.
     */
    private static transient IpChange $ipChange;
    private String imageHash;    //图片key
    private List<Tag> tagList;    //单品tag
    private String cdnURL;        //上传后图片cdn
    private String path;        //本地图片缓存地址
    /**
     * Set only by setTags, which also stores the same list reference in tagList, so data given in
     * the older form still reaches getTagList.
     */
    private List<Tag> tags; //兼容旧版json

    static {
        // Runs once, when the class is initialized, before any accessor can be called.
        ReportUtil.addClassCallTime(-962450230);
    }

    public String getImageHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133353")) {
            return (String) ipChange.ipc$dispatch("133353", new Object[]{this});
        }
        return this.imageHash;
    }

    public void setImageHash(String imageHash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133404")) {
            // The return keeps a dispatched call from also storing the value.
            ipChange.ipc$dispatch("133404", new Object[]{this, imageHash});
            return;
        }
        this.imageHash = imageHash;
    }

    public List<Tag> getTagList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133378")) {
            return (List) ipChange.ipc$dispatch("133378", new Object[]{this});
        }
        return this.tagList;
    }

    public void setTagList(List<Tag> tagList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133418")) {
            ipChange.ipc$dispatch("133418", new Object[]{this, tagList});
            return;
        }
        this.tagList = tagList;
    }

    public String getCdnURL() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133320")) {
            return (String) ipChange.ipc$dispatch("133320", new Object[]{this});
        }
        return this.cdnURL;
    }

    public void setCdnURL(String cdnURL) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133396")) {
            ipChange.ipc$dispatch("133396", new Object[]{this, cdnURL});
            return;
        }
        // imageHash is overwritten with the URL too, so a hash set earlier through setImageHash is
        // lost; call setImageHash after this to keep a different key.
        this.imageHash = cdnURL;
        this.cdnURL = cdnURL;
    }

    public String getPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133368")) {
            return (String) ipChange.ipc$dispatch("133368", new Object[]{this});
        }
        return this.path;
    }

    public void setPath(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133411")) {
            ipChange.ipc$dispatch("133411", new Object[]{this, path});
            return;
        }
        this.path = path;
    }

    public List<Tag> getTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133390")) {
            return (List) ipChange.ipc$dispatch("133390", new Object[]{this});
        }
        return this.tags;
    }

    public void setTags(List<Tag> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133420")) {
            ipChange.ipc$dispatch("133420", new Object[]{this, tags});
        } else {
            // Both fields then hold the same list object, so a change made through either getter's
            // list shows in both; a later setTagList replaces only tagList, and the two fields
            // then differ.
            this.tagList = tags;
            this.tags = tags;
        }
    }
}
