package com.taobao.taopai.mediafw;

/**
 * A consumer port whose buffers its producer allocates: the end of the stream is written as a
 * sample of its own, so that the buffer goes back to the producer as well.
 */
public interface AllocateBufferSinkPort<T> extends TypedWriterPort<MediaSample<T>> {
    void writeEndOfStream(MediaSample<T> sample);
}
