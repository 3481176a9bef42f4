package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

import java.util.List;

/** A password sign-in page. */
public interface UserLoginView extends BaseLoginView {

    /** The password was refused often enough that the page offers to reset it. */
    default void showFindPasswordAlert(LoginParam loginParam, RpcResponse<LoginReturnData> response) {
    }

    /** The regions whose numbers can sign in. */
    default void onGetRegion(List<RegionInfo> regionInfos) {
    }
}
