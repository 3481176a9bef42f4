/*
 * Handles two node actions raised by a Mist comment item. Image taps arrive as a Map with an index
 * and image or video JSON. The handler turns that into either a MediaBundle wrapped in a
 * CommentTag or a CommentList, posts it on the app event bus, and leaves the display to
 * subscribers. Highlighted phrases of a rating text are wrapped in an HTML font span, once inside
 * HtmlTextAction and once in the static getHtmlText, which returns the marked-up string.
 */
package me.ele.shopdetailv2.comment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.complexpage.lmagex.BaseComplexItemController;
import me.ele.service.media.MediaBundle;
import me.ele.shopdetailv2.comment.model.CommentList;
import me.ele.shopdetailv2.comment.model.CommentTag;
import me.ele.shopdetailv2.model.ImageSearchResult;
import me.ele.shopdetailv2.model.MediaInfo;
import me.ele.shopdetailv2.utils.CommentImageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LmagexCommentController extends BaseComplexItemController {

    public LmagexCommentController(MistItem mistItem) {
        super(mistItem);
        this.registerAction(new TapCommentImageAction());
        this.registerAction(new HtmlTextAction(mistItem));
    }

    public class TapCommentImageAction implements NodeAction {

        TapCommentImageAction() {
        }

        /**
         * Only Map payloads are handled. The new viewer path needs isNewRating true and the A/B
         * switch on, and it returns early once it has posted; every other case falls through to
         * the CommentList post below.
         */
        @Override
        public void invoke(NodeEvent event, String name, Object data) {
            if (data instanceof Map) {
                ArrayList<ImageSearchResult> items = new ArrayList<>();
                Gson gson = new Gson();
                Map map = (Map) data;
                // Unboxing cast: a missing index or a non-Integer value throws here.
                int index = (int) map.get("index");
                // containsKey makes an absent isNewRating count as false; a key present with a
                // null value still throws on the cast.
                boolean isNewImageStyle = map.containsKey("isNewRating") && (boolean) map.get("isNewRating");
                if (isNewImageStyle && AbTestHelper.isTargetValue("android_rating_show_open", "isOpen", "0", "1")) {
                    Object videos = map.get("videos");
                    // Videos take precedence. This branch always returns and posts only when the
                    // parsed list is non-empty, so the images entry is not read in this case.
                    if (videos != null) {
                        ArrayList<MediaInfo> imageSearchResults = gson.fromJson(videos.toString(), new TypeToken<List<MediaInfo>>() {
                        }.getType());
                        if (CollectionUtils2.isCollectionNotEmpty(imageSearchResults)) {
                            MediaBundle mediaBundle = new MediaBundle();
                            mediaBundle.position = index;
                            mediaBundle.videoList = CommentImageUtils.toVideoList(imageSearchResults, 9);
                            // The MediaBundle is serialised with the shared Gson and sent as the
                            // CommentTag payload.
                            EventBusWrapper.getDefault().post(new CommentTag(GsonProvider.getGson().toJson(mediaBundle)));
                        }
                        return;
                    } else {
                        Object raw = map.get("images");
                        if (raw != null) {
                            ArrayList<ImageSearchResult> imageSearchResults = gson.fromJson(raw.toString(), new TypeToken<List<ImageSearchResult>>() {
                            }.getType());
                            // Images go to the new viewer only when the list is non-empty and
                            // CommentImageUtils does not ask for the legacy viewer; otherwise
                            // control falls through to the CommentList post.
                            if (CollectionUtils2.isCollectionNotEmpty(imageSearchResults)
                                    && !CommentImageUtils.shouldUseLegacyViewer(imageSearchResults) && CollectionUtils2.isCollectionNotEmpty(imageSearchResults)) {
                                MediaBundle mediaBundle = new MediaBundle();
                                mediaBundle.position = index;
                                mediaBundle.imageList = CommentImageUtils.toImageList(imageSearchResults, 9);
                                EventBusWrapper.getDefault().post(new CommentTag(GsonProvider.getGson().toJson(mediaBundle)));
                                return;
                            }
                        }
                    }
                }

                // Legacy path: the images JSON is parsed into a list and posted as a CommentList
                // with the tapped index. With no images nothing is posted.
                Object imagesObject = map.get("images");
                if (imagesObject == null) {
                    return;
                }
                ArrayList<ImageSearchResult> images = gson.fromJson(imagesObject.toString(), new TypeToken<List<ImageSearchResult>>() {
                }.getType());
                JsonArray jsonArray = new JsonParser().parse(imagesObject.toString()).getAsJsonArray();
                for (JsonElement jsonElement : jsonArray) {
                    items.add(gson.fromJson(jsonElement, ImageSearchResult.class));
                }
                EventBusWrapper.getDefault().post(new CommentList(index, images));
            }
        }

        @Override
        public String name() {
            // Name this action is registered under on the controller.
            return "onTapCommentImageView";
        }
    }

    public class HtmlTextAction implements NodeAction {

        private MistItem item;

        HtmlTextAction(MistItem mistItem) {
            this.item = mistItem;
        }

        /**
         * Reads ratingText, highlights and highlightFormate from a JSONObject under params and
         * wraps each highlight found in the text with the format. Any cast or parse failure is
         * caught and printed.
         */
        @Override
        public void invoke(NodeEvent event, String name, Object data) {
            if (data instanceof Map) {
                Gson gson = new Gson();
                Map map = (Map) data;
                try {
                    JSONObject params = (JSONObject) map.get("params");
                    if (params != null) {
                        String originStr = (String) params.get("ratingText");
                        JSONArray highLight = (JSONArray) params.get("highlights");
                        String formate = (String) params.get("highlightFormate");
                        ArrayList<String> arrayList = gson.fromJson(highLight.toString(), new com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType());
                        // The phrase is substituted for %s. A custom format with more placeholders
                        // than one makes String.format throw, which the catch below absorbs.
                        String spanFormate = "<font size='13' color='#999999'>%s</font>";
                        if (!TextUtils.isEmpty(formate)) {
                            spanFormate = formate;
                        }

                        for (String str : arrayList) {
                            if (originStr.contains(str)) {
                                originStr = originStr.replace(str, String.format(spanFormate, str));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String name() {
            return "getHtmlText";
        }
    }

    /**
     * Returns ratingText with every occurrence of each highlight wrapped in the span format.
     * Example: ratingText "fresh and fast" with highlights ["fast"] and no format gives "fresh and
     * <font size='13' color='#999999'>fast</font>". A null map yields "". On any exception, such
     * as highlights being null or not an ArrayList, the text as far as it was built is returned.
     */
    public static Object getHtmlText(Object o) {
        String str = "";
        try {
            Map map = (Map) o;
            if (map == null) {
                return str;
            }
            str = (String) map.get("ratingText");
            ArrayList<String> arrayList = (ArrayList<String>) map.get("highlights");
            String formate = (String) map.get("highlightFormate");
            LinkedHashSet<String> set = new LinkedHashSet<>();
            set.addAll(arrayList);

            String spanFormate = "<font size='13' color='#999999'>%s</font>";
            if (!TextUtils.isEmpty(formate)) {
                spanFormate = formate;
            }

            for (String s : arrayList) {
                if (str.contains(s)) {
                    str = str.replace(s, String.format(spanFormate, s));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
