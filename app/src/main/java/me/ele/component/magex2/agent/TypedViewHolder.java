/*
 * View holder that keeps the cell type key it was created for, next to the view held by the base
 * holder.
 */
package me.ele.component.magex2.agent;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.cell.CellAdapter;

public class TypedViewHolder extends CellAdapter.CellViewHolder {

    public String type;

    static {
        ReportUtil.addClassCallTime(-297653148);
    }

    public TypedViewHolder(View itemView, String type) {
        super(itemView);
        this.type = type;
    }
}
