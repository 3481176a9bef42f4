/*
 * Models a store search result in three levels: Bean, the BaseResponse type argument, holds a list
 * of ResultWrapper entries, and each wrapper holds its own StoreEntity list with its paging
 * values.
 */
package me.ele.warlock.o2olifecircle.util.response;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

/**
 * description： 口碑 店铺搜索结果
 */
public class LorreZoStoreSelectSelectResponse extends BaseResponse<LorreZoStoreSelectSelectResponse.Bean> {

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
        /**
         * This is a list of wrappers, so stores sit two lists deep: first this result, then each
         * wrapper's result.
         */
        public List<ResultWrapper> result;
    }

    public static class ResultWrapper {
        public String tokenId;
        public int nextPageStart;
        public int totalHits;
        public List<StoreEntity> result;
    }

    public static class StoreEntity {
        public String id;
        public String name;
        public String logoUrl;
        public String type;
        public String address;
    }
}
