/*
 * Fetches the text of a popup for a cancelled login, keyed by the page name sent as from_page, and
 * maps the JSON fields title, content, giveup_text and continue_text into CancelLoginPopup.
 */
package me.ele.login.biz.api;

import com.google.gson.annotations.SerializedName;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.QueryParam;
import me.ele.StringUtils2;

import retrofit2.ab;

@ApiService
public interface CancelLoginPopupApi {
    @ApiPath("/eus/login/cancel_login_popup")
    ab<CancelLoginPopup> fetchCancelLoginPopup(@QueryParam("from_page") String fromPage);

    class CancelLoginPopup {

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
         * content is not required: the popup is valid when title and the give-up and continue
         * texts are all non-empty, so a missing one in the response makes it invalid.
         */
        public boolean isValid() {
            return StringUtils2.isNotEmpty(title) && StringUtils2.isNotEmpty(giveUpText) && StringUtils2.isNotEmpty(continueText);
        }
    }
}
