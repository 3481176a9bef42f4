/*
 * Holds one process-wide CommentParam delegate and forwards tag-list requests and post-success
 * callbacks to it. With no delegate set, callbacks are dropped and getTagList returns null. The
 * instance is created lazily with double-checked locking on a volatile field.
 */
package com.taobao.taopai.business.image.elealbum.utils;

import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.elealbum.entities.EleImage;
import com.taobao.taopai.business.image.elealbum.entities.EleVideo;

import java.util.ArrayList;
import java.util.List;

public class CommentMediaUtil implements CommentParam{
    private static volatile CommentMediaUtil sCommentMediaUtil;
    private CommentParam commentParam;

    public static CommentMediaUtil getInstance(){
        if (sCommentMediaUtil == null) {
            synchronized (CommentMediaUtil.class) {
                if (sCommentMediaUtil == null) {
                    sCommentMediaUtil = new CommentMediaUtil();
                }
            }
        }
        return sCommentMediaUtil;
    }

    private CommentMediaUtil(){}

    public void setCommentParam(CommentParam param) {
        commentParam = param;
    }

    /**
     * True when no delegate is set, which makes each public method return early.
     */
    private boolean isCommentParamValid(){
        return commentParam == null;
    }

    /**
     * 获取标注列表
     */
    @Override
    public List<Tag> getTagList() {
        if (isCommentParamValid()) return null;
        List<Tag> tagList = commentParam.getTagList();
        List<Tag> tags = new ArrayList<>();
        // A null or empty list from the delegate is returned as it is; otherwise the caller gets a
        // new list holding tag.clone() of each entry.
        if (tagList == null || tagList.size() == 0)
            return tagList;
        for (Tag tag : tagList) {
            tags.add((Tag) tag.clone());
        }
        return tags;
    }

    /**
     * 图片发布成功回调
     */
    @Override
    public void onPostImageSuccess(List<EleImage> eleImageList) {
        if (isCommentParamValid()) return;
        commentParam.onPostImageSuccess(eleImageList);
    }

    /**
     * 视频发布成功
     */
    @Override
    public void onPostVideoSuccess(List<EleVideo> eleVideoList) {
        if (isCommentParamValid()) return;
        commentParam.onPostVideoSuccess(eleVideoList);
    }

}
