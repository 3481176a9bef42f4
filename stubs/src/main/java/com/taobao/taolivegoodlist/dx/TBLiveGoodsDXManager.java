// Stand-in for the live goods list's DinamicX manager (com.taobao.taolivegoodlist.dx.TBLiveGoodsDXManager): only the
// members that the program calls. The template engine and its downloaded templates are not here: a created view is
// an empty DXRootView and rendering data into it shows nothing.
package com.taobao.taolivegoodlist.dx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;

public class TBLiveGoodsDXManager {
    private static final TBLiveGoodsDXManager INSTANCE = new TBLiveGoodsDXManager();

    public static TBLiveGoodsDXManager getInstance() {
        return INSTANCE;
    }

    /** An empty view for the template of this name. */
    public DXRootView createDX(Context context, String templateName) {
        return new DXRootView(context);
    }

    /** No template engine is here to bind the data to. */
    public void renderDX(DXRootView rootView, JSONObject data) {
    }
}
