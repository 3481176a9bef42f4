// Stand-in for the web container SDK's pre-rendering view (android.taobao.windvane.extra.uc.preRender): the SDK is not had here.
package android.taobao.windvane.extra.uc.preRender;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

/** A container web view that can be made ready for a page before it is shown. */
public class PreRenderWebView extends WVUCWebView {
    /** The page this view was made ready for, or null. */
    protected String preRenderUrl;

    public PreRenderWebView(Context context) {
        super(context);
    }

    /** Called when the view is made ready for url ahead of showing it; subclasses set it up. */
    public void preRenderInit(String url) {
        this.preRenderUrl = url;
    }

    /** Whether this view was made ready for a page ahead of showing it. */
    public boolean isPreRender() {
        return preRenderUrl != null;
    }
}
