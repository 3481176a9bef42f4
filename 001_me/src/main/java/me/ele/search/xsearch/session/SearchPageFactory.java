/*
 * Maps an integer search type to the SearchConfig that drives that search page. createPage is the
 * only public entry point. Types up to 100 get DefaultSearchConfig, and five 100-wide ranges above
 * 10000 plus one at 20000 each go to their own private builder. Every other type falls to
 * createByType, which picks a suggest or search card for 102, 103 and 105 and ChannelSearchConfig
 * otherwise. Each builder just constructs a new config from the type and activity, sharing no
 * state between calls.
 */
package me.ele.search.xsearch.session;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.search.xsearch.session.base.ChannelSearchConfig;
import me.ele.search.xsearch.session.base.DefaultSearchConfig;
import me.ele.search.xsearch.session.scene.channel102.Channel102SearchConfig;
import me.ele.search.xsearch.session.scene.channel103.Channel103SearchConfig;
import me.ele.search.xsearch.session.scene.generic.GenericSearchConfig;
import me.ele.search.xsearch.session.scene.hongbao.HongbaoSearchConfig;
import me.ele.search.xsearch.session.scene.common.CommonMiddlePageConfig;
import me.ele.search.xsearch.session.scene.retail.RetailSearchConfig;
import me.ele.search.xsearch.suggest.FoodSearchCard;
import me.ele.search.xsearch.suggest.FoodSuggestCard;
import me.ele.search.xsearch.suggest.MedicineSuggestCard;

public class SearchPageFactory {
    /**
     * Lower bounds of the type ranges; each range tested in createPage spans 100 types from its
     * base, for example CHANNEL_BASE covers 10200 through 10299.
     */
    public static final int BASIC_TYPE_MAX = 100;
    public static final int CATEGORY_BASE = 10000;
    public static final int CHANNEL_BASE = 10200;
    public static final int CHANNEL_103_BASE = 10300;
    public static final int RETAIL_BASE = 10400;
    public static final int PROMOTION_BASE = 10600;
    public static final int HONGBAO_BASE = 10700;
    public static final int HOTWORDS_BASE = 20000;
    /**
     * Runtime hook read by every method: when AndroidInstantRuntime.support reports it active for
     * the method's id, the call is handed to ipc$dispatch and its result returned instead of
     * running the method body.
     */
    private static transient IpChange $ipChange;

    public static SearchConfig createPage(int i, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3772")) {
            return (SearchConfig) ipChange.ipc$dispatch("3772", new Object[]{Integer.valueOf(i), activity});
        } else if (i <= 100) {
            // Any type at or below 100, including zero and negatives, lands here before any range
            // check.
            return new DefaultSearchConfig(i, activity);
        } else {
            // Ranges are half-open, so 10299 goes to the channel 102 builder and 10300 to the
            // channel 103 builder.
            if (i >= CHANNEL_BASE && i < CHANNEL_103_BASE) {
                return createChannel102Page(i, activity);
            }
            if (i >= CHANNEL_103_BASE && i < RETAIL_BASE) {
                return createChannel103Page(i, activity);
            }
            if (i >= RETAIL_BASE && i < RETAIL_BASE + 100) {
                return createRetailPage(i, activity);
            }
            if (i >= PROMOTION_BASE && i < HONGBAO_BASE) {
                return createMiddlePage(i, activity);
            }
            if (i >= HONGBAO_BASE && i < HONGBAO_BASE + 100) {
                return createHongbaoPage(i, activity);
            }
            // Types not matched above reach here: 101 to 10199, 10500 to 10599, 10800 to 19999 and
            // 20100 upward go to createByType, so 10550 yields a ChannelSearchConfig while 20050
            // falls through to the generic builder.
            if (i < HOTWORDS_BASE || i >= HOTWORDS_BASE + 100) {
                return createByType(i, activity);
            }
            // Only types 20000 through 20099 get here.
            return createGenericPage(i, activity);
        }
    }

    // Types outside the known ranges, with a few special single types
    @NonNull
    private static SearchConfig createByType(int i, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3869")) {
            return (SearchConfig) ipChange.ipc$dispatch("3869", new Object[]{Integer.valueOf(i), activity});
        } else if (i == 102) {
            // 102, 103 and 105 arrive here because they exceed 100 yet sit below every range base.
            return new MedicineSuggestCard(i, activity);
        } else {
            if (i != 103) {
                // Every other type, such as 10550 or 20100, becomes a ChannelSearchConfig; 105
                // alone gets FoodSearchCard.
                return i != 105 ? new ChannelSearchConfig(i, activity) : new FoodSearchCard(i, activity);
            }
            return new FoodSuggestCard(i, activity);
        }
    }

    @NonNull
    private static SearchConfig createRetailPage(int i, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3858")) {
            return (SearchConfig) ipChange.ipc$dispatch("3858", new Object[]{Integer.valueOf(i), activity});
        }
        // Reached only for 10400 through 10499.
        return new RetailSearchConfig(i, activity);
    }

    @NonNull
    private static SearchConfig createChannel103Page(int i, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3820")) {
            return (SearchConfig) ipChange.ipc$dispatch("3820", new Object[]{Integer.valueOf(i), activity});
        }
        return new Channel103SearchConfig(i, activity);
    }

    @NonNull
    private static SearchConfig createChannel102Page(int i, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3831")) {
            return (SearchConfig) ipChange.ipc$dispatch("3831", new Object[]{Integer.valueOf(i), activity});
        }
        return new Channel102SearchConfig(i, activity);
    }

    @NonNull
    private static SearchConfig createMiddlePage(int i, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3791")) {
            return (SearchConfig) ipChange.ipc$dispatch("3791", new Object[]{Integer.valueOf(i), activity});
        }
        return new CommonMiddlePageConfig(i, activity);
    }

    @NonNull
    private static SearchConfig createHongbaoPage(int i, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3804")) {
            return (SearchConfig) ipChange.ipc$dispatch("3804", new Object[]{Integer.valueOf(i), activity});
        }
        return new HongbaoSearchConfig(i, activity);
    }

    private static SearchConfig createGenericPage(int i, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3780")) {
            return (SearchConfig) ipChange.ipc$dispatch("3780", new Object[]{Integer.valueOf(i), activity});
        }
        return new GenericSearchConfig(i, activity);
    }
}
