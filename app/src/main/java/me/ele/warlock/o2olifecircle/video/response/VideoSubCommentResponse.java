/*
 * Describes a page of replies under a video comment: Bean, the type parameter of BaseResponse,
 * wraps a SubCommentListResult reusing VideoCommentResponse.SubCommentDTO entries.
 */
package me.ele.warlock.o2olifecircle.video.response;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class VideoSubCommentResponse extends BaseResponse<VideoSubCommentResponse.Bean> {
    /**
     * totalCount is a field of its own beside commentList, not computed from it.
     */
    public static class SubCommentListResult {
        public List<VideoCommentResponse.SubCommentDTO> commentList;
        public int totalCount;
    }

    public static class Bean {
        public String resultView;
        public String scene;
        public boolean businessSuccess;
        public String errorCode;
        public String errorMsg;
        public String resultDesc;
        public boolean success;
        public String resultCode;
        public SubCommentListResult result;
    }

}
