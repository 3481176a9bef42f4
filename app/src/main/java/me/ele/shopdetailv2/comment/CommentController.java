/*
 * Turns taps and text requests from a comment card's Mist template into app actions. The
 * constructor registers two node actions on the item. The image-tap action posts either a media
 * bundle (as a CommentTag event) or a plain image list (as a CommentList event) on the shared
 * event bus, depending on the tap's parameters. The static getHtmlText and the getHtmlText action
 * both wrap highlight words of a rating text in an HTML font-tag format string.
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
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.mist.ItemController;
import me.ele.service.media.MediaBundle;
import me.ele.shopdetailv2.comment.model.CommentList;
import me.ele.shopdetailv2.comment.model.CommentTag;
import me.ele.shopdetailv2.model.ImageSearchResult;
import me.ele.shopdetailv2.model.MediaInfo;
import me.ele.shopdetailv2.utils.CommentImageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentController extends ItemController {
    public CommentController(MistItem mistItem) {
        super(mistItem);
        registerAction(new ImageTapAction());
        registerAction(new HtmlTextAction(mistItem));
    }

    /**
     * Takes a map with "ratingText", "highlights" and an optional "highlightFormate", and returns
     * the text with every occurrence of each highlight wrapped in the format. For example, "tasty
     * and fast" with ["fast"] and no format gives "tasty and <font size='13'
     * color='#999999'>fast</font>". A null map returns "". A failed cast or a null highlight list
     * is caught and returns the rating text read so far.
     */
    public static Object getHtmlText(Object json) {
        String ratingText = "";
        try {
            Map<String, Object> map = (Map) json;
            if (map != null) {
                ratingText = (String) map.get("ratingText");
                ArrayList<String> highLights = (ArrayList<String>) map.get("highlights");
                String highlightFormatStr = (String) map.get("highlightFormate");
                final LinkedHashSet<String> highlightWords = new LinkedHashSet<>();
                highlightWords.addAll(highLights);
                // An empty or missing format falls back to grey 13-size text; the format must hold
                // one %s for the word.
                if (TextUtils.isEmpty(highlightFormatStr)) {
                    highlightFormatStr = "<font size='13' color='#999999'>%s</font>";
                }
                for (String highlightWord : highLights) {
                    if (ratingText.contains(highlightWord)) {
                        // String.replace swaps every occurrence, not only the first one.
                        ratingText = ratingText.replace(highlightWord, String.format(highlightFormatStr, highlightWord));
                    }
                }
                return ratingText;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ratingText;
    }

    /**
     * Handles a tap on a comment image or video thumbnail; "index" in the params becomes the start
     * position of the viewer.
     */
    public class ImageTapAction implements NodeAction {

        ImageTapAction() {
        }

        @Override
        public void invoke(NodeEvent event, String name, Object params) {
            if (!(params instanceof Map)) {
                return;
            }
            ArrayList<ImageSearchResult> allImages = new ArrayList<>();
            Gson gson = new Gson();
            Map<String, Object> map = (Map) params;
            // Unboxing cast: a missing or non-integer "index" throws here, and nothing in the
            // method catches it.
            int position = (int) map.get("index");
            boolean isNewComment = false;
            if (map.containsKey("isNewRating")) {
                isNewComment = (boolean) map.get("isNewRating");
            }
            // Only new-style ratings may use the media-bundle route; all others go straight to the
            // image-list route below.
            if (isNewComment) {
                Object videosObject = map.get("videos");
                // When a "videos" key is present, the method returns here even if the parsed list
                // is empty, so any images in the same tap are not shown.
                if (videosObject != null) {
                    ArrayList<MediaInfo> videos = gson.fromJson(videosObject.toString(), new TypeToken<List<MediaInfo>>() {
                    }.getType());
                    if (CollectionUtils2.isCollectionNotEmpty(videos)) {
                        MediaBundle mediaBundle = new MediaBundle();
                        mediaBundle.position = position;
                        // Converts the videos with 9 passed as the second argument, then sends the
                        // bundle as a JSON string inside a CommentTag event.
                        mediaBundle.videoList = CommentImageUtils.toVideoList(videos, 9);
                        EventBusWrapper.getDefault().post(new CommentTag(GsonProvider.getGson().toJson(mediaBundle)));
                    }
                    return;
                }
                Object imagesObject = map.get("images");
                if (imagesObject != null) {
                    ArrayList<ImageSearchResult> groupImages = gson.fromJson(imagesObject.toString(), new TypeToken<List<ImageSearchResult>>() {
                    }.getType());
                    // Images go into a media bundle only when the list is non-empty and the
                    // legacy-viewer check is false; otherwise the code falls through to the
                    // CommentList event below.
                    if (CollectionUtils2.isCollectionNotEmpty(groupImages) && !CommentImageUtils.shouldUseLegacyViewer(groupImages) && CollectionUtils2.isCollectionNotEmpty(groupImages)) {
                        MediaBundle mediaBundle = new MediaBundle();
                        mediaBundle.position = position;
                        mediaBundle.imageList = CommentImageUtils.toImageList(groupImages, 9);
                        EventBusWrapper.getDefault().post(new CommentTag(GsonProvider.getGson().toJson(mediaBundle)));
                        return;
                    }
                }
            }

            // Image-list route: a tap with no "images" key does nothing.
            Object imagesObject = map.get("images");
            if (imagesObject == null) {
                return;
            }
            ArrayList<ImageSearchResult> groupImages = gson.fromJson(imagesObject.toString(), new TypeToken<List<ImageSearchResult>>() {
            }.getType());
            JsonParser parser = new JsonParser();
            JsonArray grounpImagesArray = parser.parse(imagesObject.toString()).getAsJsonArray();
            for (JsonElement jsonElement : grounpImagesArray) {
                allImages.add(gson.fromJson(jsonElement, ImageSearchResult.class));
            }
            // Posts the tapped index with the parsed list for whichever subscriber opens the image
            // viewer.
            EventBusWrapper.getDefault().post(new CommentList(position, groupImages));
        }

        @Override
        public String name() {
            return "onTapCommentImageView";
        }
    }

    /**
     * Action that reads a nested "params" JSONObject holding the same three keys as getHtmlText.
     * Lookup or cast failures, including a missing key, are caught and printed.
     */
    public class HtmlTextAction implements NodeAction {
        private MistItem item;

        HtmlTextAction(MistItem mistItem) {
            this.item = mistItem;

        }

        @Override
        public void invoke(NodeEvent event, String name, Object params) {
            if (!(params instanceof Map)) {
                return;
            }
            Gson gson = new Gson();
            Map map = (Map) params;
            JSONObject jsonObject = null;
            try {
                // The value under "params" must be an org.json JSONObject; other map types fail
                // the cast and fall into the catch.
                jsonObject = (JSONObject) map.get("params");

                if (jsonObject != null) {
                    String ratingText = (String) jsonObject.get("ratingText");
                    JSONArray highlights = (JSONArray) jsonObject.get("highlights");
                    String highlightFormate = (String) jsonObject.get("highlightFormate");
                    ArrayList<String> highlights2 = gson.fromJson(highlights.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    if (TextUtils.isEmpty(highlightFormate)) {
                        highlightFormate = "<font size='13' color='#999999'>%s</font>";
                    }
                    for (String highlightWord : highlights2) {
                        if (ratingText.contains(highlightWord)) {
                            ratingText.replace(highlightWord, String.format(highlightFormate, highlightWord));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String name() {
            return "getHtmlText";
        }

    }

}
