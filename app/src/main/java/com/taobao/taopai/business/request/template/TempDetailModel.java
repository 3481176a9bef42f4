/*
 * Serializable template detail parsed by fastjson, with setters that turn string values into a
 * boolean and ints. findTags picks the template's own tag list and otherwise collects the tags of
 * its segments.
 */
package com.taobao.taopai.business.request.template;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TempDetailModel implements Serializable {

    public String tid;
    public boolean free;

    public String name;
    public String logoUrl;
    public String designerNick;

    public String videoCover;
    public String videoUrl;
    public String downloadUrl;

    public VideoInfoBean videoInfo;
    public List<SegmentsInfoBean> segmentsInfo;

    /**
     * fastjson routes the isFree value here: only the exact string "1" sets free to true, while
     * null or any other value gives false.
     */
    @JSONField
    public void setIsFree(String isFree) {
        free = "1".equals(isFree);
    }

    public List<String> findTags() {
        // 优先使用主动配置的tag
        if (this.videoInfo != null && this.videoInfo.tags != null) {
            // A non-null tags list wins even when it is empty, and that same list object is
            // returned.
            return this.videoInfo.tags;
        }
        // 其次使用所有segment的tag
        ArrayList<String> tags = new ArrayList<>();
        if (this.segmentsInfo == null) {
            return tags;
        }
        for (SegmentsInfoBean segmentsInfo : this.segmentsInfo) {
            if (segmentsInfo == null || segmentsInfo.tag == null) {
                continue;
            }
            // Example: segments tagged "a", null and "b", plus a null entry, yield ["a", "b"] in
            // segment order.
            tags.add(segmentsInfo.tag);
        }
        return tags;
    }

    public static class VideoInfoBean implements Serializable {
        public String categoryId;
        public String category;
        public List<String> tags;
        public String durationSuggest;
        public String filter;
        public String bgaudio;
    }

    public static class SegmentsInfoBean implements Serializable {

        public String name;
        public String tag;
        public String cover;
        public int duration;
        public String desc;
        public int in;
        public int out;

        @JSONField
        public void setDuration(String duration) {
            this.duration = Integer.parseInt(duration);
        }

        @JSONField
        public void setIn(String in) {
            this.in = Integer.parseInt(in);
        }

        @JSONField
        public void setOut(String out) {
            this.out = Integer.parseInt(out);
        }
    }
}
