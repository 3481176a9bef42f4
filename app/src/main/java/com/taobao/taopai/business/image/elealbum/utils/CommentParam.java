/*
 * Interface a host implements to supply the tag list and to receive the selected video or image
 * lists through success callbacks.
 */
package com.taobao.taopai.business.image.elealbum.utils;

import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.elealbum.entities.EleImage;
import com.taobao.taopai.business.image.elealbum.entities.EleVideo;

import java.util.List;

public interface CommentParam {
    List<Tag> getTagList();
    void onPostVideoSuccess(List<EleVideo> selectVideoList);
    void onPostImageSuccess(List<EleImage> localMedias);
}
