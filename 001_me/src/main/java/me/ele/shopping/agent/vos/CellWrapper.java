/*
 * Wraps template data (a template id plus JSON fields) so that cells compare by unique id and can
 * serve as PriceProvider entries. wrap turns any TemplateData into a CellWrapper, while wrapAll
 * turns a whole list into a UniqueItemList of providers, wrapping only the items that are not
 * providers already. Both equals and hashCode rely on getUniqueId from the base type, so two
 * distinct wrappers with the same id count as equal.
 */
package me.ele.shopping.agent.vos;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.component.magex.model.TemplateData;
import me.ele.shopping.utils.PriceProvider;
import me.ele.shopping.utils.UniqueItemList;

public class CellWrapper extends TemplateData implements PriceProvider {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-271476798);
        ReportUtil.addClassCallTime(149999216);
    }

    public CellWrapper(String templateId, JSONObject fields) {
        super(templateId, fields);
    }

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        // When $ipChange supports this method's key, the call is handed to it and its result is
        // returned in place of the body below.
        if (AndroidInstantRuntime.support(change, "5893")) {
            return (Boolean) change.ipc$dispatch("5893", new Object[]{this, o});
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof CellWrapper)) {
            return false;
        }
        CellWrapper other = ((CellWrapper) o);
        String otherId = other.getUniqueId();
        // A cell with an empty or null id equals only itself, so id-less cells never merge with
        // one another.
        if (TextUtils.isEmpty(otherId)) {
            return false;
        }
        String uniqueId = getUniqueId();
        return uniqueId != null && uniqueId.equals(otherId);

    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5905")) {
            return (Integer) change.ipc$dispatch("5905", new Object[]{this});
        }
        String uniqueId = getUniqueId();
        // A null id hashes to 0, which stays consistent with equals because unequal objects may
        // share a hash.
        return uniqueId != null ? uniqueId.hashCode() : 0;
    }

    public static CellWrapper wrap(TemplateData templateData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5912")) {
            return (CellWrapper) change.ipc$dispatch("5912", new Object[]{templateData});
        }
        // inherit defaults to true, so an existing CellWrapper comes back as the same instance.
        return wrap(templateData, true);
    }

    public static CellWrapper wrap(TemplateData templateData, boolean inherit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5920")) {
            return (CellWrapper) change.ipc$dispatch("5920", new Object[]{templateData, inherit});
        }
        if (templateData == null) {
            return null;
        }
        // With inherit false, even a CellWrapper gets a fresh wrapper built from its template id
        // and fields.
        if (inherit && templateData instanceof CellWrapper) {
            return ((CellWrapper) templateData);
        }
        return new CellWrapper(templateData.getTemplateId(), templateData.getFields());
    }

    @NonNull
    public static UniqueItemList<PriceProvider> wrapAll(List<TemplateData> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5929")) {
            return (UniqueItemList) change.ipc$dispatch("5929", new Object[]{list});
        }

        UniqueItemList<PriceProvider> wrappedList = new UniqueItemList<>();
        // A null list yields an empty list rather than null, which keeps the @NonNull promise.
        if (list == null) {
            return wrappedList;
        }
        for (TemplateData data : list) {
            PriceProvider provider;

            if (data instanceof PriceProvider) {
                provider = (PriceProvider) data;
            } else {
                provider = wrap(data);
            }
            if (provider != null) {
                wrappedList.add(provider);
            }
        }
        return wrappedList;
    }
}
