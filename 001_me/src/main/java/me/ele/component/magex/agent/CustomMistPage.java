/*
 * Same as MistPage except that its section implements FooterCell; the base onCreated picks this up
 * through createMistSection.
 */
package me.ele.component.magex.agent;

import android.content.Context;

import me.ele.android.agent.core.cell.FooterCell;

public class CustomMistPage extends MistPage {

    @Override
    public MistSection createMistSection() {
        return new CustomSection(getContext6());
    }

    private class CustomSection extends MistSection implements FooterCell {

        public CustomSection(Context context) {
            super(context);
        }
    }
}
