/*
 * Holds shared constants for the container: a log tag, a JavaScript snippet that sets a global
 * tab-container object, a URL marker parameter, three state numbers and string keys.
 */
package me.ele.android.elmlegocontainer.util;

public class LegoConstants {
  public static final String LOG_TAG = "ELMLego";


  /**
   * The script sets window.ele_tab_container to an object whose open flag is true.
   */
  public static final String TAB_CONTAINER_SCRIPT = "window.ele_tab_container={open:true};";
  // Tabbar url 上的标识
  public static final String USE_TABBAR_PARAM = "use_tabbar";

  public final static int STATE_0 = 0;
  public final static int STATE_1 = 1;
  public final static int STATE_2 = 2;

  public final static String ORIGIN_URL_KEY = "originUrl";
  public final static String MANIFEST_URL_KEY = "manifestUrl";
  public final static String ROOT_VC_INSTANCE_ID_KEY = "RootViewControllerInstanceId";
  public final static String PAGE_MODEL_KEY = "key_page_model";
  public final static String TAB_CONTAINER_KEY = "ele_tab_container";
  public final static String OPEN_TAB_CONTAINER_KEY = "open_tab_container";
  public final static String BUILD_PAGE_MANIFEST_KEY = "key_build_page_manifest";
}
