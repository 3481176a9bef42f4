/*
 * Holds a server response whose JSON keys are bound to fields through Gson's SerializedName
 * annotations, nested as response, data, activity item and content. The outer getModuleList and
 * getPageInfo walk that chain one level at a time, each level handing off to the next, so callers
 * reach the deepest values without null checks of their own. getPageInfoPO then turns the page
 * info string into a PageInfoPO with fastjson and caches the result on the outer object. Every
 * accessor first offers the call to a static IpChange dispatcher through AndroidInstantRuntime,
 * and only reads or writes the field when that dispatcher declines.
 */
package me.ele.component.mist.biz.model;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The top of the tree. For a response shaped like
 * {"code":..,"message":..,"data":{"activityItem":{"content":{"legoModuleList":[..],"pageInfo":".."}}}},
 * getModuleList returns the legoModuleList entries and getPageInfo returns the pageInfo string.
 */
public class TransformerActivity {

    /**
     * Each nested class declares its own dispatcher field of this name, and each class's methods
     * read only their own, so a dispatcher set for one class does not reroute the others.
     */
    private static transient IpChange $ipChange;
    /**
     * A plain int, unlike the String code on ActivityItem, so the two JSON code values need
     * matching types.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    /**
     * Has no SerializedName, because it is not read from the response. getPageInfoPO fills it from
     * the page info string and then keeps it.
     */
    private PageInfoPO pageInfoPO;

    public int getCode() {
        // The same gate is used by every accessor in this file. If the dispatcher is present and
        // support reports true for this method's key, the receiver and arguments are handed to
        // ipc$dispatch and its result is cast to the return type. Otherwise the plain field access
        // runs.
        IpChange $ipChange = TransformerActivity.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "56182")
                ? (int) $ipChange.ipc$dispatch("56182", new Object[]{this}) : code;
    }

    public void setCode(int code) {
        IpChange $ipChange = TransformerActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56225")) {
            $ipChange.ipc$dispatch("56225", new Object[]{this, code});
        } else {
            this.code = code;
        }
    }

    public String getMessage() {
        IpChange $ipChange = TransformerActivity.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "56201")
                ? (String) $ipChange.ipc$dispatch("56201", new Object[]{this}) : message;
    }

    public void setMessage(String message) {
        IpChange $ipChange = TransformerActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56237")) {
            $ipChange.ipc$dispatch("56237", new Object[]{this, message});
        } else {
            this.message = message;
        }
    }

    /**
     * If data is missing, this returns a new, unshared empty list, so items added to it are lost
     * on the next call. When the chain is complete, it returns the stored list itself, so changes
     * to that list change this object.
     */
    public List<MistTEntryGroup> getModuleList() {
        IpChange $ipChange = TransformerActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56204")) {
            return (List) $ipChange.ipc$dispatch("56204", new Object[]{this});
        } else {
            return null != data ? data.getModuleList() : new ArrayList<>();
        }
    }

    /**
     * Yields "" when data is missing, but it can still yield null when the deepest content carries
     * no pageInfo.
     */
    public String getPageInfo() {
        IpChange $ipChange = TransformerActivity.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "56206")
                ? (String) $ipChange.ipc$dispatch("56206", new Object[]{this}) : null != data ? data.getPageInfo() : "";
    }

    public Data getData() {
        IpChange $ipChange = TransformerActivity.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "56189")
                ? (TransformerActivity.Data) $ipChange.ipc$dispatch("56189", new Object[]{this}) : data;
    }

    public void setData(Data data) {
        IpChange $ipChange = TransformerActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56232")) {
            $ipChange.ipc$dispatch("56232", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    /**
     * Parses only while the cache is null. If parsing gives null, nothing is cached and the next
     * call parses again. After a non-null result, later changes to data or its nested page info
     * are not seen here until the cache is cleared.
     */
    public PageInfoPO getPageInfoPO() {
        IpChange $ipChange = TransformerActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56216")) {
            return (PageInfoPO) $ipChange.ipc$dispatch("56216", new Object[]{this});
        } else {
            if (null == pageInfoPO) {
                // Goes through getPageInfo, not the field chain, so missing levels turn into an
                // empty string before fastjson sees them.
                pageInfoPO = JSON.parseObject(getPageInfo(), PageInfoPO.class);
            }
            return pageInfoPO;
        }
    }

    /**
     * The second level. Besides id and version, it only forwards module and page info lookups to
     * its activity item.
     */
    public static class Data {

        private static transient IpChange $ipChange;
        @SerializedName("id")
        private int id;
        /**
         * Has no accessors here, so it is reachable only through JSON binding.
         */
        @SerializedName("version")
        private String version;
        @SerializedName("activityItem")
        private ActivityItem activityItem;


        public int getId() {
            IpChange $ipChange = TransformerActivity.Data.$ipChange;
            return AndroidInstantRuntime.support($ipChange, "55927")
                    ? (int) $ipChange.ipc$dispatch("55927", new Object[]{this}) : id;
        }

        public void setId(int id) {
            IpChange $ipChange = TransformerActivity.Data.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "55983")) {
                $ipChange.ipc$dispatch("55983", new Object[]{this, id});
            } else {
                this.id = id;
            }
        }

        /**
         * Returns a new empty list when activityItem is absent, and otherwise whatever the
         * activity item returns.
         */
        public List<MistTEntryGroup> getModuleList() {
            IpChange $ipChange = TransformerActivity.Data.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "55944")) {
                return (List) $ipChange.ipc$dispatch("55944", new Object[]{this});
            } else {
                return null != activityItem ? activityItem.getModuleList() : new ArrayList<>();
            }
        }

        /**
         * Substitutes "" only for a missing activityItem. Any value from below, null included,
         * passes through unchanged.
         */
        public String getPageInfo() {
            IpChange $ipChange = TransformerActivity.Data.$ipChange;
            return AndroidInstantRuntime.support($ipChange, "55957")
                    ? (String) $ipChange.ipc$dispatch("55957", new Object[]{this}) : null != activityItem ? activityItem.getPageInfo() : "";
        }

        public ActivityItem getActivityItem() {
            IpChange $ipChange = TransformerActivity.Data.$ipChange;
            return AndroidInstantRuntime.support($ipChange, "55919")
                    ? (TransformerActivity.Data.ActivityItem) $ipChange
                    .ipc$dispatch("55919", new Object[]{this}) : activityItem;
        }

        public void setActivityItem(ActivityItem activityItem) {
            IpChange $ipChange = TransformerActivity.Data.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "55969")) {
                $ipChange.ipc$dispatch("55969", new Object[]{this, activityItem});
            } else {
                this.activityItem = activityItem;
            }
        }

        /**
         * The third level. Its id field has no accessors, and code is a String here, while the
         * response's top-level code is an int.
         */
        public static class ActivityItem {

            private static transient IpChange $ipChange;
            @SerializedName("id")
            private int id;
            @SerializedName("code")
            private String code;
            @SerializedName("type")
            private int type;
            @SerializedName("content")
            private Content content;


            public String getCode() {
                IpChange $ipChange = TransformerActivity.Data.ActivityItem.$ipChange;
                return AndroidInstantRuntime.support($ipChange, "56017")
                        ? (String) $ipChange.ipc$dispatch("56017", new Object[]{this}) : code;
            }

            public void setCode(String code) {
                IpChange $ipChange = TransformerActivity.Data.ActivityItem.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "56069")) {
                    $ipChange.ipc$dispatch("56069", new Object[]{this, code});
                } else {
                    this.code = code;
                }
            }

            public int getType() {
                IpChange $ipChange = TransformerActivity.Data.ActivityItem.$ipChange;
                return AndroidInstantRuntime.support($ipChange, "56057")
                        ? (int) $ipChange.ipc$dispatch("56057", new Object[]{this}) : type;
            }

            public void setType(int type) {
                IpChange $ipChange = TransformerActivity.Data.ActivityItem.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "56091")) {
                    $ipChange.ipc$dispatch("56091", new Object[]{this, type});
                } else {
                    this.type = type;
                }
            }

            /**
             * Reads content.legoModuleList directly. So a present content with no legoModuleList
             * in its JSON returns null, not an empty list.
             */
            public List<MistTEntryGroup> getModuleList() {
                IpChange $ipChange = TransformerActivity.Data.ActivityItem.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "56036")) {
                    return (List) $ipChange.ipc$dispatch("56036", new Object[]{this});
                } else {
                    return null != content ? content.legoModuleList : new ArrayList<>();
                }
            }

            /**
             * Like getModuleList, this falls back to "" only when content itself is missing.
             */
            public String getPageInfo() {
                IpChange $ipChange = TransformerActivity.Data.ActivityItem.$ipChange;
                return AndroidInstantRuntime.support($ipChange, "56047")
                        ? (String) $ipChange.ipc$dispatch("56047", new Object[]{this}) : null != content ? content.pageInfo : "";
            }

            public Content getContent() {
                IpChange $ipChange = TransformerActivity.Data.ActivityItem.$ipChange;
                return AndroidInstantRuntime.support($ipChange, "56030")
                        ? (TransformerActivity.Data.ActivityItem.Content) $ipChange
                        .ipc$dispatch("56030", new Object[]{this}) : content;
            }

            public void setContent(Content content) {
                IpChange $ipChange = TransformerActivity.Data.ActivityItem.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "56085")) {
                    $ipChange.ipc$dispatch("56085", new Object[]{this, content});
                } else {
                    this.content = content;
                }
            }

            /**
             * The deepest level, holding the raw values that the outer accessors finally return.
             */
            public static class Content {

                private static transient IpChange $ipChange;
                @SerializedName("sortIndex")
                private int sortIndex;
                /**
                 * Entries keep their JSON order. Nothing in this file sorts them by sortIndex.
                 */
                @SerializedName("legoModuleList")
                private List<MistTEntryGroup> legoModuleList;
                @SerializedName("pageInfo")
                private String pageInfo;


                public int getSortIndex() {
                    IpChange $ipChange = TransformerActivity.Data.ActivityItem.Content.$ipChange;
                    return AndroidInstantRuntime.support($ipChange, "56126")
                            ? (int) $ipChange.ipc$dispatch("56126", new Object[]{this}) : sortIndex;
                }

                public void setSortIndex(int sortIndex) {
                    IpChange $ipChange = TransformerActivity.Data.ActivityItem.Content.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "56152")) {
                        $ipChange.ipc$dispatch("56152", new Object[]{this, sortIndex});
                    } else {
                        this.sortIndex = sortIndex;
                    }
                }

                /**
                 * Unlike getModuleList at the levels above, this returns the field as is, so it is
                 * null when the JSON had no legoModuleList.
                 */
                public List<MistTEntryGroup> getLegoModuleList() {
                    IpChange $ipChange = TransformerActivity.Data.ActivityItem.Content.$ipChange;
                    return AndroidInstantRuntime.support($ipChange, "56110")
                            ? (List) $ipChange.ipc$dispatch("56110", new Object[]{this}) : legoModuleList;
                }

                public void setLegoModuleList(List<MistTEntryGroup> legoModuleList) {
                    IpChange $ipChange = TransformerActivity.Data.ActivityItem.Content.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "56138")) {
                        $ipChange.ipc$dispatch("56138", new Object[]{this, legoModuleList});
                    } else {
                        this.legoModuleList = legoModuleList;
                    }
                }

                public String getPageInfo() {
                    IpChange $ipChange = TransformerActivity.Data.ActivityItem.Content.$ipChange;
                    return AndroidInstantRuntime.support($ipChange, "56120")
                            ? (String) $ipChange.ipc$dispatch("56120", new Object[]{this}) : pageInfo;
                }

                /**
                 * Setting this after the outer getPageInfoPO has run does not refresh the
                 * PageInfoPO already cached there.
                 */
                public void setPageInfo(String pageInfo) {
                    IpChange $ipChange = TransformerActivity.Data.ActivityItem.Content.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "56140")) {
                        $ipChange.ipc$dispatch("56140", new Object[]{this, pageInfo});
                    } else {
                        this.pageInfo = pageInfo;
                    }
                }
            }
        }
    }
}
