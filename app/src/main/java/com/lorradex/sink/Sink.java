package com.lorradex.sink;

/**
 * The sink a FileStore owns: made with the store and held by it. Its callers use no members yet.
 */
public class Sink {
}
