package me.ele.epay.api.data.observer;

/**
 * A builder of one object.
 */
public interface ObjectBuilder {

    Object buildObject();
}
