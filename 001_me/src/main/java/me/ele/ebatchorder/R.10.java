/*
 * Holds generated Android resource ID constants for the batch-order module, grouped by resource
 * kind into nested final classes (drawables, view IDs, layouts, strings and styles). Code refers
 * to these fields, such as R.id.root, instead of raw integers.
 */
package me.ele.ebatchorder;

public final class R {
  /**
   * The private constructor, like the ones in each nested class, keeps these holder classes from
   * being instantiated, so they serve only as static namespaces.
   */
  private R() {}

  /**
   * Drawable IDs, for example for use as image or background resources.
   */
  public static final class drawable {
    private drawable() {}

    public static final int bg_invalid_entry_tag = 1996554240;

    public static final int ebo_ic_arrow_down = 1996554241;

    public static final int ebo_ic_arrow_up = 1996554242;

    public static final int ecc_white_12_card_rect = 2131231661;
  }

  /**
   * View IDs, meant for lookups such as findViewById in the module's layouts.
   */
  public static final class id {
    private id() {}

    public static final int address_tip_container = 1996619776;

    public static final int address_tip_title = 1996619777;

    public static final int body_container = 2131296878;

    public static final int bottom_layout = 2131296899;

    public static final int design_bottom_sheet = 2131297378;

    public static final int ebo_bottom_tip_view = 1996619778;

    public static final int ebo_fragment_container = 1996619779;

    public static final int ebo_shop_indicator_view = 1996619780;

    public static final int error_container = 2131297606;

    public static final int error_view = 2131297625;

    public static final int footer_container = 2131297820;

    public static final int header_container = 2131297924;

    public static final int iv_arrow_left = 1996619781;

    public static final int iv_arrow_right = 1996619782;

    public static final int pickup_tip = 1996619783;

    public static final int root = 2131299789;

    public static final int top_container = 2131300658;

    public static final int tv_current_indicator = 1996619784;

    public static final int tv_desc = 1996619785;

    public static final int tv_name = 1996619786;

    public static final int tv_tag = 1996619787;

    public static final int tv_total_shop_count = 1996619788;
  }

  /**
   * Layout resource IDs to inflate; some entries are popup-window layouts.
   */
  public static final class layout {
    private layout() {}

    public static final int ebo_bottom_address_tip = 1996685312;

    public static final int ebo_item_invalid = 1996685313;

    public static final int ebo_shop_indicator = 1996685314;

    public static final int echeckout_nr_popup_window = 2131493365;

    public static final int echeckout_takeout_popup_window = 2131493366;
  }

  /**
   * String resource ID; the text must be resolved through a Context at runtime.
   */
  public static final class string {
    private string() {}

    public static final int ebo_batch_order_shop = 1996750848;
  }

  /**
   * Style resource IDs, such as themes applied to bottom-sheet edit views.
   */
  public static final class style {
    private style() {}

    public static final int NRBottomSheetEdit = 1996816384;

    public static final int TakeoutBottomSheetEdit = 1996816385;
  }
}
