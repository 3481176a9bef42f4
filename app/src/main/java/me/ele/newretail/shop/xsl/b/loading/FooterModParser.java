/*
 * Parses the nt_footer mod of an ele-shop search response into a FooterBean. The base parser's
 * hooks, createBean and onParse, forward to newBean and parseFields, so subclasses can override
 * either step. parseFields first applies the base class's own parsing and then copies the footer's
 * show flag, its no-more message and its no-more event onto the bean.
 */
package me.ele.newretail.shop.xsl.b.loading;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FooterModParser extends BaseModParser<FooterBean, EleShopSearchResult> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(937242306);
    }

    @Override // com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser
    protected FooterBean createBean() {
        return newBean();
    }

    @Override // com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser
    protected void onParse(@NonNull JSONObject jSONObject, @NonNull FooterBean footerBean, EleShopSearchResult eleShopSearchResult) throws Exception {
        parseFields(jSONObject, footerBean, eleShopSearchResult);
    }

    protected FooterBean newBean() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17772") ? (FooterBean) ipChange.ipc$dispatch("17772", new Object[]{this}) : new FooterBean();
    }

    @Override
    @NonNull
    public Class<FooterBean> getBeanClass() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17801") ? (Class) ipChange.ipc$dispatch("17801", new Object[]{this}) : FooterBean.class;
    }

    protected void parseFields(@NonNull JSONObject jSONObject, @NonNull FooterBean footerBean, EleShopSearchResult eleShopSearchResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17810")) {
            ipChange.ipc$dispatch("17810", new Object[]{this, jSONObject, footerBean, eleShopSearchResult});
            return;
        }
        // Calling super.onParse directly keeps the base class's parsing. The overridden onParse
        // skips that parsing by forwarding straight to this method.
        super.onParse(jSONObject, footerBean, eleShopSearchResult);
        // getBoolean returns a Boolean, so a missing show key makes booleanValue throw a
        // NullPointerException, which parseFields lets propagate. The two string fields are simply
        // left null when their keys are absent.
        footerBean.show = jSONObject.getBoolean("show").booleanValue();
        footerBean.noMoreMsg = jSONObject.getString("noMoreMsg");
        footerBean.noMoreEvent = jSONObject.getString("noMoreEvent");
    }

    @Override
    @NonNull
    public String getTypeName() {
        IpChange ipChange = $ipChange;
        // Both getBeanClass and getTypeName return constants, so every instance reports the same
        // bean class and type name.
        return AndroidInstantRuntime.support(ipChange, "17806") ? (String) ipChange.ipc$dispatch("17806", new Object[]{this}) : "nt_footer";
    }
}
