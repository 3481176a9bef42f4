package me.ele.viewcomponent;

public final class R {
    public static final class attr {
        public static final int arcColor = 2130772280;
        public static final int fastScrollEnabled = 2130772512;
        public static final int fastScrollHorizontalThumbDrawable = 2130772515;
        public static final int fastScrollHorizontalTrackDrawable = 2130772516;
        public static final int fastScrollVerticalThumbDrawable = 2130772513;
        public static final int fastScrollVerticalTrackDrawable = 2130772514;
        public static final int font = 2130772377;
        public static final int fontProviderAuthority = 2130772370;
        public static final int fontProviderCerts = 2130772373;
        public static final int fontProviderFetchStrategy = 2130772374;
        public static final int fontProviderFetchTimeout = 2130772375;
        public static final int fontProviderPackage = 2130772371;
        public static final int fontProviderQuery = 2130772372;
        public static final int fontStyle = 2130772376;
        public static final int fontWeight = 2130772378;
        public static final int layoutManager = 2130772508;
        public static final int logoColor = 2130772433;
        public static final int matProg_barColor = 2130772488;
        public static final int matProg_barSpinCycleTime = 2130772492;
        public static final int matProg_barWidth = 2130772495;
        public static final int matProg_circleRadius = 2130772493;
        public static final int matProg_fillRadius = 2130772494;
        public static final int matProg_linearProgress = 2130772496;
        public static final int matProg_progressIndeterminate = 2130772487;
        public static final int matProg_rimColor = 2130772489;
        public static final int matProg_rimWidth = 2130772490;
        public static final int matProg_spinSpeed = 2130772491;
        public static final int refreshManager = 2130772325;
        public static final int reverseLayout = 2130772510;
        public static final int spanCount = 2130772509;
        public static final int stackFromEnd = 2130772511;
        public static final int swipeMode = 2130772326;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131623936;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131689472;
        public static final int notification_icon_bg_color = 2131689661;
        public static final int notification_material_background_media_default_color = 2131689662;
        public static final int primary_text_default_material_dark = 2131689684;
        public static final int ripple_material_light = 2131689738;
        public static final int secondary_text_default_material_dark = 2131689739;
        public static final int secondary_text_default_material_light = 2131689740;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131427427;
        public static final int compat_button_inset_vertical_material = 2131427428;
        public static final int compat_button_padding_horizontal_material = 2131427429;
        public static final int compat_button_padding_vertical_material = 2131427430;
        public static final int compat_control_corner_material = 2131427431;
        public static final int fastscroll_default_thickness = 2131427473;
        public static final int fastscroll_margin = 2131427474;
        public static final int fastscroll_minimum_range = 2131427475;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131427488;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131427489;
        public static final int item_touch_helper_swipe_escape_velocity = 2131427490;
        public static final int notification_action_icon_size = 2131427524;
        public static final int notification_action_text_size = 2131427525;
        public static final int notification_big_circle_margin = 2131427526;
        public static final int notification_content_margin_start = 2131427354;
        public static final int notification_large_icon_height = 2131427527;
        public static final int notification_large_icon_width = 2131427528;
        public static final int notification_main_column_padding_top = 2131427355;
        public static final int notification_media_narrow_margin = 2131427356;
        public static final int notification_right_icon_size = 2131427529;
        public static final int notification_right_side_padding_top = 2131427352;
        public static final int notification_small_icon_background_padding = 2131427530;
        public static final int notification_small_icon_size_as_large = 2131427531;
        public static final int notification_subtext_size = 2131427532;
        public static final int notification_top_pad = 2131427533;
        public static final int notification_top_pad_large_text = 2131427534;
    }

    public static final class drawable {
        public static final int box = 2130837597;
        public static final int good_1 = 2130837747;
        public static final int good_2 = 2130837748;
        public static final int good_3 = 2130837749;
        public static final int good_4 = 2130837750;
        public static final int good_5 = 2130837751;
        public static final int good_6 = 2130837752;
        public static final int lid_l = 2130837822;
        public static final int lid_r = 2130837823;
        public static final int logo = 2130837843;
        public static final int notification_action_background = 2130837859;
        public static final int notification_bg = 2130837860;
        public static final int notification_bg_low = 2130837861;
        public static final int notification_bg_low_normal = 2130837862;
        public static final int notification_bg_low_pressed = 2130837863;
        public static final int notification_bg_normal = 2130837864;
        public static final int notification_bg_normal_pressed = 2130837865;
        public static final int notification_icon_background = 2130837866;
        public static final int notification_template_icon_bg = 2130838157;
        public static final int notification_template_icon_low_bg = 2130838158;
        public static final int notification_tile_bg = 2130837867;
        public static final int notify_panel_notification_icon_bg = 2130837868;
        public static final int shadow = 2130838106;
    }

    public static final class id {
        public static final int action0 = 2131821141;
        public static final int action_container = 2131821138;
        public static final int action_divider = 2131821145;
        public static final int action_image = 2131821139;
        public static final int action_text = 2131821140;
        public static final int actions = 2131821154;
        public static final int arrow_image = 2131820991;
        public static final int async = 2131820668;
        public static final int blocking = 2131820669;
        public static final int box_image = 2131820986;
        public static final int cancel_action = 2131821142;
        public static final int chronometer = 2131821150;
        public static final int end_padder = 2131821156;
        public static final int forever = 2131820670;
        public static final int icon = 2131820716;
        public static final int icon_group = 2131821155;
        public static final int info = 2131821151;
        public static final int italic = 2131820671;
        public static final int item_touch_helper_previous_elevation = 2131820562;
        public static final int line1 = 2131820563;
        public static final int line3 = 2131820564;
        public static final int live_image = 2131820989;
        public static final int live_layout = 2131820990;
        public static final int live_text = 2131820994;
        public static final int loading_image = 2131820992;
        public static final int loading_view = 2131820988;
        public static final int media_actions = 2131821144;
        public static final int normal = 2131820606;
        public static final int notification_background = 2131821153;
        public static final int notification_main_column = 2131821147;
        public static final int notification_main_column_container = 2131821146;
        public static final int right_icon = 2131821152;
        public static final int right_side = 2131821148;
        public static final int status_bar_latest_event_content = 2131821143;
        public static final int swipe_view = 2131820987;
        public static final int text = 2131820579;
        public static final int text2 = 2131820580;
        public static final int text_image = 2131820993;
        public static final int time = 2131821149;
        public static final int title = 2131820585;
        public static final int y_axis = 2131820651;
        public static final int z_axis = 2131820652;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131492871;
        public static final int status_bar_notification_info_maxnum = 2131492883;
    }

    public static final class layout {
        public static final int notification_action = 2130968753;
        public static final int notification_action_tombstone = 2130968754;
        public static final int notification_media_action = 2130968755;
        public static final int notification_media_cancel_action = 2130968756;
        public static final int notification_template_big_media = 2130968757;
        public static final int notification_template_big_media_custom = 2130968758;
        public static final int notification_template_big_media_narrow = 2130968759;
        public static final int notification_template_big_media_narrow_custom = 2130968760;
        public static final int notification_template_custom_big = 2130968761;
        public static final int notification_template_icon_group = 2130968762;
        public static final int notification_template_lines_media = 2130968763;
        public static final int notification_template_media = 2130968764;
        public static final int notification_template_media_custom = 2130968765;
        public static final int notification_template_part_chronometer = 2130968766;
        public static final int notification_template_part_time = 2130968767;
        public static final int vc_loading_view = 704839993;
    }

    public static final class string {
        public static final int app_name = 2131361883;
        public static final int default_progressbar = 2131361969;
        public static final int status_bar_notification_info_overflow = 2131361812;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558550;
        public static final int TextAppearance_Compat_Notification_Info = 2131558551;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558552;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558715;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558716;
        public static final int TextAppearance_Compat_Notification_Media = 2131558553;
        public static final int TextAppearance_Compat_Notification_Time = 2131558554;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558555;
        public static final int TextAppearance_Compat_Notification_Title = 2131558556;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558557;
        public static final int Widget_Compat_NotificationActionContainer = 2131558561;
        public static final int Widget_Compat_NotificationActionText = 2131558562;
    }

    public static final class styleable {
        public static final int[] ClockLoadingView;
        public static final int ClockLoadingView_arcColor;
        public static final int[] EMSwipeRefreshLayout;
        public static final int EMSwipeRefreshLayout_android_enabled;
        public static final int EMSwipeRefreshLayout_refreshManager;
        public static final int EMSwipeRefreshLayout_swipeMode;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] LogoSwipeView;
        public static final int LogoSwipeView_logoColor;
        public static final int[] ProgressWheel;
        public static final int ProgressWheel_matProg_barColor;
        public static final int ProgressWheel_matProg_barSpinCycleTime;
        public static final int ProgressWheel_matProg_barWidth;
        public static final int ProgressWheel_matProg_circleRadius;
        public static final int ProgressWheel_matProg_fillRadius;
        public static final int ProgressWheel_matProg_linearProgress;
        public static final int ProgressWheel_matProg_progressIndeterminate;
        public static final int ProgressWheel_matProg_rimColor;
        public static final int ProgressWheel_matProg_rimWidth;
        public static final int ProgressWheel_matProg_spinSpeed;
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_descendantFocusability;
        public static final int RecyclerView_android_orientation;
        public static final int RecyclerView_fastScrollEnabled;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable;
        public static final int RecyclerView_layoutManager;
        public static final int RecyclerView_reverseLayout;
        public static final int RecyclerView_spanCount;
        public static final int RecyclerView_stackFromEnd;

        static {
            ClockLoadingView = new int[] { 2130772280 };
            ClockLoadingView_arcColor = 0;
            EMSwipeRefreshLayout = new int[] { 16842766, 2130772325, 2130772326 };
            EMSwipeRefreshLayout_android_enabled = 0;
            EMSwipeRefreshLayout_refreshManager = 1;
            EMSwipeRefreshLayout_swipeMode = 2;
            FontFamily = new int[] { 2130772370, 2130772371, 2130772372, 2130772373, 2130772374, 2130772375 };
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderPackage = 1;
            FontFamily_fontProviderQuery = 2;
            FontFamily_fontProviderCerts = 3;
            FontFamily_fontProviderFetchStrategy = 4;
            FontFamily_fontProviderFetchTimeout = 5;
            FontFamilyFont = new int[] { 2130772376, 2130772377, 2130772378 };
            FontFamilyFont_fontStyle = 0;
            FontFamilyFont_font = 1;
            FontFamilyFont_fontWeight = 2;
            LogoSwipeView = new int[] { 2130772433 };
            LogoSwipeView_logoColor = 0;
            ProgressWheel = new int[] {
                    2130772487, 2130772488, 2130772489, 2130772490, 2130772491,
                    2130772492, 2130772493, 2130772494, 2130772495, 2130772496,
            };
            ProgressWheel_matProg_progressIndeterminate = 0;
            ProgressWheel_matProg_barColor = 1;
            ProgressWheel_matProg_rimColor = 2;
            ProgressWheel_matProg_rimWidth = 3;
            ProgressWheel_matProg_spinSpeed = 4;
            ProgressWheel_matProg_barSpinCycleTime = 5;
            ProgressWheel_matProg_circleRadius = 6;
            ProgressWheel_matProg_fillRadius = 7;
            ProgressWheel_matProg_barWidth = 8;
            ProgressWheel_matProg_linearProgress = 9;
            RecyclerView = new int[] {
                    16842948, 16842993, 2130772508, 2130772509, 2130772510, 2130772511,
                    2130772512, 2130772513, 2130772514, 2130772515, 2130772516,
            };
            RecyclerView_android_orientation = 0;
            RecyclerView_android_descendantFocusability = 1;
            RecyclerView_layoutManager = 2;
            RecyclerView_spanCount = 3;
            RecyclerView_reverseLayout = 4;
            RecyclerView_stackFromEnd = 5;
            RecyclerView_fastScrollEnabled = 6;
            RecyclerView_fastScrollVerticalThumbDrawable = 7;
            RecyclerView_fastScrollVerticalTrackDrawable = 8;
            RecyclerView_fastScrollHorizontalThumbDrawable = 9;
            RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        }
    }
}
