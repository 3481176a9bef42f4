/*
 * Holds one load of album media: the LocalMedia and MediaImage lists plus a flag telling whether
 * more can be loaded. videoInfoList is set only by direct assignment, not by either constructor.
 */
package com.taobao.taopai.business.image.elealbum.entities;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.record.model.VideoInfo;

import java.util.List;

public class MediaData {

    public boolean isHasNextMore;
    public List<LocalMedia> mediaList;
    public List<MediaImage> imageList;

    public List<VideoInfo> videoInfoList;

    public MediaData() {
    }

    public MediaData(boolean isHasNextMore, List<LocalMedia> mediaList, List<MediaImage> imageList) {
        this.isHasNextMore = isHasNextMore;
        this.mediaList = mediaList;
        this.imageList = imageList;
    }

}
