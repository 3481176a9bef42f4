/*
 * Sets a numeric base price on a rejected ad by using the ad's icon URL as a key into the item's
 * value map. Missing data yields a price of 0 and can be reported through AdReporter with code
 * 40061 or 40062.
 */
package com.lorradex.crypto;

import android.text.TextUtils;

import com.lorradex.ad.model.AdBase;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.error.AdError;
import com.lorradex.imagecache2.AdReporter;
import com.lorradex.label.AdItem;

import java.util.Map;

/**
 * Map 值填充辅助逻辑。
 *
 * <p>仅 {@code offer.isRejected()=true} 时执行填充和上报。
 */
@VersionInfo(value = {0, 1, 744, 396})
public class MapValueFiller {

    /**
     * 根据广告项的值表为广告设置数值型价格，取不到或非数字时置 0。
     *
     * @param offer 广告对象。
     * @param item 广告项。
     * @param settings 缓存配置。
     * @param shouldReport 是否上报错误。
     */
    public static void applyNumericValue(AdBase offer, AdItem item,
                                       CacheSettingsWrapper settings,
                                       boolean shouldReport) {
        // A null offer, or one that is not rejected, is left untouched.
        if (offer != null && offer.isRejected()) {
            if (item == null) {
                // A null item gives a price of 0 with no report and no source name.
                offer.setBasePrice(0.0d);
                return;
            }

            String iconUrl = offer.getIconUrl();
            Map<String, String> values = item.getValueMap();

            // An empty icon URL maps to 40061, and the source name is also set to that error
            // message.
            if (TextUtils.isEmpty(iconUrl)) {
                if (shouldReport) {
                    AdReporter.report(item, settings, offer, 40061, AdError.getMessage(40061));
                }
                offer.setSourceName(AdError.getMessage(40061));
                offer.setBasePrice(0.0d);
            } else {
                // A null map maps to 40062 and also sets the source name.
                if (values == null) {
                    if (shouldReport) {
                        AdReporter.report(item, settings, offer, 40062, AdError.getMessage(40062));
                    }
                    offer.setSourceName(AdError.getMessage(40062));
                    offer.setBasePrice(0.0d);
                } else {
                    String str = values.get(iconUrl);
                    // A missing or empty entry reports 40062 but, unlike the null-map case, leaves
                    // the source name unchanged.
                    if (TextUtils.isEmpty(str)) {
                        if (shouldReport) {
                            AdReporter.report(item, settings, offer, 40062, AdError.getMessage(40062));
                        }
                        offer.setBasePrice(0.0d);
                    } else {
                        try {
                            // "1.25" gives 1.25; "abc" throws NumberFormatException, which is
                            // caught here, and the price becomes 0 without any report.
                            offer.setBasePrice(Double.valueOf(str));
                        } catch (Exception e) {
                            offer.setBasePrice(0.0d);
                        }
                    }
                }
            }
        }
    }
}
