/*
 * Maps an integer channel type to the Channel implementation that drives a search page.
 * createChannel splits the range at two thresholds. Types up to LOW_TYPE_LIMIT get DefaultChannel,
 * and types above HIGH_TYPE_LIMIT get RetailSuggestConfig. The band between goes through a switch
 * on specific types.
 */
package me.ele.search.xsearch.channel;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.search.xsearch.channel.impl.DefaultChannel;
import me.ele.search.xsearch.channel.impl.ResultChannel;
import me.ele.search.xsearch.category.FoodSuggestBase;
import me.ele.search.xsearch.category.FoodSuggestConfig;
import me.ele.search.xsearch.category.MedicineSuggestConfig;
import me.ele.search.xsearch.category.TjSuggestConfig;
import me.ele.search.xsearch.retail.RetailSuggestConfig;

/**
 * 每个频道对应一个type
 * 100及以下用默认channel
 * 101 到 10400 按 type 创建对应频道
 * > 10400 用零售频道
 */
public class ChannelFactory {
    public static final int LOW_TYPE_LIMIT = 100;

    public static final int HIGH_TYPE_LIMIT = 10400;

    public static Channel createChannel(int type, @NonNull Activity activity) {

        // This includes zero and negative types, so an unset or unknown low value still yields a
        // usable channel.
        if (type <= LOW_TYPE_LIMIT) {
            return new DefaultChannel(type, activity);
        }

        if (type > HIGH_TYPE_LIMIT) {
            return createAlternateChannel(type, activity);
        }

        return createTypedChannel(type, activity);
    }

    private static Channel createTypedChannel(int type, @NonNull Activity activity) {
        // Only 101, 102, 103 and 105 have dedicated classes; for example, 104 or 5000 falls
        // through the switch and becomes a ResultChannel.
        switch (type) {
            case 101:
                return new TjSuggestConfig(type, activity);
            case 102:
                return new MedicineSuggestConfig(type, activity);
            case 103:
                return new FoodSuggestConfig(type, activity);
            case 105:
                return new FoodSuggestBase(type, activity);
            default:
                break;
        }
        return new ResultChannel(type, activity);
    }

    private static Channel createAlternateChannel(int type, @NonNull Activity activity) {
        return new RetailSuggestConfig(type, activity);
    }
}
