/*
 * Maps requests for a fixed set of well-known JavaScript library URLs to copies bundled in the
 * app's assets, so the caller gets a local stream instead of a network fetch. Each URL is checked
 * by substring against a chain of known paths. The first match opens the corresponding file under
 * the pha-built-in-library asset folder, using the context held by PHAGlobal.
 */
package com.taobao.pha.tb;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.pha.core.IBuiltInLibraryInterceptor;
import com.taobao.pha.core.PHAGlobal;

import java.io.File;
import java.io.InputStream;

public class DefaultBuiltInLibraryInterceptor implements IBuiltInLibraryInterceptor {
    @Override
    public InputStream getBuiltInScript(String url) {
        // An empty or null URL can never match a bundled library, so it returns null at once.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Assets are reached only through the global PHA context, so until that context is set, no
        // URL can be served.
        Context context = PHAGlobal.instance().context();
        if (context == null) {
            return null;
        }

        // A bundled asset that cannot be opened falls through to null
        if (url.contains("//g.alicdn.com/mtb/lib-windvane/3.0.7/windvane.js")) {
            try {
                return context.getAssets().open("pha-built-in-library" + File.separator + "windvane.js");
            } catch (Throwable t) { }
        } else if (url.contains("//g.alicdn.com/mtb/lib-mtop/2.6.1/mtop.js")) {
            try {
                return context.getAssets().open("pha-built-in-library" + File.separator + "mtop.js");
            } catch (Throwable t) { }
        } else if (url.contains("//g.alicdn.com/jstracker/sdk-assests/5.1.0/index.js")) {
            try {
                return context.getAssets().open("pha-built-in-library" + File.separator + "jstracker.js");
            } catch (Throwable t) { }
        } else if (url.contains("//g.alicdn.com/ali-lib/aplus/0.1.1/index.js")) {
            try {
                return context.getAssets().open("pha-built-in-library" + File.separator + "aplus.js");
            } catch (Throwable t) { }
        } else if (url.contains("//g.alicdn.com/mtb/lib-promise/3.1.3/polyfillB.js")) {
            try {
                return context.getAssets().open("pha-built-in-library" + File.separator + "promise.js");
            } catch (Throwable t) { }
        } else if (url.contains("//g.alicdn.com/code/lib/rax/1.1.4/rax.min.js")) {
            try {
                return context.getAssets().open("pha-built-in-library" + File.separator + "rax.js");
            } catch (Throwable t) { }
        }
        // Unknown URLs and asset opens that threw both end here with null.
        return null;
    }
}
