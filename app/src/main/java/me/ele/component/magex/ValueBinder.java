package me.ele.component.magex;

/** Gives the value that an AgentRegistry hands out for a registered key, each time it is asked. */
public interface ValueBinder<T> {

    T get();
}
