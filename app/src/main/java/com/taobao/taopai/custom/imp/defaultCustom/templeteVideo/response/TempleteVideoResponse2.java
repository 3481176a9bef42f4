/*
 * Passes its nested Bean as the type argument of BaseResponse. Bean holds a success flag, a result
 * code, a trace id and an array of result entries. Each result is a course that uses Integer
 * rather than Long for its id, aspect ratio and category ids, and holds an array of Step. A step
 * names its cover field coverImage and keeps a raw duration list.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.response;

import com.taobao.taopai.business.publish.util.BaseResponse;

import java.util.List;

public class TempleteVideoResponse2 extends BaseResponse<TempleteVideoResponse2.Bean> {

    public static class Bean {
        public boolean businessSuccess;
        public String resultCode;
        public String traceId;

        /**
         * The field and its element type are both named result.
         */
        public result[] result;
    }

    public static class result {
        public Integer id;
        public Long contentId;
        public String courseName;
        public String videoUrl;
        public Integer aspectRatio;
        public String coverImage;
        public String courseDesc;
        public Integer oneCategoryId;
        public Integer twoCategoryId;
        public String oneCategoryName;
        public String twoCategoryName;
        public Step[] step;
    }

    public static class Step {
        public Long contentId;
        public String videoUrl;
        public String stepDesc;
        public String coverImage;
        public List duration;
    }

}
