/*
 * Describes the reply to a video praise request: Bean, passed as BaseResponse's type parameter,
 * holds only status fields and carries no result payload.
 */
package me.ele.warlock.o2olifecircle.video.response;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class VideoPraiseResponse extends BaseResponse<VideoPraiseResponse.Bean> {
    public static class Bean {
        public String resultView;
        public String scene;
        public boolean businessSuccess;
        public String errorCode;
        public String errorMsg;
        public String resultDesc;
        public boolean success;
        public String resultCode;
    }

}
