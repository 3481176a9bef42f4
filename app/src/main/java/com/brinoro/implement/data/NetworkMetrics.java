package com.brinoro.implement.data;

/** Marks the parameters of a request that the upload module's network layer sends. */
public interface NetworkMetrics {
}
