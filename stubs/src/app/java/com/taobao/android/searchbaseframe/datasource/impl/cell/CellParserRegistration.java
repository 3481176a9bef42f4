// Stand-in for the search frame's cell parser registry (com.taobao.android.searchbaseframe.datasource.impl.cell.CellParserRegistration), written from its callers.
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBeanParser;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.parse.TypedParserRegistration;

/**
 * Parses list cells with the native parser registered for their type; a cell without one whose
 * result holds a template for its type becomes a MuiseCellBean, shown by that template.
 */
public class CellParserRegistration extends TypedParserRegistration<BaseCellParser> {
    /** Made by the core, one per core. */
    public CellParserRegistration(SCore core) {
    }

    @Nullable
    public BaseCellBean parse(JSONObject json, BaseSearchResult result) {
        return parse(json, result, null);
    }

    /** pageInfo, when given, gives the cell its page-level fields. */
    @Nullable
    public BaseCellBean parse(JSONObject json, BaseSearchResult result, @Nullable JSONObject pageInfo) {
        if (json == null) {
            return null;
        }
        String cellType = getTypeFromBean(json);
        BaseCellParser parser = getParser(cellType);
        BaseCellBean cell = null;
        if (parser != null) {
            cell = (BaseCellBean) parser.parse(json, result);
        } else if (cellType != null && result != null && result.getTemplate(cellType) != null) {
            MuiseCellBean muiseCell = new MuiseCellBean();
            muiseCell.type = cellType;
            muiseCell.mMuiseBean = new MuiseBeanParser().parse(json, result);
            cell = muiseCell.mMuiseBean == null ? null : muiseCell;
        }
        fillPageFields(cell, pageInfo);
        return cell;
    }
}
