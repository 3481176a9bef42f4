/*
 * Swaps in a section that also implements HeaderCell, leaving the rest of MistPage's loading and
 * state behaviour unchanged.
 */
package me.ele.component.magex.agent;

import android.content.Context;

import me.ele.android.agent.core.cell.HeaderCell;

public class AltMistPage extends MistPage {

    @Override
    public MistSection createMistSection() {
        return new AltSection(getContext6());
    }

    private class AltSection extends MistSection implements HeaderCell {

        public AltSection(Context context) {
            super(context);
        }
    }
}
