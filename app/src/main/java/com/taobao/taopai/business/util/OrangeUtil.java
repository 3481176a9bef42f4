/*
 * Reads feature switches, URLs and tuning numbers from the OrangeConfig remote configuration
 * service. Most keys live in the "taopai" group, and a few are read from "LSHOOT", "onion_zone" or
 * "alimedia". The private typed helpers ask for the raw string with a null default, so a missing
 * key returns the caller's default, and a value that fails to parse also falls back to that
 * default. Two flags first consult a RuntimeConfiguration installed through setConfigurationn.
 * Percentage rollouts hash the device identifier into a bucket from 0 to 100. Device lists match
 * Build.MODEL case-insensitively.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.R;

/**
 * Everything here is static, so callers use the class directly. The only field that changes at
 * runtime is sConfig.
 */
public class OrangeUtil {
  private static final String TAG = "Orange";
  private static final String TP_RECORD_WHITE_LIST = "recordWhiteList";

  /**
   * Stays null until setConfigurationn is called. While it is set, taopaiOpened and arEffectOpen
   * answer from it and skip Orange.
   */
  private static RuntimeConfiguration sConfig;
  /**
   * These group names are not final, but nothing in this class reassigns them.
   */
  private static String TP_ORANGE_GROUP_NAME = "taopai";
  private static String LSHOOT_ORANGE_GROUP_NAME = "LSHOOT";
  private static String ONION_ORANGE_GROUP_NAME = "onion_zone";


  /**
   * Passing null sends taopaiOpened and arEffectOpen back to reading Orange.
   */
  public static void setConfigurationn(RuntimeConfiguration config) {
    sConfig = config;
  }

  public static boolean taopaiOpened() {
    if (sConfig != null) {
      return sConfig.isOpened();
    }
    // A missing key comes back as "", which is not "false", so TaoPai counts as open. Only the
    // exact lowercase value "false" closes it; "FALSE" still reads as open.
    return !getConfig("openTaoPai").equals("false");
  }

  /**
   * The default here is "", so callers of this form see an empty string for a missing key. The
   * three-argument form below is called with null so the typed helpers can detect absence.
   */
  private static String getConfig(String config) {
    return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, config, "");
  }
  private static String getConfig(OrangeConfig instance, String key, String defaultValue) {
    return instance.getConfig(TP_ORANGE_GROUP_NAME, key, defaultValue);
  }


  private static long getLongConfig(OrangeConfig instance, String key, long defaultValue) {
    // A null result means the key is absent. A present but non-numeric value such as "12a" throws
    // inside parseLong and also ends at defaultValue.
    String source = getConfig(instance, key, null);
    if (source == null) {
      return defaultValue;
    }
    try {
      return Long.parseLong(source);
    } catch (Exception ignored) {
    }
    return defaultValue;
  }

  private static int getIntConfig(OrangeConfig instance, String key, int defaultValue) {
    String source = getConfig(instance, key, null);
    if (source == null) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(source);
    } catch (Exception ignored) {
    }
    return defaultValue;
  }

  /**
   * Parses the raw value as JSON into the requested type with fastjson. A failure is logged with
   * the key and returns null, the same result as an absent key, so callers cannot tell the two
   * apart.
   */
  @Nullable
  private static <T> T getObjectConfig(@NonNull OrangeConfig instance, @NonNull String key, @NonNull Class<? extends T> type) {
    String source = getConfig(instance, key, null);
    if (source == null) {
      return null;
    }
    try {
      return JSON.parseObject(source, type);
    } catch (final Exception ex) {
      Log.fe(TAG, ex, "failed to parse object config: %s", key);
      return null;
    }
  }

  @Nullable
  private static int[] getIntArrayConfig(@NonNull OrangeConfig instance, @NonNull String key, @Nullable int defaultValue[]) {
    // For example, "[28,29]" yields {28, 29}. A missing or malformed value returns defaultValue
    // unchanged.
    int[] values = getObjectConfig(instance, key, int[].class);
    if (values == null) {
      return defaultValue;
    } else {
      return values;
    }
  }

  @Nullable
  private static String[] getStringArrayConfig(@NonNull OrangeConfig instance, @NonNull String key, @Nullable String defaultValue[]) {
    String[] values = getObjectConfig(instance, key, String[].class);
    if (values == null) {
      return defaultValue;
    } else {
      return values;
    }
  }

  public static boolean getBooleanConfig(String key, boolean defaultValue) {
    return getBooleanConfig(OrangeConfig.getInstance(), key, defaultValue);
  }


  /**
   * Boolean.parseBoolean does not throw. Any present value other than a case-insensitive "true"
   * gives false, even when defaultValue is true. For example, "yes" returns false.
   */
  private static boolean getBooleanConfig(OrangeConfig instance, String key, boolean defaultValue) {
    String source = getConfig(instance, key, null);
    if (source == null) {
      return defaultValue;
    }
    try {
      return Boolean.parseBoolean(source);
    } catch (Exception ignored) {
    }
    return defaultValue;
  }

  /**
   * An empty value counts as off. Only the exact lowercase "true" turns it on, so "TRUE" reads as
   * false.
   */
  public static boolean speedEntryOff() {
    String config = getConfig("speedEntryOff");
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    return TextUtils.equals(config, "true");
  }

  public static boolean specialEffectOff() {
    String config = getConfig("specialEffectEntryOff");
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    return TextUtils.equals(config, "true");
  }

  /**
   * The Orange key and its default both come from the key object: its name and its value.
   */
  public static boolean getBoolean(Context context, RuntimeConfiguration.Key<Boolean> key) {
    return getBooleanConfig(OrangeConfig.getInstance(), key.name, key.value);
  }

  public static String getEnableHDStickerStr() {
    return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "enableHDSticker", "");
  }

  /**
   * Returns a fixed result without reading any configuration.
   */
  public static boolean beautyOpened(){
    return true;
  }

  /**
   * Read from the LSHOOT group. It is true only when the value is exactly "1".
   */
  public static boolean getLshootTabDisplay() {
    return "1".equals(OrangeConfig.getInstance().getConfig(LSHOOT_ORANGE_GROUP_NAME, "lshoot_tab_display", ""));
  }

  /**
   * The default "true" means the feature is on when the key is absent. An explicit value other
   * than the exact string "true" turns it off.
   */
  public static boolean getImageDraftEnable() {
    return "true".equals(OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "imageDraftEnable", "true"));
  }

  public static String getHDStickerMemLevelStr() {
    return OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "enableHDStickerMemLevel", "");
  }

  public static boolean musicPasterOpen() {
    return false;
  }

  public static String getWorkFlowDsl() {
    return getConfig("workflowdsl");
  }

  public static String getNewWorkFlowDsl() {
    return getConfig("newWorkflowdsl");
  }

  public static String getInterceptLaunchData() {
    return getConfig("interceptLaunchData");
  }

  /**
   * Expects a JSON array of Parser objects. A parse failure is printed and leaves objects null, so
   * callers must handle a null list.
   */
  public static List<WorkflowParser.Parser> getWorkFlowParse() {
    String workFlowParse = getConfig("workflowparse");
    List<WorkflowParser.Parser> objects = null;
    try {
      objects = JSON.parseArray(workFlowParse, WorkflowParser.Parser.class);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return objects;
  }

  /**
   * Unlike getTagDegrede, an unset value defaults to true here. Otherwise the result is true only
   * for the exact string "true".
   */
  public static Boolean getEditDegrede() {
    String config = getConfig("newEditDegrede");
    if (TextUtils.isEmpty(config)) {
      return true;
    }
    return TextUtils.equals(config, "true");
  }

  public static Boolean useRefactorImageEdit() {
    String config = getConfig("useRefactorImageEdit");
    if (TextUtils.isEmpty(config)) {
      return true;
    }
    return TextUtils.equals(config, "true");
  }

  /**
   * When the key is unset, returns "-" in place of an empty string.
   */
  public static String getImageRefactorList() {
    String config = getConfig("imageRefactorList");
    if (TextUtils.isEmpty(config)) {
      return "-";
    }
    return config;
  }

  public static Boolean getTagDegrede() {
    String config = getConfig("newTagDegrede");
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    return TextUtils.equals(config, "true");
  }

  public static Boolean getOnionImageEditCustomDegrade() {
    String config = getConfig("onionImageEditCustomDegrade");
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    return TextUtils.equals(config, "true");
  }

  public static Boolean useNewMaterial() {
    String config = getConfig("newMaterialRequestEnable");
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    return TextUtils.equals(config, "true");
  }

  /**
   * oldRecordList holds a JSON array of workflow names, compared exactly against workflow. A parse
   * failure is logged and the answer is false.
   */
  public static Boolean useOldRecord(String workflow) {
    String config = getConfig("oldRecordList");
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    try {
      List<String> objects = JSON.parseArray(config, String.class);
      for (String str : objects) {
        if (workflow.equals(str)) {
          return true;
        }
      }
    } catch (Exception e) {
      Log.fe("Taopai", e, "");
    }
    return false;
  }

  /**
   * The list value "*" admits every workflow and "-" admits none. Any other value is parsed as a
   * JSON array of "name|percent" entries, with ["tbonion|100"] used when the key is unset.
   */
  public static Boolean useNewWorkflow(String workflow, Context context) {
    if (TextUtils.isEmpty(workflow)) {
      return false;
    }
    String newWorkflowList = getNewWorkflowList();
    if (newWorkflowList.equals("*")) {
      return true;
    } else if (newWorkflowList.equals("-")) {
      return false;
    }
    List<String> objects = JSON.parseArray(newWorkflowList, String.class);
    boolean result = false;
    // entries are "workflow|percent"; the device falls into the rollout when its hashed bucket is within percent
    for (String str : objects) {
      // The "|" in the prefix stops a shorter name from matching a longer one. For example,
      // "tbonion" does not match "tbonion_rate|50".
      if (str.startsWith(workflow + "|")) {
        String[] split = str.split("\\|");
        String tag = UTUtdid.instance(context).getValue();
        // The hash mixes the workflow name with the device identifier. Each workflow therefore
        // gets its own bucket per device, and that bucket stays the same from one call to the
        // next.
        long per = MD5Utils.md5sum(split[0] + tag);
        // Drops decimal digits until the value is at most 100. For example, 123456 becomes 12345,
        // 1234, 123 and then 12. A value of exactly 100 stays at 100.
        while (per > 100) {
          per = per / 10;
        }
        // A percent of 100 admits buckets 0 through 100, and a percent of 0 admits only bucket 0.
        // The loop stops at the first matching entry that passes, so a later entry for the same
        // workflow is tried only when an earlier one fails.
        if (per <= Integer.parseInt(split[1])) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   * The fallback is a JSON array literal, so useNewWorkflow can parse it the same way as a
   * configured value.
   */
  public static String getNewWorkflowList() {
    String config = getConfig("newWorkflowList");
    if (TextUtils.isEmpty(config)) {
      return "[\"tbonion|100\"]";
    }
    return config;
  }

  /**
   * Uses the same bucketing as useNewWorkflow, but hashes only the device identifier, so a device
   * lands in one bucket for this switch. With the default percent "0", only bucket 0 passes.
   */
  public static Boolean useNewQNLauncher(Context context) {
    String config = getQNLauncher();
    String tag = UTUtdid.instance(context).getValue();
    long per = MD5Utils.md5sum(tag);
    while (per > 100) {
      per = per / 10;
    }
    if (per <= Integer.parseInt(config)) {
      return true;
    }
    return false;
  }

  public static String getQNLauncher() {
    String st = getConfig("qnLauncherPer");
    if (TextUtils.isEmpty(st)) {
      return "0";
    }
    return st;
  }

  /**
   * Falls back to the built-in launcher URL when the key is unset or empty.
   */
  public static String getLauncherUrl() {
    String config = getConfig("launcherUrl");
    if (TextUtils.isEmpty(config)) {
      return "https://market.example/app/launcher/pages/home?wh_weex=true";
    }
    return config;
  }

  public static Boolean useLauncherPage() {
    String config = getConfig("launcherPageEnable");
    if (TextUtils.isEmpty(config)) {
      return true;
    }
    return TextUtils.equals(config, "true");
  }

  public static String getImageStickerUrl() {
    String st = getConfig("newStickerUrl");
    if (TextUtils.isEmpty(st)) {
      return "https://h5.example/app/sticker/config/mapping.js";
    }
    return st;
  }

  /**
   * The default is "false", and only the exact string "true" enables the downgrade.
   */
  public static boolean getUpdateArchRoundOneDowngrade() {
    OrangeConfig instance = OrangeConfig.getInstance();
    String config =
            instance.getConfig(
                    TP_ORANGE_GROUP_NAME, "update_arch_round_one_downgrade", "false");
    return "true".equals(config);
  }

  /**
   * The built-in URL serves as the Orange default and is checked again afterwards, so an empty
   * value set remotely also falls back to it.
   */
  public static String getGoodsChoiceWeexUrl(OrangeConfig instance) {
    String weexUrl =
            instance
                    .getConfig(
                            ONION_ORANGE_GROUP_NAME,
                            "goodsChoiceWeexUrl",
                            "https://market.example/app/note-weex/pages/goods-chioce?wh_weex=true");
    if(TextUtils.isEmpty(weexUrl)){
      weexUrl = "https://market.example/app/note-weex/pages/goods-chioce?wh_weex=true";
    }
    return weexUrl;
  }

  /**
   * Reads the "taopai" group, unlike the goods-choice URL above. An empty remote value falls back
   * to the built-in URL.
   */
  public static String getOnionFittingRoomItemSearchUrl(OrangeConfig instance) {
    String weexUrl =
            instance
                    .getConfig(
                            TP_ORANGE_GROUP_NAME,
                            "onionFittingRoomItemSearchUrl",
                            "https://market.example/app/dressing-room/pages/goods-search?wh_weex=true&wx_navbar_hidden=true");
    if(TextUtils.isEmpty(weexUrl)){
      weexUrl = "https://market.example/app/dressing-room/pages/goods-search?wh_weex=true&wx_navbar_hidden=true";
    }
    return weexUrl;
  }

  /**
   * When no runtime configuration is installed, the switch needs "musicPasterOpen" to be exactly
   * "true".
   */
  public static boolean arEffectOpen() {
    if (sConfig != null) {
      return sConfig.hasMusicPaster();
    }
    String config = getConfig("musicPasterOpen");
    return config == null ? false : TextUtils.equals("true", config);
  }

  /**
   * Returns the built-in title when the key is unset or empty.
   */
  public static String getMusicPasterTitle() {
    String titleName = getConfig("musicPasterTitle");
    if (titleName == null || (titleName != null && titleName.isEmpty())) {
      return "音乐特效";
    } else {
      return titleName;
    }
  }

  /**
   * For example, "0.5" parses to 0.5f, while "abc" or an absent key returns defaultValue.
   */
  private static float getFloatConfig(OrangeConfig instance, String key, float defaultValue) {
    String source = getConfig(instance, key, null);
    if (source == null) {
      return defaultValue;
    }
    try {
      return Float.parseFloat(source);
    } catch (Exception ignored) {
    }
    return defaultValue;
  }

  /**
   * Returns the nine built-in tags when the key is empty. The catch covers Throwable, so a
   * malformed value and a failed cast to ArrayList both fall back to the same nine tags.
   */
  public static ArrayList<String> getQnShopTagList() {
    String shopTagListStr = getConfig("qnShopTagList");
    if (TextUtils.isEmpty(shopTagListStr)) {
      return new ArrayList<String>(
          Arrays.asList(
              "教程指南", "风格演绎", "主题活动", "知识百科", "经典工艺", "商品评测", "好物盘点", "上新抢鲜", "创意短剧"));
    }
    try {
      List<String> list = JSON.parseArray(shopTagListStr, String.class);
      ArrayList<String> shipTagList = (ArrayList<String>) list;
      return shipTagList;
    } catch (Throwable throwable) {
      return new ArrayList<String>(
          Arrays.asList(
              "教程指南", "风格演绎", "主题活动", "知识百科", "经典工艺", "商品评测", "好物盘点", "上新抢鲜", "创意短剧"));
    }
  }

  /**
   * Falls back to the string resource when the key is unset or empty.
   */
  public static String getUploadPageUrl(Context context) {
    String uploadPageUrl = getConfig("uploadPageUrl");
    if (TextUtils.isEmpty(uploadPageUrl)) {
      return context.getString(R.string.taopai_upload_manager_url);
    }
    return uploadPageUrl;
  }

  /**
   * Returns the raw value, which is "" when the key is unset.
   */
  public static String getGoHiLinkItemPageUrl() {
    String newStickerUrl = getConfig("linkItemPageUrl");
    return newStickerUrl;
  }

  public static String getQNAPageUrl() {
    return getConfig("qnaPageUrl");
  }

  public static boolean getSmartRecommendState() {
    String config = getConfig("smartRecommendState");
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    return TextUtils.equals(config, "true");
  }

  public static boolean getSmartRecommendStateV2() {
    String config = getConfig("smartRecommendStateV2");
    if (TextUtils.isEmpty(config)) {
      return false;
    }
    return TextUtils.equals(config, "true");
  }

  /**
   * Returns null when parsing fails. isInRecordBlackList treats null as "not listed".
   */
  public static List<String> getRecordBlackList() {
    String blackListStr = getConfig("recordBlackList");
    List<String> blackList = null;
    try {
      blackList = JSON.parseArray(blackListStr, String.class);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return blackList;
  }

  private static List<String> getImportBlackList() {
    String blackListStr = getConfig("importBlackList");
    List<String> blackList = null;
    try {
      blackList = JSON.parseArray(blackListStr, String.class);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return blackList;
  }

  /**
   * recordWhiteList holds a JSON array of model names. The device matches when one equals
   * Build.MODEL, ignoring case, and a parse failure is logged and gives false.
   */
  public static boolean isInKitKatWhiteList() {
    String whiteListString = getConfig(TP_RECORD_WHITE_LIST);
    if (TextUtils.isEmpty(whiteListString)) {
      return false;
    }
    try {
      List<String> whiteList = JSON.parseArray(whiteListString, String.class);
      for (String model : whiteList) {
        if (Build.MODEL.equalsIgnoreCase(model)) {
          return true;
        }
      }
    } catch (Exception e) {
      Log.fe("Taopai", e, "");
    }
    return false;
  }

  /**
   * Returns -1 when the key is unset or not a number, since parseInt throws on "".
   */
  @Deprecated
  public static int maxLocalFileSize() {
    String maxSize = getConfig("maxLocalFileSize");
    int size = -1;
    try {
      size = Integer.parseInt(maxSize);
    } catch (Exception ignored) {
    }
    return size;
  }

  /**
   * An empty value gives false. Otherwise the result is parseBoolean's, so only a case-insensitive
   * "true" gives true.
   */
  public static boolean importTaopaiVideoOnly() {
    String onlyStr = getConfig("importTaopaiVideoOnly");
    if (TextUtils.isEmpty(onlyStr)) {
      return false;
    }
    try {
      return Boolean.parseBoolean(onlyStr);
    } catch (Exception ignored) {
    }
    return true;
  }

  /**
   * The match is case-insensitive, so "pixel 3" in the list matches the model "Pixel 3".
   */
  public static boolean isInRecordBlackList() {
    List<String> blackList = getRecordBlackList();
    if (blackList == null) {
      return false;
    }
    for (String model : blackList) {
      if (model.equalsIgnoreCase(Build.MODEL)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same rule as isInRecordBlackList, applied to the "importBlackList" key.
   */
  public static boolean isInImportBlackList() {
    List<String> blackList = getImportBlackList();
    if (blackList == null) {
      return false;
    }
    for (String model : blackList) {
      if (model.equalsIgnoreCase(Build.MODEL)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 图片可用空间
   */
  public static int getImageAvailableSize(OrangeConfig instance) {
    // Defaults to 100 when the value is absent or not an integer.
    return getIntConfig(instance, "imageEditDiskCapacity", 100);
  }

  /**
   * 视频可用空间
   */
  public static int getVideoAvailableSize(OrangeConfig instance) {
    // Defaults to 200 when the value is absent or not an integer.
    return getIntConfig(instance, "videoEditDiskCapacity", 200);
  }

  /**
   * Defaults to 0.94 when the value is absent or unparsable.
   */
  public static float getFaceSwapFaceScoreMin(OrangeConfig instance) {
    return getFloatConfig(instance, "faceSwap_faceScoreMin", 0.94f);
  }

  private static final String KEY_FACE_SWAP_REQUEST_RETRY_DELAY = "faceSwap_requestRetryDelay";
  private static final String KEY_FACE_SWAP_REQUEST_TIMEOUT     = "faceSwap_requestTimeout";
  /**
   * Defaults to 2 for the retry delay and 10 for the timeout, each used when the value is absent
   * or not an integer.
   */
  public static int getFaceSwapRequestRetryDelay(OrangeConfig instance) {
    return getIntConfig(instance, KEY_FACE_SWAP_REQUEST_RETRY_DELAY, 2);
  }

  public static int getFaceSwapRequestTimeout(OrangeConfig instance) {
    return getIntConfig(instance, KEY_FACE_SWAP_REQUEST_TIMEOUT, 10);
  }


  private static final String KEY_FACE_SWAP_FACE_KEY_POINT_COUNT_MIN = "faceSwap_faceKeyPointCountMin";
  private static final String KEY_FACE_SWAP_FACE_KEY_POINT_THRESHOLD = "faceSwap_faceKeyPointThreshold";
  private static final String KEY_FACE_SWAP_FACE_MOTION_RATIO_MAX    = "faceSwap_faceMotionRatioMax";
  private static final String KEY_FACE_SWAP_FACE_YAW_MAX             = "faceSwap_faceYawMax";
  private static final String KEY_FACE_SWAP_FACE_PITCH_MAX           = "faceSwap_facePitchMax";
  private static final String KEY_FACE_SWAP_FACE_ROLL_MAX            = "faceSwap_faceRollMax";
  private static final String KEY_FACE_SWAP_FACE_SCORE_MIN           = "faceSwap_faceScoreMin";
  /**
   * Face checks read integer or float values with these fallbacks: at least 60 key points, a
   * key-point threshold of 0.5, and maximums of 10 for yaw and pitch and 5 for roll.
   */
  public static int getFaceKeyPointCountMin(OrangeConfig instance) {
    return getIntConfig(instance, KEY_FACE_SWAP_FACE_KEY_POINT_COUNT_MIN, 60);
  }
  public static float getFaceKeyPointThreshold(OrangeConfig instance) {
    return getFloatConfig(instance, KEY_FACE_SWAP_FACE_KEY_POINT_THRESHOLD, 0.5f);
  }
  public static float getFaceSwapFaceMotionRatioMax(OrangeConfig instance) {
    return getFloatConfig(instance, KEY_FACE_SWAP_FACE_MOTION_RATIO_MAX, 0.0390625f);
  }
  public static float getFaceSwapFaceYawMax(OrangeConfig instance) {
    return getFloatConfig(instance, KEY_FACE_SWAP_FACE_YAW_MAX, 10f);
  }
  public static float getFaceSwapFacePitchMax(OrangeConfig instance) {
    return getFloatConfig(instance, KEY_FACE_SWAP_FACE_PITCH_MAX, 10f);
  }
  public static float getFaceSwapFaceRollMax(OrangeConfig instance) {
    return getFloatConfig(instance, KEY_FACE_SWAP_FACE_ROLL_MAX, 5f);
  }

  /**
   * Reads the "alimedia" group. The caller's URL is both the Orange default and the fallback for
   * an empty value.
   */
  public static String getFaceDanceGuideGif(OrangeConfig instance, String faceDanceGifUrl) {
    final String config = instance.getConfig("alimedia", "faceDanceGifUrl", faceDanceGifUrl);
    if (TextUtils.isEmpty(config)) {
      return faceDanceGifUrl;
    }
    return config;
  }

  /**
   * Uses a key declared further down, which is allowed because it is a compile-time constant. The
   * default 128000000 applies when the value is absent or not a long.
   */
  public static long getUploadFileSizeMax(OrangeConfig instance) {
    return getLongConfig(instance, KEY_UPLOAD_FILE_SIZE_MAX, 128000000);
  }

  private static final String KEY_MEDIA_IMAGE_PREFER_FILE_PATH  = "mediaImagePreferFilePath";
  private static final String KEY_IMAGE_GALLERY_PREFER_FILE_PATH = "imageGalleryPreferFilePath";
  private static final String KEY_IMAGE_GALLERY_FALLBACK_REQUIRE_IMAGE_SIZE = "imageGalleryFallbackRequireImageSize";
  private static final String KEY_IMAGE_GALLERY_FALLBACK_PREFER_FILE_PATH = "imageGalleryFallbackPreferFilePath";
  private static final String KEY_IMAGE_GALLERY_FALLBACK_USE_ACTION_GET_CONTENT = "imageGalleryFallbackUseActionGetContent";
  private static final String KEY_IMAGE_GALLERY_DOWNGRADE = "imageGalleryDowngrade";
  private static final String KEY_IMAGE_GALLERY_DOWNGRADE_API_LEVELS = "imageGalleryDowngradeApiLevels";

  private static final String KEY_UPLOAD_FILE_SIZE_MAX = "uploadFileSizeMax";

  /**
   * The API-level check comes first, so below Q the result is false without reading Orange. On Q
   * or later, the value defaults to true.
   */
  public static boolean getMediaImagePreferFilePath() {
    final OrangeConfig instance = OrangeConfig.getInstance();
    return BuildCompat.isAtLeastQ() && getBooleanConfig(instance, KEY_MEDIA_IMAGE_PREFER_FILE_PATH, true);
  }

  /**
   * Same rule as getMediaImagePreferFilePath: false below Q, and otherwise the boolean defaults to
   * true.
   */
  public static boolean getImageGalleryPreferFilePath() {
    final OrangeConfig instance = OrangeConfig.getInstance();
    return BuildCompat.isAtLeastQ() && getBooleanConfig(instance, KEY_IMAGE_GALLERY_PREFER_FILE_PATH, true);
  }

  public static boolean getImageGalleryFallbackRequireImageSize() {
    return getBooleanConfig(OrangeConfig.getInstance(), KEY_IMAGE_GALLERY_FALLBACK_REQUIRE_IMAGE_SIZE, false);
  }

  public static boolean getImageGalleryFallbackPreferFilePath() {
    return getBooleanConfig(OrangeConfig.getInstance(), KEY_IMAGE_GALLERY_FALLBACK_PREFER_FILE_PATH, true);
  }

  public static boolean getImageGalleryFallbackUseActionGetContent() {
    return getBooleanConfig(OrangeConfig.getInstance(), KEY_IMAGE_GALLERY_FALLBACK_USE_ACTION_GET_CONTENT, false);
  }

  public static boolean getImageGalleryDowngrade(String category) {
    return getImageGalleryDowngrade(OrangeConfig.getInstance(), category);
  }

  /**
   * Continues only when the device's SDK_INT is in the configured list of API levels, which
   * defaults to {29}. It then reads a per-category key. For example, on API 29 with category
   * "rate", it reads "imageGalleryDowngrade_rate", which defaults to true. A null category
   * produces the key "imageGalleryDowngrade_null".
   */
  public static boolean getImageGalleryDowngrade(OrangeConfig instance, String category) {
    final int[] levels = getIntArrayConfig(instance, KEY_IMAGE_GALLERY_DOWNGRADE_API_LEVELS, new int[] {
      29,
    });
    if (!ArrayUtils.contains(levels, Build.VERSION.SDK_INT)) {
      return false;
    }
    if (category != null) {
      switch (category) {
        case "tbonion":
          break;
        case "tbonion_rate":
          break;
        case "rate":
          break;

      }
    }
    return getBooleanConfig(instance, KEY_IMAGE_GALLERY_DOWNGRADE + "_" + category, true);
  }

  /**
   * Defaults to true when the key is absent. The key constant is declared below and is a
   * compile-time constant.
   */
  public static boolean shouldFixNewFilterDownloadStatus() {
    return getBooleanConfig(KEY_FIX_NEW_FILTER_DOWNLOAD_STATUS, true);
  }

  private static final String KEY_FIX_NEW_FILTER_DOWNLOAD_STATUS = "fixNewFilterDownloadStatus";

}
