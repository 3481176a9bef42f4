/*
 * Customizer provider whose hooks are all empty: it gives no customizer for any type, reports no
 * business name, and does nothing on load or release.
 */
package com.taobao.taopai.custom.imp.issuedCustom;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

public class IssuedCustomProvider extends AbstractCustomizerProvider {

    static {
        ReportUtil.addClassCallTime(-659644571);
    }

    @Override
    public TaopaiCustomizer onGetCustomizer(int type) {
        return null;
    }

    @Override
    protected void onLoaded() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public String getBizName() {
        return null;
    }
}
