/*
 * Carries the text of a retain dialog read from JSON: a title, body content and two button labels.
 * isValid decides whether the required fields are present, and each accessor first offers its call
 * to the IpChange dispatcher before reading the field.
 */
package me.ele.havana.biz.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.StringUtils2;

public interface DialogApi {

    class RetainDialogInfo {
        /**
         * Static and transient, so Gson neither reads nor writes it; when set and supporting a
         * method key, it answers that accessor in place of the field.
         */
        private static transient IpChange $ipChange;

        @SerializedName("title")
        private String title;

        @SerializedName("content")
        private String content;

        @SerializedName("giveup_text")
        private String giveupText;

        @SerializedName("continue_text")
        private String continueText;

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68417")) {
                return (String) change.ipc$dispatch("68417", new Object[]{this});
            }
            return title;
        }

        public String getContent() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68412")) {
                return (String) change.ipc$dispatch("68412", new Object[]{this});
            }
            return content;
        }

        public String getGiveupText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68416")) {
                return (String) change.ipc$dispatch("68416", new Object[]{this});
            }
            return giveupText;
        }

        public String getContinueText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68414")) {
                return (String) change.ipc$dispatch("68414", new Object[]{this});
            }
            return continueText;
        }

        /**
         * Requires title, giveupText and continueText to pass isNotEmpty, but content is not
         * checked, so title "Leave?", empty content and both button labels set still counts as
         * valid.
         */
        public boolean isValid() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68419")) {
                return (Boolean) change.ipc$dispatch("68419", new Object[]{this});
            }
            return StringUtils2.isNotEmpty(title)
                    && StringUtils2.isNotEmpty(giveupText)
                    && StringUtils2.isNotEmpty(continueText);
        }
    }
}
