/*
 * Turns a WebDescription into text lines describing its visible elements in container coordinates.
 * Each element's page position and size are multiplied by the container width over the page width.
 * The container's top and left are then added to the position. Elements lying wholly outside the
 * page are skipped.
 */
package com.taobao.monitor.terminator.ui.h5;

import com.taobao.monitor.terminator.impl.ObjectTransfer;

import java.util.List;

public class WebDescription2UiDescriptionTransfer implements ObjectTransfer<WebDescription, String> {

    /**
     * filed之间的分割
     */
    private static final String SPLIT_TOKEN = " ";

    @Override
    public String transfer(WebDescription web) {
        if (web == null) {
            throw new IllegalArgumentException();
        }
        WebViewRatio ratio = web.getRatio();
        WebDescription.WebViewHeader header = web.getHeader();
        List<WebDescription.WebViewElement> body = web.getBody();

        // 获取h5页面的一些边界信息
        int topOffset = ratio.getTop();
        int leftOffset = ratio.getLeft();
        int fatherWidth = header.getWidth();
        // A page width of 0 gives no usable scale, so null is returned instead.
        if (fatherWidth == 0) {
            return null;
        }

        // 根绝h5页面的宽度,缩放出H5各个元素在实际屏幕上的位置和尺寸
        float ratioValue = ratio.getWidth() * 1.0f / fatherWidth;

        StringBuilder builder = new StringBuilder();
        for (WebDescription.WebViewElement element : body) {
            // 元素不能在实际屏幕展示，舍弃。
            boolean inVisible = isWebElementInVisible(header, element);
            if (inVisible) {
                continue;
            }

            boolean isImage = "IMG".equals(element.getType());
            // 开始组装实际的Element元素信息
            builder.append((isImage ? "img" : "text")).append(SPLIT_TOKEN);
            builder.append(element.getTypeId()).append(SPLIT_TOKEN);
            // Each line holds img or text, the type id, -1, top, left, width, height, background
            // and then extend, separated by spaces.
            builder.append("-1").append(SPLIT_TOKEN);
            int top = (int) (topOffset + element.getTop() * ratioValue);
            builder.append(top).append(SPLIT_TOKEN);
            int left = (int) (leftOffset + element.getLeft() * ratioValue);
            builder.append(left).append(SPLIT_TOKEN);
            builder.append((int) (element.getWidth() * ratioValue)).append(SPLIT_TOKEN);
            builder.append((int) (element.getHeight() * ratioValue)).append(SPLIT_TOKEN);
            builder.append(element.getBackground()).append(SPLIT_TOKEN);
            builder.append(element.getExtend());
            builder.append("\n"); // 最后面需要新增一个换行符
        }
        // An empty or fully invisible body yields an empty string, not null.
        return builder.toString();
    }


    /**
     * Compares unscaled page coordinates with the header; an element only partly outside, or
     * exactly touching an edge, counts as visible.
     */
    private boolean isWebElementInVisible(WebDescription.WebViewHeader header, WebDescription.WebViewElement info) {
        // 元素视图的Y坐标大于父容器的Height,此时视图不可见
        int top = info.getTop();
        int bottom = info.getTop() + info.getHeight();
        int left = info.getLeft();
        int right = info.getLeft() + info.getWidth();
        return top > header.getHeight() || bottom < 0 || left > header.getWidth() || right < 0;
    }

}
