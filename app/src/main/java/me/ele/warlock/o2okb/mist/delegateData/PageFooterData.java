/*
 * Footer delegate data holding a shared-data map, stored by reference, and a key set at
 * construction.
 */
package me.ele.warlock.o2okb.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

import java.util.Map;

public class PageFooterData implements IDelegateData {
    public Map<String, Object> mShareData;
    /**
     * Public and true by default.
     */
    public boolean _fromHomePage = true;
    String uniqueKey;

    public PageFooterData(String key, Map<String, Object> shareData) {
        this.uniqueKey = key;
        this.mShareData = shareData;
    }

    @Override
    public String uniqueKey() {
        return uniqueKey;
    }
}
