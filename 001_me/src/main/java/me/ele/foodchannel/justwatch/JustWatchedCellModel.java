/*
 * Stores the JustWatchedState given at construction and hands it back as this cell's
 * ViewStateProvider state.
 */
package me.ele.foodchannel.justwatch;

import me.ele.component.magex.MagexPageContext;

public class JustWatchedCellModel extends MagexPageContext implements ViewStateProvider {

    private JustWatchedState state;

    public JustWatchedCellModel(JustWatchedState state) {
        this.state = state;
    }

    @Override
    public JustWatchedState getState() {
        // Returns the constructor's reference unchanged, including null.
        return state;
    }
}
