/*
 * Fetches WUA data on a background thread, then hands the result to the callback on the main
 * thread.
 */
package com.ali.user.mobile.security;

import android.os.AsyncTask;

import com.ali.user.mobile.callback.DataCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.rpc.login.model.WUAData;

public class WUATask extends AsyncTask<Object,Void,WUAData> {

    private DataCallback<WUAData> dataCallback;
    public WUATask(DataCallback<WUAData> dataCallback){
        this.dataCallback = dataCallback;
    }

    @Override
    protected WUAData doInBackground(Object... params) {
        TLogAdapter.e("Login.SSOSecurityService","inWUATask");
        // The parameters passed to execute are ignored.
        return SecurityGuardManagerWraper.getWUA();
    }

    @Override
    protected void onPostExecute(WUAData result) {
        // Without a callback, the result is discarded.
        if(dataCallback !=null){
            dataCallback.result(result);
        }

    }
}
