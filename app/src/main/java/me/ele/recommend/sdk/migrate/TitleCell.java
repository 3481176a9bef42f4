/*
 * Shows one header row with a title and, optionally, a background color parsed from a string.
 * createViewHolder builds the header view and keeps it in a field, and bindViewHolder then writes
 * the text and color into it, so binding has to come after creation.
 */
package me.ele.recommend.sdk.migrate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

public class TitleCell extends SingleCellSection {

    private LoadedHeaderView headerView;

    private String text;

    /**
     * Null when built with the one-argument constructor, so the view's background is left as is.
     */
    private String backgroundColor;

    public TitleCell(String text) {
        this.text = text;
        backgroundColor = null;

    }

    public TitleCell(String text, String backgroundColor) {
        this.text = text;
        this.backgroundColor = backgroundColor;

    }

    @NonNull
    @Override
    public Section.Holder createViewHolder(ViewGroup parent) {
        headerView = new LoadedHeaderView(parent.getContext());

        Section.Holder holder = new Section.Holder(headerView);
        holder.setAttached(true);
        return holder;
    }

    @Override
    public boolean hasItems() {
        // Always true, so this section is never treated as empty.
        return true;
    }

    @Override
    public void bindViewHolder(Section.Holder holder) {
        // Writes to the view stored by the last createViewHolder call, not to the holder passed
        // in.
        headerView.setText(text);
        if (StringUtils2.isNotEmpty(backgroundColor)) {
            // A color string that can't be parsed falls back to 0.
            headerView.setViewBackgroundColor(ColorUtils2.parseColorOrDefault(backgroundColor, 0));
        }

    }

}
