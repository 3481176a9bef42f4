/*
 * A byte source read in chunks of a requested size, with a reported size.
 */
package com.ali.protodb.lsdb;

public interface InputStream {
    byte[] read(int size);
    int getSize();
}
