/*
 * Provides a one-cell list section that shows a LoadedHeaderView with fixed text and an optional
 * background colour, both supplied at construction.
 */
package me.ele.recommend.sdk.migrate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

public class LoadedHeaderCell extends SingleCellSection {

    private LoadedHeaderView headerView;
    private String text;
    /**
     * Stays null with the one-argument constructor; a null or empty value leaves the view's
     * background untouched at bind time.
     */
    private String bgColor;

    public LoadedHeaderCell(String text) {
        super();
        this.text = text;
        this.bgColor = null;
    }

    public LoadedHeaderCell(String text, String bgColor) {
        super();
        this.text = text;
        this.bgColor = bgColor;
    }

    @NonNull
    @Override
    public Section.Holder createViewHolder(ViewGroup parent) {
        // Each new holder replaces this field, and binding writes to whichever view was created
        // last.
        headerView = new LoadedHeaderView(parent.getContext());
        Section.Holder holder = new Section.Holder(headerView);
        holder.setDirty(true);
        return holder;
    }

    @Override
    public void bindViewHolder(Section.Holder holder) {
        headerView.setText(text);
        if (StringUtils2.isNotEmpty(bgColor)) {
            // An unparseable colour string falls back to 0x0 rather than throwing.
            headerView.setViewBackgroundColor(ColorUtils2.parseColorOrDefault(bgColor, 0x0));
        }
    }

    @Override
    public boolean hasItems() {
        // Always true, so the section reports content even when text is null or empty.
        return true;
    }
}
