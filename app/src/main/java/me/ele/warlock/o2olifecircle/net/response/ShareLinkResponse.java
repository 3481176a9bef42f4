/*
 * Response envelope for a share-link call: BaseResponse is typed with Bean, which holds the result
 * string, its codes, error fields and two separate success flags.
 */
package me.ele.warlock.o2olifecircle.net.response;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class ShareLinkResponse extends BaseResponse<ShareLinkResponse.Bean> {

    public static class Bean {
        public String result;
        public String resultCode;
        public String resultDesc;
        public String errorCode;
        public String errorMsg;
        public String resultView;
        public String scene;
        public boolean success;
        public boolean businessSuccess;
    }
}
