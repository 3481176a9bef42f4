package me.ele.animation.convert;

/**
 * 编码器类
 * 定义编码接口
 */
public interface Encoder {

    /**
     * 编码
     *
     * @param timeline 时间线
     * @return 一个可以解码的数组。
     */
    byte[] encode(Timeline timeline);
}
