package me.ele.epay.api.model.observer;

/**
 * A builder of one object.
 */
public interface Builder {

    Object build2();
}
