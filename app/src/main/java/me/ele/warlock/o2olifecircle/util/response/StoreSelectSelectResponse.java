package me.ele.warlock.o2olifecircle.util.response;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

/**
 * description： 店铺搜索结果
 */
public class StoreSelectSelectResponse extends BaseResponse<StoreSelectSelectResponse.Bean> {

    /**
     * Same envelope as the LorreZo store search, with stores nested inside each wrapper's result.
     */
    public static class Bean {
        public String isSuccess;
        public String debuginfo;
        public String scm;
        public String tpp_trace;
        public String pvid;
        public String solutionCluster;
        public String scene;
        public String solutionid;
        public String solutionHost;
        public String time_used;
        public int version;
        public List<ResultWrapper> result;
    }

    public static class ResultWrapper {
        /**
         * Has rankId where the LorreZo wrapper has tokenId, and it has no nextPageStart.
         */
        public String rankId;
        public int totalHits;
        public List<StoreEntity> result;
    }

    public static class StoreEntity {
        public String id;
        public String name;
        public String logoUrl;
        public String type;
        /**
         * Brand details are a nested object here, while the LorreZo StoreEntity has address
         * instead.
         */
        public BrandInfo brandInfo;
    }

    public static class BrandInfo {
        public String name;//品牌名
        public String type;//品牌类型
        public String pkId;//品牌id
    }
}
