/*
 * Parses search-response modules of type nt_header-fullFilter into FullFilterBean instances. The
 * framework hooks createBean and onParse hand off to the protected newBean and parseFields, which
 * subclasses can override. parseFields first runs the base parser on the bean, then copies the
 * result's meta onto it and maps the optional info object onto FullFilterData.
 */
package me.ele.search.xsearch.widgets.fullfilter;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;

import me.ele.search.xsearch.MutableSearchResult;

public class FullFilterParser extends BaseModParser<FullFilterBean, MutableSearchResult> {

    private static transient IpChange $ipChange;

    public static final String TYPE_NAME = "nt_header-fullFilter";

    @Override
    protected FullFilterBean createBean() {
        return newBean();
    }

    @Override
    protected void onParse(@NonNull JSONObject jsonObject, @NonNull FullFilterBean fullFilterBean, MutableSearchResult results) throws Exception {
        parseFields(jsonObject, fullFilterBean, results);
    }

    protected FullFilterBean newBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4446")) {
            return (FullFilterBean) ipChange.ipc$dispatch("4446", new Object[]{this});
        }
        return new FullFilterBean();
    }

    @Override
    public @NonNull
    Class<FullFilterBean> getBeanClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4451")) {
            return (Class) ipChange.ipc$dispatch("4451", new Object[]{this});
        }
        return FullFilterBean.class;
    }

    @Override
    public @NonNull
    String getTypeName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4459")) {
            return (String) ipChange.ipc$dispatch("4459", new Object[]{this});
        }
        return TYPE_NAME;
    }

    protected void parseFields(@NonNull JSONObject jsonObject, @NonNull FullFilterBean fullFilterBean, MutableSearchResult results) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4462")) {
            ipChange.ipc$dispatch("4462", new Object[]{this, jsonObject, fullFilterBean, results});
            return;
        }
        super.onParse(jsonObject, fullFilterBean, results);
        fullFilterBean.meta = results.getMeta();
        // When info is absent, fullFilterData stays null, so isValid fails and the header view
        // hides itself on bind. fastjson maps by name, so only JSON keys that match
        // FullFilterData's public fields are filled in.
        JSONObject info = JSONUtils.getJSONObject(jsonObject, "info", null);
        if (info != null) {
            fullFilterBean.fullFilterData = info.toJavaObject(FullFilterData.class);
        }
    }


}
