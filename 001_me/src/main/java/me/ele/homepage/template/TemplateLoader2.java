/*
 * Turns a PageResponse into the BlockModel list the home page renders. loadTemplates extracts the
 * blocks through TransformerProtocol and never returns null. buildDefaultTemplates builds a fixed
 * two-block fallback list from the same response.
 */
package me.ele.homepage.template;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;
import me.ele.homepage.utils.HomeUtils;

public class TemplateLoader2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1156177142);
    }

    @NonNull
    public static List<BlockModel> loadTemplates(PageResponse pageResponse, boolean withModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9484")) {
            return (List<BlockModel>) change.ipc$dispatch("9484", new Object[]{pageResponse, Boolean.valueOf(withModule)});
        }
        // When withModule is false, it clears reportParseTime before extraction. The null guards
        // skip only this step, so a null pageResponse still reaches extractComponentVOs.
        if (!withModule && (pageResponse != null && pageResponse.pageData != null)) {
            pageResponse.pageData.reportParseTime = false;
        }
        List<BlockModel> blocks = TransformerProtocol.extractComponentVOs(pageResponse);
        // A null result is replaced by an empty, mutable ArrayList so the @NonNull contract holds.
        if (blocks == null) {
            blocks = new ArrayList();
        }
        return blocks;
    }

    public static List<BlockModel> buildDefaultTemplates(PageResponse pageResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9496")) {
            return (List<BlockModel>) change.ipc$dispatch("9496", new Object[]{pageResponse});
        }
        // The order is fixed: the no-supply block first, then the toolbar block. Each is built
        // from the same pageResponse with a fixed pair of names passed to
        // HomeUtils.createBlockWithData.
        List<BlockModel> blocks = new ArrayList();
        blocks.add(HomeUtils.createBlockWithData(pageResponse, "eleme_no_supply", "no_supply_template"));
        blocks.add(HomeUtils.createBlockWithData(pageResponse, "toolbar_template", "toolbar_template"));
        return blocks;
    }
}
