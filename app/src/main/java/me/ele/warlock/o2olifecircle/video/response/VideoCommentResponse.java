/*
 * Data model for a video comment-list response, plus the display logic for a single comment. Bean
 * wraps the result and its status flags, and CommentListResult holds the normal and hot comment
 * lists with their paging values. CommentDTO extends SubCommentDTO, so a top-level comment has
 * every reply field plus its own reply list and reply paging. SubCommentDTO keeps the praise count
 * in step with like and unlike actions and formats that count. It also builds a styled text made
 * of an optional reply prefix, the comment body and a relative time, which depends on the device
 * clock at the moment it is built.
 */
package me.ele.warlock.o2olifecircle.video.response;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

/**
 * Typed by Bean, so the parsed body is held in the nested classes below.
 */
public class VideoCommentResponse extends BaseResponse<VideoCommentResponse.Bean> {
    static {
        ReportUtil.addClassCallTime(629890404);
    }

    public static class Bean {
        private static transient IpChange $ipChange;
        public CommentListResult result;
        public boolean businessSuccess;
        public String resultCode;
        public String resultDesc;
        public String resultView;
        public String scene;
        public boolean success;
        public String errorCode;
        public String errorMsg;

        static {
            ReportUtil.addClassCallTime(-121227504);
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40026")) {
                return (String) ipChange.ipc$dispatch("40026", new Object[]{this});
            }
            return "Bean{" +
                    "result=" + result +
                    ", businessSuccess=" + businessSuccess +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' +
                    ", resultView='" + resultView + '\'' +
                    ", scene='" + scene + '\'' +
                    ", success=" + success +
                    ", errorCode='" + errorCode + '\'' +
                    ", errorMsg='" + errorMsg + '\'' +
                    '}';
        }
    }

    public static class CommentListResult {
        private static transient IpChange $ipChange;
        public List<CommentDTO> commentList;
        public List<CommentDTO> hotCommentList;
        /**
         * nextId and nextScore are only carried and printed here; the ext field is left out of
         * toString.
         */
        public long nextId;
        public String nextScore;
        public Ext ext;

        static {
            ReportUtil.addClassCallTime(-1683820870);
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40036")) {
                return (String) ipChange.ipc$dispatch("40036", new Object[]{this});
            }
            return "CommentListResult{" +
                    "commentList=" + commentList +
                    ", hotCommentList=" + hotCommentList +
                    ", nextId=" + nextId +
                    ", nextScore='" + nextScore + '\'' +
                    '}';
        }
    }

    public static class Ext {
        /**
         * Kept as the string received; nothing here parses it.
         */
        public String maxTopCommentSize;

        static {
            ReportUtil.addClassCallTime(-1943569727);
        }
    }

    public static class CommentDTO extends SubCommentDTO {
        private static transient IpChange $ipChange;
        public int subCommentCount;
        public List<SubCommentDTO> subCommentList;
        public long subNextId;
        public String subNextScore;
        public String creatorId;
        public boolean top;

        static {
            ReportUtil.addClassCallTime(-1398823328);
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40085")) {
                return (String) ipChange.ipc$dispatch("40085", new Object[]{this});
            }
            // Prints both its own and inherited fields, but not the current-user flags or
            // gmtCreateOrigin.
            return "CommentDTO{" +
                    "subCommentCount=" + subCommentCount +
                    ", subCommentList=" + subCommentList +
                    ", subNextId=" + subNextId +
                    ", subNextScore='" + subNextScore + '\'' +
                    ", creatorId='" + creatorId + '\'' +
                    ", top=" + top +
                    ", comment='" + comment + '\'' +
                    ", commentId=" + commentId +
                    ", userNickName='" + userNickName + '\'' +
                    ", userHeadPic='" + userHeadPic + '\'' +
                    ", vLogo='" + vLogo + '\'' +
                    ", type='" + type + '\'' +
                    ", havePraised=" + havePraised +
                    ", praisedCount=" + praisedCount +
                    ", parentNickName='" + parentNickName + '\'' +
                    ", gmtCreate=" + gmtCreate +
                    ", gmtModified=" + gmtModified +
                    '}';
        }
    }

    public static class SubCommentDTO {
        private static transient IpChange $ipChange;
        public String comment;
        public long commentId;
        public String userNickName;
        public String userHeadPic;
        public String vLogo;
        public String type;
        // 是否是基础用户参与评论
        public boolean currentUserComment;
        public boolean currentUserContent;
        // 是否是博主评论
        public boolean contentUserComment;
        public boolean havePraised = false;
        public int praisedCount = 0;
        public String parentNickName;
        public Date gmtCreate;
        public Date gmtModified;
        public long gmtCreateOrigin;
        /**
         * One hour in milliseconds (3,600,000), the unit for the thresholds in getShowTime.
         */
        public static final long one_hour = 60 * 60 * 1000l;

        static {
            ReportUtil.addClassCallTime(762052096);
        }

        /**
         * Decrements for an unlike and clamps at 0, so a repeated unlike on a zero count stays 0.
         */
        public void delPaiseCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40058")) {
                ipChange.ipc$dispatch("40058", new Object[]{this});
                return;
            }
            praisedCount--;
            if (praisedCount < 0) {
                praisedCount = 0;
            }
        }

        /**
         * The clamp only matters on overflow: incrementing Integer.MAX_VALUE wraps to a negative
         * number, which is reset to 0.
         */
        public void addPaiseCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40055")) {
                ipChange.ipc$dispatch("40055", new Object[]{this});
                return;
            }
            praisedCount++;
            if (praisedCount < 0) {
                praisedCount = 0;
            }
        }

        /**
         * Counts below 10000 are shown as plain numbers; larger ones are divided by 10000 and
         * formatted to one decimal with the 万 suffix, so 12345 becomes "1.2万" and 10000 becomes
         * "1.0万".
         */
        public String getParseCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40062")) {
                return (String) ipChange.ipc$dispatch("40062", new Object[]{this});
            }
            if (praisedCount < 10000) {
                return praisedCount + "";
            } else {
                DecimalFormat df = new DecimalFormat("0.0");
                return df.format(praisedCount * 1.0f / 10000) + "万";
            }
        }

        public SpannableString getShowComment() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40065")) {
                return (SpannableString) ipChange.ipc$dispatch("40065", new Object[]{this});
            }
            // Passes an empty name, so this form never adds a reply prefix, whatever the
            // parentNickName field holds.
            return getShowComment("");
        }

        public SpannableString getShowComment(String parentNickName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40068")) {
                return (SpannableString) ipChange.ipc$dispatch("40068", new Object[]{this, parentNickName});
            }
            // 被回复消息前部 + 用户评论消息体 + 时间
            String preFixStr = "";
            // For a name "ab" the prefix is "回复ab：", and the full text is prefix, comment, two
            // spaces, then the time.
            if (!TextUtils.isEmpty(parentNickName)) {
                preFixStr = "回复" + parentNickName + "：";
            }
            String timeStr = getShowTime(gmtCreate);
            String wholeComment = preFixStr + comment + "  " + timeStr;
            int endLen = wholeComment.length();
            // The time span covers the last timeStr.length() characters; when the time is empty,
            // start equals end and the size and colour spans cover nothing.
            int startIndex = endLen - timeStr.length();
            SpannableString spannableString = new SpannableString(wholeComment);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            // The time text is drawn at 80% of the surrounding text size.
            spannableString.setSpan(sizeSpan, startIndex, endLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 时间颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), startIndex, endLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 被回复字色
            if (!TextUtils.isEmpty(preFixStr)) {
                // Index 2 skips the two characters of "回复", so the grey span covers exactly the
                // nickname; for "ab" it spans 2 to 4, leaving the full-width colon in the default
                // colour.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 2, 2 + parentNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        private String getShowTime(Date date) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40070")) {
                return (String) ipChange.ipc$dispatch("40070", new Object[]{this, date});
            }
            try {
                if (date == null) {
                    return "";
                }
                long current = System.currentTimeMillis();
                long diffTime = current - date.getTime();
                // Anything up to one hour old, or dated in the future (a negative difference),
                // shows as "刚刚".
                if (diffTime <= one_hour) {
                    return "刚刚";
                } else {
                    if (diffTime < 24 * one_hour) {
                        // Integer division rounds down: 90 minutes gives "1小时前", and the largest
                        // value shown is 23.
                        return diffTime / one_hour + "小时前";
                    } else {
                        // From 24 hours on, the date is formatted as "yy-MM-dd".
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
                        String dateStr = simpleDateFormat.format(date);
                        // 如果不是今年发布的数据，带上年 显示评论日期，否则不显示
                        if (dateStr.startsWith(getCurYear())) {
                            // When the two-digit year matches now, substring(3, 8) drops the "yy-"
                            // part and keeps "MM-dd"; other years keep the full "yy-MM-dd".
                            return dateStr.substring(3, 8);
                        } else {
                            return dateStr;
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Reached only when formatting throws; the caller then gets an empty time, as for a
            // null date.
            return "";
        }

        private String getCurYear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40060")) {
                return (String) ipChange.ipc$dispatch("40060", new Object[]{this});
            }
            // The trailing dash makes the startsWith check match only the year field of
            // "yy-MM-dd", never a month or a day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-");
            return simpleDateFormat.format(System.currentTimeMillis());
        }
    }
}
