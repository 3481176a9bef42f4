package me.ele.animation.convert;

/**
 * 解码器
 * 定义解码器功能接口
 */
public interface Decoder {

    /**
     * 解码
     *
     * @param encoded 已编码
     * @return 时间线
     */
    Timeline decode(byte[] encoded);
}
