/*
 * Shared constants for the life-circle feed: broadcast action names, bundle and package
 * identifiers, scheme URLs and label ids. Two mutable static fields hold process-wide scroll
 * state.
 */
package me.ele.warlock.o2olifecircle.utils;

public class LifeConstants {

    public static final String ACTION_FEED_REFRESH = "NEBULANOTIFY_FEED_DETAIL_FRESH_COUNT";

    public static final String ACTION_FOLLOW_CHANGE = "NEBULANOTIFY_FOLLOW_CHANGE";

    public static final String BUNDLE_NAME = "com-lorrezo-mobile-o2o-o2olifecirclecontent";

    public static final int HIDE_THRESHOLD = 20;

    /**
     * This field is not final, so any code can overwrite it and every reader in the process sees
     * the latest write. It starts at 0.
     */
    public static int SCROLLED_DISTANCE = 0;

    /**
     * This is also mutable process-wide state, and it starts true.
     */
    public static boolean CONTROLS_VISIBLE = true;

    public static final String NOTICE_TYPE = "NOTICE";

    public static final String TODO_TYPE = "TODO";

    public static final String TOPPARAM = "topParam";

    public static final String VERIFY_CODE = "11";

    public static final String HOME_PAGE_MSG_KEY = "O2oMarketingPresenter";

    public static final String PACKAGE_NAME = "com.lorrezo.mobile.o2o.o2olifecirclecontent";

    public static final String LORREZO_DAREN = "LORREZO_DAREN";

    public static final String Sub_Template_Id_Key = "templateId";

    /**
     * The two literals are joined at compile time, and the embedded url parameter is already
     * percent-encoded.
     */
    public static final String VERIFY_URL = "alipays://platformapi/startalipayapp?appId=20000067&url=http%3A%2F%2Fcustweb" +
            ".alipay.com%2Fcertify%2Fpersonal%2FKBPersonPage";

    /**
     * The %s placeholder takes the uid, for example via String.format(URL_PERSONAL_HOMEPAGE, uid).
     */
    public static final String URL_PERSONAL_HOMEPAGE = "lorrezo://platformapi/startapp?appId=30000003&target=personalHome&uid=%s&appClearTop=false";

    public static final String LABEL_KEY = "labelId";

    public static final String UGC_CHOSEN_LABEL = "ugc_chosen";

    public static final String UGC_RANK_LABEL = "ugc_enjoy_life";

    public static final String UGC_NEARBY_LABEL = "ugc_nearby";

    public static final String UGC_FOLLOW_LABEL = "ugc_follow";

    public static final String UGC_VIDEO_LABEL = "ugc_video";
}
