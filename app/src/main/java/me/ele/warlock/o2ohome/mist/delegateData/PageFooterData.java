/*
 * Footer row data holding a unique key and a shared data map from the caller; _fromHomePage starts
 * as true.
 */
package me.ele.warlock.o2ohome.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

import java.util.Map;

public class PageFooterData implements IDelegateData {
    /**
     * Package-private, so outside code reads it only through uniqueKey().
     */
    String uniqueKey;

    public PageFooterData(String uk, Map<String, Object> shareData) {
        uniqueKey = uk;
        mShareData = shareData;
    }

    public Map<String, Object> mShareData;
    public boolean _fromHomePage = true;

    @Override
    public String uniqueKey() {
        return uniqueKey;
    }
}
