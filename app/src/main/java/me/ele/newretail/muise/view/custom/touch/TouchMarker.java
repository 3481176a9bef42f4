/*
 * Declares no members and only marks the types that implement it.
 */
package me.ele.newretail.muise.view.custom.touch;

public interface TouchMarker {
}
