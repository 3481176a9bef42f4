/*
 * Single-method callback interface whose implementations record an external view.
 */
package io.unicorn.native_painting.graphics;

import androidx.annotation.Keep;

@Keep
public interface ExternalViewRecorder {
  void recordExternalView();
}
