/*
 * Holds one order's details as read from JSON through Gson, with each field filled from the key
 * named in its @SerializedName annotation. The top-level object carries the order and restaurant
 * fields and links to an Invoice and a Basket. The Basket holds food lines as a list of groups of
 * BasketFood, plus ExtraItem entries for fees, extras and hongbao, and each ExtraItem can carry a
 * TagStyle. Flags arrive as ints and are exposed as booleans. The derived results (spec text, fee
 * list, colour arrays) are computed from the parsed fields each time they are requested.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ColorUtils;

public class OrderDetail {

    @SerializedName("id")
    private String id;
    @SerializedName("restaurant_id")
    private String restaurantId;
    @SerializedName("restaurant_name")
    private String restaurantName;
    @SerializedName("restaurant_image_hash")
    private String restaurantImageHash;
    @SerializedName("total_amount")
    private double totalAmount;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    @SerializedName("description")
    private String description;
    @SerializedName("deliver_time")
    private String deliverTime;
    @SerializedName("formatted_created_at")
    private String formattedCreatedAt;
    @SerializedName("invoice_v2")
    private Invoice invoice;
    @SerializedName("consignee")
    private String consignee;
    @SerializedName("is_pindan")
    private int isPindan;
    @SerializedName("is_book")
    private int isBook;
    @SerializedName("pay_method")
    private String payMethod;
    @SerializedName("basket")
    private Basket basket;
    @SerializedName("restaurant_phone")
    private String restaurantPhone;
    @SerializedName("is_online_paid")
    private int isOnlinePaid;
    @SerializedName("is_ninja")
    private int isNinja;

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("is_new_restaurant")
    private int isNewRestaurant;

    @SerializedName("restaurant_type")
    private int restaurantType;
    @SerializedName("scheme")
    private String scheme;

    /**
     * Any non-zero value counts as true, so 1 and 2 both give true, and a key missing from the
     * JSON leaves 0 and gives false; the other int flags below follow the same rule.
     */
    public boolean isOnlinePaid() {
        return isOnlinePaid != 0;
    }

    public boolean isNewRestaurant() {
        return isNewRestaurant != 0;
    }

    public String getId() {
        return id;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public String getFormattedCreatedAt() {
        return formattedCreatedAt;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public String getConsignee() {
        return consignee;
    }

    public boolean isPindan() {
        return isPindan != 0;
    }

    public boolean isBook() {
        return isBook != 0;
    }

    public boolean isNinja() {
        return isNinja != 0;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getRestaurantPhone() {
        return restaurantPhone;
    }

    public String getRestaurantImageHash() {
        return restaurantImageHash;
    }

    public Basket getBasket() {
        return basket;
    }

    public int getRestaurantType() {
        return restaurantType;
    }

    public String getScheme() {
        return scheme;
    }

    public static class Attribute {
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class BasketFood {

        /**
         * Appended after every value and then trimmed once at the end, so the joined text never
         * ends with it.
         */
        private static final String SPEC_SEPARATOR = " / ";
        @SerializedName("name")
        private String name;
        @SerializedName("price")
        private double price;
        @SerializedName("current_price")
        private double currentPrice;
        @SerializedName("quantity")
        private int quantity;
        @SerializedName("new_specs")
        private List<Spec> specs;
        @SerializedName("attrs")
        private List<Attribute> attrs;
        @SerializedName("image_hash")
        private String imageHash;
        @SerializedName("gift")
        private String gift;
        @SerializedName("gift_quantity")
        private int giftQuantity;
        /**
         * -1 marks a food with no original price. The initializer runs in the implicit
         * constructor, so the value stays -1 when the key is absent and the object is built
         * through that constructor. hasOriginalPriceItem treats any value of 0 or more as present.
         */
        @SerializedName("original_price")
        private double originalPrice = -1;

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public double getCurrentPrice() {
            return currentPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        /**
         * Joins the spec values first and then the attribute values, each followed by the
         * separator, and then cuts off the trailing separator. For specs [Large] and attrs [Hot,
         * Less sugar], the builder holds "Large / Hot / Less sugar / " and the result is "Large /
         * Hot / Less sugar". With no values at all, it returns null rather than an empty string.
         */
        public String getSpecText() {
            StringBuilder result = new StringBuilder();
            if (specs != null && !specs.isEmpty()) {
                for (Spec spec : specs) {
                    result.append(spec.getValue()).append(SPEC_SEPARATOR);
                }
            }
            if (attrs != null && !attrs.isEmpty()) {
                for (Attribute attribute : attrs) {
                    result.append(attribute.getValue()).append(SPEC_SEPARATOR);
                }
            }
            int length = result.length();
            // The cut assumes the text ends with exactly one whole separator, which holds because
            // every append above is followed by one.
            return length > 0 ? result.substring(0, length - SPEC_SEPARATOR.length()) : null;
        }

        public String getImageHash() {
            return imageHash;
        }

        public String getGift() {
            return gift;
        }

        public int getGiftQuantity() {
            return giftQuantity;
        }

    }

    public static class ExtraItem {
        @SerializedName("icon_v2")
        TagStyle icon;
        @SerializedName("description")
        private String description;
        @SerializedName("price")
        private double price;
        @SerializedName("name")
        private String name;
        @SerializedName("category_id")
        private long categoryId;
        @SerializedName("id")
        private long id;
        @SerializedName("quantity")
        private int quantity;

        public String getDescription() {
            return description;
        }

        public double getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public long getId() {
            return id;
        }

        public int getQuantity() {
            return quantity;
        }

        public TagStyle getIcon() {
            return icon;
        }
    }

    /**
     * Colours are kept as the strings received and are turned into ints only by the getters below.
     */
    public static class TagStyle {
        @SerializedName("text")
        private String text;
        @SerializedName("text_color")
        private String textColor;
        @SerializedName("frame_color")
        private String frameColor;
        @SerializedName("bg_colors")
        private List<String> bgColors;

        public String getText() {
            return text;
        }

        /**
         * Parses the stored colour string through ColorUtils on each call; nothing is cached.
         */
        public int getTextColor() {
            return ColorUtils.parseColor(textColor);
        }

        public int getFrameColor() {
            return ColorUtils.parseColor(frameColor);
        }

        /**
         * Returns one parsed colour per entry, in list order. When the key was missing it returns
         * an empty array instead of null, so callers can read the length directly.
         */
        public int[] getBgColors() {
            int[] bgColorArray;
            if (bgColors != null) {
                bgColorArray = new int[bgColors.size()];
                for (int i = 0; i < bgColors.size(); i++) {
                    bgColorArray[i] = ColorUtils.parseColor(bgColors.get(i));
                }
            } else {
                bgColorArray = new int[0];
            }
            return bgColorArray;
        }
    }

    /**
     * Holds the order contents as parsed; getExtrasWithHongbao is the only method here that
     * changes its state afterwards.
     */
    public static class Basket {
        @SerializedName("group")
        private List<List<BasketFood>> groups;
        @SerializedName("pindan_map")
        private List<String> pindanMap;
        @SerializedName("extra")
        private List<ExtraItem> extras;
        @SerializedName("abandoned_extra")
        private List<ExtraItem> abandonedExtras;
        @SerializedName("deliver_fee")
        private ExtraItem deliverFee;
        @SerializedName("packing_fee")
        private ExtraItem packingFee;
        @SerializedName("hongbao")
        private ExtraItem hongbao;
        @SerializedName("tying_group")
        private List<ExtraItem> tyingGroup;

        public List<ExtraItem> getTyingGroup() {
            return tyingGroup;
        }

        public List<List<BasketFood>> getGroups() {
            return groups;
        }

        public List<String> getPindanMap() {
            return pindanMap;
        }

        /**
         * Folds hongbao into the extras list and returns the stored list itself, not a copy. A
         * null list is first replaced by a new one sized for the hongbao alone, so the result is
         * never null. ExtraItem does not override equals, so contains compares identity, and
         * repeated calls add the same hongbao only once. Changes made to the returned list write
         * through to this Basket.
         */
        public List<ExtraItem> getExtrasWithHongbao() {
            if (extras == null) {
                int size = hongbao != null ? 1 : 0;
                extras = new ArrayList<>(size);
            }

            if (hongbao != null && !extras.contains(hongbao)) {
                extras.add(hongbao);
            }
            return extras;
        }

        public ExtraItem getDeliverFee() {
            return deliverFee;
        }

        public ExtraItem getPackingFee() {
            return packingFee;
        }

        /**
         * Builds a new list on every call, with the deliver fee before the packing fee. Whichever
         * fee is null is skipped, so the list holds zero, one or two entries.
         */
        public List<ExtraItem> getFeeList() {
            ArrayList<ExtraItem> result = new ArrayList<>();
            if (deliverFee != null) {
                result.add(deliverFee);
            }
            if (packingFee != null) {
                result.add(packingFee);
            }
            return result;
        }

        /**
         * Returns true as soon as any food in any group has an original price of 0 or more; a food
         * left at -1 does not count. Groups that CollectionUtils reports as empty give false
         * without looping.
         */
        public boolean hasOriginalPriceItem() {
            if (CollectionUtils.isEmpty(groups)) {
                return false;
            }
            for (List<BasketFood> list : groups) {
                for (BasketFood basketFood : list) {
                    if (basketFood.getOriginalPrice() >= 0) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static class Invoice {
        @SerializedName("header")
        private String header;
        @SerializedName("tax_number")
        private String taxNumber;

        public String getHeader() {
            return header;
        }

        public String getTaxNumber() {
            return taxNumber;
        }
    }

    public static class Spec {
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
