/*
 * A MistPage whose section, built from the page context, is tagged as a footer cell via FooterCell
 * and adds no other behavior.
 */
package me.ele.component.magex.agent;

import android.content.Context;

import me.ele.android.agent.core.cell.FooterCell;

public class PrimaryMistPage extends MistPage {
    @Override
    public MistSection createSection() {
        return new PrimarySection(getContext());
    }

    private class PrimarySection extends MistSection implements FooterCell {

        public PrimarySection(Context context) {
            super(context);
        }

    }
}
