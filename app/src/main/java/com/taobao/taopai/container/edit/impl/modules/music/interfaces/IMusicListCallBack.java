/*
 * Callback type that hands a list of MusicInfo to its implementer on success, extending
 * BaseCallBack with that one method.
 */
package com.taobao.taopai.container.edit.impl.modules.music.interfaces;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.publish.interfaces.BaseCallBack;

import java.util.List;

public interface IMusicListCallBack extends BaseCallBack {

    void onSuccess(List<MusicInfo> musicInfoList);
}
