/*
 * Scene configuration failure exception; each constructor calls the matching LMagexException
 * constructor and then sets the error code to SCENE_CONFIG_ERROR.
 */
package me.ele.android.lmagex.exception;

public class SceneConfigException extends LMagexException {

    public SceneConfigException(String message) {
        super(message);
        setErrorCode("SCENE_CONFIG_ERROR");
    }

    public SceneConfigException(Throwable cause) {
        super(cause);
        setErrorCode("SCENE_CONFIG_ERROR");
    }

    public SceneConfigException(String message, Throwable cause) {
        super(message, cause);
        setErrorCode("SCENE_CONFIG_ERROR");
    }
}
