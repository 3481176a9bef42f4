/*
 * Typed response for a follow request: BaseResponse is parameterized with the nested Bean, whose
 * result holds a FollowResult, whose ext in turn holds FollowResExt with prize and mission
 * strings.
 */
package me.ele.warlock.o2olifecircle.net.response;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class FollowResponse extends BaseResponse<FollowResponse.Bean>{

    public static class Bean{
        public String scene;
        /**
         * success and businessSuccess are separate flags, and nothing here derives one from the
         * other.
         */
        public boolean success;
        public String resultCode;
        public String resultDesc;
        public String errorCode;
        public String errorMsg;
        public FollowResult result;
        public boolean businessSuccess;
    }

    public static class FollowResult {
        public int mutualAttention;
        public long userId;
        public FollowResExt ext;
    }

    // 关注接口ext返回的字段
    public static class FollowResExt {
        public String RECEIVE_PRIZE_FAIL_REASON;
        public String receivedPrize;
        public String collectionId;
        public String missionId;
        public String taskDoneReceiveAmount;
        public String RECEIVE_PRIZE_SHOW_MSG;
        public String lackRecord;
    }
}
