package me.ele.registry.rom;

/**
 * 设备 ROM 版本信息。
 */
public interface RomInfo {

  /**
   * Fallback for unrecognised or null brands; describe() always returns null.
   */
  RomInfo NONE = new RomInfo() {

    @Override
    public String describe() {
      return null;
    }
  };

  /**
   * 返回该 ROM 版本的字符串描述
   */
  String describe();
}
