/*
 * Contract for sending the enter-conversation event; unlike the other loaders, it takes no
 * callback.
 */
package me.ele.im.base.material;

public interface EIMEnterConMomentLoader {

    /**
     * 注册发送进入会话事件接口
     * @param requestEnterConMomentBody
     */
    void load(RequestEnterConMomentBody requestEnterConMomentBody);
}
