/*
 * Holds string codes for landing-page blocks, helpers that classify a block code, and a lookup for
 * the recommend-list block among a page's blocks. All matching is by substring, so a block code
 * only has to contain the constant, not equal it.
 */
package me.ele.warlock.extlink.landing;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.magex.model.ListDataModel;

public class LandingBlocks {
    private static transient IpChange $ipChange;

    public static class BlockCodes {
        private static transient IpChange $ipChange;
        public static final String FLEXIBLE_CODE = "extlink_landing_flexible";
        public static final String FIXED_PRICE_CODE = "extlink_landing_fixed_price";
        /**
         * 推荐列表
         */
        public static final String RECOMMEND_LIST_CODE = "extlink_landing_recommend_list";

        public static boolean isFlexible(String code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119799")) {
                return ((Boolean) ipChange.ipc$dispatch("119799", new Object[]{code})).booleanValue();
            }
            // Uses contains, not equals: for example, "extlink_landing_flexible_2" also counts as
            // flexible. A null code returns false.
            return code != null && code.contains(FLEXIBLE_CODE);
        }

        public static boolean isFixedPrice(String code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119792")) {
                return ((Boolean) ipChange.ipc$dispatch("119792", new Object[]{code})).booleanValue();
            }
            // Same substring rule as isFlexible, applied to the fixed-price code.
            return code != null && code.contains(FIXED_PRICE_CODE);
        }

        public static boolean isRecommendList(String code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119807")) {
                return ((Boolean) ipChange.ipc$dispatch("119807", new Object[]{code})).booleanValue();
            }
            // Same substring rule, applied to the recommend-list code; findRecommendBlock depends
            // on it.
            return code != null && code.contains(RECOMMEND_LIST_CODE);
        }
    }

    public static ListDataModel findRecommendBlock(List<ListDataModel> viewModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119770")) {
            return (ListDataModel) ipChange.ipc$dispatch("119770", new Object[]{viewModels});
        }
        // Returns the first block in list order whose code matches. It returns null for an empty
        // list or when nothing matches. A null list throws NullPointerException.
        for (ListDataModel viewModel : viewModels) {
            if (BlockCodes.isRecommendList(viewModel.getCode())) {
                return viewModel;
            }
        }
        return null;
    }
}
