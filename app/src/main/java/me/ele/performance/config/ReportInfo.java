/*
 * Shared string keys and int codes for issue reports: TAG_ values label issue categories, TYPE_
 * values number the ANR, method and FPS issue kinds, and ISSUE_ values name the fields inside an
 * issue.
 */
package me.ele.performance.config;

public class ReportInfo {

    //tag
    public static final String TAG_ANR = "Anr";
    public static final String TAG_EVIL_METHOD = "EvilMethod";
    public static final String TAG_FPS = "FPS";
    public static final String TAG_TRACE = "Trace";
    public static final String TAG_BATTERY = "Battery";

    //type
    public static final int TYPE_ANR = 1;
    /**
     * Together with TYPE_ANR and TYPE_FPS these codes are distinct ints from 1 to 3, so they can
     * identify an issue kind without ambiguity.
     */
    public static final int TYPE_METHOD = 2;
    public static final int TYPE_FPS = 3;

    //issue
    public static final String ISSUE_SCENE = "scene";
    public static final String ISSUE_STACK_TYPE = "detail";
    public static final String ISSUE_STACK_KEY = "stackKey";
    public static final String ISSUE_TRACE_STACK = "stack";
    public static final String ISSUE_THREAD_STACK = "threadStack";
    public static final String ISSUE_PROCESS_PRIORITY = "processPriority";
    public static final String ISSUE_PROCESS_NICE = "processNice";
    public static final String ISSUE_PROCESS_TIMER_SLACK = "processTimerSlack";
    public static final String ISSUE_PROCESS_FOREGROUND = "isProcessForeground";
    public static final String ISSUE_MESSAGE_QUEUE = "messageQueue";

    //ANR
    public static final String ISSUE_THREAD = "thread";


    /**
     * Memory fields: the overall key plus VM size, native heap and dalvik heap entries.
     */
    public static final String ISSUE_MEMORY = "memory";
    public static final String ISSUE_MEMORY_VM_SIZE = "vm_size";
    public static final String ISSUE_MEMORY_NATIVE = "native_heap";
    public static final String ISSUE_MEMORY_DALVIK = "dalvik_heap";

    //FPS
    public static final String ISSUE_DROP_LEVEL = "dropLevel";
    public static final String ISSUE_DROP_SUM = "dropSum";
    public static final String ISSUE_SUM_FRAME = "dropFrameSum";

    //Method
    public static final String ISSUE_METHOD_COST = "method_cost";

    //Cpu
    public static final String ISSUE_CPU_USAGE = "usage";
    /**
     * FPS keys split frame cost into input, animation, layout and draw parts plus a total, each a
     * separate field name.
     */
    public static final String ISSUE_FPS = "fps";
    public static final String ISSUE_FPS_INPUTCOST = "inputCost";
    public static final String ISSUE_FPS_DRAWCOST = "drawCost";
    public static final String ISSUE_FPS_ANIMATIONCOST = "animationCost";
    public static final String ISSUE_FPS_LAYOUTCOST = "layoutCost";
    public static final String ISSUE_FPS_TOTALCOST = "totalCost";
}
