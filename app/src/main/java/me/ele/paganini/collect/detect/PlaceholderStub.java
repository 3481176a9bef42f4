package me.ele.paganini.collect.detect;

/**
 * An empty public class with no fields, methods or static setup.
 */
public class PlaceholderStub {
}
