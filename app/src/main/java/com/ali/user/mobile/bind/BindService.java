package com.ali.user.mobile.bind;

import com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData;
import com.taobao.android.sns4android.rpc.BindParam;

/**
 * Binds an outside account to the user's account.
 */
public interface BindService {
    MtopAccountCenterUrlResponseData bind(BindParam bindParam);
}
