/*
 * Holds the home page payload: each HomeModel wraps one Result carrying the shop list, a paging
 * flag, a total, banners, curated blocks, scenes, a channel task, a default search word and the
 * shop filter, beside a static welfare-icon map shared by all instances. Accessors that read
 * result degrade when it is null: getters give null, 0, false or an empty string, setters do
 * nothing, and hasNextPage gives true. Every method first asks InstantFixClassMap for an
 * IncrementalChange; if one is returned, the call is forwarded through _access$dispatch and the
 * local body is skipped. ActivityItem also reads a tag and a JSON object from its URL query.
 */
package me.ele.star.homepage.model;

import android.net.Uri;
import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.utils.Utils;

import org.json.JSONObject;

/**
 * getDataSet below overrides the DataSetJSONModel method and answers with result.shop_info, so the
 * base type and getShopList see one and the same list object.
 */
public class HomeModel extends DataSetJSONModel<ShopItemModel> {

    /**
     * Shared by every HomeModel and every caller. It stays null until setWelfareIconMap first
     * runs, and later calls refill that same map object instead of replacing it. Because the field
     * is public, code outside this class can also reassign it directly.
     */
    public static HashMap<String, String> WELFARE_ICON_INFO_MAP;
    /**
     * The single container that most instance accessors delegate to. Nothing in this class creates
     * it, so until it is assigned, every result setter is a no-op and every result getter returns
     * its fallback.
     */
    public Result result;
    /**
     * Timestamp slot read and written only through getLastTime and setLastTime; no other member of
     * this class consults it, and no unit or range is enforced here.
     */
    public long mLastTime;

    public long getLastTime() {
        // The lookup takes a class id and this method's id. A non-null IncrementalChange answers
        // the call instead, and its boxed Number reply is unboxed with longValue, so the field is
        // not read on that path.
        IncrementalChange change = InstantFixClassMap.get(14547, 73161);
        return change != null ? ((Number) change._access$dispatch(73161, new Object[]{this})).longValue() : this.mLastTime;
    }

    public void setLastTime(long lastTime) {
        // With a dispatcher present, the argument is boxed with Long.valueOf into the array after
        // this, and the field is left untouched by this body.
        IncrementalChange change = InstantFixClassMap.get(14547, 73162);
        if (change != null) {
            change._access$dispatch(73162, new Object[]{this, Long.valueOf(lastTime)});
        } else {
            this.mLastTime = lastTime;
        }
    }

    public static HashMap<String, String> getWelfareIconInfoMap() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73163);
        // Static methods pass an empty argument array to the dispatcher because there is no
        // receiver. The map returned is the live shared instance, so any change made through it is
        // seen by getWelfareInfoIconUrl and by every other caller.
        return change != null ? (HashMap) change._access$dispatch(73163, new Object[0]) : WELFARE_ICON_INFO_MAP;
    }

    public static String getWelfareInfoIconUrl(String key) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73164);
        // Gives an empty string only while the shared map was never set. Once the map exists, an
        // absent key yields null from HashMap.get, so callers must handle both. Example: before
        // setWelfareIconMap runs, any key gives the empty string; after it runs with {a=u}, key a
        // gives u and key b gives null.
        return change != null ? (String) change._access$dispatch(73164, new Object[]{key}) : (WELFARE_ICON_INFO_MAP != null ? (String) WELFARE_ICON_INFO_MAP.get(key) : "");
    }

    public void setShopInfo(List<ShopItemModel> shopItemModels) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73165);
        if (change != null) {
            change._access$dispatch(73165, new Object[]{this, shopItemModels});
        } else if (this.result != null && Utils.hasContent(shopItemModels)) {
            // When a shop list already exists it is emptied and then refilled in place, so anyone
            // holding that list object, such as an earlier getShopList or getDataSet caller, sees
            // the new items without fetching again.
            if (this.result.shop_info != null) {
                this.result.shop_info.clear();
            } else {
                // With no existing list, the incoming list object itself becomes shop_info, so the
                // caller's list and the model share one object from here on.
                this.result.shop_info = shopItemModels;
            }

            this.result.shop_info.addAll(shopItemModels);
        }

    }

    public boolean hasNextPage() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73166);
        if (change != null)
            return ((Boolean) change._access$dispatch(73166, new Object[]{this})).booleanValue();
        else {
            // A missing result counts as having more pages, so paging does not stop before the
            // first response arrives. Otherwise only the exact value 1 means another page; 0, 2 or
            // any other value means the end. Result starts has_next_page at 1.
            return this.result == null || this.result.has_next_page == 1;
        }
    }

    public void setNextPage(int page) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73167);
        if (change != null) {
            change._access$dispatch(73167, new Object[]{this, Integer.valueOf(page)});
        } else if (this.result != null) {
            // The parameter is stored as a flag, not a page number, since hasNextPage compares it
            // with 1. Before result exists the call is silently dropped.
            this.result.has_next_page = page;
        }

    }

    public int getNextPage() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73168);
        // Returns the raw has_next_page flag, or 0 when result is null. This differs from
        // hasNextPage, which treats a null result as true, so the two must not be swapped for one
        // another.
        return change != null ? ((Number) change._access$dispatch(73168, new Object[]{this})).intValue() : (this.result != null ? this.result.has_next_page : 0);
    }

    public Result.ChannelTask getHomeTask() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73169);
        // Reads channel_task_second, the field that setHomeTask, the ChannelTask overload of
        // setDymBanner and Result.setChannelTask all write.
        return change != null ? (Result.ChannelTask) change._access$dispatch(73169, new Object[]{this}) : (this.result != null ? this.result.channel_task_second : null);
    }

    public void setHomeTask(Result.ChannelTask task) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73170);
        if (change != null) {
            change._access$dispatch(73170, new Object[]{this, task});
        } else if (this.result != null) {
            this.result.channel_task_second = task;
        }

    }

    public HotWordSuggest getDefaultSearchWord() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73171);
        // Goes through Result.getDefault_search_word rather than the field, so a dispatcher
        // answering that Result method also shapes what this returns.
        return change != null ? (HotWordSuggest) change._access$dispatch(73171, new Object[]{this}) : (this.result != null ? this.result.getDefault_search_word() : null);
    }

    public void setDymBanner(HomeModel.Result.ChannelTask task) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73172);
        if (change != null) {
            change._access$dispatch(73172, new Object[]{this, task});
        } else if (this.result != null) {
            // This overload writes channel_task_second, exactly as setHomeTask does, and leaves
            // dym_banner untouched. Which setDymBanner runs is chosen at compile time from the
            // declared argument type.
            this.result.channel_task_second = task;
        }

    }

    public void setDymBanner(List<HomeModel.Result.DymBanner> banner) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73173);
        if (change != null) {
            change._access$dispatch(73173, new Object[]{this, banner});
        } else if (this.result != null) {
            // Stores the caller's list reference as is, so later changes to that list show through
            // getDymBanner.
            this.result.dym_banner = banner;
        }

    }

    public List<HomeModel.Result.DymBanner> getDymBanner() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73174);
        // Null both when result is null and when no banner list was stored; callers cannot tell
        // those two cases apart from the return value.
        return change != null ? (List) change._access$dispatch(73174, new Object[]{this}) : (this.result != null ? this.result.dym_banner : null);
    }

    public void setYunyingBanner(List<HomeModel.Result.YunyingBanner> yunyingBanner) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73175);
        if (change != null) {
            change._access$dispatch(73175, new Object[]{this, yunyingBanner});
        } else if (this.result != null) {
            // Assigns the reference as given, replacing any previous yunying_banner list rather
            // than merging into it.
            this.result.yunying_banner = yunyingBanner;
        }

    }

    public List<HomeModel.Result.YunyingBanner> getYunyingBanner() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73176);
        // Same fallback rule as the other result getters: null before result exists.
        return change != null ? (List) change._access$dispatch(73176, new Object[]{this}) : (this.result != null ? this.result.yunying_banner : null);
    }

    public void setChosen(List<Result.Chosen> chosen) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73177);
        if (change != null) {
            change._access$dispatch(73177, new Object[]{this, chosen});
        } else if (this.result != null) {
            // Replaces the whole chosen list; passing null clears it, and nothing here filters or
            // copies the entries.
            this.result.chosen = chosen;
        }

    }

    public List<Result.Chosen> getChosen() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73178);
        // Returns the live list held by result, so edits through it change the model.
        return change != null ? (List) change._access$dispatch(73178, new Object[]{this}) : (this.result != null ? this.result.chosen : null);
    }

    public boolean hasBdExpress() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73179);
        // True only when result, its shopfilter and a display switch equal to the string "1" are
        // all present; "0", an empty string, a null switch or a missing filter all give false.
        return change != null ? ((Boolean) change._access$dispatch(73179, new Object[]{this})).booleanValue() : (this.result != null && this.result.shopfilter != null && !TextUtils.isEmpty(this.result.shopfilter.getDisplaySwitch()) && "1".equals(this.result.shopfilter.getDisplaySwitch()) ? true : false);
    }

    public String getBdExpressTxt() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73180);
        if (change != null) {
            return (String) change._access$dispatch(73180, new Object[]{this});
        } else {
            // Short-circuits to the empty string unless hasBdExpress holds, so the welfare groups
            // are scanned only when the display switch is "1".
            if (this.result != null && this.hasBdExpress()) {
                // The whole scan sits in a try so that any exception thrown while walking the
                // groups, for instance from a group whose filter list is null, ends at the
                // empty-string return below instead of propagating to the caller.
                try {
                    // No welfare groups at all means there is no text to find.
                    if (this.result.shopfilter == null || !Utils.hasContent(this.result.shopfilter.getWelfareGroup())) {
                        return "";
                    }

                    // Walks groups in order and, inside each, items in order; the first item whose
                    // type is exactly "express" wins and its message is returned at once. Example:
                    // groups [[coupon], [new, express with msg m]] return m after three items are
                    // checked.
                    for (int i = 0; i < this.result.shopfilter.getWelfareGroup().size(); ++i) {
                        List list = ((ShopFilterModel.WelfareGroup) this.result.shopfilter
                                .getWelfareGroup().get(i)).getFilter();

                        for (int j = 0; j < list.size(); ++j) {
                            String type = ((ShopFilterModel.WelfareItem) list.get(j)).getType();
                            // Items with a null or empty type are passed over; the match is
                            // case-sensitive.
                            if (!TextUtils.isEmpty(type) && "express".equals(type)) {
                                return ((ShopFilterModel.WelfareItem) list.get(j)).getMsg();
                            }
                        }
                    }
                } catch (Exception e) {
                    ;
                }
            }

            // Reached when the switch is off, when no item matched, or when the scan threw.
            return "";
        }
    }

    public String getBdExpressType() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73181);
        if (change != null)
            return (String) change._access$dispatch(73181, new Object[]{this});
        else {
            // Returns the same literal type string that getBdExpressTxt searches for, but only
            // while hasBdExpress is true. It does not check that a matching item exists, so the
            // type can be "express" while the text is empty.
            return this.hasBdExpress() ? "express" : "";
        }
    }

    public ShopListModel.ShopFilter getShopFilter() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73182);
        // Typed as ShopListModel.ShopFilter; the express methods above read its display switch and
        // welfare groups.
        return change != null ? (ShopListModel.ShopFilter) change._access$dispatch(73182, new Object[]{this}) : (this.result != null ? this.result.shopfilter : null);
    }

    public void setShopFilter(ShopListModel.ShopFilter shopFilter) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73183);
        if (change != null) {
            change._access$dispatch(73183, new Object[]{this, shopFilter});
        } else if (this.result != null) {
            // Replacing the filter changes what hasBdExpress, getBdExpressTxt and getBdExpressType
            // return on their next call, since none of them caches anything.
            this.result.shopfilter = shopFilter;
        }

    }

    public void setSceneList(List<Result.Scene> sceneList) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73184);
        if (change != null) {
            change._access$dispatch(73184, new Object[]{this, sceneList});
        } else if (this.result != null) {
            // Stores the list reference as given; getSceneList hands back the same object.
            this.result.scenes_list = sceneList;
        }

    }

    public List<ShopItemModel> getShopList() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73185);
        // Returns the same live shop_info object as getDataSet.
        return change != null ? (List) change._access$dispatch(73185, new Object[]{this}) : (this.result != null ? this.result.shop_info : null);
    }

    public static void setWelfareIconMap(HashMap<String, String> welfareIconMap) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73186);
        if (change != null) {
            change._access$dispatch(73186, new Object[]{welfareIconMap});
        } else {
            // The map object is created once and reused: later calls clear it and copy the new
            // entries in, so references obtained earlier from getWelfareIconInfoMap keep seeing
            // the current data.
            if (WELFARE_ICON_INFO_MAP == null) {
                WELFARE_ICON_INFO_MAP = new HashMap();
            } else {
                WELFARE_ICON_INFO_MAP.clear();
            }

            // Entries are copied, so the caller's map can change afterwards without affecting this
            // one. A null argument makes putAll throw after the shared map has already been
            // created or cleared, leaving it empty.
            WELFARE_ICON_INFO_MAP.putAll(welfareIconMap);
        }
    }

    public List<HomeModel.Result.Scene> getSceneList() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73187);
        // Null before result exists or before setSceneList has stored a list.
        return change != null ? (List) change._access$dispatch(73187, new Object[]{this}) : (this.result != null ? this.result.scenes_list : null);
    }

    @Override
    public List<ShopItemModel> getDataSet() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73188);
        // Base-type entry point for the item list; it reads the field directly, so it matches
        // getShopList even though the two methods are dispatched under different ids.
        return change != null ? (List) change._access$dispatch(73188, new Object[]{this})
                : (this.result != null ? this.result.shop_info
                : null);
    }

    public int getTotal() {
        IncrementalChange change = InstantFixClassMap.get(14547, 73189);
        // Falls back to 0 when result is null; nothing here checks the total against the size of
        // shop_info.
        return change != null ? ((Number) change._access$dispatch(73189, new Object[]{this})).intValue() : (this.result != null ? this.result.total : 0);
    }

    public void setTotal(int t) {
        IncrementalChange change = InstantFixClassMap.get(14547, 73190);
        if (change != null) {
            change._access$dispatch(73190, new Object[]{this, Integer.valueOf(t)});
        } else if (this.result != null) {
            // Like every result setter, silently ignored while result is null, so calling it
            // before the response is set loses the value.
            this.result.total = t;
        }

    }

    public HomeModel() {
        // Only performs the lookup and discards its value; unlike the methods, the constructor has
        // no dispatch branch, so the declared field defaults always apply.
        InstantFixClassMap.get(14547, 73160);
    }

    /**
     * Holds the display strings of one activity entry together with an activity URL; getTag and
     * getJsonData derive values from that URL's query, and getUrl gives it with an empty-string
     * fallback.
     */
    public static class ActivityItem {

        public String title;
        public String desc;
        public String sub_title;
        public String img_url;
        public String activity_url;
        public String spec_icon;
        public String head_icon;
        public String count_down_color;
        public String sub_title_color;
        public String desc_color;
        public String title_color;
        public String background_color;
        /**
         * The count-down value and next_seckill are kept as raw strings; no parsing or time
         * arithmetic happens in this class.
         */
        public String count_down_time;
        public String next_seckill;
        public String image_id;
        public HomeModel.Utm utm;
        /**
         * The only int field; it starts at 0 and changes only through setPosition, never from the
         * URL.
         */
        public int position;

        public ActivityItem() {
            InstantFixClassMap.get(14534, 72974);
        }

        public String getCountDownTime() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72975);
            // Each nested class passes one first id of its own to every lookup, while the second
            // id always matches the id handed to _access$dispatch in the same method.
            return change != null ? (String) change._access$dispatch(72975, new Object[]{this}) : this.count_down_time;
        }

        public String getNextSeckill() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72976);
            return change != null ? (String) change._access$dispatch(72976, new Object[]{this}) : this.next_seckill;
        }

        public String getImage_id() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72977);
            return change != null ? (String) change._access$dispatch(72977, new Object[]{this}) : this.image_id;
        }

        public String getBackgroundColor() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72978);
            return change != null ? (String) change._access$dispatch(72978, new Object[]{this}) : this.background_color;
        }

        public void setPosition(int position) {
            IncrementalChange change = InstantFixClassMap.get(14534, 72979);
            if (change != null) {
                change._access$dispatch(72979, new Object[]{this, Integer.valueOf(position)});
            } else {
                // Stores whatever index is given, including negative values; nothing here checks
                // it against any list size.
                this.position = position;
            }

        }

        public int getPosition() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72980);
            return change != null ? ((Number) change._access$dispatch(72980, new Object[]{this})).intValue() : this.position;
        }

        public String getHeadIcon() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72981);
            return change != null ? (String) change._access$dispatch(72981, new Object[]{this}) : this.head_icon;
        }

        public HomeModel.Utm getUtm() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72982);
            return change != null ? (HomeModel.Utm) change._access$dispatch(72982, new Object[]{this}) : this.utm;
        }

        public String getTitleColor() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72983);
            return change != null ? (String) change._access$dispatch(72983, new Object[]{this}) : this.title_color;
        }

        public String getCountDownColor() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72984);
            return change != null ? (String) change._access$dispatch(72984, new Object[]{this}) : this.count_down_color;
        }

        public void setCountDownColor(String color) {
            IncrementalChange change = InstantFixClassMap.get(14534, 72985);
            if (change != null) {
                change._access$dispatch(72985, new Object[]{this, color});
            } else {
                // Colours are stored as given, with no parsing or validation.
                this.count_down_color = color;
            }

        }

        public String getPrimaryViewSpecialSubTitleColor() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72986);
            // Reads sub_title_color, the colour that goes with sub_title.
            return change != null ? (String) change._access$dispatch(72986, new Object[]{this}) : this.sub_title_color;
        }

        public void setPrimaryViewSpecialSubTitleColor(String color) {
            IncrementalChange change = InstantFixClassMap.get(14534, 72987);
            if (change != null) {
                change._access$dispatch(72987, new Object[]{this, color});
            } else {
                this.sub_title_color = color;
            }

        }

        public String getSubTitleColor() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72988);
            // Despite its name this returns desc_color, the colour paired with desc;
            // sub_title_color is reached through getPrimaryViewSpecialSubTitleColor instead.
            return change != null ? (String) change._access$dispatch(72988, new Object[]{this})
                    : this.desc_color;
        }

        public String getTitle() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72989);
            return change != null ? (String) change._access$dispatch(72989, new Object[]{this}) : this.title;
        }

        public void setTitle(String title) {
            IncrementalChange change = InstantFixClassMap.get(14534, 72990);
            if (change != null) {
                change._access$dispatch(72990, new Object[]{this, title});
            } else {
                this.title = title;
            }

        }

        public String getDescription() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72991);
            return change != null ? (String) change._access$dispatch(72991, new Object[]{this}) : this.desc;
        }

        public void setDescription(String description) {
            IncrementalChange change = InstantFixClassMap.get(14534, 72992);
            if (change != null) {
                change._access$dispatch(72992, new Object[]{this, description});
            } else {
                this.desc = description;
            }

        }

        public String getPrimarySpecialSubTitle() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72993);
            // Returns sub_title; its colour comes from getPrimaryViewSpecialSubTitleColor.
            return change != null ? (String) change._access$dispatch(72993, new Object[]{this})
                    : this.sub_title;
        }

        public void setPrimarySpecialSubTitle(String subTitle) {
            IncrementalChange change = InstantFixClassMap.get(14534, 72994);
            if (change != null) {
                change._access$dispatch(72994, new Object[]{this, subTitle});
            } else {
                this.sub_title = subTitle;
            }

        }

        public String getImgUrl() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72995);
            return change != null ? (String) change._access$dispatch(72995, new Object[]{this}) : this.img_url;
        }

        public void setImgUrl(String imgUrl) {
            IncrementalChange change = InstantFixClassMap.get(14534, 72996);
            if (change != null) {
                change._access$dispatch(72996, new Object[]{this, imgUrl});
            } else {
                this.img_url = imgUrl;
            }

        }

        public String getActivityUrl() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72997);
            return change != null ? (String) change._access$dispatch(72997, new Object[]{this})
                    : this.activity_url;
        }

        public void setActivityUrl(String activityUrl) {
            IncrementalChange change = InstantFixClassMap.get(14534, 72998);
            if (change != null) {
                change._access$dispatch(72998, new Object[]{this, activityUrl});
            } else {
                this.activity_url = activityUrl;
            }

        }

        public String getSpecIcon() {
            IncrementalChange change = InstantFixClassMap.get(14534, 72999);
            return change != null ? (String) change._access$dispatch(72999, new Object[]{this}) : this.spec_icon;
        }

        public String getTag() {
            IncrementalChange change = InstantFixClassMap.get(14534, 73000);
            if (change != null)
                return (String) change._access$dispatch(73000, new Object[]{this});
            else {
                // Starts as the empty string so that an empty URL or a parse failure still yields
                // a non-null result.
                String tag = "";

                try {
                    // A URL without a tag parameter makes getQueryParameter return null, so the
                    // result can be null as well as empty. Example: a URL ending in ?tag=x returns
                    // x, and the value comes back URL-decoded.
                    tag = !TextUtils.isEmpty(this.activity_url) ? Uri.parse(this.activity_url)
                            .getQueryParameter("tag") : "";
                } catch (Exception e) {
                    // A failure such as getQueryParameter throwing on a URI that is not
                    // hierarchical leaves tag at the empty string.
                    ;
                }

                return tag;
            }
        }

        public JSONObject getJsonData() {
            IncrementalChange change = InstantFixClassMap.get(14534, 73001);
            if (change != null) {
                return (JSONObject) change._access$dispatch(73001, new Object[]{this});
            } else {
                // Stays null when activity_url is empty or when anything in the try fails, so
                // callers must check for null.
                JSONObject jsonObj = null;

                try {
                    // No parsing is attempted for an empty or null URL.
                    if (!TextUtils.isEmpty(this.activity_url)) {
                        // getQueryParameter URL-decodes the value before it is parsed. Example: a
                        // data parameter holding {"k":1} yields an object whose k is 1.
                        String data = Uri.parse(this.activity_url).getQueryParameter("data");
                        jsonObj = new JSONObject(data);
                    }
                } catch (Exception e) {
                    // Text that does not parse as a JSON object makes the constructor throw; the
                    // trace is printed and null is returned instead of an exception.
                    e.printStackTrace();
                }

                return jsonObj;
            }
        }

        public String getUrl() {
            IncrementalChange change = InstantFixClassMap.get(14534, 73002);
            // Falls back to the empty string whenever Utils.isEmpty accepts activity_url, unlike
            // getActivityUrl, which returns the raw field.
            return change != null ? (String) change._access$dispatch(73002, new Object[]{this})
                    : (!Utils.isEmpty(this.activity_url) ? this.activity_url
                            : "");
        }
    }

    /**
     * Pairs a tag id with its display name; both are plain strings with matching accessors and no
     * validation.
     */
    public static class CateGuide {

        public String tag_id;
        public String tag_name;

        /**
         * Like every constructor here, only runs the lookup; the fields stay null until set.
         */
        public CateGuide() {
            InstantFixClassMap.get(14535, 73003);
        }

        public String getTagId() {
            IncrementalChange change = InstantFixClassMap.get(14535, 73004);
            return change != null ? (String) change._access$dispatch(73004, new Object[]{this}) : this.tag_id;
        }

        public void setTagId(String tagId) {
            IncrementalChange change = InstantFixClassMap.get(14535, 73005);
            if (change != null) {
                change._access$dispatch(73005, new Object[]{this, tagId});
            } else {
                this.tag_id = tagId;
            }

        }

        public String getTagName() {
            IncrementalChange change = InstantFixClassMap.get(14535, 73006);
            return change != null ? (String) change._access$dispatch(73006, new Object[]{this}) : this.tag_name;
        }

        public void setTagName(String tagName) {
            IncrementalChange change = InstantFixClassMap.get(14535, 73007);
            if (change != null) {
                change._access$dispatch(73007, new Object[]{this, tagName});
            } else {
                this.tag_name = tagName;
            }

        }
    }

    /**
     * Declared without static, so every instance is tied to an enclosing HomeModel and can be
     * created only through one, as in outer.new HotWordSuggest(); the static Result still holds it
     * in default_search_word. It has getters only, so values arrive through the public fields.
     */
    public class HotWordSuggest {

        public String word;
        public String flag;
        /**
         * flag, is_red, strategies and type are kept as strings; no code here interprets their
         * values.
         */
        public String is_red;
        public String url;
        public String strategies;
        public String type;

        public HotWordSuggest() {
            // Because the class is inner, this constructor also takes the enclosing HomeModel
            // implicitly.
            InstantFixClassMap.get(14536, 73008);
        }

        public String getWord() {
            IncrementalChange change = InstantFixClassMap.get(14536, 73009);
            return change != null ? (String) change._access$dispatch(73009, new Object[]{this}) : this.word;
        }

        public String getFlag() {
            IncrementalChange change = InstantFixClassMap.get(14536, 73010);
            return change != null ? (String) change._access$dispatch(73010, new Object[]{this}) : this.flag;
        }

        public String getIs_red() {
            IncrementalChange change = InstantFixClassMap.get(14536, 73011);
            return change != null ? (String) change._access$dispatch(73011, new Object[]{this}) : this.is_red;
        }

        public String getUrl() {
            IncrementalChange change = InstantFixClassMap.get(14536, 73012);
            return change != null ? (String) change._access$dispatch(73012, new Object[]{this}) : this.url;
        }

        public String getStrategies() {
            IncrementalChange change = InstantFixClassMap.get(14536, 73013);
            return change != null ? (String) change._access$dispatch(73013, new Object[]{this})
                    : this.strategies;
        }

        public String getType() {
            IncrementalChange change = InstantFixClassMap.get(14536, 73014);
            return change != null ? (String) change._access$dispatch(73014, new Object[]{this}) : this.type;
        }
    }

    /**
     * Carrier for one home page response. HomeModel reads and writes these public fields directly,
     * calling only getDefault_search_word of the Result accessors, so a dispatcher on any other
     * Result accessor does not change what HomeModel sees.
     */
    public static class Result {

        /**
         * Shared by getHomeTask, setHomeTask and the ChannelTask overload of setDymBanner in
         * HomeModel, and by getChannelTask and setChannelTask here.
         */
        public ChannelTask channel_task_second;
        public HotWordSuggest default_search_word;
        public List<DymBanner> dym_banner;
        public List<YunyingBanner> yunying_banner;
        public List<Chosen> chosen;
        /**
         * A flag, not a count: hasNextPage treats only 1 as another page. It starts at 1, so a
         * fresh Result reports more pages until it is told otherwise.
         */
        public int has_next_page = 1;
        /**
         * Plain count returned by getTotal; it defaults to 0.
         */
        public int total;
        /**
         * The list that getDataSet, getShopList and setShopInfo all work on; after setShopInfo it
         * may be the caller's own list object.
         */
        public List<ShopItemModel> shop_info;
        /**
         * Read by the express methods of HomeModel; when null they report false or the empty
         * string.
         */
        public ShopListModel.ShopFilter shopfilter;
        /**
         * Filled only through HomeModel.setSceneList or direct field access; there is no Result
         * accessor for it.
         */
        public List<Scene> scenes_list;

        public Result() {
            InstantFixClassMap.get(14545, 73118);
        }

        public ChannelTask getChannelTask() {
            IncrementalChange change = InstantFixClassMap.get(14545, 73119);
            // Field and accessor names differ: channel_task_second is what this returns.
            return change != null ? (ChannelTask) change._access$dispatch(73119, new Object[]{this}) : this.channel_task_second;
        }

        public void setChannelTask(ChannelTask channelTask) {
            IncrementalChange change = InstantFixClassMap.get(14545, 73120);
            if (change != null) {
                change._access$dispatch(73120, new Object[]{this, channelTask});
            } else {
                this.channel_task_second = channelTask;
            }

        }

        public List<DymBanner> getDym_banner() {
            IncrementalChange change = InstantFixClassMap.get(14545, 73121);
            // HomeModel bypasses this accessor and reads dym_banner directly, so its getDymBanner
            // ignores any dispatcher on this method.
            return change != null ? (List) change._access$dispatch(73121, new Object[]{this})
                    : this.dym_banner;
        }

        public void setDym_banner(List<DymBanner> dymBanner) {
            IncrementalChange change = InstantFixClassMap.get(14545, 73122);
            if (change != null) {
                change._access$dispatch(73122, new Object[]{this, dymBanner});
            } else {
                this.dym_banner = dymBanner;
            }

        }

        public List<YunyingBanner> getYunying_banner() {
            IncrementalChange change = InstantFixClassMap.get(14545, 73123);
            return change != null ? (List) change._access$dispatch(73123, new Object[]{this})
                    : this.yunying_banner;
        }

        public void setYunying_banner(List<YunyingBanner> yunyingBanner) {
            IncrementalChange change = InstantFixClassMap.get(14545, 73124);
            if (change != null) {
                change._access$dispatch(73124, new Object[]{this, yunyingBanner});
            } else {
                this.yunying_banner = yunyingBanner;
            }

        }

        public List<Chosen> getChosen() {
            IncrementalChange change = InstantFixClassMap.get(14545, 73125);
            return change != null ? (List) change._access$dispatch(73125, new Object[]{this}) : this.chosen;
        }

        public void setChosen(List<Chosen> chosen) {
            IncrementalChange change = InstantFixClassMap.get(14545, 73126);
            if (change != null) {
                change._access$dispatch(73126, new Object[]{this, chosen});
            } else {
                this.chosen = chosen;
            }

        }

        public HotWordSuggest getDefault_search_word() {
            IncrementalChange change = InstantFixClassMap.get(14545, 73127);
            // The one Result accessor HomeModel calls, from getDefaultSearchWord.
            return change != null ? (HotWordSuggest) change._access$dispatch(73127, new Object[]{this}) : this.default_search_word;
        }

        public void setDefault_search_word(HotWordSuggest defaultSearchWord) {
            IncrementalChange change = InstantFixClassMap.get(14545, 73128);
            if (change != null) {
                change._access$dispatch(73128, new Object[]{this, defaultSearchWord});
            } else {
                this.default_search_word = defaultSearchWord;
            }

        }

        /**
         * A ranked block with a title, a description, a category id, three picture URL fields and
         * a list of ChosenShop entries; rank is a string, so any numeric use needs parsing by the
         * caller.
         */
        public static class Chosen {

            public String rank;
            public String title;
            public String desc;
            public String classify1Id;
            public String pic_url;
            /**
             * Declared as ArrayList rather than List, so setShop_list accepts only an ArrayList.
             */
            public ArrayList<HomeModel.Result.ChosenShop> shop_list;
            public String pic_url_a;
            public String pic_url_b;

            /**
             * Fields start null, including shop_list, so callers check it before iterating.
             */
            public Chosen() {
                InstantFixClassMap.get(14538, 73024);
            }

            public String getRank() {
                IncrementalChange change = InstantFixClassMap.get(14538, 73025);
                return change != null ? (String) change._access$dispatch(73025, new Object[]{this})
                        : this.rank;
            }

            public void setRank(String rank) {
                IncrementalChange change = InstantFixClassMap.get(14538, 73026);
                if (change != null) {
                    change._access$dispatch(73026, new Object[]{this, rank});
                } else {
                    this.rank = rank;
                }

            }

            public String getTitle() {
                IncrementalChange change = InstantFixClassMap.get(14538, 73027);
                return change != null ? (String) change._access$dispatch(73027, new Object[]{this})
                        : this.title;
            }

            public void setTitle(String title) {
                IncrementalChange change = InstantFixClassMap.get(14538, 73028);
                if (change != null) {
                    change._access$dispatch(73028, new Object[]{this, title});
                } else {
                    this.title = title;
                }

            }

            public String getDesc() {
                IncrementalChange change = InstantFixClassMap.get(14538, 73029);
                return change != null ? (String) change._access$dispatch(73029, new Object[]{this})
                        : this.desc;
            }

            public void setDesc(String desc) {
                IncrementalChange change = InstantFixClassMap.get(14538, 73030);
                if (change != null) {
                    change._access$dispatch(73030, new Object[]{this, desc});
                } else {
                    this.desc = desc;
                }

            }

            public String getClassify1Id() {
                IncrementalChange change = InstantFixClassMap.get(14538, 73031);
                return change != null ? (String) change._access$dispatch(73031, new Object[]{this})
                        : this.classify1Id;
            }

            public void setClassify1Id(String classify1Id) {
                IncrementalChange change = InstantFixClassMap.get(14538, 73032);
                if (change != null) {
                    change._access$dispatch(73032, new Object[]{this, classify1Id});
                } else {
                    this.classify1Id = classify1Id;
                }

            }

            public String getPic_url() {
                IncrementalChange change = InstantFixClassMap.get(14538, 73033);
                return change != null ? (String) change._access$dispatch(73033, new Object[]{this})
                        : this.pic_url;
            }

            public void setPic_url(String pic_url) {
                IncrementalChange change = InstantFixClassMap.get(14538, 73034);
                if (change != null) {
                    change._access$dispatch(73034, new Object[]{this, pic_url});
                } else {
                    this.pic_url = pic_url;
                }

            }

            /**
             * Returns the live list, so adding to it changes this Chosen.
             */
            public ArrayList<HomeModel.Result.ChosenShop> getShop_list() {
                IncrementalChange change = InstantFixClassMap.get(14538, 73035);
                return change != null ? (ArrayList) change._access$dispatch(73035, new Object[]{this})
                        : this.shop_list;
            }

            public void setShop_list(ArrayList<HomeModel.Result.ChosenShop> shop_list) {
                IncrementalChange change = InstantFixClassMap.get(14538, 73036);
                if (change != null) {
                    change._access$dispatch(73036, new Object[]{this, shop_list});
                } else {
                    this.shop_list = shop_list;
                }

            }

            public String getPic_url_a() {
                IncrementalChange change = InstantFixClassMap.get(14538, 73037);
                return change != null ? (String) change._access$dispatch(73037, new Object[]{this})
                        : this.pic_url_a;
            }

            public void setPic_url_a(String pic_url_a) {
                IncrementalChange change = InstantFixClassMap.get(14538, 73038);
                if (change != null) {
                    change._access$dispatch(73038, new Object[]{this, pic_url_a});
                } else {
                    this.pic_url_a = pic_url_a;
                }

            }

            public String getPic_url_b() {
                IncrementalChange change = InstantFixClassMap.get(14538, 73039);
                return change != null ? (String) change._access$dispatch(73039, new Object[]{this})
                        : this.pic_url_b;
            }

            public void setPic_url_b(String pic_url_b) {
                IncrementalChange change = InstantFixClassMap.get(14538, 73040);
                if (change != null) {
                    change._access$dispatch(73040, new Object[]{this, pic_url_b});
                } else {
                    this.pic_url_b = pic_url_b;
                }

            }
        }

        /**
         * Shop and dish references for one entry of Chosen.shop_list. brand_id, card_id,
         * ele_shop_id and classify1 have no accessors, so they are read or set directly as fields.
         */
        public static class ChosenShop {

            public String brand_id;
            public String logo_url;
            public String card_id;
            /**
             * ele_shop_id and shop_id are separate fields; nothing here keeps them in step.
             */
            public String ele_shop_id;
            public String dish_pic;
            public String shop_id;
            public String jump_url;
            public String shop_name;
            public String dish_name;
            public String classify1;

            public ChosenShop() {
                InstantFixClassMap.get(14539, 73041);
            }

            public String getShop_id() {
                IncrementalChange change = InstantFixClassMap.get(14539, 73042);
                return change != null ? (String) change._access$dispatch(73042, new Object[]{this})
                        : this.shop_id;
            }

            public void setShop_id(String shop_id) {
                IncrementalChange change = InstantFixClassMap.get(14539, 73043);
                if (change != null) {
                    change._access$dispatch(73043, new Object[]{this, shop_id});
                } else {
                    this.shop_id = shop_id;
                }

            }

            public String getShop_name() {
                IncrementalChange change = InstantFixClassMap.get(14539, 73044);
                return change != null ? (String) change._access$dispatch(73044, new Object[]{this})
                        : this.shop_name;
            }

            public void setShop_name(String shop_name) {
                IncrementalChange change = InstantFixClassMap.get(14539, 73045);
                if (change != null) {
                    change._access$dispatch(73045, new Object[]{this, shop_name});
                } else {
                    this.shop_name = shop_name;
                }

            }

            public String getLogo_url() {
                IncrementalChange change = InstantFixClassMap.get(14539, 73046);
                return change != null ? (String) change._access$dispatch(73046, new Object[]{this})
                        : this.logo_url;
            }

            public void setLogo_url(String logo_url) {
                IncrementalChange change = InstantFixClassMap.get(14539, 73047);
                if (change != null) {
                    change._access$dispatch(73047, new Object[]{this, logo_url});
                } else {
                    this.logo_url = logo_url;
                }

            }

            public String getJump_url() {
                IncrementalChange change = InstantFixClassMap.get(14539, 73048);
                return change != null ? (String) change._access$dispatch(73048, new Object[]{this})
                        : this.jump_url;
            }

            public void setJump_url(String jump_url) {
                IncrementalChange change = InstantFixClassMap.get(14539, 73049);
                if (change != null) {
                    change._access$dispatch(73049, new Object[]{this, jump_url});
                } else {
                    this.jump_url = jump_url;
                }

            }

            public String getDish_pic() {
                IncrementalChange change = InstantFixClassMap.get(14539, 73050);
                return change != null ? (String) change._access$dispatch(73050, new Object[]{this})
                        : this.dish_pic;
            }

            public void setDish_pic(String dish_pic) {
                IncrementalChange change = InstantFixClassMap.get(14539, 73051);
                if (change != null) {
                    change._access$dispatch(73051, new Object[]{this, dish_pic});
                } else {
                    this.dish_pic = dish_pic;
                }

            }

            public String getDish_name() {
                IncrementalChange change = InstantFixClassMap.get(14539, 73052);
                return change != null ? (String) change._access$dispatch(73052, new Object[]{this})
                        : this.dish_name;
            }

            public void setDish_name(String dish_name) {
                IncrementalChange change = InstantFixClassMap.get(14539, 73053);
                if (change != null) {
                    change._access$dispatch(73053, new Object[]{this, dish_name});
                } else {
                    this.dish_name = dish_name;
                }

            }
        }

        /**
         * A picture and a target URL, held in lists in Result.dym_banner and returned by
         * HomeModel.getDymBanner.
         */
        public static class DymBanner {

            /**
             * The target is kept as a raw string; nothing here parses or checks it.
             */
            public String jump_url;
            public String banner_pic;

            public DymBanner() {
                InstantFixClassMap.get(14540, 73054);
            }

            public String getBanner_pic() {
                IncrementalChange change = InstantFixClassMap.get(14540, 73055);
                return change != null ? (String) change._access$dispatch(73055, new Object[]{this})
                        : this.banner_pic;
            }

            public void setBanner_pic(String banner_pic) {
                IncrementalChange change = InstantFixClassMap.get(14540, 73056);
                if (change != null) {
                    change._access$dispatch(73056, new Object[]{this, banner_pic});
                } else {
                    this.banner_pic = banner_pic;
                }

            }

            public String getJump_url() {
                IncrementalChange change = InstantFixClassMap.get(14540, 73057);
                return change != null ? (String) change._access$dispatch(73057, new Object[]{this})
                        : this.jump_url;
            }

            public void setJump_url(String jump_url) {
                IncrementalChange change = InstantFixClassMap.get(14540, 73058);
                if (change != null) {
                    change._access$dispatch(73058, new Object[]{this, jump_url});
                } else {
                    this.jump_url = jump_url;
                }

            }
        }

        /**
         * Held in lists by ChannelTask.reward_info. Every amount, time and flag is a string, so
         * arithmetic or date comparison needs parsing by the caller; the class only stores and
         * returns them.
         */
        public static class RewardInfo {

            /**
             * is_reward and state are text values, not booleans; no value is interpreted here.
             */
            public String is_reward;
            public String end_time;
            public String coupon_type_id;
            public String name;
            public String totalAmount;
            public String type;
            public String state;
            public String limitAmount;

            public RewardInfo() {
                InstantFixClassMap.get(14541, 73059);
            }

            /**
             * Each getter and setter here is a direct field read or write once no dispatcher
             * answers.
             */
            public String getCoupon_type_id() {
                IncrementalChange change = InstantFixClassMap.get(14541, 73060);
                return change != null ? (String) change._access$dispatch(73060, new Object[]{this})
                        : this.coupon_type_id;
            }

            public void setCoupon_type_id(String coupon_type_id) {
                IncrementalChange change = InstantFixClassMap.get(14541, 73061);
                if (change != null) {
                    change._access$dispatch(73061, new Object[]{this, coupon_type_id});
                } else {
                    this.coupon_type_id = coupon_type_id;
                }

            }

            public String getState() {
                IncrementalChange change = InstantFixClassMap.get(14541, 73062);
                return change != null ? (String) change._access$dispatch(73062, new Object[]{this})
                        : this.state;
            }

            public void setState(String state) {
                IncrementalChange change = InstantFixClassMap.get(14541, 73063);
                if (change != null) {
                    change._access$dispatch(73063, new Object[]{this, state});
                } else {
                    this.state = state;
                }

            }

            public String getType() {
                IncrementalChange change = InstantFixClassMap.get(14541, 73064);
                return change != null ? (String) change._access$dispatch(73064, new Object[]{this})
                        : this.type;
            }

            public void setType(String type) {
                IncrementalChange change = InstantFixClassMap.get(14541, 73065);
                if (change != null) {
                    change._access$dispatch(73065, new Object[]{this, type});
                } else {
                    this.type = type;
                }

            }

            public String getName() {
                IncrementalChange change = InstantFixClassMap.get(14541, 73066);
                return change != null ? (String) change._access$dispatch(73066, new Object[]{this})
                        : this.name;
            }

            public void setName(String name) {
                IncrementalChange change = InstantFixClassMap.get(14541, 73067);
                if (change != null) {
                    change._access$dispatch(73067, new Object[]{this, name});
                } else {
                    this.name = name;
                }

            }

            public String getTotalAmount() {
                IncrementalChange change = InstantFixClassMap.get(14541, 73068);
                return change != null ? (String) change._access$dispatch(73068, new Object[]{this})
                        : this.totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                IncrementalChange change = InstantFixClassMap.get(14541, 73069);
                if (change != null) {
                    change._access$dispatch(73069, new Object[]{this, totalAmount});
                } else {
                    this.totalAmount = totalAmount;
                }

            }

            public String getLimitAmount() {
                IncrementalChange change = InstantFixClassMap.get(14541, 73070);
                return change != null ? (String) change._access$dispatch(73070, new Object[]{this})
                        : this.limitAmount;
            }

            public void setLimitAmount(String limitAmount) {
                IncrementalChange change = InstantFixClassMap.get(14541, 73071);
                if (change != null) {
                    change._access$dispatch(73071, new Object[]{this, limitAmount});
                } else {
                    this.limitAmount = limitAmount;
                }

            }

            public String getEnd_time() {
                IncrementalChange change = InstantFixClassMap.get(14541, 73072);
                return change != null ? (String) change._access$dispatch(73072, new Object[]{this})
                        : this.end_time;
            }

            public void setEnd_time(String end_time) {
                IncrementalChange change = InstantFixClassMap.get(14541, 73073);
                if (change != null) {
                    change._access$dispatch(73073, new Object[]{this, end_time});
                } else {
                    this.end_time = end_time;
                }

            }

            public String getIs_reward() {
                IncrementalChange change = InstantFixClassMap.get(14541, 73074);
                return change != null ? (String) change._access$dispatch(73074, new Object[]{this})
                        : this.is_reward;
            }

            public void setIs_reward(String is_reward) {
                IncrementalChange change = InstantFixClassMap.get(14541, 73075);
                if (change != null) {
                    change._access$dispatch(73075, new Object[]{this, is_reward});
                } else {
                    this.is_reward = is_reward;
                }

            }
        }

        /**
         * A scene entry with type, name, image URL and type name, kept in Result.scenes_list and
         * returned by HomeModel.getSceneList.
         */
        public static class Scene {

            /**
             * scene_type and scene_type_name are separate fields; nothing keeps the name matched
             * to the type.
             */
            public String scene_type;
            public String scene_name;
            public String scene_img_url;
            public String scene_type_name;

            public Scene() {
                InstantFixClassMap.get(14542, 73076);
            }

            public String getScene_type() {
                IncrementalChange change = InstantFixClassMap.get(14542, 73077);
                return change != null ? (String) change._access$dispatch(73077, new Object[]{this})
                        : this.scene_type;
            }

            public void setScene_type(String scene_type) {
                IncrementalChange change = InstantFixClassMap.get(14542, 73078);
                if (change != null) {
                    change._access$dispatch(73078, new Object[]{this, scene_type});
                } else {
                    this.scene_type = scene_type;
                }

            }

            public String getScene_name() {
                IncrementalChange change = InstantFixClassMap.get(14542, 73079);
                return change != null ? (String) change._access$dispatch(73079, new Object[]{this})
                        : this.scene_name;
            }

            public void setScene_name(String scene_name) {
                IncrementalChange change = InstantFixClassMap.get(14542, 73080);
                if (change != null) {
                    change._access$dispatch(73080, new Object[]{this, scene_name});
                } else {
                    this.scene_name = scene_name;
                }

            }

            public String getScene_img_url() {
                IncrementalChange change = InstantFixClassMap.get(14542, 73081);
                return change != null ? (String) change._access$dispatch(73081, new Object[]{this})
                        : this.scene_img_url;
            }

            public void setScene_img_url(String scene_img_url) {
                IncrementalChange change = InstantFixClassMap.get(14542, 73082);
                if (change != null) {
                    change._access$dispatch(73082, new Object[]{this, scene_img_url});
                } else {
                    this.scene_img_url = scene_img_url;
                }

            }

            public String getScene_type_name() {
                IncrementalChange change = InstantFixClassMap.get(14542, 73083);
                return change != null ? (String) change._access$dispatch(73083, new Object[]{this})
                        : this.scene_type_name;
            }

            public void setScene_type_name(String scene_type_name) {
                IncrementalChange change = InstantFixClassMap.get(14542, 73084);
                if (change != null) {
                    change._access$dispatch(73084, new Object[]{this, scene_type_name});
                } else {
                    this.scene_type_name = scene_type_name;
                }

            }
        }

        /**
         * Details of the task carried by ChannelTask.task_info. Times, counts and money are all
         * strings with no format checks here.
         */
        public static class TaskInfo {

            public String name;
            public String start_time;
            public String end_time;
            public String rule_url;

            public String description;

            public String reward_count;
            public String reward_money;
            /**
             * dead_time is a separate field from end_time; neither is compared with the other
             * here.
             */
            public String dead_time;
            public String popup_url;
            public String task_order_num;

            public TaskInfo() {
                InstantFixClassMap.get(14543, 73085);
            }

            public String getName() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73086);
                return change != null ? (String) change._access$dispatch(73086, new Object[]{this})
                        : this.name;
            }

            public void setName(String name) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73087);
                if (change != null) {
                    change._access$dispatch(73087, new Object[]{this, name});
                } else {
                    this.name = name;
                }

            }

            public String getStart_time() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73088);
                return change != null ? (String) change._access$dispatch(73088, new Object[]{this})
                        : this.start_time;
            }

            public void setStart_time(String start_time) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73089);
                if (change != null) {
                    change._access$dispatch(73089, new Object[]{this, start_time});
                } else {
                    this.start_time = start_time;
                }

            }

            public String getEnd_time() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73090);
                return change != null ? (String) change._access$dispatch(73090, new Object[]{this})
                        : this.end_time;
            }

            public void setEnd_time(String end_time) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73091);
                if (change != null) {
                    change._access$dispatch(73091, new Object[]{this, end_time});
                } else {
                    this.end_time = end_time;
                }

            }

            public String getRule_url() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73092);
                return change != null ? (String) change._access$dispatch(73092, new Object[]{this})
                        : this.rule_url;
            }

            public void setRule_url(String rule_url) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73093);
                if (change != null) {
                    change._access$dispatch(73093, new Object[]{this, rule_url});
                } else {
                    this.rule_url = rule_url;
                }

            }

            /**
             * Returns the same popup_url field as getPopup_url below; the two differ only in their
             * dispatch ids.
             */
            public String getPopupUrl() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73094);
                return change != null ? (String) change._access$dispatch(73094, new Object[]{this})
                        : this.popup_url;
            }

            public String getDescription() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73095);
                return change != null ? (String) change._access$dispatch(73095, new Object[]{this})
                        : this.description;
            }

            public void setDescription(String description) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73096);
                if (change != null) {
                    change._access$dispatch(73096, new Object[]{this, description});
                } else {
                    this.description = description;
                }

            }

            public String getReward_count() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73097);
                return change != null ? (String) change._access$dispatch(73097, new Object[]{this})
                        : this.reward_count;
            }

            public void setReward_count(String reward_count) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73098);
                if (change != null) {
                    change._access$dispatch(73098, new Object[]{this, reward_count});
                } else {
                    this.reward_count = reward_count;
                }

            }

            public String getReward_money() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73099);
                return change != null ? (String) change._access$dispatch(73099, new Object[]{this})
                        : this.reward_money;
            }

            public void setReward_money(String reward_money) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73100);
                if (change != null) {
                    change._access$dispatch(73100, new Object[]{this, reward_money});
                } else {
                    this.reward_money = reward_money;
                }

            }

            public String getDead_time() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73101);
                return change != null ? (String) change._access$dispatch(73101, new Object[]{this})
                        : this.dead_time;
            }

            public void setDead_time(String dead_time) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73102);
                if (change != null) {
                    change._access$dispatch(73102, new Object[]{this, dead_time});
                } else {
                    this.dead_time = dead_time;
                }

            }

            /**
             * Same field as getPopupUrl; setPopup_url is the only setter for it.
             */
            public String getPopup_url() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73103);
                return change != null ? (String) change._access$dispatch(73103, new Object[]{this})
                        : this.popup_url;
            }

            public void setPopup_url(String popup_url) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73104);
                if (change != null) {
                    change._access$dispatch(73104, new Object[]{this, popup_url});
                } else {
                    this.popup_url = popup_url;
                }

            }

            public String getTask_order_num() {
                IncrementalChange change = InstantFixClassMap.get(14543, 73105);
                return change != null ? (String) change._access$dispatch(73105, new Object[]{this})
                        : this.task_order_num;
            }

            public void setTask_order_num(String task_order_num) {
                IncrementalChange change = InstantFixClassMap.get(14543, 73106);
                if (change != null) {
                    change._access$dispatch(73106, new Object[]{this, task_order_num});
                } else {
                    this.task_order_num = task_order_num;
                }

            }
        }

        /**
         * Like DymBanner, but with a title, a description and a second picture field.
         */
        public static class YunyingBanner {

            public String title;
            public String descp;
            public String jump_url;
            public String banner_pic;
            /**
             * A second picture field with its own accessors; nothing here chooses between it and
             * banner_pic.
             */
            public String banner_format_pic;

            public YunyingBanner() {
                InstantFixClassMap.get(14544, 73107);
            }

            public String getBanner_format_pic() {
                IncrementalChange change = InstantFixClassMap.get(14544, 73108);
                return change != null ? (String) change._access$dispatch(73108, new Object[]{this})
                        : this.banner_format_pic;
            }

            public void setBanner_format_pic(String banner_format_pic) {
                IncrementalChange change = InstantFixClassMap.get(14544, 73109);
                if (change != null) {
                    change._access$dispatch(73109, new Object[]{this, banner_format_pic});
                } else {
                    this.banner_format_pic = banner_format_pic;
                }

            }

            public String getBanner_pic() {
                IncrementalChange change = InstantFixClassMap.get(14544, 73110);
                return change != null ? (String) change._access$dispatch(73110, new Object[]{this})
                        : this.banner_pic;
            }

            public void setBanner_pic(String banner_pic) {
                IncrementalChange change = InstantFixClassMap.get(14544, 73111);
                if (change != null) {
                    change._access$dispatch(73111, new Object[]{this, banner_pic});
                } else {
                    this.banner_pic = banner_pic;
                }

            }

            public String getJump_url() {
                IncrementalChange change = InstantFixClassMap.get(14544, 73112);
                return change != null ? (String) change._access$dispatch(73112, new Object[]{this})
                        : this.jump_url;
            }

            public void setJump_url(String jump_url) {
                IncrementalChange change = InstantFixClassMap.get(14544, 73113);
                if (change != null) {
                    change._access$dispatch(73113, new Object[]{this, jump_url});
                } else {
                    this.jump_url = jump_url;
                }

            }

            public String getTitle() {
                IncrementalChange change = InstantFixClassMap.get(14544, 73114);
                return change != null ? (String) change._access$dispatch(73114, new Object[]{this})
                        : this.title;
            }

            public void setTitle(String title) {
                IncrementalChange change = InstantFixClassMap.get(14544, 73115);
                if (change != null) {
                    change._access$dispatch(73115, new Object[]{this, title});
                } else {
                    this.title = title;
                }

            }

            public String getDescp() {
                IncrementalChange change = InstantFixClassMap.get(14544, 73116);
                return change != null ? (String) change._access$dispatch(73116, new Object[]{this})
                        : this.descp;
            }

            public void setDescp(String descp) {
                IncrementalChange change = InstantFixClassMap.get(14544, 73117);
                if (change != null) {
                    change._access$dispatch(73117, new Object[]{this, descp});
                } else {
                    this.descp = descp;
                }

            }
        }

        /**
         * Groups the display flags with a TaskInfo and a list of RewardInfo; HomeModel exposes it
         * through getHomeTask.
         */
        public static class ChannelTask {

            /**
             * is_show and is_popup are strings; no value is tested in this class.
             */
            public String is_show;
            public String is_popup;
            /**
             * Starts null; callers check it before reading task details.
             */
            public HomeModel.Result.TaskInfo task_info;
            /**
             * Holds the reference it is given, so later changes to the passed list show through
             * getReward_info.
             */
            public List<HomeModel.Result.RewardInfo> reward_info;

            public ChannelTask() {
                InstantFixClassMap.get(14537, 73015);
            }

            public String getIs_show() {
                IncrementalChange change = InstantFixClassMap.get(14537, 73016);
                return change != null ? (String) change._access$dispatch(73016, new Object[]{this}) : this.is_show;
            }

            public void setIs_show(String is_show) {
                IncrementalChange change = InstantFixClassMap.get(14537, 73017);
                if (change != null) {
                    change._access$dispatch(73017, new Object[]{this, is_show});
                } else {
                    this.is_show = is_show;
                }

            }

            public String getIs_popup() {
                IncrementalChange change = InstantFixClassMap.get(14537, 73018);
                return change != null ? (String) change._access$dispatch(73018, new Object[]{this}) : this.is_popup;
            }

            public void setIs_popup(String is_popup) {
                IncrementalChange change = InstantFixClassMap.get(14537, 73019);
                if (change != null) {
                    change._access$dispatch(73019, new Object[]{this, is_popup});
                } else {
                    this.is_popup = is_popup;
                }

            }

            public HomeModel.Result.TaskInfo getTask_info() {
                IncrementalChange change = InstantFixClassMap.get(14537, 73020);
                // Returns the TaskInfo object itself, so edits through it change this task.
                return change != null ? (HomeModel.Result.TaskInfo) change
                        ._access$dispatch(73020, new Object[]{this})
                        : this.task_info;
            }

            public void setTask_info(HomeModel.Result.TaskInfo task_info) {
                IncrementalChange change = InstantFixClassMap.get(14537, 73021);
                if (change != null) {
                    change._access$dispatch(73021, new Object[]{this, task_info});
                } else {
                    this.task_info = task_info;
                }

            }

            public List<HomeModel.Result.RewardInfo> getReward_info() {
                IncrementalChange change = InstantFixClassMap.get(14537, 73022);
                return change != null ? (List) change._access$dispatch(73022, new Object[]{this})
                        : this.reward_info;
            }

            public void setReward_info(List<HomeModel.Result.RewardInfo> reward_info) {
                IncrementalChange change = InstantFixClassMap.get(14537, 73023);
                if (change != null) {
                    change._access$dispatch(73023, new Object[]{this, reward_info});
                } else {
                    this.reward_info = reward_info;
                }

            }
        }
    }

    /**
     * Six tracking strings attached to ActivityItem.utm, each with a getter and setter. The fields
     * are declared after the methods, which Java allows; their place in the class does not affect
     * access.
     */
    public static class Utm {

        /**
         * Like the other accessors, it reads the field only when no dispatcher answers.
         */
        public String getUtmSource() {
            IncrementalChange change = InstantFixClassMap.get(14546, 73148);
            return change != null ? (String) change._access$dispatch(73148, new Object[]{this})
                    : this.utm_source;
        }

        public void setUtmSource(String utm_source) {
            IncrementalChange change = InstantFixClassMap.get(14546, 73149);
            if (change != null) {
                change._access$dispatch(73149, new Object[]{this, utm_source});
            } else {
                this.utm_source = utm_source;
            }

        }

        public String getUtmMedium() {
            IncrementalChange change = InstantFixClassMap.get(14546, 73150);
            return change != null ? (String) change._access$dispatch(73150, new Object[]{this})
                    : this.utm_medium;
        }

        public void setUtmMedium(String utm_medium) {
            IncrementalChange change = InstantFixClassMap.get(14546, 73151);
            if (change != null) {
                change._access$dispatch(73151, new Object[]{this, utm_medium});
            } else {
                this.utm_medium = utm_medium;
            }

        }

        public String getUtmContent() {
            IncrementalChange change = InstantFixClassMap.get(14546, 73152);
            return change != null ? (String) change._access$dispatch(73152, new Object[]{this})
                    : this.utm_content;
        }

        public void setUtmContent(String utm_content) {
            IncrementalChange change = InstantFixClassMap.get(14546, 73153);
            if (change != null) {
                change._access$dispatch(73153, new Object[]{this, utm_content});
            } else {
                this.utm_content = utm_content;
            }

        }

        public String getUtmTerm() {
            IncrementalChange change = InstantFixClassMap.get(14546, 73154);
            return change != null ? (String) change._access$dispatch(73154, new Object[]{this})
                    : this.utm_term;
        }

        public void setUtmTerm(String utm_term) {
            IncrementalChange change = InstantFixClassMap.get(14546, 73155);
            if (change != null) {
                change._access$dispatch(73155, new Object[]{this, utm_term});
            } else {
                this.utm_term = utm_term;
            }

        }

        public String getUtmCampaign() {
            IncrementalChange change = InstantFixClassMap.get(14546, 73156);
            return change != null ? (String) change._access$dispatch(73156, new Object[]{this})
                    : this.utm_campaign;
        }

        public void setUtmCampaign(String utm_campaign) {
            IncrementalChange change = InstantFixClassMap.get(14546, 73157);
            if (change != null) {
                change._access$dispatch(73157, new Object[]{this, utm_campaign});
            } else {
                this.utm_campaign = utm_campaign;
            }

        }

        public String getUtmCid() {
            IncrementalChange change = InstantFixClassMap.get(14546, 73158);
            return change != null ? (String) change._access$dispatch(73158, new Object[]{this})
                    : this.utm_cid;
        }

        public void setUtmCid(String utm_cid) {
            IncrementalChange change = InstantFixClassMap.get(14546, 73159);
            if (change != null) {
                change._access$dispatch(73159, new Object[]{this, utm_cid});
            } else {
                this.utm_cid = utm_cid;
            }

        }

        public Utm() {
            InstantFixClassMap.get(14546, 73147);
        }

        /**
         * All six fields start null and are set only through the setters or by direct field
         * access.
         */
        public String utm_source;
        public String utm_medium;
        public String utm_content;
        public String utm_term;
        public String utm_campaign;
        public String utm_cid;
    }
}
