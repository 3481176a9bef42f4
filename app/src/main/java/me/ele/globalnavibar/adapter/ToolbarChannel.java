/*
 * Lets a page host receive the toolbar manager once it is set up and switch immersive mode on or
 * off.
 */
package me.ele.globalnavibar.adapter;

import androidx.annotation.NonNull;

import me.ele.globalnavibar.toolbar.GNBToolbarManager;

public interface ToolbarChannel {

    void bindToolbarManager(@NonNull GNBToolbarManager gnbToolbarManager);

    void setImmersive(boolean immersive);

}
