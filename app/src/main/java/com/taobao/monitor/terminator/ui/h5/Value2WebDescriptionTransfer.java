/*
 * Parses a text dump of a web page layout into a WebDescription. The input may be wrapped in
 * double quotes, and it is split into lines. The first line goes to the header parser, which reads
 * the page width and height. Each later line goes to the element parser, which reads one element's
 * type, id, position, size, background and trailing text. The WebViewRatio given at construction
 * is attached unchanged to every result.
 */
package com.taobao.monitor.terminator.ui.h5;

import android.text.TextUtils;

import com.taobao.monitor.terminator.impl.ObjectTransfer;

import java.util.ArrayList;
import java.util.List;

public class Value2WebDescriptionTransfer implements ObjectTransfer<String, WebDescription> {

    /**
     * 元素的分割符
     */
    private static final String SPLIT_TOKEN = " ";

    /**
     * 解析Header的转化器
     */
    private final Dom2WebHeaderTransfer headerTransfer = new Dom2WebHeaderTransfer();

    /**
     * 解析Element的转化器
     */
    private final Dom2WebElementTransfer elementTransfer = new Dom2WebElementTransfer();

    /**
     * H5组件在实际容器内的位置和尺寸信息
     */
    private final WebViewRatio ratio;

    public Value2WebDescriptionTransfer(WebViewRatio ratio) {
        this.ratio = ratio;
    }


    @Override
    public WebDescription transfer(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // 第一步,去字符串首尾的双引号
        String content;
        // Quotes are stripped only when both ends have one; a lone leading or trailing quote stays
        // in the content.
        if (value.startsWith("\"") && value.endsWith("\"")) {
            content = value.substring(1, value.length() - 1);
        } else {
            content = value;
        }
        // 第二步,根据换行标志切割字符串
        String[] result = content.split("\\\\n");
        // split drops trailing empty strings, so content made only of separators yields an empty
        // array.
        if (result.length < 1) {
            return null;
        }
        // 第三步,解析header
        WebDescription.WebViewHeader header = headerTransfer.transfer(result[0]);
        if (header == null) {
            return null;
        }
        // 第四步,解析element
        List<WebDescription.WebViewElement> body = new ArrayList<>();
        // A header with no element lines still gives a description, with an empty body.
        if (result.length == 1) { // 如果只有一个元素,肯定是解析不出来有效的WebViewElement
            return new WebDescription(header, body, ratio);
        }
        for (int index = 1; index < result.length; index++) {
            WebDescription.WebViewElement element = elementTransfer.transfer(result[index]);
            if (element != null) {
                body.add(element);
            }
        }
        // When element lines exist but none of them parse, the whole description is rejected.
        if (body.size() == 0) {
            return null;
        }
        return new WebDescription(header, body, ratio);
    }


    public static class Dom2WebHeaderTransfer implements ObjectTransfer<String, WebDescription.WebViewHeader> {

        private Dom2WebHeaderTransfer() {}

        @Override
        public WebDescription.WebViewHeader transfer(String value) {
            int[] result = h5Locations(value);
            // A width of 0 means the prefix was missing or the width did not parse; the height can
            // still be 0 if only the second number failed.
            if (result[0] != 0) {
                return new WebDescription.WebViewHeader(result[0], result[1]);
            }
            return null;
        }

        /**
         * 获取h5页面的ScreenInfo信息
         *
         * @return {@link int[]} , 0:width, 1:height
         */
        private int[] h5Locations(String screenInfo) {
            int[] screen = new int[2];
            if (!TextUtils.isEmpty(screenInfo) && screenInfo.startsWith("ScreenInfo:")) {
                // 11 is the length of "ScreenInfo:", so "ScreenInfo:375 667" leaves "375 667" and
                // gives {375, 667}.
                String content = screenInfo.substring(11);
                String[] info = content.split(SPLIT_TOKEN);
                // A missing or non-numeric value stops parsing here and leaves the remaining slots
                // at 0.
                try {
                    screen[0] = Integer.valueOf(info[0]); // 宽
                    screen[1] = Integer.valueOf(info[1]); // 高
                } catch (Throwable e) {
                    // ignore
                }
            }
            return screen;
        }

    }

    public static class Dom2WebElementTransfer implements ObjectTransfer<String, WebDescription.WebViewElement> {

        private Dom2WebElementTransfer() {}

        @Override
        public WebDescription.WebViewElement transfer(String value) {
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            String[] data = value.split(SPLIT_TOKEN);
            // At least eight space-separated fields are required; the field at index 2 is never
            // read.
            if (data.length < 8) {
                return null;
            }
            try {
                String type = data[0];
                String typeId = data[1];
                // Position and size may be fractional and are truncated toward zero, so 10.7
                // becomes 10; the background must be a plain integer or the element is dropped.
                int top = (int) Float.valueOf(data[3]).floatValue();
                int left = (int) Float.valueOf(data[4]).floatValue();
                int width = (int) Float.valueOf(data[5]).floatValue();
                int height = (int) Float.valueOf(data[6]).floatValue();
                int background = Integer.valueOf(data[7]);
                StringBuilder builder = new StringBuilder();
                // Every field after the eighth is kept, each followed by one space, so extend ends
                // with a space unless it is empty.
                for (int index = 8; index < data.length; index++) {
                    builder.append(data[index]).append(" ");
                }
                String extend = builder.toString();
                WebDescription.WebViewElement element = new WebDescription.WebViewElement();
                element.setType(type);
                element.setTypeId(typeId);
                element.setTop(top);
                element.setLeft(left);
                element.setWidth(width);
                element.setHeight(height);
                element.setBackground(background);
                element.setExtend(extend);
                return element;
            } catch (Throwable e) {
                return null;
            }
        }

    }

}
