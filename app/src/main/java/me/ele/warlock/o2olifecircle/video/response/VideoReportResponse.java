/*
 * Describes the reply to a video report request; Bean, the type parameter of BaseResponse, holds
 * status fields and a boolean result.
 */
package me.ele.warlock.o2olifecircle.video.response;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class VideoReportResponse extends BaseResponse<VideoReportResponse.Bean> {

    public static class Bean {
        public String resultView;
        public boolean businessSuccess;
        public String errorCode;
        public String errorMsg;
        public String resultDesc;
        public String resultCode;
        public boolean result;
    }
}
