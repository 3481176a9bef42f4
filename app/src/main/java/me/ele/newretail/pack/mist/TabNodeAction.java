/*
 * Marker interface for Tab node actions; it extends NodeAction and adds no members.
 */
package me.ele.newretail.pack.mist;

import com.lorrezo.android.mist.flex.action.NodeAction;

public interface TabNodeAction extends NodeAction {
}
