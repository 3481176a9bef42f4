/*
 * Models a food search result as nested public-field classes: Bean, the BaseResponse type
 * argument, wraps a BeanData page whose data list holds FoodEntity items beside the paging
 * counters.
 */
package me.ele.warlock.o2olifecircle.util.response;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

/**
 * description： 口碑菜品搜索结果
 */
public class KbFoodSelectSelectResponse extends BaseResponse<KbFoodSelectSelectResponse.Bean> {

    public static class Bean {
        public String resultCode;
        public String resultDesc;
        public String traceId;
        public String businessSuccess;
        public BeanData result;
    }

    public static class BeanData {
        public List<FoodEntity> data;
        public long size;
        public boolean hasMore;
        /**
         * The paging values here are longs, unlike the int paging fields in the store search
         * wrappers.
         */
        public long nextStar;
        public long total;
    }

    public static class FoodEntity {
        public String globalId;
        public String name;
        public String pinyinName;
        public String shopId;// 商家id
        public String photo;
        public boolean isSelect;
    }
}
