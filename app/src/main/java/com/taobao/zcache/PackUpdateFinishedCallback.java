package com.taobao.zcache;

import com.taobao.zcachecorewrapper.model.Error;

/**
 * Told when the update of one offline package has finished; error is null or has errCode 0 on
 * success.
 */
public interface PackUpdateFinishedCallback {

    void finish(String packName, Error error);
}
