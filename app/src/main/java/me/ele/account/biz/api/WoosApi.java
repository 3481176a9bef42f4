/*
 * Defines base URLs and the JSON types for uploading a file and filing a feedback ticket.
 * FeedbackRequest is filled through its inner builder, which writes straight into the enclosing
 * request and its transient FeedbackDetail. build() then serializes that detail with
 * GsonProvider's Gson into the detail string, so the nested information travels as one JSON string
 * field. Setter calls must come before build(), because detail is a snapshot that does not follow
 * later changes to info until build() runs again.
 */
package me.ele.account.biz.api;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.GsonProvider;

public interface WoosApi {
    String HOST = "woos.example";
    String ALTA_HOST = "woos.staging.example";
    /**
     * Built by putting the https scheme before HOST and appending the /woos-api path;
     * ALTA_BASE_URL does the same with ALTA_HOST.
     */
    String BASE_URL = "https://" + HOST + "/woos-api";
    String ALTA_BASE_URL = "https://" + ALTA_HOST + "/woos-api";

    /**
     * Upload result whose url and hash ScreenshotAttachment copies into a feedback attachment.
     */
    class FileUploadInfo {
        private static transient IpChange $ipChange;
        @SerializedName("url")
        public String url;
        @SerializedName("hash")
        public String hash;

        static {
            ReportUtil.addClassCallTime(1088154092);
        }

        public String getUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25070")) {
                return (String) change.ipc$dispatch("25070", new Object[]{this});
            }
            return url;
        }

        public String getHash() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25068")) {
                return (String) change.ipc$dispatch("25068", new Object[]{this});
            }
            return hash;
        }
    }

    class FeedbackRequest {
        private static transient IpChange $ipChange;
        @SerializedName("bizId")
        public String bizId;
        @SerializedName("ticketTypeId")
        public String ticketTypeId;
        @SerializedName("description")
        @Nullable
        public String description;
        /**
         * Defaults to 10; no builder method changes it.
         */
        @SerializedName("level")
        public int level = 10;
        /**
         * Set only by build(), as the JSON text of info; it is null until build() runs.
         */
        @SerializedName("detail")
        public String detail;
        /**
         * transient keeps Gson from writing this object directly; its content reaches the request
         * only through detail.
         */
        public transient FeedbackDetail info = new FeedbackDetail();

        static {
            ReportUtil.addClassCallTime(-709763631);
        }

        /**
         * Each call returns a new builder tied to this request, so two builders from the same
         * request edit the same fields.
         */
        public FeedbackRequestBuilder newBuilder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25096")) {
                return (FeedbackRequestBuilder) change.ipc$dispatch("25096", new Object[]{this});
            }
            return new FeedbackRequestBuilder();
        }

        public class FeedbackRequestBuilder {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1056287832);
            }

            public FeedbackRequestBuilder setAppVersion(String appVersion) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25111")) {
                    return (FeedbackRequestBuilder) change.ipc$dispatch("25111", new Object[]{this, appVersion});
                }
                info.appVersion = appVersion;
                return this;
            }

            public FeedbackRequestBuilder setOsVersion(String osVersion) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25136")) {
                    return (FeedbackRequestBuilder) change.ipc$dispatch("25136", new Object[]{this, osVersion});
                }
                info.osVersion = osVersion;
                return this;
            }

            /**
             * Replaces info.attachment with a fresh one-element list, so only the last attachment
             * added is kept; a null uploadInfo fails with NullPointerException inside
             * ScreenshotAttachment.
             */
            public FeedbackRequestBuilder addAttachment(FileUploadInfo uploadInfo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25115")) {
                    return (FeedbackRequestBuilder) change.ipc$dispatch("25115", new Object[]{this, uploadInfo});
                }
                List<ScreenshotAttachment> list = new ArrayList<>();
                list.add(new ScreenshotAttachment(uploadInfo));
                info.attachment = list;
                return this;
            }

            public FeedbackRequestBuilder setDescription(@Nullable String description) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25130")) {
                    return (FeedbackRequestBuilder) change.ipc$dispatch("25130", new Object[]{this, description});
                }
                // Written in two places: the top-level description field, and the copy inside info
                // that reaches detail once build() runs.
                FeedbackRequest.this.description = description;
                info.description = description;
                return this;
            }

            public FeedbackRequestBuilder setDebug(boolean isDebug) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25148")) {
                    return (FeedbackRequestBuilder) change.ipc$dispatch("25148", new Object[]{this, isDebug});
                }
                // Chooses between two fixed bizId and ticketTypeId pairs; if setDebug is never
                // called, both stay null.
                if (isDebug) {
                    bizId = "6649";
                    ticketTypeId = "16249";
                } else {
                    bizId = "241";
                    ticketTypeId = "9345";
                }
                return this;
            }

            public FeedbackRequest build() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25119")) {
                    return (FeedbackRequest) change.ipc$dispatch("25119", new Object[]{this});
                }
                // Serializes info with the shared Gson into detail and returns the enclosing
                // request itself rather than a copy; calling build() again after more setter calls
                // refreshes detail.
                detail = GsonProvider.getGson().toJson(info);
                return FeedbackRequest.this;
            }
        }

        /**
         * Non-static inner class whose package-private fields are set only by the builder; any
         * field left unset stays null.
         */
        public class FeedbackDetail {
            @SerializedName("appVersion")
            String appVersion;
            @SerializedName("osVersion")
            String osVersion;
            @SerializedName("attachment")
            List<ScreenshotAttachment> attachment;
            @SerializedName("description")
            String description;

            static {
                ReportUtil.addClassCallTime(-1376747868);
            }
        }

        public class ScreenshotAttachment {
            @SerializedName("url")
            String url;
            @SerializedName("hash")
            String hash;
            @SerializedName("fileName")
            String fileName;
            @SerializedName("fileType")
            String fileType;

            static {
                ReportUtil.addClassCallTime(-143893002);
            }

            /**
             * Copies url and hash from the upload result and fixes fileName to "screenshot.jpg"
             * and fileType to "image", whatever the uploaded file was.
             */
            public ScreenshotAttachment(FileUploadInfo uploadInfo) {
                this.url = uploadInfo.url;
                this.hash = uploadInfo.hash;
                fileName = "screenshot.jpg";
                fileType = "image";
            }
        }
    }
}
