/*
 * Treats a fixed window of a file channel as a segment and feeds sub-ranges of it to message
 * digests by memory-mapping them read-only. The range passed to updateDigests is relative to the
 * segment start and is mapped once, then shared by every digest.
 */
package com.prineren.signature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * Memory-mapped implementation of the file segment.
 */
public final class MappedFileSegment implements FileSegment {

  private static transient IpChange $ipChange;

  /**
   * Absolute start of the segment within the channel; the class never closes the channel.
   */
  private final long offset;

  private final long length;

  private final FileChannel channel;

  static {
    ReportUtil.addClassCallTime(591788072);
    ReportUtil.addClassCallTime(591788071);
  }

  MappedFileSegment(FileChannel channel, long offset, long length) {
    this.channel = channel;
    this.offset = offset;
    this.length = length;
  }


  @Override public long getLength() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102403")) {
      return (Long) change.ipc$dispatch("102403", new Object[]{this});
    }
    return length;
  }

  @Override public void updateDigests(MessageDigest[] digests, long offset, int length)
      throws IOException {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "102413")) {
      change.ipc$dispatch("102413", new Object[]{this, digests, offset, length});
      return;
    }
    // Converts the relative offset to an absolute channel position; for example, segment offset
    // 100 and request offset 20 map from 120.
    offset = this.offset + offset;
    MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, offset, length);
    buffer.load();
    for (MessageDigest digest : digests) {
      ((Buffer) buffer).position(0);
      digest.update(buffer);
    }
  }
}
