/*
 * Holds one block's JSON fields and template id, and derives an exposure record and a stable
 * identifier from them. Setting the fields rebuilds the exposure record. When the fields carry a
 * tip, that rebuild generates the identifier and writes it back into the fields under
 * UNIQUE_ID_KEY, so later lookups return the same value until removeUniqueId clears it. Each
 * method first asks AndroidInstantRuntime whether the $ipChange hook supports it; if so, the call
 * is dispatched there and the body is skipped. Mist rendering state is only stored and returned
 * here, while computeHash combines the fields hash with a template's md5 hash.
 */
package me.ele.component.magex.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.UUID;

import me.ele.component.exposure.ExposureItem;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;

//数据层
public class BlockData {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String SUPER_VANE_SHOP = "super_vane_shop";
    /**
     * Key under which generateUniqueId caches its result inside fields; a non-empty value stored
     * here is returned unchanged by later calls.
     */
    public static final String UNIQUE_ID_KEY = "_f_uq_id";
    /**
     * Stays 0 unless the two-argument constructor sets it; computeHash reads it.
     */
    public int dataHash;
    @JSONField(name = "fields")
    public JSONObject fields;
    public MistItem mistItem;
    private String extendId;
    private String pendingId;
    private MistManager.RenderResult mistRenderer;
    private MistTemplatePO templatePO;
    /**
     * Rebuilt from fields on every setFields call; setTemplateId alone does not refresh it.
     */
    private ExposureItem tipInfo;
    @JSONField(name = "templateId")
    public String templateId;

    public BlockData() {
    }

    public BlockData(String templateId, JSONObject fields) {
        // Assigned before setFields because buildTipInfo embeds templateId in the generated unique
        // id.
        this.templateId = templateId;
        setFields(fields);
        // Hashed after setFields, so when a tip is present the hash already includes the _f_uq_id
        // entry that buildTipInfo wrote into fields.
        if (fields != null) {
            this.dataHash = fields.hashCode();
        }
    }

    public JSONObject getFields() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48280")) {
            return (JSONObject) this.$ipChange.ipc$dispatch("48280", new Object[]{this});
        }
        return this.fields;
    }

    public ExposureItem getTipInfo() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48274")) {
            return (ExposureItem) this.$ipChange.ipc$dispatch("48274", new Object[]{this});
        }
        return this.tipInfo;
    }

    public void setFields(JSONObject fields) {
        if (AndroidInstantRuntime.support(this.$ipChange, "48374")) {
            $ipChange.ipc$dispatch("48374", new Object[]{this, fields});
            return;
        }
        this.fields = fields;
        buildTipInfo();
    }

    /**
     * Only fields with a "tip" object get the generated unique id as item id. Otherwise, or if
     * reading the tip throws, the item id falls back to this object's hashCode with type "card".
     * An extra.algoStrategy of super_vane_shop then overrides the type, and restaurant
     * storeId/brandId and the shop id are attached whether or not a tip exists.
     */
    public void buildTipInfo() {
        String uniqueId = null;
        if (AndroidInstantRuntime.support(this.$ipChange, "48408")) {
            $ipChange.ipc$dispatch("48408", new Object[]{this});
            return;
        }
        ExposureItem.Builder builder = new ExposureItem.Builder();
        try {
            if (this.fields != null) {
                JSONObject tipObject = this.fields.getJSONObject("tip");
                if (tipObject != null) {
                    this.extendId = tipObject.getString("x_extend");
                    if (this.extendId != null) {
                        builder.extend(this.extendId);
                    }
                    uniqueId = generateUniqueId(this.fields, this.templateId);
                    builder.itemId(uniqueId);
                    if (getShopId() != null) {
                        builder.objectType("shop");
                    } else {
                        builder.objectType("card");
                    }
                }
            }
        } catch (Exception e) {
        }
        if (uniqueId == null) {
            builder.itemId(hashCode() + "");
            builder.objectType("card");
        }
        if (this.fields != null) {
            JSONObject vane_shop = this.fields.getJSONObject("extra");
            if (vane_shop != null && SUPER_VANE_SHOP.equals(vane_shop.getString("algoStrategy"))) {
                builder.objectType("super_vane_shop");
            }
            if (this.fields.containsKey("restaurant") && this.fields.getJSONObject("restaurant") != null) {
                JSONObject jsonObject = this.fields.getJSONObject("restaurant");
                String storeId = jsonObject.getString("storeId");
                String brandId = jsonObject.getString("brandId");
                builder.setBrandId(brandId);
                builder.setStoreId(storeId);
            }
        }
        // getShopId never returns null, so objectId is at least an empty string.
        builder.objectId(getShopId());
        this.tipInfo = new ExposureItem(builder);
    }

    /**
     * Clearing the cached key makes the next getUniqueId regenerate it, which picks a fresh random
     * UUID when there is no restaurant id. Requires fields to be non-null.
     */
    public void removeUniqueId() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48254")) {
            $ipChange.ipc$dispatch("48254", new Object[]{this});
        } else if (this.fields.containsKey(UNIQUE_ID_KEY)) {
            this.fields.remove(UNIQUE_ID_KEY);
        }
    }

    public String getUniqueId() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48365")) {
            return (String) this.$ipChange.ipc$dispatch("48365", new Object[]{this});
        }
        return generateUniqueId(this.fields, this.templateId);
    }

    /**
     * Returns "" for null fields. Otherwise it builds templateId_restaurantId_extraCode_itemId,
     * where itemId comes from foods[0] but a "food" object takes precedence. For example, template
     * "t1", restaurant id "r9", no extra code and foods[0].itemId "i3" give "t1_r9__i3". The
     * result is put into fields, so the caller's JSONObject is mutated.
     */
    public static String generateUniqueId(JSONObject fields, String tempalteId) {
        if (AndroidInstantRuntime.support($ipChange, "48259")) {
            return (String) $ipChange.ipc$dispatch("48259", new Object[]{fields, tempalteId});
        } else if (fields == null) {
            return "";
        } else {
            if (fields.containsKey(UNIQUE_ID_KEY)) {
                String id = fields.getString(UNIQUE_ID_KEY);
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            }
            String restaurantId = "";
            String bizSize = "";
            String itemId = "";
            // Any failure reading nested values leaves the remaining parts empty instead of
            // aborting id generation.
            try {
                restaurantId = (!fields.containsKey("restaurant") || fields.getJSONObject("restaurant") == null) ? "" : fields.getJSONObject("restaurant").getString("id");
                bizSize = (!fields.containsKey("extra") || fields.getJSONObject("extra") == null) ? "" : fields.getJSONObject("extra").getString("code");
                if (TextUtils.isEmpty(bizSize)) {
                    bizSize = "";
                }
                itemId = (!fields.containsKey("foods") || fields.getJSONArray("foods") == null || fields.getJSONArray("foods").size() <= 0 || fields.getJSONArray("foods").getJSONObject(0) == null) ? "" : fields.getJSONArray("foods").getJSONObject(0).getString("itemId");
                if ((fields.containsKey("food") && fields.getJSONObject("food") != null) && fields.getJSONObject("food") != null) {
                    itemId = fields.getJSONObject("food").getString("itemId");
                }
                if (TextUtils.isEmpty(itemId)) {
                    itemId = "";
                }
            } catch (Throwable th) {
            }
            // Without a restaurant id the suffix is "EM_" plus a random UUID, e.g. "t1_EM_"
            // followed by the UUID. Such an id stays the same across calls only because the next
            // step caches it in fields.
            String uniqueId = tempalteId + "_" + (TextUtils.isEmpty(restaurantId) ? "EM_" + UUID.randomUUID().toString() : restaurantId + "_" + bizSize + "_" + itemId);
            fields.put(UNIQUE_ID_KEY, uniqueId);
            return uniqueId;
        }
    }

    /**
     * Never returns null: a missing restaurant object or id yields an empty string.
     */
    public String getShopId() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48330")) {
            return (String) this.$ipChange.ipc$dispatch("48330", new Object[]{this});
        }
        JSONObject blockDataFields = getFields();
        String shopId = "";
        if (blockDataFields != null && blockDataFields.containsKey("restaurant") && blockDataFields.getJSONObject("restaurant") != null) {
            String id = blockDataFields.getJSONObject("restaurant").getString("id");
            shopId = id == null ? "" : id;
        }
        return shopId;
    }

    public String getTemplateId() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48356")) {
            return (String) this.$ipChange.ipc$dispatch("48356", new Object[]{this});
        }
        return this.templateId;
    }

    public void setTemplateId(String templateId) {
        if (AndroidInstantRuntime.support(this.$ipChange, "48402")) {
            $ipChange.ipc$dispatch("48402", new Object[]{this, templateId});
            return;
        }
        this.templateId = templateId;
    }

    /**
     * Throws NullPointerException if fields was never set; returns null when there is no "items"
     * entry.
     */
    public JSONArray getItems() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48289")) {
            return (JSONArray) this.$ipChange.ipc$dispatch("48289", new Object[]{this});
        }
        return this.fields.getJSONArray("items");
    }

    /**
     * Same precondition as getItems: fields must be non-null.
     */
    public JSONObject getTemplate() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48339")) {
            return (JSONObject) this.$ipChange.ipc$dispatch("48339", new Object[]{this});
        }
        return this.fields.getJSONObject("template");
    }

    /**
     * Adds the hash of the template's md5 string to dataHash, with ordinary int wrap-around; e.g.
     * dataHash 10 and md5 hash 5 give 15. A null template or md5 returns dataHash alone, so the
     * result only reflects the template when md5 is set.
     */
    public int computeHash(MistTemplatePO templatePO) {
        if (AndroidInstantRuntime.support(this.$ipChange, "48293")) {
            return ((Integer) this.$ipChange.ipc$dispatch("48293", new Object[]{this, templatePO})).intValue();
        }
        if (templatePO == null || templatePO.md5 == null) {
            return this.dataHash;
        }
        return this.dataHash + templatePO.md5.hashCode();
    }

    public MistItem getMistItem() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48308")) {
            return (MistItem) this.$ipChange.ipc$dispatch("48308", new Object[]{this});
        }
        return this.mistItem;
    }

    public void setMistItem(MistItem mistItem) {
        if (AndroidInstantRuntime.support(this.$ipChange, "48389")) {
            $ipChange.ipc$dispatch("48389", new Object[]{this, mistItem});
            return;
        }
        this.mistItem = mistItem;
    }

    /**
     * Render result kept with this block; it is set and read by callers and never produced here.
     */
    public MistManager.RenderResult getMistRenderer() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48300")) {
            return (MistManager.RenderResult) this.$ipChange.ipc$dispatch("48300", new Object[]{this});
        }
        return this.mistRenderer;
    }

    public void setMistRenderer(MistManager.RenderResult mistRenderer) {
        if (AndroidInstantRuntime.support(this.$ipChange, "48381")) {
            $ipChange.ipc$dispatch("48381", new Object[]{this, mistRenderer});
            return;
        }
        this.mistRenderer = mistRenderer;
    }

    /**
     * Stored only; computeHash takes its template as a parameter and does not read this field.
     */
    public void setTemplatePO(MistTemplatePO templatePO2) {
        if (AndroidInstantRuntime.support(this.$ipChange, "48395")) {
            $ipChange.ipc$dispatch("48395", new Object[]{this, templatePO2});
            return;
        }
        this.templatePO = templatePO2;
    }

    public MistTemplatePO getTemplatePO() {
        if (AndroidInstantRuntime.support(this.$ipChange, "48323")) {
            return (MistTemplatePO) this.$ipChange.ipc$dispatch("48323", new Object[]{this});
        }
        return this.templatePO;
    }
}
