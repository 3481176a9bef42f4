/*
 * Holds one page of upload tasks plus pending and rejected counts. The nested UploadVO carries the
 * paging figures and the task list, and UploadTaskBean describes one task. The outer accessors
 * tolerate a missing UploadVO, so callers can read the size and tasks without null checks.
 */
package com.taobao.taopai.business.request.upload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadTaskModel implements Serializable {

    public int pendingNum;
    public int rejectNum;
    public UploadVO videoResponseVO;

    public int size() {
        // Returns 0 when no page data came back.
        return videoResponseVO != null ? videoResponseVO.size() : 0;
    }


    public List<UploadTaskBean> getTask() {
        // A fresh empty list is returned when there is no page data, but the result is still null
        // if the page exists and its list is null.
        if (videoResponseVO == null) {
            return new ArrayList<>();
        }
        return videoResponseVO.list;
    }

    public static class UploadVO implements Serializable {

        public int pageSize;
        public int pageNum;
        public int total;
        public int totalPage;

        public ArrayList<UploadTaskBean> list;

        public int size() {
            return list != null ? list.size() : 0;
        }

        public boolean canLoadMore() {
            // More pages remain while totalPage exceeds the current pageNum: pageNum 2 with
            // totalPage 3 gives true, and pageNum 3 gives false.
            return totalPage > pageNum;
        }
    }

    public static class UploadTaskBean implements Serializable {
        public final static int NO_NEED = 666;
        public final static int REJECT_BY_MAN = -1;
        public final static int PENDING = 0;
        public final static int PASSED = 1;
        public final static int ING = 2;//审核中

        /**
         * Value of videoType that marks a material video.
         */
        public static final String VIDEO_TYPE_MATERIAL = "material";

        public String id;

        // 任务的名称
        public String title;
        // 视频的封面
        public String coverImg;
        // 视频长度
        public String duration;
        // 创建时间
        public String gmtCreate;
        // 视频高度
        public String height;
        // 视频宽度
        public String width;
        public String status;
        public String statusDesc;
        public String videoId;
        public String videoUrl;
        public String videoType;


        // 审核页面
        public String detailUrl;
        // 审核失败详情
        public String pushStatusDesc;

        public String channel;

        public String contentId;
        public String taskKey;
        public String localVideoPath;

        @Override
        public String toString() {
            return "Task:{id='" + id + "', title='" + title + "'}";
        }
    }
}
