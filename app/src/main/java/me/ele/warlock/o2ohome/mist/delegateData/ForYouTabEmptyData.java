/*
 * Empty-state data for a ForYou tab: message, message id, error code and label id, with a null
 * unique key.
 */
package me.ele.warlock.o2ohome.mist.delegateData;

import com.lorrezo.android.block.IDelegateData;

public class ForYouTabEmptyData implements IDelegateData {
    public int messageId;
    public int errorCode;
    public String mMessage;
    public String mLabelId;

    public ForYouTabEmptyData() {
    }

    @Override
    public String uniqueKey() {
        return null;
    }

}
