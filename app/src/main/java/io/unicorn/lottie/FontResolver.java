package io.unicorn.lottie;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * 向 native Lottie runtime 提供字体文件字节。
 */
@Keep
public interface FontResolver {
  /**
   * Returns the complete font file bytes, or null when this font cannot be supplied.
   */
  @Nullable
  byte[] fetchFontData(String fontFamily, String fontStyle);
}
