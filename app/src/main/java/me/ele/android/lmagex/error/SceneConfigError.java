/*
 * Exception for scene configuration failures: each of the three constructors passes its message or
 * cause to LMagexException, then sets the error code SCENE_CONFIG_ERROR.
 */
package me.ele.android.lmagex.error;

/**
 * 场景化配置异常
 */
public class SceneConfigError extends LMagexException {

    public SceneConfigError(String detailMessage) {
        super(detailMessage);
        setErrorCode("SCENE_CONFIG_ERROR");
    }

    public SceneConfigError(Throwable throwable) {
        super(throwable);
        setErrorCode("SCENE_CONFIG_ERROR");
    }

    public SceneConfigError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        setErrorCode("SCENE_CONFIG_ERROR");
    }
}
