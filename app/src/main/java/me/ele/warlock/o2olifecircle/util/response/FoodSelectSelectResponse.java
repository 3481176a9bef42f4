/*
 * Describes a food search result as plain public-field classes: Bean is the type argument given to
 * BaseResponse, and its result list holds FoodEntity items, each with the ids, name and photo of
 * one dish plus a selection flag.
 */
package me.ele.warlock.o2olifecircle.util.response;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

/**
 * description：菜品搜索结果
 */
public class FoodSelectSelectResponse extends BaseResponse<FoodSelectSelectResponse.Bean> {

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
        public List<FoodEntity> result;
    }

    public static class FoodEntity {
        public String globalId;
        public String name;
        public String skuId;// 菜品id
        public String shopId;// 商家id
        public String photo;
        /**
         * As a primitive boolean, this starts as false until something sets it.
         */
        public boolean isSelect;
    }
}
