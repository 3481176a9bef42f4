package me.ele.android.agent.core.cell;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Attaches the container that the header cells are added to.
 */
public interface HeaderAttachable {

    /**
     * Header cells are grouped before this is called, but they are rendered only once a container
     * is attached.
     */
    void attachHeader(@NonNull LinearLayout headerContainer);
}
