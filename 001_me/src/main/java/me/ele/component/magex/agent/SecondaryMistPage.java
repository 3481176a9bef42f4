/*
 * A MistPage whose section, built from the page context, is tagged as a header cell via HeaderCell
 * and adds no other behavior.
 */
package me.ele.component.magex.agent;

import android.content.Context;

import me.ele.android.agent.core.cell.HeaderCell;

public class SecondaryMistPage extends MistPage {
    @Override
    public MistSection createSection() {
        return new SecondarySection(getContext());
    }

    private class SecondarySection extends MistSection implements HeaderCell {

        public SecondarySection(Context context) {
            super(context);
        }

    }
}
