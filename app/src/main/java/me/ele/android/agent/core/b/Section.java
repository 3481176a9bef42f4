/*
 * A section node whose children are Cell2 nodes.
 */
package me.ele.android.agent.core.b;

public class Section extends Container<Cell2> {

}
