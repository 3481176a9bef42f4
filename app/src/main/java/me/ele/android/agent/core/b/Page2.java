/*
 * A page node whose children are Section nodes.
 */
package me.ele.android.agent.core.b;

public class Page2 extends Container<Section> {

}
