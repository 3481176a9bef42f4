package com.youku.arch.slimlady.consumer;

import java.util.List;

/** Takes the class names that SlimLady collected; returns whether it accepted them. */
public interface IDataConsumer {
    boolean onDataReceive(List<String> data);
}
