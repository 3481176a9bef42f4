package me.ele.star.homepage.model;

import java.util.List;

import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;

/**
 * One page of a shop list answer: its shops, their total and the filter bar, read from the same
 * fields as the home page answer (shop_info, total, shopfilter).
 */
public class ShopListModel extends DataSetJSONModel<ShopItemModel> {

    private Result result;

    @Override
    public List<ShopItemModel> getDataSet() {
        return result != null ? result.shop_info : null;
    }

    /** 0 when there is no result. */
    public int getTotal() {
        return result != null ? result.total : 0;
    }

    public ShopFilter getShopFilter() {
        return result != null ? result.shopfilter : null;
    }

    public static class Result {
        public int total;
        public List<ShopItemModel> shop_info;
        public ShopFilter shopfilter;
    }

    /** The filter bar of a shop list, as the server sends it. */
    public static class ShopFilter {
        private String display_switch;
        private List<ShopFilterModel.WelfareGroup> welfare_group;
        private List<ShopFilterModel.Classify> classify;
        private List<ShopFilterModel.Sortby> sortby;
        private List<ShopFilterModel.Welfare> welfare;

        public String getDisplaySwitch() {
            return display_switch;
        }

        public List<ShopFilterModel.WelfareGroup> getWelfareGroup() {
            return welfare_group;
        }

        public List<ShopFilterModel.Classify> getClassify() {
            return classify;
        }

        public List<ShopFilterModel.Sortby> getSortby() {
            return sortby;
        }

        public List<ShopFilterModel.Welfare> getWelfare() {
            return welfare;
        }
    }
}
