/*
 * Classifies landing block codes by substring match against three fixed keys, and finds the first
 * block whose code marks it as a recommend list.
 */
package me.ele.warlock.extlink.agent;

import java.util.List;

import me.ele.component.magex.model.BlockModel;

public class LandingBlocks {

    public static class LandingType {
        public static final String FIXED_PRICE_KEY = "extlink_landing_fixed_price";
        public static final String FLEXIBLE_KEY = "extlink_landing_flexible";
        public static final String RECOMMEND_LIST_KEY = "extlink_landing_recommend_list";

        /**
         * Substring match: any code containing the key qualifies, and a null key gives false.
         */
        public static boolean isFlexible(String key) {
            return key != null && key.contains(FLEXIBLE_KEY);
        }

        public static boolean isFixedPrice(String key) {
            return key != null && key.contains(FIXED_PRICE_KEY);
        }

        public static boolean isRecommendList(String key) {
            return key != null && key.contains(RECOMMEND_LIST_KEY);
        }
    }


    /**
     * Returns the first matching block in list order, or null when none matches or the list is
     * empty; the list itself must not be null.
     */
    public static BlockModel findRecommendBlock(List<BlockModel> blockModels) {
        for (BlockModel blockModel : blockModels) {
            if (LandingType.isRecommendList(blockModel.getCode())) {
                return blockModel;
            }
        }
        return null;
    }


}
