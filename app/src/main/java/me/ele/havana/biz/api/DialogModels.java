/*
 * Gson model for a dialog with a title, content and two button texts, mapped from snake_case JSON
 * keys.
 */
package me.ele.havana.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.StringUtils2;

public interface DialogModels {

    class Dialog2 {
        @SerializedName("title")
        private String title;

        @SerializedName("content")
        private String content;

        @SerializedName("giveup_text")
        private String giveUpText;

        @SerializedName("continue_text")
        private String continueText;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getGiveUpText() {
            return giveUpText;
        }

        public String getContinueText() {
            return continueText;
        }

        /**
         * Content is not checked, so a dialog with empty content still counts as complete as long
         * as the title and both button texts are non-empty.
         */
        public boolean isComplete() {
            return StringUtils2.isNotEmpty(this.title)
                    && StringUtils2.isNotEmpty(this.giveUpText)
                    && StringUtils2.isNotEmpty(this.continueText);
        }
    }

}
