/*
 * Field-only data types with no behaviour, of which only the outer class declares Serializable.
 * Bean carries a result code and view, a description, a success flag, an error code and message,
 * and an array of data entries. Each data entry describes one course: two category levels given as
 * id and name, ids, an aspect ratio, a video, a cover image and a list of step entries. Each step
 * has its own content id, description, video, cover and a duration list.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response;

import java.io.Serializable;
import java.util.List;

public class TempleteVideoData implements Serializable {

    public static class data {
        public String title;
        public Long oneCategoryId;
        public String oneCategoryName;
        public Long twoCategoryId;
        public String twoCategoryName;
        public Long id;
        public Long aspectRatio;
        public Long contentId;
        public String courseName;
        public String courseDesc;
        public String videoUrl;
        public String coverImage;
        public List<ContentCourseStepResDTO> step;
    }

    public static class ContentCourseStepResDTO {
        public Long contentId;
        public String stepDesc;
        public String videoUrl;
        /**
         * Raw List, so the element type of each duration entry is not checked at compile time.
         */
        public List duration;
        public String coverImg;
    }

    public static class Bean {
        public String resultCode;
        public String resultView;
        public String resultDesc;
        public boolean businessSuccess;
        public data[] data;
        public String errorCode;
        public String errorMsg;
    }


}
