package me.ele;

/** Marks a service whose injected members the program fills when it creates it. */
public interface Injectable {
}
