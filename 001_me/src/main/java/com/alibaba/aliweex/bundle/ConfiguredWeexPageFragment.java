/*
 * Wraps the Weex page fragment so that its bundle and render urls may be redirected through
 * DynamicSdk and a cached pre-rendered instance may be reused. transformUrl stores the original
 * urls in DynamicUrl and, when a redirect applies, stores rewritten urls beside them; the url
 * getters return the rewritten ones when present, else the originals. getWXSDKInstance looks up a
 * cached instance by that url and raises the PreRender flag, which render then consumes by
 * rendering from the cache instead of the normal path. A 404 exception after a redirect is
 * reported back to DynamicSdk as a failed redirect.
 */
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.adapter.module.prerender.PreRenderManager;
import com.alibaba.dynamic.DynamicSdk;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

/**
 * @see WeexPageFragment
 * Reuses pre-rendered instances when available and redirects bundle urls through DynamicSdk.
 */
public class ConfiguredWeexPageFragment extends WeexPageFragment {

    private DynamicUrl mDynamicurl = new DynamicUrl();

    @Override
    public void onWXException(WXSDKInstance instance, String errCode, String msg) {
        super.onWXException(instance, errCode, msg);
        // Runs after the superclass handler and only reports to DynamicSdk when a rewritten render
        // url exists.
        mDynamicurl.onWXException(instance, errCode, msg);
    }

    @Override
    protected void transformUrl(String bundleUrl, String pureRenderUrl) {
        super.transformUrl(bundleUrl, pureRenderUrl);
        // An empty render url is ignored by dynamicUrl, so the urls stored by an earlier call stay
        // in place.
        mDynamicurl.dynamicUrl(bundleUrl, pureRenderUrl);
    }

    @Override
    protected void render(Map<String, Object> options, String jsonInitData) {
        // The flag is true only when getWXSDKInstance took a cached instance; renderFromCache
        // resets it in its finally block, so the next render takes the normal path even if
        // rendering from the cache throws.
        if (getPreRender().isPreRender()) {
            getPreRender().renderFromCache();
        } else {
            super.render(options, jsonInitData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPreRender != null) {
            mPreRender = null;
        }
    }

    private class PreRender {
        PreRenderManager mPreRenderManager;
        boolean isPreRenderMode = false;

        PreRender() {
            mPreRenderManager = PreRenderManager.getInstance();
            // The creator falls back to a plain AliWXSDKInstance when createWXSDKInstance returns
            // null, so the manager always receives an instance.
            mPreRenderManager.setInstanceCreator(new PreRenderManager.WXInstanceCreator() {
                @Override
                public WXSDKInstance create(Context ctx) {
                    WXSDKInstance instance = createWXSDKInstance(ctx);
                    if (instance == null) {
                        instance = new AliWXSDKInstance(ctx);
                    }
                    return instance;
                }
            });
        }

        void renderFromCache() {
            try {
                mPreRenderManager.renderFromCache(getContext(), mWXSDKInstance, null);
            } finally {
                isPreRenderMode = false;
            }
        }

        boolean isPreRender() {
            return isPreRenderMode && mPreRenderManager != null;
        }

        void setPreRender(boolean isPreRender) {
            isPreRenderMode = isPreRender;
        }
    }

    /**
     * Reuses a pre-rendered instance for the current url when one is cached.
     */
    @Override
    protected WXSDKInstance getWXSDKInstance(Context context) {
        String url = mDynamicurl.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // Keyed by the redirected bundle url when one was set, otherwise by the original
            // bundle url; a null url from an earlier transformUrl skips the cache.
            WXSDKInstance instance = PreRenderManager.getInstance().takeCachedInstance(url);
            if (instance != null) {
                getPreRender().setPreRender(true);
                return instance;
            }
        }

        // Clears any flag left by an earlier call so a freshly created instance is not rendered
        // from the cache.
        getPreRender().setPreRender(false);
        return createWXSDKInstance(context);
    }

    private class UrlInfo {
        String mOldRenderUrl;
        String mOldBundleUrl;
        String mNewRenderUrl;//new
        String mNewBundleUrl;//new
        String mPureRenderUrl = null;

        String getBundleUrl() {
            // An empty rewritten url falls back to the original, e.g. no redirect leaves
            // mNewBundleUrl null and the original is returned.
            return TextUtils.isEmpty(mNewBundleUrl) ? mOldBundleUrl : mNewBundleUrl;
        }

        String getRenderUrl() {
            return TextUtils.isEmpty(mNewRenderUrl) ? mOldRenderUrl : mNewRenderUrl;
        }

        public void clear() {
            mOldRenderUrl = null;
            mOldRenderUrl = null;
            mNewBundleUrl = null;
            mNewRenderUrl = null;
            mPureRenderUrl = null;
        }
    }

    private class DynamicUrl {
        private final UrlInfo mUrlInfo = new UrlInfo();

        private void onWXException(WXSDKInstance instance, String errCode, String msg) {
            // mNewRenderUrl is non-null only when setUrls made a redirect, so 404s on unredirected
            // pages are not reported.
            if (mUrlInfo.mNewRenderUrl != null && instance != null && msg.contains("404")) {
                try {
                    DynamicSdk.getInstance().redirectUrlFailed(mUrlInfo.mPureRenderUrl);
                } catch (Throwable e) {
                }
            }
        }

        private void dynamicUrl(String oldBundleUrl, String oldRenderUrl) {
            if (!TextUtils.isEmpty(oldRenderUrl)) {
                setUrls(oldBundleUrl, oldRenderUrl);
            }
        }

        private void setUrls(String oldBundleUrl, String oldRenderUrl) {
            mUrlInfo.clear();

            mUrlInfo.mOldBundleUrl = oldBundleUrl;
            mUrlInfo.mOldRenderUrl = oldRenderUrl;

            // The originals are stored before this check, so the getters still return them when no
            // redirect is attempted.
            if (TextUtils.isEmpty(oldRenderUrl) || TextUtils.isEmpty(oldBundleUrl)) {
                return;
            }

            try {
                if (!DynamicSdk.getInstance().isSdkWork()) {
                    return;
                }

                Uri uri = Uri.parse(oldBundleUrl);
                // Bundles flagged with wh_weex=true are never redirected.
                boolean isWHWeex = uri.getBooleanQueryParameter("wh_weex", false);
                if (isWHWeex) {
                    return;
                }

                String tplUrl = uri.getQueryParameter("_wx_tpl");
                if (TextUtils.isEmpty(tplUrl)) {
                    return;
                }
                // Strips the query, e.g. render url a/b.js?x=1 gives a/b.js, which must appear
                // inside the _wx_tpl value.
                String pureRenderUrl = Uri.parse(oldRenderUrl).buildUpon().clearQuery().build().toString();
                if (!tplUrl.contains(pureRenderUrl)) {
                    // _wx_tpl is not for main bundle.
                    return;
                }

                mUrlInfo.mPureRenderUrl = null;
                mUrlInfo.mPureRenderUrl = pureRenderUrl;

                String redirectedUrl = DynamicSdk.getInstance().redirectUrl(pureRenderUrl);
                // Only when DynamicSdk returns a different url are both urls rewritten, e.g. pure
                // a/b.js redirected to c/b.js turns bundle ...?_wx_tpl=a/b.js into
                // ...?_wx_tpl=c/b.js.
                if (!pureRenderUrl.equals(redirectedUrl)) {
                    mUrlInfo.mNewBundleUrl = oldBundleUrl.replace(pureRenderUrl, redirectedUrl);
                    mUrlInfo.mNewRenderUrl = oldRenderUrl.replace(pureRenderUrl, redirectedUrl);
                }

            } catch (Throwable e) {
            }
        }

        public String getUrl() {
            return mUrlInfo.getBundleUrl();
        }

        public String getOriginalUrl() {
            return mUrlInfo.mOldBundleUrl;
        }

        public String getRenderUrl() {
            return mUrlInfo.getRenderUrl();
        }

        public String getOriginalRenderUrl() {
            return mUrlInfo.mOldRenderUrl;
        }
    }

    private PreRender mPreRender;

    /**
     * Created lazily on first use; onDestroy drops it, so a later call builds a new one and
     * installs its creator on the shared manager again.
     */
    private PreRender getPreRender() {
        if (mPreRender == null) {
            mPreRender = new PreRender();
        }
        return mPreRender;
    }

    @Override
    public String getUrl() {
        return mDynamicurl.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mDynamicurl.getOriginalUrl();
    }

    @Override
    public String getRenderUrl() {
        return mDynamicurl.getRenderUrl();
    }

    @Override
    public String getOriginalRenderUrl() {
        return mDynamicurl.getOriginalRenderUrl();
    }
}
