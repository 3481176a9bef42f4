package me.ele.ebatchorder.ebatchorder;

public final class R {

    public static final class style {
        public final static int NRBottomSheetEdit = 0x7e050000;
        public static final int TakeoutBottomSheetEdit = 0x7e050001;
    }

    public static final class string {
        public static final int ebo_batch_order_shop = 0x7e040000;
    }

    public static final class layout {
        public static final int ebo_bottom_address_tip = 0x7e030000;
        public static final int ebo_item_invalid = 0x7e030001;
        public static final int ebo_shop_indicator = 0x7e030002;
    }

    public static final class id {
        public static final int address_tip_container = 0x7e020000;
        public static final int address_tip_title = 0x7e020001;
        public static final int ebo_bottom_tip_view = 0x7e020002;
        public static final int ebo_fragment_container = 0x7e020003;
        public static final int ebo_shop_indicator_view = 0x7e020004;
        public static final int iv_arrow_left = 0x7e020005;
        public static final int iv_arrow_right = 0x7e020006;
        public static final int pickup_tip = 0x7e020007;
        public static final int tv_current_indicator = 0x7e020008;
        public static final int tv_desc = 0x7e020009;
        public static final int tv_name = 0x7e02000a;
        public static final int tv_tag = 0x7e02000b;
        public static final int tv_total_shop_count = 0x7e02000c;
    }

    public static final class drawable {
        public static final int bg_invalid_entry_tag = 0x7e010000;
        public static final int ebo_ic_arrow_down = 0x7e010001;
        public static final int ebo_ic_arrow_up = 0x7e010002;
    }

}
