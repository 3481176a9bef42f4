/*
 * Gson-mapped model for a JSON reply that carries a request id and an ActionResult, which holds a
 * success flag and a string payload. It also defines a ProcessingResult tree describing widget
 * content: a show type, a reminder, a list of bubbles, a background, a main title and a subtitle.
 * Every accessor first reads its class's static $ipChange handler. When
 * AndroidInstantRuntime.support reports that the handler takes that accessor's key, the call and
 * its arguments go to ipc$dispatch instead of the field. Nothing here ties ProcessingResult to the
 * outer response, because ActionResult carries data only as a String.
 */
package me.ele.android.widget.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level reply. Gson fills result and requestId from the "result" and "request_id" keys, and a
 * key absent from the JSON leaves its field null.
 */
public class ActionProcessingResponse {
    /**
     * Static and transient, both of which Gson skips by default, so this field is never read from
     * or written to JSON. Each nested class declares its own handler field, so setting one does
     * not redirect the accessors of the others.
     */
    private static transient IpChange $ipChange;

    /**
     * Outcome of the action call. success is a boxed Boolean, so a reply without the "success" key
     * reads back as null rather than false, and callers unboxing it into a boolean must check for
     * null first.
     */
    static public class ActionResult {
        private static transient IpChange $ipChange;
        @SerializedName("success")
        private Boolean success;
        /**
         * data is kept as a plain JSON string. If the reply holds an object or array under "data"
         * instead of a string, Gson cannot bind it to this String field and parsing of the whole
         * response fails.
         */
        @SerializedName("data")
        private String data;

        public String getData() {
            IpChange change = $ipChange;
            // Copying $ipChange into a local means the support check and the dispatch use the same
            // handler even if the static field is reassigned in between. When the call is
            // dispatched, the handler's return value is cast to String and the field is not read
            // at all.
            if (AndroidInstantRuntime.support(change, "93473")) {
                return (String) change.ipc$dispatch("93473", new Object[]{this});
            }
            return data;
        }

        public void setData(String data2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93487")) {
                // The early return means a dispatched setter leaves this.data unchanged; only the
                // handler decides what happens to the argument.
                change.ipc$dispatch("93487", new Object[]{this, data2});
                return;
            }
            this.data = data2;
        }

        public Boolean getSuccess() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93480")) {
                return (Boolean) change.ipc$dispatch("93480", new Object[]{this});
            }
            // Returns the stored reference, so a missing "success" key comes back as null here.
            return success;
        }

        public void setSuccess(Boolean success2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93493")) {
                change.ipc$dispatch("93493", new Object[]{this, success2});
                return;
            }
            this.success = success2;
        }
    }

    /**
     * Widget content to render. Each sub-object maps its own nested JSON object, and any missing
     * key leaves the matching reference null, so readers must null-check each one before
     * dereferencing it.
     */
    static public class ProcessingResult {
        private static transient IpChange $ipChange;
        /**
         * Free-form string; no allowed values are checked in this class.
         */
        @SerializedName("showType")
        private String showType;
        @SerializedName("reminder")
        private Reminder reminder;
        /**
         * Gson builds this list from a JSON array, keeping the array's order and any duplicates. A
         * missing key gives null, while an empty array [] gives an empty list, so both cases need
         * handling.
         */
        @SerializedName("bubbles")
        private List<Bubble> bubbles;
        /**
         * Nested object holding an image and a jump URL; it is null when the reply has no
         * "background" key.
         */
        @SerializedName("background")
        private Background background;
        @SerializedName("mainTitle")
        private MainTitle mainTitle;
        @SerializedName("subTitle")
        private SubTitle subTitle;

        public Background getBackground() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93684")) {
                return (Background) change.ipc$dispatch("93684", new Object[]{this});
            }
            return background;
        }

        public void setBackground(Background background2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93721")) {
                change.ipc$dispatch("93721", new Object[]{this, background2});
                return;
            }
            this.background = background2;
        }

        public MainTitle getMainTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93698")) {
                return (MainTitle) change.ipc$dispatch("93698", new Object[]{this});
            }
            return mainTitle;
        }

        public void setMainTitle(MainTitle mainTitle2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93731")) {
                change.ipc$dispatch("93731", new Object[]{this, mainTitle2});
                return;
            }
            this.mainTitle = mainTitle2;
        }

        public SubTitle getSubTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93715")) {
                return (SubTitle) change.ipc$dispatch("93715", new Object[]{this});
            }
            return subTitle;
        }

        public void setSubTitle(SubTitle subTitle2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93763")) {
                change.ipc$dispatch("93763", new Object[]{this, subTitle2});
                return;
            }
            this.subTitle = subTitle2;
        }

        public List<Bubble> getBubbles() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93690")) {
                // The dispatched result is cast to a raw List, so its element type is not checked
                // here. A wrong element type surfaces only later, when an element is used as a
                // Bubble.
                return (List) change.ipc$dispatch("93690", new Object[]{this});
            }
            return bubbles;
        }

        public void setBubbles(List<Bubble> bubbles2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93726")) {
                change.ipc$dispatch("93726", new Object[]{this, bubbles2});
                return;
            }
            // Stores the caller's list reference itself, so later changes the caller makes to that
            // list show through getBubbles.
            this.bubbles = bubbles2;
        }

        public Reminder getReminder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93706")) {
                return (Reminder) change.ipc$dispatch("93706", new Object[]{this});
            }
            return reminder;
        }

        public void setReminder(Reminder reminder2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93739")) {
                change.ipc$dispatch("93739", new Object[]{this, reminder2});
                return;
            }
            this.reminder = reminder2;
        }

        public String getShowType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93711")) {
                return (String) change.ipc$dispatch("93711", new Object[]{this});
            }
            return showType;
        }

        public void setShowType(String showType2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93744")) {
                change.ipc$dispatch("93744", new Object[]{this, showType2});
                return;
            }
            this.showType = showType2;
        }

        /**
         * One bubble entry. show is boxed, so an entry lacking "show" yields null, which is
         * distinct from an explicit false. mainTitle and subTitle here are plain strings, unlike
         * the structured MainTitle and SubTitle types of ProcessingResult.
         */
        static public class Bubble {
            private static transient IpChange $ipChange;
            @SerializedName("iconUrl")
            private String iconUrl;
            @SerializedName("jumpUrl")
            private String jumpUrl;
            @SerializedName("mainTitle")
            private String mainTitle;
            @SerializedName("subTitle")
            private String subTitle;
            @SerializedName("show")
            private Boolean show;

            /**
             * The URL is returned as received; no format check is made.
             */
            public String getIconUrl() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93626")) {
                    return (String) change.ipc$dispatch("93626", new Object[]{this});
                }
                return iconUrl;
            }

            public void setIconUrl(String iconUrl2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93655")) {
                    change.ipc$dispatch("93655", new Object[]{this, iconUrl2});
                    return;
                }
                this.iconUrl = iconUrl2;
            }

            public String getJumpUrl() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93632")) {
                    return (String) change.ipc$dispatch("93632", new Object[]{this});
                }
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93660")) {
                    change.ipc$dispatch("93660", new Object[]{this, jumpUrl2});
                    return;
                }
                this.jumpUrl = jumpUrl2;
            }

            public String getMainTitle() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93636")) {
                    return (String) change.ipc$dispatch("93636", new Object[]{this});
                }
                return mainTitle;
            }

            public void setMainTitle(String mainTitle2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93663")) {
                    change.ipc$dispatch("93663", new Object[]{this, mainTitle2});
                    return;
                }
                this.mainTitle = mainTitle2;
            }

            public String getSubTitle() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93647")) {
                    return (String) change.ipc$dispatch("93647", new Object[]{this});
                }
                return subTitle;
            }

            public void setSubTitle(String subTitle2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93671")) {
                    change.ipc$dispatch("93671", new Object[]{this, subTitle2});
                    return;
                }
                this.subTitle = subTitle2;
            }

            public Boolean getShow() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93642")) {
                    return (Boolean) change.ipc$dispatch("93642", new Object[]{this});
                }
                // May be null when the entry omitted "show"; unboxing it directly would throw
                // NullPointerException.
                return show;
            }

            public void setShow(Boolean show2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93667")) {
                    change.ipc$dispatch("93667", new Object[]{this, show2});
                    return;
                }
                this.show = show2;
            }
        }

        /**
         * Reminder with a show flag, a type string and content text. No check ties content to
         * type, and any of the three may be null when its key is missing.
         */
        static public class Reminder {
            private static transient IpChange $ipChange;
            @SerializedName("show")
            private Boolean show;
            @SerializedName("type")
            private String type;
            @SerializedName("content")
            private String content;

            public String getContent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93797")) {
                    return (String) change.ipc$dispatch("93797", new Object[]{this});
                }
                return content;
            }

            public void setContent(String content2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93824")) {
                    change.ipc$dispatch("93824", new Object[]{this, content2});
                    return;
                }
                this.content = content2;
            }

            public Boolean getShow() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93805")) {
                    return (Boolean) change.ipc$dispatch("93805", new Object[]{this});
                }
                return show;
            }

            public void setShow(Boolean show2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93832")) {
                    change.ipc$dispatch("93832", new Object[]{this, show2});
                    return;
                }
                this.show = show2;
            }

            public String getType() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93816")) {
                    return (String) change.ipc$dispatch("93816", new Object[]{this});
                }
                return type;
            }

            public void setType(String type2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93841")) {
                    change.ipc$dispatch("93841", new Object[]{this, type2});
                    return;
                }
                this.type = type2;
            }
        }

        /**
         * Subtitle built from ordered text pieces. For example, a content array of {"text":"Save
         * ","highlight":false} followed by {"text":"5","highlight":true} yields two items in that
         * order, with only the second flagged.
         */
        static public class SubTitle {
            private static transient IpChange $ipChange;
            @SerializedName("type")
            private String type;
            @SerializedName("content")
            private List<SubTitleItem> content;

            /**
             * A single text run of the subtitle. highlight is boxed, so an item without the key
             * gives null, and this must be treated separately from false when unboxing.
             */
            static public class SubTitleItem {
                private static transient IpChange $ipChange;
                @SerializedName("text")
                private String text;
                @SerializedName("highlight")
                private Boolean highlight;

                public Boolean getHighlight() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "93443")) {
                        return (Boolean) change.ipc$dispatch("93443", new Object[]{this});
                    }
                    return highlight;
                }

                public void setHighlight(Boolean highlight2) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "93454")) {
                        change.ipc$dispatch("93454", new Object[]{this, highlight2});
                        return;
                    }
                    this.highlight = highlight2;
                }

                public String getText() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "93449")) {
                        return (String) change.ipc$dispatch("93449", new Object[]{this});
                    }
                    return text;
                }

                public void setText(String text2) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "93457")) {
                        change.ipc$dispatch("93457", new Object[]{this, text2});
                        return;
                    }
                    this.text = text2;
                }
            }

            public String getType() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93515")) {
                    return (String) change.ipc$dispatch("93515", new Object[]{this});
                }
                return type;
            }

            public void setType(String type2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93525")) {
                    change.ipc$dispatch("93525", new Object[]{this, type2});
                    return;
                }
                this.type = type2;
            }

            public List<SubTitleItem> getContent() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93509")) {
                    // Same raw List cast as getBubbles; elements are not checked to be
                    // SubTitleItem until they are used.
                    return (List) change.ipc$dispatch("93509", new Object[]{this});
                }
                return content;
            }

            public void setContent(List<SubTitleItem> content2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93521")) {
                    change.ipc$dispatch("93521", new Object[]{this, content2});
                    return;
                }
                this.content = content2;
            }
        }

        /**
         * Main title given as a picture URL plus a type string; it carries no text field of its
         * own.
         */
        static public class MainTitle {
            private static transient IpChange $ipChange;
            @SerializedName("titlePicUrl")
            private String titlePicUrl;
            @SerializedName("type")
            private String type;

            public String getTitlePicUrl() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93573")) {
                    return (String) change.ipc$dispatch("93573", new Object[]{this});
                }
                return titlePicUrl;
            }

            public void setTitlePicUrl(String titlePicUrl2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93586")) {
                    change.ipc$dispatch("93586", new Object[]{this, titlePicUrl2});
                    return;
                }
                this.titlePicUrl = titlePicUrl2;
            }

            public String getType() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93580")) {
                    return (String) change.ipc$dispatch("93580", new Object[]{this});
                }
                return type;
            }

            public void setType(String type2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93590")) {
                    change.ipc$dispatch("93590", new Object[]{this, type2});
                    return;
                }
                this.type = type2;
            }
        }

        /**
         * Background image URL and the jump URL attached to it, both plain strings that are not
         * validated here.
         */
        static public class Background {
            private static transient IpChange $ipChange;
            @SerializedName("imageUrl")
            private String imageUrl;
            @SerializedName("jumpUrl")
            private String jumpUrl;

            public String getImageUrl() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93551")) {
                    return (String) change.ipc$dispatch("93551", new Object[]{this});
                }
                return imageUrl;
            }

            public void setImageUrl(String imageUrl2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93559")) {
                    change.ipc$dispatch("93559", new Object[]{this, imageUrl2});
                    return;
                }
                this.imageUrl = imageUrl2;
            }

            public String getJumpUrl() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93557")) {
                    return (String) change.ipc$dispatch("93557", new Object[]{this});
                }
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl2) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "93563")) {
                    change.ipc$dispatch("93563", new Object[]{this, jumpUrl2});
                    return;
                }
                this.jumpUrl = jumpUrl2;
            }
        }
    }

    /**
     * Null when the reply has no "result" key, so callers of getResult must check it before
     * reading success or data.
     */
    @SerializedName("result")
    private ActionResult result;
    /**
     * The JSON key is snake_case while the field is camelCase. The annotation bridges the two, so
     * renaming the field does not change the wire name.
     */
    @SerializedName("request_id")
    private String requestId;

    public ActionResult getResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93606")) {
            return (ActionResult) change.ipc$dispatch("93606", new Object[]{this});
        }
        return result;
    }

    public void setResult(ActionResult result2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93613")) {
            change.ipc$dispatch("93613", new Object[]{this, result2});
            return;
        }
        this.result = result2;
    }

    public String getRequestId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93598")) {
            return (String) change.ipc$dispatch("93598", new Object[]{this});
        }
        return requestId;
    }

    public void setRequestId(String requestId2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93609")) {
            change.ipc$dispatch("93609", new Object[]{this, requestId2});
            return;
        }
        // Replaces the value outright; no check is made against a null or empty id.
        this.requestId = requestId2;
    }
}
