/*
 * A serializable record of everything a video publish carries: local file paths, duration, size,
 * text, linked goods, topic and activity ids, location extras, the audio track and URL parameters.
 * Its fields are public and are filled in directly by callers such as PublishInfoBuilder. Equality
 * and hashing look only at the local cover path. The transient timing fields are left out of Java
 * serialization.
 */
package com.taobao.taopai.business.share.model;

import com.taobao.taopai.business.request.location.LocationInfo;
import com.taobao.taopai.business.request.recordtag.TagInfo;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 发布信息
public class ShareVideoInfo implements Serializable {
    /**
     * A fixed id, so Java serialization does not derive a version id from the shape of the class.
     */
    private static final long serialVersionUID = -727433472766565251L;
    public static final int VIDEO_TYPE_DEFAULT = 0;
    public static final int VIDEO_TYPE_MATERIAL = 1;

    /**
     * 本地视频路径
     */
    public String mLocalVideoPath;
    public String mLocalVideoCoverPath;

    /**
     * 单位秒
     */
    public int mDuration;

    // 视频ID
    public String videoId;
    // 业务码
    public String mUploadVideoBizCode;
    /**
     * 发布时id对应的descripiton
     */
    public String mBizType;

    /**
     * 发布时视频标题
     */
    public String mTitle;
    /**
     * 发布时的视频描述
     */
    public String mContent;
    public int width;
    public int height;
    public LocationInfo locationInfo;
    public String session;
    public String fileId;

    public String fileUrl;
    public String coverUrl;
    public int videoType;
    public String shareUrl;
    /**
     * 商品ID
     */
    public String itemIds;
    public String cpcItemIds;

    public boolean publishWeitao;
    public String rippleType = "itemRelation";
    //长达视频的小窝Id
    public String recommondIds;
    //来源场景的标签 UT埋点用
    public String srcScene;
    /**
     * Starts as an empty map; the builder's setAddressInfo swaps in a new map instead of adding to
     * this one.
     */
    public HashMap<String, String> extendParams = new HashMap<>();
    /**
     * Stays null until set; PublishInfoBuilder gives it an empty list.
     */
    public List<String> mTags;
    public String templateId = "";
    public TagInfo recordTagInfo;
    public String tagName = "";
    public String activityId;
    public String topicId;
    public String topicBizId;
    public String topicBizType;
    /**
     * 音频轨道音乐，作为video添加进入
     */
    public AudioTrack audioTrack;
    /**
     * 上传视频的bizScene
     */
    public String bizScene;

    public boolean uploadCover = true;

    //发布起始时间
    public transient long publishStartTime;
    /**
     * These fields are transient, so after the object is serialized and read back, the start times
     * are 0.
     */
    public transient long videoUploadStartTime,posterUploadStartTime;

    /**
     * 需要携带的公共的KV参数,通过URL传递
     */
    public Map<String, String> urlParams;


    public boolean aiRecommend;


    public ShareVideoInfo() {

    }

    /**
     * The ratio is not reduced, so 720 by 1280 gives "720:1280". If either side is zero or
     * negative, the result is "1:1".
     */
    public String getAspect(){
        if (width > 0 && height > 0){
            return width + ":" + height;
        }
        return "1:1";
    }

    @Deprecated
    public void setAspectRatio(int con) {
        // Each known mode writes a small ratio into width and height: 2 gives 1:1, 1 gives 9:16, 4
        // gives 16:9 and 8 gives 3:4. Any other value leaves the current size untouched.
        if (2 == con) {
            width = 1;
            height = 1;
        } else if (1 == con) {
            width = 9;
            height = 16;
        } else if (4 == con) {
            width = 16;
            height = 9;
        } else if (8 == con) {
            width = 3;
            height = 4;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true;}
        if (o == null || getClass() != o.getClass()) { return false;}

        ShareVideoInfo that = (ShareVideoInfo) o;

        // Only the cover path decides equality. Two infos with different videos but the same cover
        // compare equal, and so do two with null covers.
        return mLocalVideoCoverPath != null ? mLocalVideoCoverPath.equals(that.mLocalVideoCoverPath) : that.mLocalVideoCoverPath == null;

    }

    @Override
    public int hashCode() {
        // Kept in line with equals: a null cover path hashes to 0.
        return mLocalVideoCoverPath != null ? mLocalVideoCoverPath.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints only the two local paths and the video id.
        return "ShareVideoInfo{" +
                "mLocalVideoPath='" + mLocalVideoPath + '\'' +
                ", mLocalVideoCoverPath='" + mLocalVideoCoverPath + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
