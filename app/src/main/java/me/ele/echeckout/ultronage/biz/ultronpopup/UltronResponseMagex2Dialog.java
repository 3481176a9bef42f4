/*
 * Shows a popup built from a complete Ultron response and renders it with MageX 2.0. setup creates
 * a DMContext that belongs to this popup alone, along with a ParseResponseHelper bound to it.
 * renderResponse merges templates into the response, parses it into that context, builds a page
 * model and loads it at the given height.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import me.ele.component.magex2.parser.ComponentParser;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.echeckout.log.TemplateMerger;
import me.ele.echeckout.json.JsonUtils2;

/**
 * 定制化的popup，response数据源，使用MageX-2.0渲染
 */
public class UltronResponseMagex2Dialog extends AlscUltronMagex2Dialog {
    private static final String TAG = "UltronResponseMagex2Dialog";

    /**
     * 仅针对二级窗创建的DMContext，不能与父级混用
     */
    private DMContext dmContext;
    private ParseResponseHelper parseHelper;

    public UltronResponseMagex2Dialog(@NonNull final Context context) {
        super(context);
    }

    @Deprecated
    public UltronResponseMagex2Dialog(@NonNull final Context context, @NonNull final String tag) {
        super(context);
    }

    /**
     * Passes a null render listener and the preRender flag to the superclass.
     */
    public UltronResponseMagex2Dialog(@NonNull final Context context, @NonNull final boolean preRender) {
        super(context, null, preRender);
    }

    @Override
    protected void setup() {
        super.setup();
        dmContext = new DMContext(false, getContext());
        parseHelper = new ParseResponseHelper(dmContext);
    }

    public void renderResponse(JSONObject response, float height) {
        // A response without a data object is ignored, and the current page stays as it is.
        if (response != null && JsonUtils2.getJsonObject(response, "data") != null) {
            // Merging and parsing into dmContext happen before parsePage, which is given the same
            // context.
            TemplateMerger.merge(response);
            parseHelper.parseResponse(response);
            ModelContainer model = ComponentParser.parsePage(dmContext, response);

            // Refreshes the previous page model before replacing it; this step is skipped when no
            // page has been loaded yet.
            if (page != null && page != model) {
                page.refresh();
            }
            page = model;
            loadPage(model, new Style(height), null);
        }
    }
}
