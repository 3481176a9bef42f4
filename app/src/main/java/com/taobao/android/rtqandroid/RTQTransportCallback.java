package com.taobao.android.rtqandroid;

import com.taobao.android.rtqandroid.model.config.RTQAudioCodecConfig;
import com.taobao.android.rtqandroid.model.config.RTQVideoCodecConfig;
import com.taobao.android.rtqandroid.model.data.RTQData;
import com.taobao.android.rtqandroid.model.error.RTQErrorInfo;

/**
 * Every method has an empty default, so an implementer overrides only the events it needs.
 */
public interface RTQTransportCallback {
    
    /**
     * 连接成功回调
     */
    default public void onConnected(){}

     /**
     * 关闭回调
     * 
     * @param code 关闭错误码
     */
    default  public void onClosed(int code){}
    
    /**
     * 错误回调
     * 表示发生错误
     * 
     * @param error 错误信息对象
     */
    default  public void onError(RTQErrorInfo error){}
    
    /**
     * 数据接收回调
     * 
     * @param data 接收到的数据
     */
    default  public void onReceiveData(RTQData data){}
    
    
    /**
     * 数据通道打开回调
     */
    default  public void onDataChannelOpen(){}

    /**
     * 判断是否可以订阅视频流
     * 
     * @param videoCodecConfig 视频编解码配置信息
     * @return true表示允许订阅，false表示拒绝订阅
     */
    default public boolean canSubscribeVideo(RTQVideoCodecConfig videoCodecConfig){
        // With no override, every offered video stream is accepted.
        return true;
    }
    
    /**
     * 判断是否可以订阅音频流
     * 
     * @param audioCodecConfig 音频编解码配置信息
     * @return true表示允许订阅，false表示拒绝订阅
     */
    default  public boolean canSubscribeAudio(RTQAudioCodecConfig audioCodecConfig) {
        // With no override, every offered audio stream is accepted.
        return true;
    }
    
    /**
     * 订阅视频流回调
     * 
     * @param videoCodecConfig 视频编解码配置信息
     */
    default  public void onSubscribeVideo(RTQVideoCodecConfig videoCodecConfig){}
    
    /**
     * 订阅音频流回调
     * 
     * @param audioCodecConfig 音频编解码配置信息
     */
    default  public void onSubscribeAudio(RTQAudioCodecConfig audioCodecConfig){}

    /**
     * 请求关键帧回调
     * 
     * @param videoCodecConfig 视频编解码配置信息
     */
    default public void onRequestKeyframe(RTQVideoCodecConfig videoCodecConfig){};

}
