/*
 * Supplies a status bar view as the container. It is inflated from base_statusbar_layout with the
 * content container's layout parameters but left unattached, so placing it is up to the caller.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.R;

/**
 * StatusBar 的 Container
 */

public class StatusBarContainer extends ActivityViewInjector {

    public StatusBarContainer(BaseActivity activity) {
        super(activity, true);
    }

    @Override
    public ViewGroup createContainer(LayoutInflater inflater) {
        View statusView = inflater.inflate(R.layout.base_statusbar_layout, getContentContainer(), false);
        return (ViewGroup) statusView;
    }
}
