/*
 * Holds the string constants that name where a speech-recognition failure arose, with unknown as
 * the fallback.
 */
package mit.alibaba.nui.tracker;

public final class ASRErrorStep {

    /**
     * 录音错误
     */
    public static final String RECORD = "record";

    /**
     * 网络错误
     */
    public static final String NETWORK = "network";

    /**
     * 调用ASR服务错误
     */
    public static final String ASR_SERVER = "asrServer";

    /**
     * 引擎层错误
     */
    public static final String ENGINE = "engine";

    public static final String PERMISSION = "permission";

    public static final String TOKEN = "token";

    public static final String DECODE = "decode";

    public static final String UNKNOWN = "unknown";


    /**
     * The private constructor stops instantiation, because the class only holds constants.
     */
    private ASRErrorStep() {
    }
}
