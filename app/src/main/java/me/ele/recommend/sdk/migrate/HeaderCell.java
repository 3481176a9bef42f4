/*
 * A header section with exactly one item: a LoadedHeaderView showing a title text with an optional
 * background colour. createViewHolder creates the view and keeps it in a field. bindViewHolder
 * then writes the text and colour into that field, so binding depends on a holder having been
 * created first.
 */
package me.ele.recommend.sdk.migrate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

public class HeaderCell extends SingleCellSection {
    private static transient IpChange $ipChange;

    private String text ;

    private String bgColor;

    /**
     * Set by createViewHolder and used by bindViewHolder, so it holds the most recently created
     * view.
     */
    private LoadedHeaderView headerView;

    public HeaderCell(String text) {
        this.text = text;
        bgColor = null;
    }

    public HeaderCell(String text, String bgColor){
        this.text = text;
        this.bgColor = bgColor;
    }

    @Override
    @NonNull
    public Section.Holder createViewHolder(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "41342")) {
            return (Section.Holder) $ipChange.ipc$dispatch("41342", new Object[]{this, parent});
        }
        headerView = new LoadedHeaderView(parent.getContext());
        Section.Holder holder = new Section.Holder(headerView);
        // The holder is marked attached as soon as it is created.
        holder.setAttached(true);
        return holder;
    }

    @Override
    public void bindViewHolder(Section.Holder holder) {
        if (AndroidInstantRuntime.support($ipChange, "41352")) {
            $ipChange.ipc$dispatch("41352", new Object[]{this, holder});
            return;
        }
        headerView.setText(text);
        // The background is changed only for a non-empty colour string; otherwise the view keeps
        // its own background.
        if(StringUtils2.isNotEmpty(bgColor)){
            // 0 is passed as the fallback when the string cannot be parsed; as an Android colour
            // int, 0 is fully transparent.
            headerView.setViewBackgroundColor(ColorUtils2.parseColorOrDefault(bgColor, 0));
        }
    }

    @Override
    public boolean hasItems() {
        if (AndroidInstantRuntime.support($ipChange, "41332")) {
            return (boolean) $ipChange.ipc$dispatch("41332", new Object[]{this});
        }
        // The section always reports an item, so the header takes its row whenever the section is
        // shown.
        return true;
    }

}
