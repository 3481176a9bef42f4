/*
 * Wraps one card's template id and JSON fields, and derives an exposure record and a unique id
 * from those fields. Calling the constructor or setFields rebuilds the exposure record through
 * buildShopInfo. When the fields hold a "tip" object, that step calls buildUniqueId, which writes
 * the generated id back into the same fields object under UNIQUE_ID_KEY. The constructor then
 * saves fields.hashCode() into hash, and computeHash later mixes that value with a template md5.
 */
package me.ele.component.magex.context;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.UUID;

import me.ele.component.feed.ExposureItem;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class TemplateContext2 {
    @JSONField(name = "templateId")
    public String templateId;
    @JSONField(name = "fields")
    public JSONObject fields;

    public MistItem item;
    public int hash;
    private MistManager.RenderResult listener;
    private MistTemplatePO blockTemplate;

    public static final String UNIQUE_ID_KEY = "_f_uq_id";
    public static final String SUPER_VANE_STRATEGY = "super_vane_shop";

    private ExposureItem shopInfo;
    private String xExtend, extraTag;

    public TemplateContext2() {
    }

    /**
     * templateId must be set before setFields, because buildShopInfo passes it to buildUniqueId;
     * reversing the two lines would build ids that start with "null_".
     */
    public TemplateContext2(String templateId, JSONObject fields) {
        this.templateId = templateId;
        setFields(fields);
        // The hash is taken after setFields, so when a "tip" object exists it already includes the
        // stored unique id. With a random "EM_" id, two equal field maps therefore get different
        // hashes.
        if (fields != null) {
            hash = fields.hashCode();
        }
    }

    public JSONObject getFields() {
        return fields;
    }

    public ExposureItem getShopInfo() {
        return shopInfo;
    }

    public void setFields(JSONObject fields) {
        this.fields = fields;
        buildShopInfo();
    }

    /**
     * Builds a new ExposureItem every time it runs and replaces shopInfo. xExtend, the item id and
     * the object type come from the "tip" branch. The later steps can override the object type and
     * add brand, store and object ids.
     */
    public void buildShopInfo() {
        ExposureItem.Builder builder = new ExposureItem.Builder();
        String id = null;
        try {
            // Only a non-null "tip" object triggers extend and unique-id handling. Any exception
            // inside this block is swallowed and leaves id null, so the fallback below applies.
            if (fields != null && fields.getJSONObject("tip") != null) {
                xExtend = fields.getJSONObject("tip").getString("x_extend");
                if (xExtend != null) {
                    builder.withExtend(xExtend);
                }
                id = buildUniqueId(fields, templateId);
                builder.withItemId(id);
                if (getRestaurantId() != null) {
                    builder.withObjectType("shop");
                } else {
                    builder.withObjectType("card");
                }
            }
        } catch (Exception e) {
        }
        // Without a unique id, the object's identity hash becomes the item id, e.g. "123456", and
        // the type is forced to "card".
        if (id == null) {
            builder.withItemId(hashCode() + "");
            builder.withObjectType("card");
        }

        // This check runs after the branches above, so a "super_vane_shop" algoStrategy in "extra"
        // replaces whichever object type was set earlier.
        if (fields != null && fields.getJSONObject("extra") != null
                && SUPER_VANE_STRATEGY.equals(fields.getJSONObject("extra").getString("algoStrategy"))) {
            builder.withObjectType(SUPER_VANE_STRATEGY);
        }

        if (fields != null && fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
            String storeId = fields.getJSONObject("restaurant").getString("storeId");
            String brandId = fields.getJSONObject("restaurant").getString("brandId");
            builder.setBrandId(brandId);
            builder.setStoreId(storeId);
        }

        // getRestaurantId returns "" rather than null when no restaurant id exists, so the object
        // id is never null.
        builder.withObjectId(getRestaurantId());
        shopInfo = new ExposureItem(builder);
    }

    /**
     * Requires non-null fields. Clearing the key makes the next getUniqueId build a fresh id, and
     * that id is new every time when there is no restaurant id.
     */
    public void removeUniqueId() {
        if (fields.containsKey(UNIQUE_ID_KEY)) {
            fields.remove(UNIQUE_ID_KEY);
        }
    }

    public String getUniqueId() {
        return buildUniqueId(fields, templateId);
    }

    // The generated id is stored back into fields so later calls return the same value.
    public static String buildUniqueId(JSONObject fields, String templateId) {
        // Null fields yield "" and nothing is stored.
        if (fields == null) return "";
        // An empty stored value is ignored, and a new id is generated and written over it.
        if (fields.containsKey(UNIQUE_ID_KEY)) {
            String id = fields.getString(UNIQUE_ID_KEY);
            if (!TextUtils.isEmpty(id)) return id;
        }
        String r = "", e = "", f = "", fs = "";
        try {
            if (fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
                r = fields.getJSONObject("restaurant").getString("id");
            }
            if (fields.containsKey("extra") && fields.getJSONObject("extra") != null) {
                e = fields.getJSONObject("extra").getString("code");
                if (TextUtils.isEmpty(e)) {
                    e = "";
                }
            }
            // A "food" object's itemId replaces the first "foods" entry's itemId. If reading
            // "food" throws, the catch keeps the earlier value.
            if (fields.containsKey("foods") && fields.getJSONArray("foods") != null
                    && fields.getJSONArray("foods").size() > 0
                    && fields.getJSONArray("foods").getJSONObject(0) != null) {
                f = fields.getJSONArray("foods").getJSONObject(0).getString("itemId");
            }
            try {
                if (fields.containsKey("food") && fields.getJSONObject("food") != null
                        && fields.getJSONObject("food") != null) {
                    f = fields.getJSONObject("food").getString("itemId");
                }
                if (!TextUtils.isEmpty(f)) {
                    fs = f;
                }
            } catch (Throwable ignored) {
                // keep the item id read from "foods"
                fs = f;
            }
        } catch (Throwable ignored) {
        }
        StringBuilder builder = new StringBuilder();
        builder.append(templateId).append("_");
        // Example: templateId "t1", restaurant id "r9", extra code "c2" and food itemId "f5" give
        // "t1_r9_c2_f5". With no code or food this becomes "t1_r9__". A missing restaurant id
        // gives "t1_EM_" plus a random UUID, which stays stable only because it is stored below.
        if (TextUtils.isEmpty(r)) {
            builder.append("EM_").append(UUID.randomUUID().toString());
        } else {
            builder.append(r).append("_").append(e).append("_").append(fs);
        }
        String id = builder.toString();
        fields.put(UNIQUE_ID_KEY, id);
        return id;
    }

    public String getRestaurantId() {
        JSONObject fields = getFields();
        String restaurantId = "";
        if (fields != null && fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
            String id = fields.getJSONObject("restaurant").getString("id");
            if (id != null) {
                restaurantId = id;
            }
        }
        return restaurantId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public JSONArray getItems() {
        return fields.getJSONArray("items");
    }

    public JSONObject getTemplate() {
        return fields.getJSONObject("template");
    }

    /**
     * Adding the md5's hash makes the same fields under a different template revision produce a
     * different value. The int sum wraps silently on overflow.
     */
    public int computeHash(MistTemplatePO templatePO) {
        if (templatePO != null && templatePO.md5 != null) {
            return hash + templatePO.md5.hashCode();
        }
        return hash;
    }

    public MistItem getItem() {
        return item;
    }

    public void setItem(MistItem item) {
        this.item = item;
    }

    public MistManager.RenderResult getListener() {
        return listener;
    }

    public void setListener(MistManager.RenderResult listener) {
        this.listener = listener;
    }

    public void setBlockTemplate(MistTemplatePO blockTemplate) {
        this.blockTemplate = blockTemplate;
    }

    public MistTemplatePO getBlockTemplate() {
        return blockTemplate;
    }

}
