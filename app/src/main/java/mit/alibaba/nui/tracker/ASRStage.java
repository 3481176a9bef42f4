package mit.alibaba.nui.tracker;

/**
 * ASR 统一埋点上报：阶段常量定义。
 * <p>
 * 上报上下文由 ASRTracker 维护。
 */
public final class ASRStage {

    /**
     * 启动识别。
     */
    public static final String START = "start";

    /**
     * Token 获取完成。
     */
    public static final String TOKEN_READY = "tokenReady";

    /**
     * 引擎初始化完成。
     */
    public static final String ENGINE_READY = "engineReady";

    /**
     * 首包识别结果。
     */
    public static final String FIRST_RESULT = "firstResult";

    /**
     * 识别结束。
     */
    public static final String FINISH = "finish";

    /**
     * 识别失败。
     */
    public static final String ERROR = "error";

    /**
     * 用户取消识别。
     */
    public static final String CANCEL = "cancel";

    private ASRStage() {
    }
}
