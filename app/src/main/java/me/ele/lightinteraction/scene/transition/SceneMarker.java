/*
 * Empty abstract base with no members, serving only as a common supertype.
 */
package me.ele.lightinteraction.scene.transition;

public abstract class SceneMarker {
}
