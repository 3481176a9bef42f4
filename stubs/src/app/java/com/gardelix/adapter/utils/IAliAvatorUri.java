// Stand-in for the live framework's host adapter (com.gardelix.adapter.utils.IAliAvatorUri), handed in through GardeLixAdapters.
package com.gardelix.adapter.utils;

import android.content.Context;

import com.taobao.taolive.sdk.model.common.AccountInfo;

public interface IAliAvatorUri {

    /** Opens the shop of the account. */
    void nav2shop(Context context, AccountInfo account, boolean fromLive);
}
