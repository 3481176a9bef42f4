package me.ele.newretail.pack.nodeaction;

import com.lorrezo.android.mist.flex.action.NodeAction;

/**
 * A mist node action of the new-retail pages: the item controllers register it with mist by its
 * name(), and mist calls invoke() when a template fires that action.
 */
public interface MistActionHandler extends NodeAction {
}
