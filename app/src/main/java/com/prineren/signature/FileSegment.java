package com.prineren.signature;

import java.io.IOException;
import java.security.MessageDigest;

/** A run of bytes of a signed file that the signature check digests. */
public interface FileSegment {

  long getLength();

  /** Feeds length bytes starting at offset, relative to the segment, into every digest. */
  void updateDigests(MessageDigest[] digests, long offset, int length) throws IOException;
}
