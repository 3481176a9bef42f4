/*
 * Holds a paged video list response and the paging values that go with it. PageInfo.create turns
 * string values into a PageInfo, parsing page number, page size and offset into longs. Bean wraps
 * status fields around a VideoListBean carrying that PageInfo, task info and a list of
 * VideoInfoResponse.VideoInfoBean items.
 */
package me.ele.warlock.o2olifecircle.video.response;

import android.text.TextUtils;

import java.util.List;

import me.ele.warlock.o2olifecircle.net.response.DeliciousTabTaskInfo;
import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class VideoListInfoResponse extends BaseResponse<VideoListInfoResponse.Bean> {

    public static class PageInfo{
        public long pageNo;
        public long pageSize;
        public String targetHavanaId;
        public String sceneCode;
        /**
         * create never sets this flag, so a PageInfo built there reports no more pages unless the
         * field is assigned directly.
         */
        public boolean hasMore = false;

        public String rankId;
        public String contentId;
        public long nextOffset;
        public String shopId;
        public String itemId;
        public String contentIds;
        public String extParam;

        public static PageInfo create(String targetHavanaId,String sceneCode,
                                      String pageNo,String pageSize,
                                      String nextOffset,
                                      String rankId, String contentId,
                                      String shopId,
                                      String itemId,
                                      String contentIds,
                                      String extParam
        ){
            PageInfo ret = new PageInfo();
            ret.targetHavanaId = targetHavanaId;
            ret.sceneCode = sceneCode;
            // A value like "2" becomes 2, while null, "", "abc" and numbers beyond the long range
            // all become 0, so a malformed page number reads as page 0.
            ret.pageNo = sring2long(pageNo);
            ret.pageSize = sring2long(pageSize);
            ret.nextOffset = sring2long(nextOffset);
            ret.rankId = rankId;
            ret.contentId = contentId;
            ret.shopId = shopId;
            ret.itemId = itemId;
            ret.contentIds = contentIds;
            ret.extParam = extParam;
            return ret;
        }

        // empty or non-numeric strings become 0
        private static long sring2long(String value){
            if (TextUtils.isEmpty(value)){
                return 0;
            }
            try{
                return Long.parseLong(value);
            }catch (NumberFormatException e){
                return 0;
            }
        }
    }

    public static class VideoListBean {

        public PageInfo pageInfo;
        public DeliciousTabTaskInfo taskInfo;
        /**
         * Items reuse the detail-page bean, so its helpers such as getTags and isEmptyDish work on
         * list entries too.
         */
        public List<VideoInfoResponse.VideoInfoBean> data;
    }

    public static class Bean {
        public String errorCode;
        public String errorMsg;
        public VideoListBean result;

        public String resultCode;
        public String resultDesc;
        public String resultView;
        public String scene;
        public boolean success;
        public boolean businessSuccess;
        public String traceId;
    }

}
