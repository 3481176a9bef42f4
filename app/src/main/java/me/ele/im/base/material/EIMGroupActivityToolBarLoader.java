/*
 * Contract for loading group activity toolbar data, with results sent to EIMGroupActivityCallBack.
 */
package me.ele.im.base.material;

public interface EIMGroupActivityToolBarLoader {
    void load(RequestGroupActivityBody requestBody,EIMGroupActivityCallBack callBack);
}
