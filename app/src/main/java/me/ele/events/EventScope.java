/*
 * Scope values for the Dispatch and Subscribe annotations, both defaulting to SELF.
 */
package me.ele.events;

public enum EventScope {

  SELF, DIRECT, ALL, LEAF

}
