/*
 * Defines string literals, int codes and broadcast action names for the rapidsurvey package,
 * grouped into nested holder classes by topic. Every String and int field here with a literal
 * initializer is a compile-time constant. Other classes therefore embed its value when they are
 * compiled, and a changed value only reaches them after they are recompiled. The two color fields
 * differ: Color.parseColor computes them when this class is first initialized.
 */
package com.alipay.mobile.rapidsurvey;

import android.graphics.Color;

public class RapidSurveyConst {
    /**
     * A plain int with no unit given here; as a compile-time constant its value is copied into
     * each class that reads it.
     */
    public  static final int DEFAULT_EXPIRE_TIME = 15000;

    /**
     * One shared string, so any log output tagged with it can be filtered on this exact value,
     * brackets included.
     */
    public static final String TAG = "[questionnaire]";

    //问题类型
    public static final class QuestionType {
        //普通问卷(旧)
        public static final int COMMON_QUESTION = 1;
        //体验问卷(旧)
        public static final int EXPERIENSE_QUESTION = 2;
        //进入问卷(旧)
        public static final int PAGE_SHOW_QUESTION = 3;
        //停留问卷(旧)
        public static final int PAGE_STAY_QUESTION = 4;
        //点击返回弹出问卷(旧)
        public static final int PAGE_BACK_INTERCEPT_QUESTION = 5;
        //点击返回邀请问卷(旧)
        public static final int PAGE_BACK_INVITE_QUESTION = 6;
        //行为问卷(旧)
        public static final int BEHAVIOR_QUESTION = 7;

        //普通问卷(新流程)
        public static final int COMMON_TARGETED_QUESTION = 10001;
        //体验问卷(新流程)
        public static final int EXPERIENSE_TARGETED_QUESTION = 10002;
        //展现页面问卷(新流程)
        public static final int PAGE_SHOW_TARGETED_QUESTION = 10003;
        //停留页面问卷(新流程)
        public static final int PAGE_STAY_TARGETED_QUESTION = 10004;
        //点击返回弹出问卷(新流程)
        public static final int BACK_TARGETED_QUESTION = 10005;
        //退出容器弹出问卷(新流程)
        public static final int ACTIVE_SERVICE_BACK_TARGETED_QUESTION = 10006;

        //可用性检测
        public static final int USABILITY_DETECTION = 20001;
    }


    //问卷样式
    public static final class ContainerType {
        //半屏问卷
        public static final String DEFAULT = "default";
        //全屏问卷
        public static final String FULL_SCREEN = "full_screen";
    }

    //邀请样式
    public static final class InviteStyle {
        //灰色背景
        public static final String GRAY_LAYER = "gray_layer";
        //白色背景
        public static final String WHITE_LAYER = "white_layer";
    }

    //入口位置
    public static final class InvitateLocation {
        /**
         * Location values are lowercase literals; String.equals is case-sensitive, so a value with
         * different casing would match neither of them.
         */
        public static final String BUSINESSPAGE = "businesspage";
        public static final String MESSAGEBOX = "messagebox";
    }

    //当尝试拉取问卷，且匹配行为的时候，执行什么动作
    public static final class MatchAction {
        /**
         * The three match actions are distinct lowercase strings, so a single equals check selects
         * at most one of them.
         */
        public static final String RPC = "rpc";
        public static final String INVITE = "invite";
        public static final String LOG = "log";
    }

    //带邀请的问卷触点
    public static final class MatchInviteType {
        //发问卷+邀评
        public static final String BEHAVIOR_AND_INTERCEPT = "behavior_and_intercept";
        //发问卷+返回弹问卷
        public static final String BEHAVIOR_AND_BACK = "behavior_and_back";
        //发问卷不浮窗
        public static final String ONLY_BEHAVIOR = "only_behavior";
        //发问卷+停留问卷
        public static final String BEHAVIOR_AND_STAY = "behavior_and_stay";
        /**
         * These two spell their middle part differently, "tinyapp" in one and "tiny_app" in the
         * other, so each can only be matched by its own exact string.
         */
        public static final String BEHAVIOR_TINY_APP_NPS = "behavior_tinyapp_nps";
        public static final String BEHAVIOR_AND_TINY_APP_CLOSE = "behavior_and_tiny_app_close";
    }

    //问卷各状态量化
    public  static final class QuestionAction {
        //弹出埋点
        public static final int IMPRESSION = 1;
        //答题
        public static final int ANSWER = 2;
        //关闭
        public static final int CLOSE = 3;
    }

    //拉起问卷的时机
    public static final class InterceptPoint {
        //页面销毁时拉起
        public static final String FINISH = "finish";
        //返回键监听拉起
        public static final String ON_BACK_PRESS = "onBackPress";
        //标题栏上的返回键监听拉起
        public static final String TITLE_BAR = "titlebar";
    }



    //问卷被拉起的原因
    public static final class LaunchReason {
        /**
         * Two of these launch reasons equal the top-level STAY_HOME and BACK_TO_HOME strings, so
         * either constant compares equal to the same value.
         */
        public static final String BACK_TO_HOME = "backtohome";
        public static final String STAY_HOME = "stayhome";
        public static final String PAGE_ARRIVE = "arrive";
        public static final String SUCCESS = "success";
    }

    //页面类型
    public static final class PageType {
        /**
         * Each page type is a distinct lowercase string, so an equals comparison picks at most one
         * type.
         */
        public static final String H5 = "h5";
        public static final String TAB = "tab";
        public static final String VIEW = "view";
    }

    //lite进程拉起问卷页面时通知服务进程的动作
    public static final class LiteProcessAction {
        /**
         * The action codes run 0, 1 and 2 with no gaps; the int type does not restrict the range,
         * so a switch on them falls to its default branch for any other value.
         */
        public static final int LITE_ACTION_START_QUESTION_ACTIVITY = 0;
        public static final int LITE_ACTION_START_IN_PROCESS_ACTIVITY = 1;
        public static final int LITE_ACTION_START_TARGETED_ACTIVITY = 2;
    }

    //邀请类型
    public static final class InvitationType {
        //悬浮球类型
        public static final int COMMON_FLOAT = 0;
        //点击返回弹问卷类型
        public static final int BACK_INTERCEPT = 1;
        //点击返回弹问卷，无悬浮球
        public static final int BACK_INTERCEPT_WITHOUT_FLOAT = 2;
    }

    /**
     * Same value as PLATFORM_ANDROID below, so either constant matches the same string.
     */
    public static final String ANDROID = "android";

    /**
     * Below this point the constant name and its string often differ, and any comparison sees only
     * the literal: OPERATIOIN holds "operation" and LAUNCH_MODE holds "trigger".
     */
    public static final String OPERATIOIN = "operation";
    public static final String CODE = "code";
    public static final String RSA_KEY = "rsaKey";
    public static final String PRODUCT_ID = "productId";
    public static final String SCOPE = "scope";

    public static final String PAGE = "page";
    public static final String HOOK_ACTIVITY_LAYOUT = "hookActivityLayout";


    /**
     * The literal is all lowercase, unlike the camelCase strings of neighbouring keys such as
     * hookActivityLayout.
     */
    public static final String INTERCEPT_POINT = "interceptpoint";

    /**
     * The current and last values use distinct strings, cdVersion and lastCdVersion, so the two
     * never collide.
     */
    public static final String CD_VERSION = "cdVersion";
    public static final String LAST_CD_VERSION = "lastCdVersion";

    public static final String DISPLAY_TIME = "display_time";

    public static final String BLACKLIST_EXEMPTION = "blacklistExemption";

    //下一题和总开关
    public static final String NEXT_TOTAL_SWITCH = "next_item";

    //上次弹问卷的日期
    public static final String LAST_INVITE_DATE = "lastInviteDate";

    public static final String IMPRESSIONS = "impressions";
    public static final String VALUE = "value";
    public static final String KEY = "key";
    public static final String LAUNCH_MODE = "trigger";
    public static final String NETWORK = "network";
    /**
     * stayhomeagain starts with stayhome but is unequal to it, so equals tells the two apart while
     * a startsWith test would not.
     */
    public static final String STAY_HOME = "stayhome";
    public static final String STAY_HOME_AGAIN = "stayhomeagain";
    public static final String BACK_TO_HOME = "backtohome";
    public static final String HOME_PAGES = "homepages";
    /**
     * The string for the question index is just "index".
     */
    public static final String QUESTION_INDEX = "index";

    public static final String AUTO_TRACK_ACTIVITY = "autoTrackActivity";

    /**
     * The day-count keys use snake_case, while CALC_TYPE below is calctype with no separator.
     */
    public static final String COOLDOWN_DAY = "cooldown_day_cnt";
    public static final String DURATION_DAY = "duration_day_cnt";
    public static final String CALC_TYPE = "calctype";

    public static final String QUERY = "query";

    public static final String BIZ_SCENE = "bizScene";
    public static final String BIZ_NAME = "bizName";
    public static final String MONITOER_MODE = "monitorMode";

    public static final String PRODUCT_VERSION = "productVersion";

    public static final String PLATFORM = "platform";

    /**
     * "all" and "android" are the only platform values defined here.
     */
    public static final String PLATFORM_ALL = "all";

    public static final String PLATFORM_ANDROID = "android";

    public static final String OPEN = "open";

    public static final String QUESTION_ID = "questionId";

    /**
     * INVITE_TYPE holds "questionType", while MATCH_INVITE_TYPE further down holds "inviteType";
     * these are different strings whatever their names suggest.
     */
    public static final String INVITE_TYPE = "questionType";

    public static final String BLACK_LIST = "blacklist";

    /**
     * MAX and MIN are uppercase, while verupper and verlower are lowercase; under case-sensitive
     * comparison "max" would not equal VERSION_MAX.
     */
    public static final String VERSION_MAX = "MAX";
    public static final String VERSION_MIN = "MIN";
    public static final String VERSION_UPPER = "verupper";
    public static final String VERSION_LOWER = "verlower";

    public static final String SCALE_MAX = "scalemax";

    public static final String TITLE = "title";

    public static final String URL = "url";

    public static final String TYPE = "type";

    public static final String TYPE_TO_PRIORITY = "type2priority";

    public static final String TARGET_PAGE = "targetpage";

    //问卷容器类型
    public static final String CONTAINER_TYPE = "containerType";

    /**
     * cdCount is a separate string from cooldown_day_cnt above, so the two never match each other.
     */
    public static final String CD_COUNT= "cdCount";

    public static final String DEBUG = "debug";

    public static final String UTDID = "utdid";

    public static final String PROCESS_NAME = "processName";

    public static final String SUB_TITLE = "subTitle";

    //主按钮文案
    public static final String MAIN_BUTTON_TEXT = "mainBtnText";

    public static final String NPS_TINYAPP_IDS = "tinyAppIds";

    /**
     * Only these two states are defined; any other int matches neither.
     */
    public static final int FOREGROUND = 1;
    public static final int BACKGROUND = 0;

    public static final String EXPOSE_RATIO = "exposeratio";

    /**
     * parseColor on a six-digit #RRGGBB string returns an opaque ARGB int with alpha 0xFF. These
     * values are computed at class initialization rather than written as literals, so callers read
     * them from this class at run time instead of inlining them.
     */
    public static final int UONE_ACTION_TEXT_COLOR = Color.parseColor("#2e9cc3");
    public static final int UONE_ACTION_BG_COLOR = Color.parseColor("#ff472e");

    public static final String COOLING_CYCLE = "coolingcycle";

    public static final String INVITE_STYLE = "inviteStyle";

    public static final String INVITATE_LOCATION = "invitateLocation";

    public static final String END_PAGE = "endpage";

    public static final String BUTTON_TEXT_DESC = "desc";

    public static final String MOVE_EVENT_SAMPLING_RATE = "moveEventSamplingRate";

    /**
     * Questionnaire and usability each get their own pair of strings, one for extended config and
     * one for the total switch, so the two features never share a name.
     */
    public static final String QUESTIONNAIRE_EXT_CONFIG = "questionnaire_ext_config";

    public static final String QUESTIONNAIRE_TOTAL_SWITCH = "questionnaire_total_switch";

    public static final String USABILITY_EXT_CONFIG = "usability_ext_config";

    public static final String USABILITY_TOTAL_SWITCH = "usability_total_switch";

    public static final String USER_CLOSE_COUNT = "userCloseCount";

    public static final String UNEXPECTED_BEHAVIOR = "unexpectedBehavior";
    public static final String MATCH_INVITE_TYPE = "inviteType";

    public static final String SPM_ID = "spmId";

    public static final String TIP_POSITION = "tipPosition";

    public static final String BEHAVIOR = "behavior";
    public static final String BEHAVIOR_TYPE = "behaviorType";
    public static final String EXPECTED_PATH = "expectedPath";
    public static final String DELAY_TIME = "delayTime";

    public static final String NPS_STAY_TIME = "stayTime";
    public static final String DEVICE_INFO = "devInfo";
    public static final String MATCH_MODE = "matchMode";
    public static final String MATCH_ACTION = "matchAction";
    public static final int ABTEST_COUNT_DOWN_MSG = 15;

    public static final int DEFAULT_PRIORITY = 0;

    //首页tab launcher的广播action
    public static final class TABLAUNCHER_BROADCAST {
        /**
         * Android matches broadcast actions by exact string, so a receiver has to list each of
         * these two actions in its filter separately.
         */
        public static final String LAUNCHER_STATUS_CHANGED = "com.alipay.mobile.LAUNCHER_STATUS_CHANGED";
        public static final String LAUNCHER_TAB_CHANGED = "com.alipay.mobile.LAUNCHER_TAB_CHANGED";
    }

    //收银台的广播action
    public static final class CASHIER_BROADCAST {
        /**
         * Each cashier action has a Test twin made by appending "Test"; because actions match by
         * exact string, a filter for one form never receives the other.
         */
        public static final String ACTION_CASHIER_ENTER = "KEnterMiniPayViewNotification";
        public static final String ACTION_CASHIER_ENTER_TEST = "KEnterMiniPayViewNotificationTest";

        public static final String ACTION_CASHIER_EXIT = "KExitMiniPayViewNotification";
        public static final String ACTION_CASHIER_EXIT_TEST = "KExitMiniPayViewNotificationTest";

        public static final String ACTION_CASHIER_RESULT = "KEnterResultPageNotification";
        public static final String ACTION_CASHIER_RESULT_TEST = "KEnterResultPageNotificationTest";
    }
}
