// Stand-in for the search frame's mod parser registry (com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration), written from its callers.
package com.taobao.android.searchbaseframe.datasource.impl.mod;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBeanParser;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.parse.TypedParserRegistration;

/**
 * Parses mods with the native parser registered for their type; a mod without one whose result
 * holds a template for its type becomes a MuiseBean, shown by that template.
 */
public class ModParserRegistration extends TypedParserRegistration<BaseModParser> {
    /** Made by the core, one per core. */
    public ModParserRegistration(SCore core) {
    }

    public static boolean isWeex(@Nullable BaseTypedBean bean) {
        return bean instanceof WeexBean;
    }

    public static boolean isMuise(@Nullable BaseTypedBean bean) {
        return bean instanceof MuiseBean;
    }

    @Nullable
    public BaseTypedBean parse(JSONObject json, BaseSearchResult result) {
        return parse(json, result, null);
    }

    /** pageInfo, when given, gives the bean its page-level fields. */
    @Nullable
    @SuppressWarnings("unchecked")
    public BaseTypedBean parse(JSONObject json, BaseSearchResult result, @Nullable JSONObject pageInfo) {
        if (json == null) {
            return null;
        }
        String type = getTypeFromBean(json);
        BaseModParser parser = getParser(type);
        BaseTypedBean bean = null;
        if (parser != null) {
            bean = (BaseTypedBean) parser.parse(json, result);
        } else if (type != null && result != null && result.getTemplate(type) != null) {
            bean = new MuiseBeanParser().parse(json, result);
        }
        fillPageFields(bean, pageInfo);
        return bean;
    }
}
