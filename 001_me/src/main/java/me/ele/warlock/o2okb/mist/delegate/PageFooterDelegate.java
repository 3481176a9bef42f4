/*
 * Renders a page-footer list item from a Mist template and wires its click behaviour from the same
 * template config. onCreateViewHolder inflates the template named under the config's "footer" key.
 * onBindViewHolder binds a one-key map carrying the item's _fromHomePage flag, then attaches at
 * most one click listener. When "goMore" is configured, the click sends a tracking event.
 * Otherwise, when "goSearch" is configured, the click opens a category page.
 */
package me.ele.warlock.o2okb.mist.delegate;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;

import java.util.List;

import me.ele.warlock.o2okb.location.LbsHelper;
import me.ele.warlock.o2okb.mist.delegateData.PageFooterData;
import me.ele.warlock.o2okb.o2ocommon.AlipayUtils;
import me.ele.warlock.o2okb.o2ocommon.UrlCoderHelper;

public class PageFooterDelegate extends DynamicDelegate {

    public PageFooterDelegate(TemplateModel templateModel, int type) {
        super(templateModel, type);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return PageFooterData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Looked up again on every holder creation; the inflated view is tied to the parent's
        // context.
        String templateName = model.getTemplateConfig().getString("footer");
        MistLayoutInflater inflater = MistLayoutInflater.from(parent.getContext());
        View template = inflater.inflate(templateName, parent, false, "LORREZO@page_footer");
        // A plain holder that only wraps the item view (CommonViewHolder is a support-library holder).
        return new RecyclerView.ViewHolder(template) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> dataList, int position, @NonNull RecyclerView.ViewHolder vh) {

        // The list entry at this position must be a PageFooterData, which getVerifiedClass
        // declares; any other type throws ClassCastException.
        PageFooterData data = (PageFooterData) dataList.get(position);
        JSONObject map = new JSONObject();
        // The template sees only this one field, so any other value it reads from the bound data
        // will be absent.
        map.put("_fromHomePage", data._fromHomePage);

        View view = vh.itemView;
        // The Actor is built from the shared model, so template events resolve against this
        // delegate's config.
        MistViewBinder.from().bind(view, map, new Actor(model));

        // "goMore" wins over "goSearch": if both keys exist, only the tracking listener is
        // attached. With neither key, no listener is set here.
        if (model.getTemplateConfig().containsKey("goMore")) {
            // Read once per bind and captured by the listener. A non-string value under
            // "goMoreSpm" throws ClassCastException during bind.
            final String spm = (String) model.getTemplateConfig().get("goMoreSpm");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing or empty spm makes the click a no-op rather than sending an empty
                    // tracking event.
                    if(!TextUtils.isEmpty(spm)){
                        SpmMonitorWrap.behaviorClick(v.getContext(), spm);
                    }
                }
            });
        } else if (model.getTemplateConfig().containsKey("goSearch")) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAllCategories();
                }
            });
        }
    }

    private void openAllCategories() {
        // The query is built in this order: the URL-encoded display name, then the current city
        // code (appended unencoded), then navigationType=all.
        String url = "alipays://platformapi/startApp?appId=20000238&target=classify&categoryShowName=" + UrlCoderHelper.encoderUtf8("全部分类");
        url += "&ext_adCode=" + LbsHelper.getCurrentCityCode();
        url = url + "&navigationType=all";
        // The finished URL is handed off for execution; nothing is returned or checked here.
        AlipayUtils.executeUrl(url);
    }

}
