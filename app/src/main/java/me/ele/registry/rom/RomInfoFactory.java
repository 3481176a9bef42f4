/*
 * Maps a manufacturer name to the RomInfo that reads that vendor's system properties, falling back
 * to RomInfo.NONE.
 */
package me.ele.registry.rom;

/**
 * 生成各种 Rominfo
 */
public final class RomInfoFactory {

  /**
   * 获取该品牌对应的 RomInfo，比如 xiaomi 会生成 MiuiInfo 实例
   *
   * @param manufacturer 设备厂商名
   * @return 无法识别该厂商对应的 Rom 时返回 {@link RomInfo#NONE}
   */
  public static RomInfo forBrand(String manufacturer) {
    if (manufacturer == null) {
      return RomInfo.NONE;
    }

    // Matching is a case-insensitive substring test, so "Xiaomi Inc." still selects MiuiInfo, and
    // the first matching branch wins.
    final String lowercasedBrand = manufacturer.toLowerCase();
    if (lowercasedBrand.contains("xiaomi")) {
      return new MiuiInfo();
    } else if (lowercasedBrand.contains("meizu")) {
      return new FlymeInfo();
    } else if (lowercasedBrand.contains("huawei")) {
      final EmuiInfo emuiInfo = new EmuiInfo();
      return emuiInfo;
    } else if (lowercasedBrand.contains("oppo")) {
      return new ColorOsInfo();
    } else if (lowercasedBrand.contains("vivo")) {
      return new VivoInfo();
    } else {
      // Unknown brands get NONE, whose describe() returns null just like a blank property.
      return RomInfo.NONE;
    }
  }

  private RomInfoFactory() {
  }
}
