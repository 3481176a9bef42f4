/*
 * Classifies block codes into landing styles by substring match, and finds the first block whose
 * code marks a recommend list.
 */
package me.ele.warlock.extlink.message;

import java.util.List;

import me.ele.component.magex.context.BlockState;

public class LandingCards {

    public static BlockState findRecommendCard(List<BlockState> blockStates) {
        // Blocks are checked in list order and the first match is returned. If none match, the
        // result is null, and a null list throws.
        for (BlockState blockState : blockStates) {
            if (LandingStyle.isRecommendList(blockState.getCode())) {
                return blockState;
            }
        }
        return null;
    }

    public static class LandingStyle {
        public static final String FIXED_PRICE = "extlink_landing_fixed_price";
        public static final String FLEXIBLE = "extlink_landing_flexible";
        public static final String RECOMMEND_LIST = "extlink_landing_recommend_list";

        public static boolean isFlexible(String code) {
            // Matching uses contains rather than equality, so any code with this text inside it,
            // such as a suffixed variant, also counts.
            return code != null && code.contains(LandingStyle.FLEXIBLE);
        }

        public static boolean isFixedPrice(String code) {
            return code != null && code.contains(LandingStyle.FIXED_PRICE);
        }

        public static boolean isRecommendList(String code) {
            return code != null && code.contains(LandingStyle.RECOMMEND_LIST);
        }
    }

}
