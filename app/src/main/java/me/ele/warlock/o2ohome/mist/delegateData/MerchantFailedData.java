/*
 * Failure row data: message, message id, error code and label id; its unique key is always null.
 */
package me.ele.warlock.o2ohome.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

public class MerchantFailedData implements IDelegateData {
    public int messageId;
    public int errorCode;
    public String mMessage;
    public String mLabelId;

    public MerchantFailedData() {
    }

    @Override
    public String uniqueKey() {
        return null;
    }
}
