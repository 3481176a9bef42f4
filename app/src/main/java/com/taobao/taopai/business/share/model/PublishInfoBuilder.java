/*
 * Builds a ShareVideoInfo for publishing by chaining setters on one shared instance, which get()
 * hands back as is. The constructor starts it with an empty tag list and a random UUID session;
 * initialize copies launch parameters, from(SessionClient) adds project geometry and replaces the
 * session, and from(PublishModel) adds the user's text and linked goods. Later calls overwrite
 * fields set by earlier ones, so call order decides the final values of session, cover path, title
 * and itemIds.
 */
package com.taobao.taopai.business.share.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.lifeservice.addrsearch.DeliverAddressProvider;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.util.MediaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 根据不同的条件构建发布信息
 */

public class PublishInfoBuilder {
    private final ShareVideoInfo shareVideoInfo;


    public PublishInfoBuilder() {
        this.shareVideoInfo = new ShareVideoInfo();
        shareVideoInfo.mTags = new ArrayList<>();
        shareVideoInfo.session= UUID.randomUUID().toString();
    }

    public ShareVideoInfo get() {
        return shareVideoInfo;
    }

    /**
     * 根据拍摄调用参数初始化
     */
    public PublishInfoBuilder initialize(TaopaiParams taopaiParams) {
        shareVideoInfo.srcScene = taopaiParams.srcScene;
        shareVideoInfo.bizScene = taopaiParams.bizScene;
        shareVideoInfo.templateId = taopaiParams.templateId;
        // A biz_code that is empty or the literal text "null" falls back to bizCode; any other
        // value wins.
        if ("null".equals(taopaiParams.biz_code) || TextUtils.isEmpty(taopaiParams.biz_code)) {
            shareVideoInfo.mUploadVideoBizCode = taopaiParams.bizCode;
        } else {
            shareVideoInfo.mUploadVideoBizCode = taopaiParams.biz_code;
        }

        shareVideoInfo.mBizType = taopaiParams.bizType;
        shareVideoInfo.mLocalVideoPath = taopaiParams.videoPath;
        shareVideoInfo.mLocalVideoCoverPath = taopaiParams.coverImagePath;
        // Divides the result by 1000 and truncates toward zero, so 15800 gives 15; shorter than
        // 1000 gives 0.
        shareVideoInfo.mDuration = (int) (MediaUtil.getVideoDuration(taopaiParams.videoPath) * 1.0 / 1000);

        //引流带参
        shareVideoInfo.topicBizId = taopaiParams.topicBizId;
        shareVideoInfo.topicBizType = taopaiParams.topicBizType;
        shareVideoInfo.topicId = taopaiParams.topicId;
        shareVideoInfo.activityId = taopaiParams.activityId;
        shareVideoInfo.urlParams = taopaiParams.getParameters();

        // The goods IDs are joined with commas, so "1" and "2" become "1,2"; from(PublishModel)
        // may later overwrite this.
        if (null != taopaiParams && null != taopaiParams.topicGoodsID ){
            shareVideoInfo.itemIds = TextUtils.join(",", taopaiParams.topicGoodsID);
        }
        return this;
    }

    public PublishInfoBuilder from(SessionClient sessionClient) {
        shareVideoInfo.audioTrack = ProjectCompat.getAudioTrack(sessionClient.getProject());
        // Replaces the random UUID from the constructor with the session client's own ID.
        shareVideoInfo.session = sessionClient.getId();
        Project project = sessionClient.getProject();
        shareVideoInfo.width = project.getWidth();
        shareVideoInfo.height = project.getHeight();
        // The aspect ratio comes from the project, independent of the width and height copied
        // above.
        shareVideoInfo.setAspectRatio(ProjectCompat.getAspectRatioMode(project));
        shareVideoInfo.recordTagInfo = ProjectCompat.getActiveTag(project);
        return this;
    }

    public PublishInfoBuilder setVideoPosterPath(String path) {
        shareVideoInfo.mLocalVideoCoverPath = path;
        return this;
    }

    @Deprecated
    public PublishInfoBuilder setTitle(TaopaiParams taopaiParams,CharSequence title) {
        // For a QnA topic the topic title is used and the title argument is ignored; otherwise
        // title must be non-null.
        if (taopaiParams.isQnaTopic()) {
            shareVideoInfo.mTitle =taopaiParams.topicTitle ;

        } else {
            shareVideoInfo.mTitle = title.toString();
        }
        return this;
    }

    public PublishInfoBuilder setTitle(@Nullable String title) {
        shareVideoInfo.mTitle = title;
        return this;
    }

    public PublishInfoBuilder setDescription(@Nullable CharSequence charSequence) {
        shareVideoInfo.mContent = charSequence != null ? charSequence.toString() : null;
        return this;
    }

    public PublishInfoBuilder setAddressInfo(@Nullable DeliverAddressProvider.ArriveAddressInfo addressInfo) {
        // A null address leaves any earlier extendParams untouched; a non-null one replaces the
        // whole map with these five keys.
        if (addressInfo != null) {

            HashMap<String, String> extend = new HashMap<>();

            extend.put("posName", addressInfo.name);
            extend.put("posAddress", addressInfo.address);
            extend.put("longitude", addressInfo.lon);
            extend.put("latitude", addressInfo.lat);
            extend.put("areaCode", addressInfo.cityCode);
            shareVideoInfo.extendParams = extend;
        }
        return this;
    }

    public PublishInfoBuilder from(PublishModel publishModel) {

        // Both values may be null; the description setter keeps null as null.
        setDescription(publishModel.getVideoDesc())
                .setTitle(publishModel.getFinalVideoTitle())
        ;

        shareVideoInfo.publishWeitao = publishModel.willPublishWeitao();

        String itemIds[] = publishModel.getLinkedGoodsIds();
        // With no linked goods, any itemIds set earlier by initialize are kept.
        if (itemIds != null) {
            shareVideoInfo.itemIds = TextUtils.join(",", itemIds);
        }

        // Always cleared here, whatever an earlier call set.
        shareVideoInfo.aiRecommend = false;
        return this;
    }
}
