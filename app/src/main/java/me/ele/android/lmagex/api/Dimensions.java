package me.ele.android.lmagex.api;

/**
 * 屏幕尺寸与UI设计稿尺寸转换
 */
public interface Dimensions extends Component2 {
    /**
     * @return 返回宽度的比例值
     */
    float getWidthRatio();

    /**
     * @return 返回高度的比例值
     */
    float getHeightRatio();
}
