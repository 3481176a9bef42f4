/*
 * Parses the "nt_footer" module into a FooterBean. In LoadingPresenter, its show, noMoreMsg and
 * noMoreEvent fields decide whether the footer appears, what no-more text it shows and which
 * message goes to the MUS instance. The three onParse overloads cast their arguments and route to
 * parseFields, which lets BaseModParser fill the common fields and then reads the three footer
 * keys. createBean and newBean return a new FooterBean on every call.
 */
package me.ele.newretail.shop.xsl.footer;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.parse.TypedBean;

public class FooterModParser extends BaseModParser {
    private static transient IpChange $ipChange;

    @Override
    @NonNull
    public String getTypeName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14634")) {
            return (String) ipChange.ipc$dispatch("14634", new Object[]{this});
        }
        // Type key identifying the module this parser handles.
        return "nt_footer";
    }

    @Override
    protected Object createBean() {
        return newBean();
    }

    @Override
    @NonNull
    public Class<FooterBean> getBeanClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14622")) {
            return (Class) ipChange.ipc$dispatch("14622", new Object[]{this});
        }
        return FooterBean.class;
    }

    protected FooterBean newBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14609")) {
            return (FooterBean) ipChange.ipc$dispatch("14609", new Object[]{this});
        }
        return new FooterBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jSONObject, @NonNull TypedBean typedBean, Object obj) throws Exception {
        parseFields(jSONObject, (FooterBean) typedBean, (EleShopSearchResult) obj);
    }

    @Override
    protected void onParse(@NonNull JSONObject jSONObject, @NonNull Object obj, Object obj2) throws Exception {
        parseFields(jSONObject, (FooterBean) obj, (EleShopSearchResult) obj2);
    }

    @Override
    protected void onParse(@NonNull JSONObject jSONObject, @NonNull BaseTypedBean baseTypedBean, BaseSearchResult baseSearchResult) throws Exception {
        parseFields(jSONObject, (FooterBean) baseTypedBean, (EleShopSearchResult) baseSearchResult);
    }

    protected void parseFields(@NonNull JSONObject jsonObject, @NonNull FooterBean footerBean, EleShopSearchResult searchResult) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14646")) {
            ipChange.ipc$dispatch("14646", new Object[]{this, jsonObject, footerBean, searchResult});
            return;
        }
        // The base parse runs first, so the footer keys are set on a bean whose common fields are
        // already filled.
        super.onParse(jsonObject, footerBean, searchResult);
        // show gates the no-more and load-failed states, noMoreMsg is the text passed to
        // showNoMore, and noMoreEvent is the message name sent when loading ends.
        footerBean.show = jsonObject.getBoolean("show").booleanValue();
        footerBean.noMoreMsg = jsonObject.getString("noMoreMsg");
        footerBean.noMoreEvent = jsonObject.getString("noMoreEvent");
    }
}
