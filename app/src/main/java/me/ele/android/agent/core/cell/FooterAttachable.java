package me.ele.android.agent.core.cell;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Attaches the container that the footer cells are added to.
 */
public interface FooterAttachable {

    /**
     * Footer cells are grouped before this is called, but they are rendered only once a container
     * is attached.
     */
    void attachFooter(@NonNull LinearLayout footerContainer);
}
