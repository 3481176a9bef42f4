// Stand-in for the video SDK's player instance (com.taobao.avplayer.DWInstance): the video engine is not
// here, so an instance only keeps the parameters it was built with; nothing plays and no view is made.
package com.taobao.avplayer;

import android.app.Activity;

public class DWInstance {

    protected final DWInstanceParams mParams;

    protected DWInstance(DWInstanceParams params) {
        mParams = params;
    }

    public DWInstanceParams getParams() {
        return mParams;
    }

    /** Collects the instance's parameters; the activity is kept. */
    public static class Builder {

        protected final DWInstanceParams mParams;

        public Builder(Activity activity) {
            mParams = new DWInstanceParams(activity);
        }
    }
}
