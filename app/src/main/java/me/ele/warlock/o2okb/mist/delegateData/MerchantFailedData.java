/*
 * Same fields as ForYouTabEmptyData: message, message id, label id and error code; uniqueKey()
 * always returns null.
 */
package me.ele.warlock.o2okb.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

public class MerchantFailedData implements IDelegateData {
    public String mMessage;
    public int messageId;
    public String mLabelId;
    public int errorCode;

    @Override
    public String uniqueKey() {
        return null;
    }
}
