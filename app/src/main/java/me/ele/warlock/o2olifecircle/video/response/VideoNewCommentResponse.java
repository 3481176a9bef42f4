/*
 * Data model for a video comment response, in which the generic base response is typed with Bean,
 * and Bean carries status and error fields plus one Comment.
 */
package me.ele.warlock.o2olifecircle.video.response;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class VideoNewCommentResponse extends BaseResponse<VideoNewCommentResponse.Bean> {
    /**
     * One comment record, with author display data, time and ownership flags.
     */
    public static class Comment {
        public long commentId;//评论id
        public String userNickName;//评论者昵称
        public String type;
        public String vLogo;
        public String userHeadPic;//评论者头像
        public String parentNickName;//被回复者昵称
        public String comment;//评论内容
        public long gmtCreate;//时间
        public boolean contentUserComment;//是否视频作者
        public boolean currentUserComment;//是否自己评论
        public boolean currentUserContent;//是否自己投稿
        public String creatorId;
    }

    public static class Bean {
        public String resultView;
        public boolean businessSuccess;
        public String errorCode;
        public String errorMsg;
        public String resultDesc;
        public String resultCode;
        /**
         * A single Comment object, not a list.
         */
        public Comment result;
    }
}
