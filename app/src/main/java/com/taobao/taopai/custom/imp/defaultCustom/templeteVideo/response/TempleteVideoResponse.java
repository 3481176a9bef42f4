/*
 * Passes its nested Bean as the type argument of BaseResponse, so Bean is the payload type this
 * response carries. The nested data, ContentCourseStepResDTO and Bean types match those in
 * TempleteVideoData field for field, with the same names and types, including the raw duration
 * list. Every member is a public field with no methods, and its only link to the rest of the
 * program is through BaseResponse.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response;

import com.taobao.taopai.business.publish.util.BaseResponse;

import java.util.List;

public class TempleteVideoResponse extends BaseResponse<TempleteVideoResponse.Bean> {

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
         * Raw List, so nothing here fixes what type a duration element has.
         */
        public List duration;
        public String coverImg;
    }

    public static class Bean {
        public String resultCode;
        public String resultView;
        public String resultDesc;
        public boolean businessSuccess;
        /**
         * The field shares its simple name with the nested data type it holds an array of.
         */
        public data[] data;
        public String errorCode;
        public String errorMsg;
    }


}
