/*
 * Keeps lists of string messages grouped by key, storing each group as a buffer in the service
 * locator; addMessage looks up the buffer for a key, creating and registering one on first use,
 * and add appends in arrival order.
 */
package com.lorradex.messages;

import com.lorradex.annotations.VersionInfo;
import com.lorradex.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(version = {0, 1, 1701, 39})
public class MessageBuffer {
  public final String key;
  public final List<String> messages = new ArrayList<String>();

  public MessageBuffer(final String key) {
    this.key = key;
  }

  // Appends to the buffer registered under the key, creating and registering one if absent.
  static public void addMessage(String key, String data) {
    var ins = ServiceLocator.get(key, MessageBuffer.class);
    if (null == ins) {
      ins = new MessageBuffer(key);

      ins.add(data);

      // Registration uses the same key as the lookup, so a later call with that key can find this
      // buffer and append to it.
      ServiceLocator.register(key, ins, MessageBuffer.class);
    } else {
      ins.add(data);
    }

  }

  public void add(String data) {
    this.messages.add(data);
  }
}
