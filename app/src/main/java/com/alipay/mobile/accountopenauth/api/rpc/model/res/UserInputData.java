/*
 * Describes one input field to show: its key, its hint texts, its input type and, for a select,
 * its list of options.
 */
package com.alipay.mobile.accountopenauth.api.rpc.model.res;

import java.util.List;

/**
 * 支付宝侧需要动态获取的数据集合
 */
public class UserInputData {

    // Select会有选择内容
    public List<OptionItem> optionList;

    // 支付宝侧需要获取的字段
    public String inputKey;

    // EditText的展示文案
    public String placeHolder;

    // EditText的文字提示
    public String inputName;

    // 输入类型
    public String inputType;

    /**
     * One selectable option stored as a key and value pair, where both stay null until their
     * setters are called.
     */
    public static class OptionItem {
        private String key;
        private String value;

        public String getKey() {
            return this.key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Each value is printed inside single quotes, so a null field appears as 'null'.
            return "OptionItem{" + "key='" + key + '\'' + ", value='" + value + '\'' + '}';
        }
    }
}
