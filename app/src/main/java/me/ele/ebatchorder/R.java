package me.ele.ebatchorder;

public final class R {

    public static final class style {
        public static final int NRBottomSheetEdit;
        public static final int TakeoutBottomSheetEdit;
        public static final int Theme_TLivePermission_Transparent = 2131821058;
        public static final int Theme_Taopai_Default = 2131821059;
        public static final int Theme_Taopai_Dialog_Bottom = 2131821060;
        public static final int Theme_Taopai_Dialog_Bottom_Translucent = 2131821061;
        public static final int Theme_Taopai_Dialog_CardList = 2131821062;
        public static final int Theme_Taopai_Dialog_TextInput = 2131821063;
        public static final int Theme_Taopai_Dialog_iPhoneOS = 2131821064;
        public static final int Theme_Taopai_GF = 2131821065;
        public static final int Theme_Taopai_GoHi = 2131821066;
        public static final int Theme_Taopai_GoHi_Dialog_Alert = 2131821067;
        public static final int Theme_Taopai_IM = 2131821068;
        public static final int Theme_Taopai_IM_Dialog_Alert = 2131821069;
        public static final int Theme_Taopai_Light_BottomOverlay = 2131821070;
        public static final int Theme_Taopai_Light_PermissionDialog = 2131821071;
        public static final int Theme_Taopai_Taobao = 2131821072;
        public static final int Theme_Taopai_Taobao_Dialog_Alert = 2131821073;
        public static final int Theme_Triver_Activity_Base = 2131821074;
        public static final int Theme_Triver_Activity_FullScreen = 2131821075;
        public static final int Theme_Triver_Activity_FullScreen_Translucent = 2131821076;
        public static final int Theme_Triver_Activity_Translucent = 2131821077;
        public static final int Theme_UltronPopupWindow = 2131821078;
        public static final int Theme_Windmill_Translucent = 2131821079;
        public static final int ToolbarTitleAppearance = 2131821088;
        public static final int TranslucentActivity = 2131821488;
        public static final int TranslucentNoTitle = 2131821089;
        public static final int Transparent = 2131821489;
        public static final int TransparentBgBottomSheetDialogTheme = 2131821090;
        public static final int TransparentBgBottomSheetStyle = 2131821091;
        public static final int TransparentToolbar = 2131821092;
        public static final int Triver_ProgressBar = 2131821093;
        public static final int Widget_AppCompat_ActionBar = 2131821096;
        public static final int Widget_AppCompat_ActionBar_Solid = 2131821097;
        public static final int Widget_AppCompat_ActionBar_TabBar = 2131821098;
        public static final int Widget_AppCompat_ActionBar_TabText = 2131821099;
        public static final int Widget_AppCompat_ActionBar_TabView = 2131821100;
        public static final int Widget_AppCompat_ActionButton = 2131821101;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 2131821102;
        public static final int Widget_AppCompat_ActionButton_Overflow = 2131821103;
        public static final int Widget_AppCompat_ActionMode = 2131821104;
        public static final int Widget_AppCompat_ActivityChooserView = 2131821105;
        public static final int Widget_AppCompat_AutoCompleteTextView = 2131821106;
        public static final int Widget_AppCompat_Button = 2131821107;
        public static final int Widget_AppCompat_ButtonBar = 2131821113;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131821114;
        public static final int Widget_AppCompat_Button_Borderless = 2131821108;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 2131821109;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131821110;
        public static final int Widget_AppCompat_Button_Colored = 2131821111;
        public static final int Widget_AppCompat_Button_Small = 2131821112;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131821115;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131821116;
        public static final int Widget_AppCompat_CompoundButton_Switch = 2131821117;
        public static final int Widget_AppCompat_DrawerArrowToggle = 2131821118;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 2131821119;
        public static final int Widget_AppCompat_EditText = 2131821120;
        public static final int Widget_AppCompat_ImageButton = 2131821121;
        public static final int Widget_AppCompat_Light_ActionBar = 2131821122;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131821123;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131821124;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131821125;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131821126;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131821127;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131821128;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131821129;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131821130;
        public static final int Widget_AppCompat_Light_ActionButton = 2131821131;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131821132;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131821133;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131821134;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 2131821135;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131821136;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131821137;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 2131821138;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 2131821139;
        public static final int Widget_AppCompat_Light_PopupMenu = 2131821140;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131821141;
        public static final int Widget_AppCompat_Light_SearchView = 2131821142;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131821143;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar_Ele = 2131821144;
        public static final int Widget_AppCompat_ListMenuView = 2131821145;
        public static final int Widget_AppCompat_ListPopupWindow = 2131821146;
        public static final int Widget_AppCompat_ListView = 2131821147;
        public static final int Widget_AppCompat_ListView_DropDown = 2131821148;
        public static final int Widget_AppCompat_ListView_Menu = 2131821149;
        public static final int Widget_AppCompat_PopupMenu = 2131821150;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 2131821151;
        public static final int Widget_AppCompat_PopupWindow = 2131821152;
        public static final int Widget_AppCompat_ProgressBar = 2131821153;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131821154;
        public static final int Widget_AppCompat_RatingBar = 2131821155;
        public static final int Widget_AppCompat_RatingBar_Indicator = 2131821156;
        public static final int Widget_AppCompat_RatingBar_Small = 2131821157;
        public static final int Widget_AppCompat_SearchView = 2131821158;
        public static final int Widget_AppCompat_SearchView_ActionBar = 2131821159;
        public static final int Widget_AppCompat_SearchView_ActionBar_Ele = 2131821160;
        public static final int Widget_AppCompat_SeekBar = 2131821161;
        public static final int Widget_AppCompat_SeekBar_Discrete = 2131821162;
        public static final int Widget_AppCompat_Spinner = 2131821163;
        public static final int Widget_AppCompat_Spinner_DropDown = 2131821164;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131821165;
        public static final int Widget_AppCompat_Spinner_Underlined = 2131821166;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 2131821167;
        public static final int Widget_AppCompat_Toolbar = 2131821168;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131821169;
        public static final int Widget_BottomSheet = 2131821170;
        public static final int Widget_BottomSheet_Animation = 2131821171;
        public static final int Widget_Button_Ensure = 2131821172;
        public static final int Widget_CameraView = 2131821173;
        public static final int Widget_Checkbox_Original = 2131821174;
        public static final int Widget_Compat_NotificationActionContainer = 2131821175;
        public static final int Widget_Compat_NotificationActionText = 2131821176;
        public static final int Widget_Design_AppBarLayout = 2131821177;
        public static final int Widget_Design_BottomNavigationView = 2131821178;
        public static final int Widget_Design_BottomSheet_Modal = 2131821179;
        public static final int Widget_Design_CollapsingToolbar = 2131821180;
        public static final int Widget_Design_FloatingActionButton = 2131821182;
        public static final int Widget_Design_NavigationView = 2131821183;
        public static final int Widget_Design_ScrimInsetsFrameLayout = 2131821184;
        public static final int Widget_Design_Snackbar = 2131821185;
        public static final int Widget_Design_TabLayout = 2131821186;
        public static final int Widget_Design_TextInputLayout = 2131821187;
        public static final int Widget_Effect_BottomBar = 2131821188;
        public static final int Widget_MaterialComponents_BottomAppBar = 2131821490;
        public static final int Widget_MaterialComponents_BottomAppBar_Colored = 2131821491;
        public static final int Widget_MaterialComponents_BottomNavigationView = 2131821492;
        public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 2131821493;
        public static final int Widget_MaterialComponents_BottomSheet_Modal = 2131821494;
        public static final int Widget_MaterialComponents_Button = 2131821495;
        public static final int Widget_MaterialComponents_Button_Icon = 2131821496;
        public static final int Widget_MaterialComponents_Button_OutlinedButton = 2131821497;
        public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2131821498;
        public static final int Widget_MaterialComponents_Button_TextButton = 2131821499;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 2131821500;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2131821501;
        public static final int Widget_MaterialComponents_Button_TextButton_Icon = 2131821502;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton = 2131821503;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2131821504;
        public static final int Widget_MaterialComponents_CardView = 2131821505;
        public static final int Widget_MaterialComponents_ChipGroup = 2131821510;
        public static final int Widget_MaterialComponents_Chip_Action = 2131821506;
        public static final int Widget_MaterialComponents_Chip_Choice = 2131821507;
        public static final int Widget_MaterialComponents_Chip_Entry = 2131821508;
        public static final int Widget_MaterialComponents_Chip_Filter = 2131821509;
        public static final int Widget_MaterialComponents_FloatingActionButton = 2131821511;
        public static final int Widget_MaterialComponents_NavigationView = 2131821512;
        public static final int Widget_MaterialComponents_Snackbar = 2131821513;
        public static final int Widget_MaterialComponents_Snackbar_FullWidth = 2131821514;
        public static final int Widget_MaterialComponents_TabLayout = 2131821515;
        public static final int Widget_MaterialComponents_TabLayout_Colored = 2131821516;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 2131821517;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131821518;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2131821519;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131821520;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 2131821521;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2131821522;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2131821523;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2131821524;
        public static final int Widget_MaterialComponents_Toolbar = 2131821525;
        public static final int Widget_MaterialProgressBar_ProgressBar = 2131821192;
        public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal = 2131821193;
        public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal_NoPadding = 2131821194;
        public static final int Widget_MaterialProgressBar_ProgressBar_Large = 2131821195;
        public static final int Widget_MaterialProgressBar_ProgressBar_Large_NoPadding = 2131821196;
        public static final int Widget_MaterialProgressBar_ProgressBar_NoPadding = 2131821197;
        public static final int Widget_MaterialProgressBar_ProgressBar_Small = 2131821198;
        public static final int Widget_MaterialProgressBar_ProgressBar_Small_NoPadding = 2131821199;
        public static final int Widget_Material_Design = 2131821189;
        public static final int Widget_Material_Design_Icon = 2131821190;
        public static final int Widget_Material_Exactly_Height = 2131821191;
        public static final int Widget_Multiple_Effect_BottomBar_Button = 2131821200;
        public static final int Widget_Progress_Dialog = 2131821201;
        public static final int Widget_SeekBar_Normal = 2131821202;
        public static final int Widget_Support_CoordinatorLayout = 2131821526;
        public static final int Widget_Taopai_SpeedShift_RadioButton = 2131821203;
        public static final int Widget_View_Divider = 2131821204;
        public static final int WindmillImagesavechoice = 2131821205;
        public static final int WindmillImagesavedialog = 2131821206;
        public static final int WindmillTranslucent = 2131821207;
        public static final int WindowAnim = 2131821208;
        public static final int WindowAnimation_Taopai_BottomOverlay = 2131821209;
        public static final int ac_green_switch_style = 2131821210;
        public static final int ac_style_divider_match = 2131821211;
        public static final int ac_style_divider_ml = 2131821212;
        public static final int ali_auth_qr_activity_style = 2131821216;
        public static final int aliuser_text_24 = 2131821219;
        public static final int aliuser_text_32 = 2131821220;
        public static final int aliuser_text_dark_gray_32 = 2131821221;
        public static final int aliuser_text_gray_28 = 2131821222;
        public static final int aliuser_text_gray_32 = 2131821223;
        public static final int aliuser_text_light_gray_24 = 2131821224;
        public static final int aliuser_text_white_28 = 2131821225;
        public static final int aliuser_text_white_32 = 2131821226;
        public static final int aliuser_text_white_42 = 2131821227;
        public static final int aliuser_transparent = 2131821527;
        public static final int amap_map3d_AppBaseTheme = 2131821528;
        public static final int amap_map3d_AppTheme = 2131821529;
        public static final int ap_PopUpWindowAnimationStyle = 2131821229;
        public static final int ap_green_switch_style = 2131821230;
        public static final int ap_style_divider_match = 2131821231;
        public static final int ap_style_divider_ml = 2131821232;
        public static final int app_error_view_button_style = 2131821233;
        public static final int app_error_view_drawable_style = 2131821234;
        public static final int app_error_view_icon_style = 2131821235;
        public static final int bk_Dialog_Pindan = 2131821236;
        public static final int bk_Dialog_Pindan_Guide = 2131821237;
        public static final int bk_edit_deliver_address_editor = 2131821238;
        public static final int bk_edit_deliver_address_round_button = 2131821239;
        public static final int bk_edit_deliver_address_text = 2131821240;
        public static final int bottom_popup_dialog = 2131821241;
        public static final int cart_FoodMinPurchaseStyle = 2131821242;
        public static final int cart_force_to_buy_dialog = 2131821243;
        public static final int chl_CateCategoryFilterTextAppearance = 2131821244;
        public static final int chl_CateTabLayoutTextAppearance = 2131821245;
        public static final int delicious_comment_dialog_style = 2131821246;
        public static final int design_dialog_style = 2131821247;
        public static final int design_error_view_button = 2131821248;
        public static final int dialog_bottom_animation = 2131821249;
        public static final int dialog_bottom_full = 2131821250;
        public static final int eazytab_layout_style = 2131821251;
        public static final int ecc_edit_deliver_address_editor = 2131821252;
        public static final int ecc_edit_deliver_address_round_button = 2131821253;
        public static final int ecc_edit_deliver_address_text = 2131821254;
        public static final int error_view_button_style = 2131821255;
        public static final int error_view_drawable_style = 2131821256;
        public static final int error_view_icon_style = 2131821257;
        public static final int h5_ToolbarTitleAppearance = 2131821259;
        public static final int im_AppTheme = 2131821260;
        public static final int im_SmartBottomSheetFragment = 2131821261;
        public static final int im_baseFont = 2131821530;
        public static final int im_bottom_dialog_style = 2131821262;
        public static final int im_fontThemeDefault_ss1mn = 2131821531;
        public static final int im_fontThemeDefault_ss1rn = 2131821532;
        public static final int im_fontThemeDefault_ss2rn = 2131821533;
        public static final int im_fontThemeDefault_ss3rn = 2131821534;
        public static final int image_dialog_style = 2131821263;
        public static final int jz_popup_toast_anim = 2131821264;
        public static final int jz_style_dialog_progress = 2131821265;
        public static final int lRiverKbTinyPopMenuAnim = 2131821266;
        public static final int lRiverTinyPopMenuStyle = 2131821267;
        public static final int lmagex_design_dialog_style = 2131821268;
        public static final int move_dialog_style = 2131821269;
        public static final int noAnimation = 2131821270;
        public static final int nr_Dialog_Transparent = 2131821271;
        public static final int nr_tabLayout_style = 2131821272;
        public static final int nr_tabLayout_style_v90 = 2131821273;
        public static final int nr_time_line_dialog_style = 2131821274;
        public static final int od_address_deliver_address_editor = 2131821276;
        public static final int od_address_deliver_address_text = 2131821277;
        public static final int od_edit_deliver_address_editor = 2131821283;
        public static final int od_edit_deliver_address_text = 2131821284;
        public static final int ol_tab_layout_style = 2131821289;
        public static final int ol_tab_text_selected_style = 2131821290;
        public static final int ol_tab_text_unselected_style = 2131821291;
        public static final int orderdetail_style = 2131821292;
        public static final int orderlist_tabLayout_style = 2131821293;
        public static final int relationshipTabTextStyle = 2131821294;
        public static final int sp2_ShopPagerTabLayoutTextAppearance = 2131821296;
        public static final int sp_CateCategoryFilterTextAppearance = 2131821297;
        public static final int sp_CateTabLayoutTextAppearance = 2131821298;
        public static final int sp_ChoiceTabLayoutTextAppearence = 2131821299;
        public static final int sp_Dialog_Pindan = 2131821300;
        public static final int sp_Dialog_Pindan_Guide = 2131821301;
        public static final int sp_Dialog_Transparent = 2131821302;
        public static final int sp_DialogAnimation = 2131821303;
        public static final int sp_FoodMinPurchaseStyle = 2131821304;
        public static final int sp_FoodPromotionLabelTextStyle = 2131821305;
        public static final int sp_FullScreenDialog = 2131821306;
        public static final int sp_PopUpWindowAnimationStyle = 2131821307;
        public static final int sp_RateCheckbox = 2131821308;
        public static final int sp_ShopInfoCardViewStyle = 2131821309;
        public static final int sp_ShopPagerTabLayoutTextAppearance = 2131821310;
        public static final int sp_ShopRateHeaderHintStyle = 2131821311;
        public static final int sp_ShopRateHeaderRateStyle = 2131821312;
        public static final int sp_overflow_menu_theme = 2131821313;
        public static final int sp_rate_header_comment_group_negative = 2131821314;
        public static final int sp_rate_header_comment_group_negative_choice = 2131821315;
        public static final int sp_rate_header_comment_group_positive = 2131821316;
        public static final int sp_rate_header_comment_group_positive_choice = 2131821317;
        public static final int sp_shop_detail_overflow_dropdown = 2131821318;
        public static final int sp_shop_detail_section_title = 2131821319;
        public static final int spd2_Dialog_Pindan = 2131821320;
        public static final int spd2_Dialog_Pindan_Guide = 2131821321;
        public static final int spd2_barrage_activity_style = 2131821322;
        public static final int spd2_tabLayout_style_v90 = 2131821323;
        public static final int spd_FullScreenDialog = 2131821324;
        public static final int spv2_ActivityStyle = 2131821535;
        public static final int spv2_Dialog_Transparent = 2131821536;
        public static final int spv2_PopUpWindowAnimationStyle = 2131821537;
        public static final int taobao_design_dialog_style = 2131821328;
        public static final int taopaiLoadingProgressDialog = 2131821333;
        public static final int time_line_dialog_style = 2131821334;
        public static final int triver_primenu_anim_style = 2131821336;
        public static final int triver_wopc_dialog = 2131821337;
        public static final int triver_wopc_dialog_anim = 2131821338;
        public static final int triver_wopc_dialog_bg_transparent = 2131821543;
        public static final int triver_wopc_dialog_new = 2131821339;
        public static final int triver_toast = 2131821538;
        public static final int triver_toastAnim = 2131821539;
        public static final int triver_toast_icon = 2131821540;
        public static final int triver_toast_message = 2131821541;
        public static final int triver_toast_message2 = 2131821542;
        public static final int uik_imagesavechoice = 2131821340;
        public static final int uik_imagesavedialog = 2131821341;
        public static final int wm_base_FullScreenDialog = 2131821544;
        public static final int wm_cart_FullScreenDialog = 2131821545;

        // Assigned at class initialization, so they are not compile-time constants.
        static {
            NRBottomSheetEdit = 2114256896;
            TakeoutBottomSheetEdit = 2114256897;
        }

        private style() {
        }
    }

    public static final class string {
        public static final int ICONFONT_ADD_CIRCLE_OUTLINED = 2131755008;
        public static final int ICONFONT_ADD_ORDER_OUTLINED = 2131755009;
        public static final int ICONFONT_ADD_OUTLINED = 2131755010;
        public static final int ICONFONT_ARRIVED_OUTLINED = 2131755011;
        public static final int ICONFONT_ARROW_CIRCLE_OUTLINED = 2131755012;
        public static final int ICONFONT_ARROW_DOWN_OUTLINED = 2131755013;
        public static final int ICONFONT_ARROW_LEFT_CIRCLE_MULTICOLOR = 2131755014;
        public static final int ICONFONT_ARROW_LEFT_OUTLINED = 2131755015;
        public static final int ICONFONT_ARROW_OUTLINED = 2131755016;
        public static final int ICONFONT_ARROW_UP_OUTLINED = 2131755017;
        public static final int ICONFONT_ATTACHMENT_INFORMATION_OUTLINED = 2131755018;
        public static final int ICONFONT_AUDIO_MUTE_FILLED = 2131755019;

        public final static int identity_fg_back_title = 2131756049;

        public final static int identity_fg_front_title = 2131756050;

        public final static int identity_fg_hint = 2131756051;

        public final static int identity_front_title = 2131756052;

        public final static int identity_hint = 2131756053;

        public final static int identity_hk_back_title = 2131756054;

        public final static int identity_hk_front_title = 2131756055;

        public final static int identity_hk_hint = 2131756056;

        public final static int identity_tw_back_title = 2131756057;

        public final static int identity_tw_front_title = 2131756058;

        public final static int identity_tw_hint = 2131756059;

        public final static int im_action_delete = 2131756060;

        public final static int im_action_edit = 2131756061;

        public final static int im_add_phrases = 2131756062;

        public final static int im_app_name = 2131756063;

        public final static int im_btn_camera = 2131756064;

        public final static int im_btn_camera_capture = 2131756065;

        public final static int im_btn_camera_flash = 2131756066;

        public final static int im_btn_close = 2131756067;

        public final static int im_btn_confirm = 2131756068;

        public final static int im_btn_coupon = 2131756069;

        public final static int im_btn_gallery = 2131756070;

        public final static int im_btn_location = 2131756071;

        public final static int im_btn_preview_done = 2131756072;

        public final static int im_btn_preview_undo = 2131756073;

        public final static int im_btn_send = 2131756074;

        public final static int im_cd_avatar = 2131756075;

        public final static int im_cd_image_preview = 2131756076;

        public final static int im_cd_unread_dot = 2131756077;

        public final static int im_default_messaging_disable_info = 2131756078;

        public final static int im_edit_phrases = 2131756079;

        public final static int im_input_hint = 2131756080;

        public final static int im_kicked_from_group_disable_info = 2131756081;

        public final static int im_no_search_result = 2131756082;

        public final static int im_phrase_input_hint = 2131756083;

        public final static int im_preview = 2131756084;

        public final static int im_read_status_dialog_hint = 2131756085;

        public final static int im_read_status_dialog_left_tab_title = 2131756086;

        public final static int im_read_status_dialog_right_tab_title = 2131756087;

        public final static int im_read_status_dialog_title = 2131756088;

        public final static int im_read_status_first_hint = 2131756089;

        public final static int im_read_status_read_hint = 2131756090;

        public final static int im_read_status_unread_hint = 2131756091;

        public final static int im_send_message_failed = 2131756092;

        public final static int im_toast_release_to_cancel = 2131756093;

        public final static int im_toast_swap_to_cancel = 2131756094;

        public final static int im_toast_voice_too_long = 2131756095;

        public final static int im_toast_voice_too_short = 2131756096;

        public final static int im_version_unsupport = 2131756097;

        public final static int install = 2131756098;

        public final static int install_now = 2131756099;

        public final static int its_nothing = 2131756100;

        public final static int just_watched_shop_list_no_supply_subtitle = 2131756101;

        public final static int just_watched_shop_list_no_supply_title = 2131756102;

        public final static int kb_exceed_limit = 2131756103;

        public final static int kb_home_auth_bind_failed = 2131756104;

        public final static int kb_home_auth_button = 2131756105;

        public final static int kb_home_auth_tip = 2131756106;

        public final static int kb_homepage_result_error = 2131756107;

        public final static int kb_merchant_empty = 2131756108;

        public final static int kb_template_download_fail = 2131756109;

        public final static int let_alipay_help_you = 2131756110;

        public final static int library_roundedimageview_author = 2131756111;

        public final static int library_roundedimageview_authorWebsite = 2131756112;

        public final static int library_roundedimageview_isOpenSource = 2131756113;

        public final static int library_roundedimageview_libraryDescription = 2131756114;

        public final static int library_roundedimageview_libraryName = 2131756115;

        public final static int library_roundedimageview_libraryVersion = 2131756116;

        public final static int library_roundedimageview_libraryWebsite = 2131756117;

        public final static int library_roundedimageview_licenseId = 2131756118;

        public final static int library_roundedimageview_repositoryLink = 2131756119;

        public final static int libsf_section_position = 2131756120;

        public final static int libsf_section_tag = 2131756121;

        public final static int libsf_section_type = 2131756122;

        public final static int life_delicious_error_follow_subtitle = 2131756123;

        public final static int life_delicious_error_follow_title = 2131756124;

        public final static int life_delicious_error_personcenter_title = 2131756125;

        public final static int life_delicious_error_unfollow_title = 2131756126;

        public final static int life_delicious_nearby_nomore = 2131756127;

        public final static int life_delicious_no_more = 2131756128;

        public final static int life_delicious_personinfo_introduction = 2131756129;

        public final static int life_home_manual_locate = 2131756130;

        public final static int life_home_page_error_subtitle = 2131756131;

        public final static int life_home_page_error_title = 2131756132;

        public final static int life_home_page_no_more = 2131756133;

        public final static int life_home_page_nosupply_button_title = 2131756134;

        public final static int life_home_page_nosupply_subtitle = 2131756135;

        public final static int life_home_page_nosupply_title = 2131756136;

        public final static int life_home_page_title = 2131756137;

        public final static int light_dark_hint = 2131756138;

        public final static int limit_rpc_subtitle = 2131756139;

        public final static int load_gesture_img_faild = 2131756140;

        public final static int loading = 2131756141;

        public final static int loading_error = 2131756142;

        public final static int locate_failed_please_click_to_retry = 2131756143;

        public final static int locating = 2131756144;

        public final static int location_city_button = 2131756145;

        public final static int location_city_notify = 2131756146;

        public final static int location_city_opening = 2131756147;

        public final static int location_failure = 2131756148;

        public final static int location_failure_permission = 2131756149;

        public final static int location_foundmall = 2131756150;

        public final static int location_locating = 2131756151;

        public final static int location_permission_denied = 2131756152;

        public final static int location_permission_denied_with_naac = 2131756153;

        public final static int location_retry = 2131756154;

        public final static int login = 2131756155;

        public final static int login_password = 2131756156;

        public final static int login_to_user_eleme = 2131756157;

        public final static int login_token_invalid = 2131756158;

        public final static int logout = 2131756159;

        public final static int low_quality = 2131756160;

        public final static int manage_deliver_address = 2131756161;

        public final static int market = 2131758205;

        public final static int mediaplay_defaulttime = 2131756162;

        public final static int mediaplay_playrate = 2131756163;

        public final static int mediaplay_playrate_high = 2131756164;

        public final static int mediaplay_playrate_normal = 2131756165;

        public final static int mediaplay_playrate_uphigh = 2131756166;

        public final static int member_sdk_authorize_title = 2131756167;

        public final static int member_sdk_cancel = 2131756168;

        public final static int member_sdk_continue_bind = 2131756169;

        public final static int member_sdk_continue_upgrade = 2131756170;

        public final static int member_sdk_iknow = 2131756171;

        public final static int member_sdk_message_10003_message = 2131756172;

        public final static int member_sdk_message_10003_name = 2131756173;

        public final static int member_sdk_message_10004_message = 2131756174;

        public final static int member_sdk_message_10004_name = 2131756175;

        public final static int member_sdk_message_10005_message = 2131756176;

        public final static int member_sdk_message_10005_name = 2131756177;

        public final static int member_sdk_message_10010_message = 2131756178;

        public final static int member_sdk_message_10010_name = 2131756179;

        public final static int member_sdk_message_10015_message = 2131756180;

        public final static int member_sdk_message_10015_name = 2131756181;

        public final static int member_sdk_message_10101_message = 2131756182;

        public final static int member_sdk_message_10101_name = 2131756183;

        public final static int member_sdk_message_1011_message = 2131756184;

        public final static int member_sdk_message_1011_name = 2131756185;

        public final static int member_sdk_network_not_available_message = 2131756186;

        public final static int member_sdk_system_exception = 2131756187;

        public final static int menu_scan_title = 2131758206;

        public final static int message_setting = 2131756188;

        public final static int message_setting_subtitle = 2131756189;

        public final static int mine = 2131756190;

        public final static int minus = 2131756191;

        public final static int mk_available_conditions = 2131756192;

        public final static int mk_sns_select_copy_to_clipboard = 2131756193;

        public final static int mk_sns_select_dingding = 2131756194;

        public final static int mk_sns_select_epwd = 2131756195;

        public final static int mk_sns_select_epwd_clipboard = 2131756196;

        public final static int mk_sns_select_qq = 2131756197;

        public final static int mk_sns_select_qzone = 2131756198;

        public final static int mk_sns_select_weibo = 2131756199;

        public final static int mk_sns_select_weixin_session = 2131756200;

        public final static int mk_sns_select_weixin_timeline = 2131756201;

        public final static int mk_startup_hongbao_get = 2131756202;

        public final static int mk_startup_hongbao_title = 2131756203;

        public final static int mobile = 2131756204;

        public final static int model = 2131756205;

        public final static int modify = 2131756206;

        public final static int modify_nickname = 2131756207;

        public final static int modify_password = 2131756208;

        public final static int modify_sign = 2131756210;

        public final static int modify_username = 2131756211;

        public final static int more_address = 2131756212;

        public final static int mtrl_chip_close_icon_content_description = 2131758207;

        public final static int mus_view_tag = 2131756213;

        public final static int my = 2131756214;

        public final static int my_auth_login = 2131756215;

        public final static int my_auth_login_with_alipay = 2131756216;

        public final static int my_balance = 2131756217;

        public final static int my_favourite = 2131756219;

        public final static int my_red_envelope = 2131756220;

        public final static int my_setting = 2131756221;

        public final static int nearby_address = 2131756222;

        public final static int net_connection_error = 2131756223;

        public final static int net_connection_error_sub = 2131756224;

        public final static int net_empty = 2131756225;

        public final static int net_empty_sub = 2131756226;

        public final static int net_error_location = 2131756227;

        public final static int net_error_location_sub = 2131756228;

        public final static int net_need_login = 2131756229;

        public final static int net_need_login_sub = 2131756230;

        public final static int net_overflow = 2131756231;

        public final static int net_overflow_sub = 2131756232;

        public final static int net_system_sub = 2131756233;

        public final static int net_system_wrong = 2131756234;

        public final static int net_user_logout = 2131756235;

        public final static int network_error = 2131756236;

        public final static int network_not_working_please_click_to_retry = 2131756237;

        public final static int new_password = 2131756238;

        public final static int new_version_found = 2131756239;

        public final static int new_version_ready = 2131756240;

        public final static int no_coupon_avail = 2131756242;

        public final static int no_message = 2131756243;

        public final static int no_search_result = 2131756245;

        public final static int no_thanks = 2131756246;

        public final static int not_default_comment = 2131756248;

        public final static int not_in_service = 2131756249;

        public final static int not_set = 2131756250;

        public final static int note_mark_global = 2131756251;

        public final static int note_mark_shop = 2131756252;

        public final static int note_pull_refreshing = 2131756253;

        public final static int notice_errorupdate = 2131756254;

        public final static int notice_noupdate = 2131756255;

        public final static int notice_undercapacity = 2131756256;

        public final static int notice_update_app = 2131756257;

        public final static int notice_update_checking = 2131756258;

        public final static int notice_update_err_io = 2131756259;

        public final static int notice_update_err_md5 = 2131756260;

        public final static int notice_update_err_network = 2131756261;

        public final static int notice_update_err_nonetwork = 2131756262;

        public final static int notice_update_err_url = 2131756263;

        public final static int notice_update_service_err = 2131756264;

        public final static int notification_center = 2131756265;

        public final static int notification_settings = 2131756266;

        public final static int notification_settings_desc = 2131756267;

        public final static int nr_alert_common_title = 2131756268;

        public final static int nr_live_view_count = 2131756269;

        public final static int nr_locating = 2131756270;

        public final static int nr_search_in_shop_detail_hint = 2131756271;

        public final static int num_coupon_avail = 2131756272;

        public final static int o2o_ads_view_tag = 2131756273;

        public final static int od_add_new_deliver_address = 2131756276;

        public final static int od_cancel_order_feedback_title = 2131756283;

        public final static int od_cancel_order_reason_others = 2131756284;

        public final static int od_customer_service_phone = 2131756296;

        public final static int od_im_error_toast = 2131756316;

        public final static int od_input_others_hint = 2131756319;

        public final static int od_input_string_can_not_be_blank = 2131756320;

        public final static int od_meal_number = 2131756322;

        public final static int od_modify_deliver_address = 2131756323;

        public final static int od_multi_size = 2131756324;

        public final static int od_order_canceled_summary = 2131756339;

        public final static int od_order_canceled_title = 2131756340;

        public final static int od_order_need_login_see_orders = 2131756364;

        public final static int od_order_remarks_hint = 2131756375;

        public final static int od_order_remarks_quick_remark = 2131756377;

        public final static int od_order_remarks_tableware_number = 2131756378;

        public final static int od_quick_login = 2131756384;

        public final static int od_remarks_call_join_ep = 2131756415;

        public final static int od_select_deliver_address = 2131756425;

        public final static int od_submit_loading = 2131756430;

        public final static int od_submit_success = 2131756431;

        public final static int od_toast_order_confirmed = 2131756446;

        public final static int od_toast_selection_for_cancel_reason = 2131756452;

        public final static int ok = 2131756458;

        public final static int old_password = 2131756459;

        public final static int online_pay_by_third_party = 2131756460;

        public final static int online_pay_not_supported_by_current_qq_client = 2131756461;

        public final static int online_pay_not_supported_by_current_weixin_client = 2131756462;

        public final static int open_floating_left = 2131756464;

        public final static int open_gesture = 2131756465;

        public final static int open_oauth_back = 2131756466;

        public final static int open_pay_without_pwd = 2131756467;

        public final static int open_torch = 2131756468;

        public final static int order_camera_guice_des = 2131756469;

        public final static int order_camera_guice_food_name = 2131756470;

        public final static int order_camera_guice_shop_name = 2131756471;

        public final static int order_camera_guice_time = 2131756472;

        public final static int order_camera_rating_guice = 2131756473;

        public final static int other_info_data_share = 2131758208;

        public final static int passport_tips_hint = 2131756476;

        public final static int passport_tips_title = 2131756477;

        public final static int password = 2131756478;

        public final static int password_toggle_content_description = 2131756479;

        public final static int path_password_eye = 2131756480;

        public final static int path_password_eye_mask_strike_through = 2131756481;

        public final static int path_password_eye_mask_visible = 2131756482;

        public final static int path_password_strike_through = 2131756483;

        public final static int pay_amount = 2131756484;

        public final static int pay_confirm = 2131756485;

        public final static int pay_eleme = 2131756486;

        public final static int pay_eleme_locked = 2131756487;

        public final static int pay_eleme_locked_with_time = 2131756488;

        public final static int pay_failed = 2131756489;

        public final static int pay_hint_confirm_password = 2131756490;

        public final static int pay_native_pay_msg = 2131756491;

        public final static int pay_order_amount_format = 2131756492;

        public final static int pay_order_desc = 2131756493;

        public final static int pay_order_name = 2131756494;

        public final static int pay_password = 2131756495;

        public final static int pay_password_change_content = 2131756496;

        public final static int pay_password_set_content = 2131756497;

        public final static int pay_paying = 2131756498;

        public final static int pay_thirdparty = 2131756499;

        public final static int pay_timer = 2131756500;

        public final static int pay_without_password = 2131756501;

        public final static int paycode_getpaycode_num = 2131756502;

        public final static int paycode_open_paycode = 2131756503;

        public final static int paycode_screenshoot_tip = 2131756504;

        public final static int paycode_shownum_tip = 2131756505;

        public final static int permission_calendar_desc = 2131758209;

        public final static int permission_calendar_title = 2131758210;

        public final static int permission_camera_desc = 2131758211;

        public final static int permission_camera_title = 2131758212;

        public final static int permission_contacts_desc = 2131758213;

        public final static int permission_contacts_title = 2131758214;

        public final static int permission_external_storage_desc = 2131758215;

        public final static int permission_external_storage_title = 2131758216;

        public final static int permission_location_desc = 2131758217;

        public final static int permission_location_title = 2131758218;

        public final static int permission_read_phone_state_desc = 2131758219;

        public final static int permission_read_phone_state_title = 2131758220;

        public final static int permission_record_audio_desc = 2131758221;

        public final static int permission_record_audio_title = 2131758222;

        public final static int personal_info_collect_list = 2131758223;

        public final static int personal_recommend_close_summary = 2131756506;

        public final static int personal_recommend_close_title = 2131756507;

        public final static int personal_recommend_dialog_cancel = 2131756508;

        public final static int personal_recommend_dialog_close = 2131758224;

        public final static int personal_recommend_dialog_confirm = 2131756509;

        public final static int personal_recommend_dialog_summary = 2131756510;

        public final static int personal_recommend_open_summary = 2131756511;

        public final static int personal_recommend_open_title = 2131756512;

        public final static int personal_recommend_setting = 2131756513;

        public final static int personal_recommend_setting_dialog = 2131758225;

        public final static int personal_recommend_summary = 2131756514;

        public final static int personal_recommend_title = 2131756515;

        public final static int phone = 2131756516;

        public final static int phone_state_permission_denied = 2131756518;

        public final static int phone_state_permission_denied_with_naac = 2131756519;

        public final static int pic_quality_without_wifi = 2131756520;

        public final static int pick_photo = 2131756521;

        public final static int picker_videos_title_shop = 2131756522;

        public final static int picker_videos_title_weitao = 2131756523;

        public final static int picture_taken = 2131756524;

        public final static int piossrro_posture_error = 2131756525;

        public final static int piossrro_posture_init_error = 2131756526;

        public final static int pissarro_album = 2131756527;

        public final static int pissarro_album_rational_str = 2131756528;

        public final static int pissarro_album_total = 2131756529;

        public final static int pissarro_all_photos = 2131756530;

        public final static int pissarro_anew = 2131756531;

        public final static int pissarro_camera_error = 2131756532;

        public final static int pissarro_camera_permission_denied = 2131756533;

        public final static int pissarro_camera_rational_str = 2131756534;

        public final static int pissarro_camera_shared_transition_name = 2131756535;

        public final static int pissarro_cancel = 2131756536;

        public final static int pissarro_clip = 2131756537;

        public final static int pissarro_continue = 2131756538;

        public final static int pissarro_continue_with_number = 2131756539;

        public final static int pissarro_edit = 2131756540;

        public final static int pissarro_edit_photo = 2131756541;

        public final static int pissarro_ensure = 2131756542;

        public final static int pissarro_ensure_number = 2131756543;

        public final static int pissarro_filter = 2131756544;

        public final static int pissarro_gallery = 2131756545;

        public final static int pissarro_icon_camera_rotate = 2131756546;

        public final static int pissarro_icon_check = 2131756547;

        public final static int pissarro_icon_close = 2131756548;

        public final static int pissarro_icon_light = 2131756549;

        public final static int pissarro_icon_light_auto = 2131756550;

        public final static int pissarro_icon_light_forbid = 2131756551;

        public final static int pissarro_icon_right = 2131756552;

        public final static int pissarro_icon_unfold = 2131756553;

        public final static int pissarro_maximum_pic = 2131756554;

        public final static int pissarro_maximum_sticker = 2131756555;

        public final static int pissarro_mosaic = 2131756556;

        public final static int pissarro_original = 2131756557;

        public final static int pissarro_pen = 2131756558;

        public final static int pissarro_permission_dialog_ok = 2131756559;

        public final static int pissarro_preview = 2131756560;

        public final static int pissarro_sticker = 2131756561;

        public final static int pissarro_take_photo = 2131756562;

        public final static int pissarro_use_photo = 2131756563;

        public final static int platform_service_protocol = 2131758226;

        public final static int please_choose = 2131756564;

        public final static int please_describe_you_problem = 2131756565;

        public final static int please_input_mobile_number = 2131756566;

        public final static int please_input_validation_code = 2131756567;

        public final static int please_install_qq_client = 2131756568;

        public final static int please_install_weixin_client = 2131756569;

        public final static int please_select_deliver_time = 2131756570;

        public final static int please_selected_paymethod = 2131756571;

        public final static int point_shop = 2131756572;

        public final static int poplayer_version = 2131756573;

        public final static int preview = 2131756574;

        public final static int privacy_message = 2131756575;

        public final static int project_id = 2131756576;

        public final static int prompt_confirm_disfollow_dialog = 2131756577;

        public final static int prompt_desc = 2131758227;

        public final static int push_cat_body = 2131758228;

        public final static int push_cat_head = 2131758229;

        public final static int qn_picker_videos_title = 2131756578;

        public final static int qq = 2131756579;

        public final static int qqpay_error_cancel = 2131756580;

        public final static int qqpay_error_error = 2131756581;

        public final static int qqpay_error_title = 2131756582;

        public final static int quick_notes_title = 2131756583;

        public final static int rate_recommend_desc = 2131758230;

        public final static int re_dial = 2131756584;

        public final static int re_get_verification_code = 2131756585;

        public final static int reach_in_time_des = 2131756586;

        public final static int red_envelop_avail_when_u_log_in = 2131756587;

        public final static int red_envelopes = 2131756588;

        public final static int red_envelopes_more = 2131756589;

        public final static int refresh = 2131756590;

        public final static int refresh_net = 2131756591;

        public final static int refresh_net_simple = 2131756592;

        public final static int refuse = 2131756593;

        public final static int relation_empty_fans_other_title = 2131756595;

        public final static int relation_empty_fans_self_title = 2131756596;

        public final static int relation_empty_follows_other_title = 2131756597;

        public final static int relation_empty_follows_self_title = 2131756598;

        public final static int relation_empty_subtitle = 2131756599;

        public final static int relocate = 2131756600;

        public final static int remote_debug_exit = 2131756601;

        public final static int remove_bound = 2131756602;

        public final static int retry_later = 2131756604;

        public final static int rule_center = 2131756605;

        public final static int safemode_clear = 2131758231;

        public final static int safemode_clearing = 2131758232;

        public final static int safemode_detail = 2131758233;

        public final static int safemode_detail_diskfull = 2131758234;

        public final static int safemode_fix = 2131758235;

        public final static int safemode_fixing = 2131758236;

        public final static int safemode_skip = 2131758237;

        public final static int safemode_title = 2131758238;

        public final static int same_city = 2131756607;

        public final static int sc_comment = 2131756609;

        public final static int sc_delivery_assign = 2131756610;

        public final static int sc_delivery_assign_out_scope_more = 2131756611;

        public final static int sc_delivery_assign_title = 2131756612;

        public final static int sc_delivery_assign_virtual_more = 2131756613;

        public final static int sc_delivery_enter = 2131756614;

        public final static int sc_desable_uetool = 2131756615;

        public final static int sc_inno_try_to_click_tip = 2131758239;

        public final static int sc_min_order_text_format = 2131756618;

        public final static int sc_monthly_sales_food = 2131756620;

        public final static int sc_monthly_sales_shop_cell = 2131756621;

        public final static int sc_rating_with_delivery_info = 2131756624;

        public final static int sc_reach_on_time_title = 2131756625;

        public final static int sc_satisfy_rate = 2131756626;

        public static final int taopai_recorder_dlg_record_quit_message = 0x7f10088c;

        public static final int taopai_recorder_genpai_record_quit_message = 0x7f10088d;

        public static final int taopai_recorder_guide_title = 0x7f10088e;

        public static final int taopai_recorder_import = 0x7f10088f;

        public static final int taopai_recorder_loading = 0x7f100890;

        public static final int taopai_recorder_loading_music = 0x7f100891;

        public static final int taopai_recorder_loading_template = 0x7f100892;

        public static final int taopai_recorder_new_tip = 0x7f100893;

        public static final int taopai_recorder_open_fail = 0x7f100894;

        public static final int taopai_recorder_paster = 0x7f100895;

        public static final int taopai_recorder_preview = 0x7f100896;

        public static final int taopai_recorder_read_sdcard_permission_deny = 0x7f100897;

        public static final int taopai_recorder_recordtime = 0x7f100898;

        public static final int taopai_recorder_saving = 0x7f100899;

        public static final int taopai_recorder_slide_tip = 0x7f10089a;

        public static final int taopai_recorder_sticker = 0x7f10089b;

        public static final int taopai_recorder_uploading = 0x7f10089c;

        public static final int taopai_recorder_video_clip_number_limit = 0x7f10089d;

        public static final int taopai_recorder_video_remain_time_limit = 0x7f10089e;

        public static final int taopai_recorder_video_time_limit = 0x7f10089f;

        public static final int taopai_recorder_videofile_fail = 0x7f1008a0;

        public static final int taopai_recorder_write_sdcard_permission_deny = 0x7f1008a1;

        public static final int taopai_restore_draft_error_message = 0x7f1008a2;

        public static final int taopai_second_pattern = 0x7f1008a3;

        public static final int taopai_share_add_tags = 0x7f1008a4;

        public static final int taopai_share_challenge = 0x7f1008a5;

        public static final int taopai_share_cover_confirm_video_cover = 0x7f1008a6;

        public static final int taopai_share_cover_re_select_video_cover = 0x7f1008a7;

        public static final int taopai_share_cover_scroll_to_select_cover_tip = 0x7f1008a8;

        public static final int taopai_share_cover_select_video_cover = 0x7f1008a9;

        public static final int taopai_share_gohi_link_location = 0x7f1008aa;

        public static final int taopai_share_link_goods = 0x7f1008ab;

        public static final int taopai_share_link_goods_numbered = 0x7f1008ac;

        public static final int taopai_share_location = 0x7f1008ad;

        public static final int taopai_share_material_save = 0x7f1008ae;

        public static final int taopai_share_mup_progress = 0x7f1008af;

        public static final int taopai_share_mup_upload = 0x7f1008b0;

        public static final int taopai_share_mup_upload_error = 0x7f1008b1;

        public static final int taopai_share_mup_upload_success = 0x7f1008b2;

        public static final int taopai_share_publish = 0x7f1008b3;

        public static final int taopai_share_re_title = 0x7f1008b4;

        public static final int taopai_share_result_review_tip = 0x7f1008b5;

        public static final int taopai_social_goods = 0x7f1008b6;

        public static final int taopai_social_record_quit_message = 0x7f1008b7;

        public static final int taopai_social_recorder_min_duration = 0x7f1008b8;

        public static final int taopai_social_upload = 0x7f1008b9;

        public static final int taopai_storage_aviable_cancel = 0x7f1008ba;

        public static final int taopai_storage_aviable_confim = 0x7f1008bb;

        public static final int taopai_storage_aviable_detail = 0x7f1008bc;

        public static final int taopai_storage_aviable_title = 0x7f1008bd;

        public static final int taopai_template_load_error = 0x7f1008be;

        public static final int taopai_text_empty_error_toast = 0x7f1008bf;

        public static final int taopai_toast_image_count_limit_exceeded = 0x7f1008c0;

        public static final int taopai_upload_manager_url = 0x7f1008c1;

        public static final int taopai_uploading = 0x7f1008c2;

        public static final int taopai_video_aspect_ratio_16x9 = 0x7f1008c3;

        public static final int taopai_video_aspect_ratio_1x1 = 0x7f1008c4;

        public static final int taopai_video_aspect_ratio_3x4 = 0x7f1008c5;

        public static final int taopai_video_aspect_ratio_9x16 = 0x7f1008c6;

        public static final int taopai_video_picker_filter_pattern = 0x7f1008c7;

        public static final int taopai_video_picker_filter_pattern_degrade = 0x7f1008c8;

        public static final int thank_you_for_your_feedback = 0x7f1008c9;

        public static final int tiny_apologize_for_the_delay = 0x7f1008cd;

        public static final int tiny_being_init_authorization_panel = 0x7f1008ce;

        public static final int tiny_nfc_service_name = 0x7f1008cf;

        public static final int tiny_remote_debug_connect_interrupt = 0x7f1008d0;

        public static final int tiny_remote_debug_connected = 0x7f1008d1;

        public static final int tiny_remote_debug_connecting = 0x7f1008d2;

        public static final int tiny_remote_debug_disconnected = 0x7f1008d3;

        public static final int tiny_remote_debug_exit_cancel = 0x7f1008d4;

        public static final int tiny_remote_debug_exit_confirm = 0x7f1008d5;

        public static final int tiny_remote_debug_exit_dialog_title = 0x7f1008d6;

        public static final int tiny_remote_debug_hit_break_point = 0x7f1008d7;

        public static final int tiny_remote_debug_no_network = 0x7f1008d8;

        public static final int tiny_request_bluetooth_permission = 0x7f1008d9;

        public static final int tiny_request_camera_permission = 0x7f1008da;

        public static final int tiny_request_clipboard_permission = 0x7f1008db;

        public static final int tiny_request_contact_permission = 0x7f1008dc;

        public static final int tiny_request_location_permission = 0x7f1008dd;

        public static final int tiny_request_maincity_permission = 0x7f1008de;

        public static final int tiny_request_photo_permission = 0x7f1008df;

        public static final int tiny_request_record_permission = 0x7f1008e0;

        public static final int tiny_server_busy_error = 0x7f1008e1;

        public static final int tiny_trace_debug_connect_interrupt = 0x7f1008e2;

        public static final int tiny_trace_debug_connected = 0x7f1008e3;

        public static final int tiny_trace_debug_connecting = 0x7f1008e4;

        public static final int tiny_trace_debug_disconnected = 0x7f1008e5;

        public static final int tiny_trace_debug_experience_connect_interrupt = 0x7f1008e6;

        public static final int tiny_trace_debug_experience_connected = 0x7f1008e7;

        public static final int tiny_trace_debug_experience_disconnected = 0x7f1008e8;

        public static final int tiny_trace_debug_network_connect_interrupt = 0x7f1008e9;

        public static final int tiny_trace_debug_network_connected = 0x7f1008ea;

        public static final int tiny_trace_debug_network_disconnected = 0x7f1008eb;

        public static final int tiny_user_cancel_authorization = 0x7f1008ec;

        public static final int title_activity_confirm_password = 0x7f1008f0;

        public static final int title_activity_havana_login = 0x7f1008f1;

        public static final int title_activity_havana_test = 0x7f1008f2;

        public static final int title_activity_pay = 0x7f1008f3;

        public static final int title_captcha_dialog = 0x7f1008f4;

        public static final int title_net_doctor = 0x7f1008f5;

        public static final int title_rp_h5 = 0x7f1008f6;

        public static final int title_rp_preview_photo = 0x7f1008f7;

        public static final int titlebar_back = 0x7f1008f8;

        public static final int titlebar_name = 0x7f1008f9;

        public static final int to_expand_hint = 0x7f1008fa;

        public static final int to_shrink_hint = 0x7f1008fb;

        public static final int toast_copy_succeed = 0x7f1008fc;

        public static final int toast_no_new_version = 0x7f1008fd;

        public static final int toast_upgrade_fail = 0x7f1008fe;

        public static final int tp_action_tip_blink = 0x7f1008ff;

        public static final int tp_action_tip_eye_brow = 0x7f100900;

        public static final int tp_action_tip_nod_head = 0x7f100901;

        public static final int tp_action_tip_open_mouse = 0x7f100902;

        public static final int tp_beauty_skin = 0x7f100903;

        public static final int tp_beauty_skin_color = 0x7f100904;

        public static final int tp_common_cancel = 0x7f100905;

        public static final int tp_common_confirm = 0x7f100906;

        public static final int tp_edit_add_music = 0x7f100907;

        public static final int tp_edit_back_dialog_tips = 0x7f100908;

        public static final int tp_edit_cut = 0x7f100909;

        public static final int tp_edit_effect = 0x7f10090a;

        public static final int tp_edit_filter = 0x7f10090b;

        public static final int tp_edit_font = 0x7f10090c;

        public static final int tp_edit_font_cancel = 0x7f10090d;

        public static final int tp_edit_font_confirm = 0x7f10090e;

        public static final int tp_edit_font_max_tips = 0x7f10090f;

        public static final int tp_edit_font_not_enough_time_left = 0x7f100910;

        public static final int tp_edit_music = 0x7f100911;

        public static final int tp_edit_video_tag = 0x7f100912;

        public static final int tp_gohi_link_item_no_result = 0x7f100913;

        public static final int tp_loaddata_error_tip = 0x7f100914;

        public static final int tp_music_confim = 0x7f100915;

        public static final int tp_music_tip = 0x7f100916;

        public static final int tp_music_type = 0x7f100917;

        public static final int tp_qan_first_tips = 0x7f100918;

        public static final int tp_qn_share_shop_tag_error = 0x7f100919;

        public static final int tp_qn_share_shop_tag_fail = 0x7f10091a;

        public static final int tp_qn_share_shop_tag_tips = 0x7f10091b;

        public static final int tp_qn_share_shop_tips = 0x7f10091c;

        public static final int tp_record_qna_modify = 0x7f10091d;

        public static final int tp_record_tag_select_tips = 0x7f10091e;

        public static final int tp_recorder_speed_fast = 0x7f10091f;

        public static final int tp_recorder_speed_fastest = 0x7f100920;

        public static final int tp_recorder_speed_normal = 0x7f100921;

        public static final int tp_recorder_speed_shift = 0x7f100922;

        public static final int tp_recorder_speed_slow = 0x7f100923;

        public static final int tp_recorder_speed_slowest = 0x7f100924;

        public static final int tp_share_bind_goods = 0x7f100925;

        public static final int tp_share_bind_goods_limit_end = 0x7f100926;

        public static final int tp_share_bind_goods_limit_pre = 0x7f100927;

        public static final int tp_share_editdetail_hint = 0x7f100928;

        public static final int tp_share_edittitle_hint = 0x7f100929;

        public static final int tp_share_edittitle_tip = 0x7f10092a;

        public static final int tp_share_publish = 0x7f10092b;

        public static final int tp_share_push_weitao_limit = 0x7f10092c;

        public static final int tp_share_savefile = 0x7f10092d;

        public static final int tp_share_submitt_no_item = 0x7f10092e;

        public static final int tp_share_submitt_no_tag = 0x7f10092f;

        public static final int tp_share_submitt_no_title = 0x7f100930;

        public static final int tp_upload_fail = 0x7f100931;

        public static final int tp_upload_retry = 0x7f100932;

        public static final int tp_uploading = 0x7f100933;

        public static final int tr_cp_cancel = 0x7f100934;

        public static final int tr_cp_locate_failed = 0x7f100935;

        public static final int tr_cp_locating = 0x7f100936;

        public static final int tr_cp_no_result = 0x7f100937;

        public static final int tr_cp_search_hint_text = 0x7f100938;

        public static final int trace_debug_exit = 0x7f100939;

        public static final int triver_about = 0x7f10093a;

        public static final int triver_addressbook = 0x7f10093b;

        public static final int triver_addresslist = 0x7f10093c;

        public static final int triver_ai_no_app_info = 0x7f10093d;

        public static final int triver_ai_rpc_error = 0x7f10093e;

        public static final int triver_ai_timeout = 0x7f10093f;

        public static final int triver_appinfo_bad_app_config = 0x7f100940;

        public static final int triver_appinfo_empty_request_app = 0x7f100941;

        public static final int triver_appinfo_invalid_app_url = 0x7f100942;

        public static final int triver_appinfo_invalid_operation = 0x7f100943;

        public static final int triver_appinfo_jsc_init_timeout = 0x7f100944;

        public static final int triver_appinfo_launcher_common_error = 0x7f100945;

        public static final int triver_appinfo_param_error = 0x7f100946;

        public static final int triver_appinfo_result_empty = 0x7f100947;

        public static final int triver_appx_check_fail = 0x7f100948;

        public static final int triver_back_home = 0x7f100949;

        public static final int triver_bridge_bgcolor_setting_error = 0x7f10094a;

        public static final int triver_bridge_canpulldown_error = 0x7f10094b;

        public static final int triver_bridge_error_prefix = 0x7f10094c;

        public static final int triver_bridge_java_error = 0x7f10094d;

        public static final int triver_bridge_loading_page_bgcolor_setting_error = 0x7f10094e;

        public static final int triver_bridge_pull_refresh_error = 0x7f10094f;

        public static final int triver_bridge_pulldown_error = 0x7f100950;

        public static final int triver_bridge_pulldown_no_support = 0x7f100951;

        public static final int triver_bridge_setting_error = 0x7f100952;

        public static final int triver_camera = 0x7f100953;

        public static final int triver_cart = 0x7f100954;

        public static final int triver_cl_widget_page_error = 0x7f100955;

        public static final int triver_clear_cache = 0x7f100956;

        public static final int triver_clear_cache_btn = 0x7f100957;

        public static final int triver_core_auth = 0x7f100958;

        public static final int triver_core_cancel = 0x7f100959;

        public static final int triver_core_choose_all = 0x7f100cb0;

        public static final int triver_core_confirm_auth = 0x7f100cb1;

        public static final int triver_core_grant = 0x7f10095a;

        public static final int triver_core_network_request_error = 0x7f10095b;

        public static final int triver_core_reject = 0x7f100cb2;

        public static final int triver_core_shouquan = 0x7f10095c;

        public static final int triver_core_shouquan_title = 0x7f10095d;

        public static final int triver_core_sure = 0x7f10095e;

        public static final int triver_core_xuzhi = 0x7f10095f;

        public static final int triver_core_xz = 0x7f100960;

        public static final int triver_ctn_engine_init_fail = 0x7f100961;

        public static final int triver_ctn_launch_no_url = 0x7f100962;

        public static final int triver_default_empty_subtitle = 0x7f100cb3;

        public static final int triver_default_empty_title = 0x7f100cb4;

        public static final int triver_default_error_subtitle = 0x7f100cb5;

        public static final int triver_default_error_title = 0x7f100cb6;

        public static final int triver_default_rule = 0x7f100cb7;

        public static final int triver_error_subtitle = 0x7f100cb8;

        public static final int triver_error_title = 0x7f100cb9;

        public static final int triver_extension_allow_app_do = 0x7f100963;

        public static final int triver_extension_default_link = 0x7f100964;

        public static final int triver_get_open_info_device_permission = 0x7f100965;

        public static final int triver_get_openinfo_device_permission = 0x7f100966;

        public static final int triver_get_scope_info_error = 0x7f100967;

        public static final int triver_kit_about = 0x7f100968;

        public static final int triver_kit_add = 0x7f100cba;

        public static final int triver_kit_auth_setting = 0x7f100969;

        public static final int triver_kit_backto_home = 0x7f10096a;

        public static final int triver_kit_backto_home_2 = 0x7f10096b;

        public static final int triver_kit_cancel_follow_success = 0x7f10096c;

        public static final int triver_kit_close = 0x7f10096d;

        public static final int triver_kit_close_debug = 0x7f10096e;

        public static final int triver_kit_close_page = 0x7f10096f;

        public static final int triver_kit_close_proxy = 0x7f100970;

        public static final int triver_kit_comment = 0x7f100971;

        public static final int triver_kit_custom_store_menu = 0x7f100972;

        public static final int triver_kit_follow = 0x7f100973;

        public static final int triver_kit_follow_error_and_retry = 0x7f100974;

        public static final int triver_kit_followed = 0x7f100975;

        public static final int triver_kit_i_wantto_feedback = 0x7f100976;

        public static final int triver_kit_loading_tip = 0x7f100977;

        public static final int triver_kit_open_debug = 0x7f100978;

        public static final int triver_kit_open_proxy = 0x7f100979;

        public static final int triver_kit_refresh_page = 0x7f10097a;

        public static final int triver_kit_refresh_tip = 0x7f10097b;

        public static final int triver_kit_share = 0x7f10097c;

        public static final int triver_loading = 0x7f10097d;

        public static final int triver_location = 0x7f10097e;

        public static final int triver_microphone = 0x7f10097f;

        public static final int triver_more = 0x7f100980;

        public static final int triver_must_update_info = 0x7f100981;

        public static final int triver_network_error_subtitle = 0x7f100cbb;

        public static final int triver_network_error_title = 0x7f100cbc;

        public static final int triver_no_setting_hint = 0x7f100982;

        public static final int triver_notification = 0x7f100983;

        public static final int triver_open_one_permission = 0x7f100984;

        public static final int triver_open_permission_btn = 0x7f100985;

        public static final int triver_open_pullrefresh_tip = 0x7f100986;

        public static final int triver_open_refresh_tip = 0x7f100987;

        public static final int triver_open_releaserefresh_tip = 0x7f100988;

        public static final int triver_permissions_denied_msg = 0x7f100989;

        public static final int triver_photo = 0x7f10098a;

        public static final int triver_pkg_plugin_req_error = 0x7f10098b;

        public static final int triver_pkg_plugin_unzip_error = 0x7f10098c;

        public static final int triver_pkg_req_error = 0x7f10098d;

        public static final int triver_pkg_req_timeout = 0x7f10098e;

        public static final int triver_pkg_unzip_error = 0x7f10098f;

        public static final int triver_progressText = 0x7f100cbd;

        public static final int triver_refresh_page = 0x7f100cbe;

        public static final int triver_scope_allow_get_my_info = 0x7f100990;

        public static final int triver_scope_setting = 0x7f100991;

        public static final int triver_scope_tip_to_setting = 0x7f100cbf;

        public static final int triver_scopt_allow_get_my_info = 0x7f100992;

        public static final int triver_service = 0x7f100993;

        public static final int triver_share = 0x7f100994;

        public static final int triver_shopping_mini_app = 0x7f100995;

        public static final int triver_start_replace = 0x7f100996;

        public static final int triver_subscibed = 0x7f100997;

        public static final int triver_system_error = 0x7f100998;

        public static final int triver_system_error_and_retry = 0x7f100999;

        public static final int triver_tb_date_picker_button_text = 0x7f100cc0;

        public static final int triver_tb_date_picker_title_text = 0x7f100cc1;

        public static final int triver_tb_option_select_button_text = 0x7f10099a;

        public static final int triver_tb_option_select_title_text = 0x7f10099b;

        public static final int triver_tools_refresh_tip = 0x7f10099c;

        public static final int triver_uikit_error = 0x7f100cc2;

        public static final int triver_update_tip = 0x7f10099d;

        public static final int triver_userinfo = 0x7f10099e;

        public static final int triver_version_too_lower = 0x7f10099f;

        public static final int triver_video_add_video = 0x7f1009a0;

        public static final int triver_video_album = 0x7f1009a1;

        public static final int triver_video_camera = 0x7f1009a2;

        public static final int triver_video_camera_not_exist = 0x7f1009a3;

        public static final int triver_video_cancel = 0x7f1009a4;

        public static final int triver_video_click_to_restart = 0x7f1009a5;

        public static final int triver_video_cut_failed = 0x7f1009a6;

        public static final int triver_video_done = 0x7f1009a7;

        public static final int triver_video_get_video_path_failed = 0x7f1009a8;

        public static final int triver_video_loading_faild = 0x7f1009a9;

        public static final int triver_video_no_permission = 0x7f1009aa;

        public static final int triver_video_no_permission_video_bridge = 0x7f1009ab;

        public static final int triver_video_no_support_choosevideo_api = 0x7f1009ac;

        public static final int triver_video_no_support_source = 0x7f1009ad;

        public static final int triver_video_no_url = 0x7f1009ae;

        public static final int triver_video_not_exist = 0x7f1009af;

        public static final int triver_video_permissions_denied_msg = 0x7f1009b0;

        public static final int triver_video_replay = 0x7f1009b1;

        public static final int triver_video_sdcard_check_tip = 0x7f1009b2;

        public static final int triver_video_select_video_source = 0x7f1009b3;

        public static final int triver_video_tips_not_wifi = 0x7f1009b4;

        public static final int triver_video_tips_not_wifi_cancel = 0x7f1009b5;

        public static final int triver_video_tips_not_wifi_confirm = 0x7f1009b6;

        public static final int triver_video_unknow_source = 0x7f1009b7;

        public static final int triver_wait_tip = 0x7f1009b8;

        public static final int triver_wait_tip2 = 0x7f1009b9;

        public static final int triver_wait_title = 0x7f1009ba;

        public static final int triver_want_to_suggesion = 0x7f1009bb;

        public static final int try_again_once = 0x7f1009bc;

        public static final int ttid = 0x7f1009bd;

        public static final int uik_icon_1111 = 0x7f1009c5;

        public static final int uik_icon_1212 = 0x7f1009c6;

        public static final int uik_icon_38 = 0x7f1009c7;

        public static final int uik_icon_activity = 0x7f1009c8;

        public static final int uik_icon_activity_fill = 0x7f1009c9;

        public static final int uik_icon_add = 0x7f1009ca;

        public static final int uik_icon_add_light = 0x7f1009cb;

        public static final int uik_icon_address_book = 0x7f1009cc;

        public static final int uik_icon_album = 0x7f1009cd;

        public static final int uik_icon_all = 0x7f1009ce;

        public static final int uik_icon_appreciate = 0x7f1009cf;

        public static final int uik_icon_appreciate_fill = 0x7f1009d0;

        public static final int uik_icon_appreciate_fill_light = 0x7f1009d1;

        public static final int uik_icon_appreciate_light = 0x7f1009d2;

        public static final int uik_icon_appreciated_fill = 0x7f1009d3;

        public static final int uik_icon_apps = 0x7f1009d4;

        public static final int uik_icon_arrow_left_fill = 0x7f1009d5;

        public static final int uik_icon_arrow_up_fill = 0x7f1009d6;

        public static final int uik_icon_ask = 0x7f1009d7;

        public static final int uik_icon_ask_fill = 0x7f1009d8;

        public static final int uik_icon_attention = 0x7f1009d9;

        public static final int uik_icon_attention_favor = 0x7f1009da;

        public static final int uik_icon_attention_favor_fill = 0x7f1009db;

        public static final int uik_icon_attention_fill = 0x7f1009dc;

        public static final int uik_icon_attention_forbid = 0x7f1009dd;

        public static final int uik_icon_attention_forbid_fill = 0x7f1009de;

        public static final int uik_icon_attention_light = 0x7f1009df;

        public static final int uik_icon_auction = 0x7f1009e0;

        public static final int uik_icon_baby = 0x7f1009e1;

        public static final int uik_icon_baby_fill = 0x7f1009e2;

        public static final int uik_icon_back = 0x7f1009e3;

        public static final int uik_icon_back_android = 0x7f1009e4;

        public static final int uik_icon_back_android_light = 0x7f1009e5;

        public static final int uik_icon_back_delete = 0x7f1009e6;

        public static final int uik_icon_back_light = 0x7f1009e7;

        public static final int uik_icon_backward_fill = 0x7f1009e8;

        public static final int uik_icon_bad = 0x7f1009e9;

        public static final int uik_icon_bar_code = 0x7f1009ea;

        public static final int uik_icon_big = 0x7f1009eb;

        public static final int uik_icon_bomb = 0x7f1009ec;

        public static final int uik_icon_bomb_fill = 0x7f1009ed;

        public static final int uik_icon_brand = 0x7f1009ee;

        public static final int uik_icon_brand_fill = 0x7f1009ef;

        public static final int uik_icon_brand_sale = 0x7f1009f0;

        public static final int uik_icon_brand_sale_fill = 0x7f1009f1;

        public static final int uik_icon_broadcast_fill = 0x7f1009f2;

        public static final int uik_icon_calendar = 0x7f1009f3;

        public static final int uik_icon_camera = 0x7f1009f4;

        public static final int uik_icon_camera_add = 0x7f1009f5;

        public static final int uik_icon_camera_fill = 0x7f1009f6;

        public static final int uik_icon_camera_light = 0x7f1009f7;

        public static final int uik_icon_camera_rotate = 0x7f1009f8;

        public static final int uik_icon_cardboard = 0x7f1009f9;

        public static final int uik_icon_cardboard_fill = 0x7f1009fa;

        public static final int uik_icon_cardboard_forbid = 0x7f1009fb;

        public static final int uik_icon_cart = 0x7f1009fc;

        public static final int uik_icon_cart_fill = 0x7f1009fd;

        public static final int uik_icon_cart_fill_light = 0x7f1009fe;

        public static final int uik_icon_cart_light = 0x7f1009ff;

        public static final int uik_icon_cascades = 0x7f100a00;

        public static final int uik_icon_change_light = 0x7f100a01;

        public static final int uik_icon_check = 0x7f100a02;

        public static final int uik_icon_choiceness = 0x7f100a03;

        public static final int uik_icon_choiceness_fill = 0x7f100a04;

        public static final int uik_icon_circle = 0x7f100a05;

        public static final int uik_icon_circle_fill = 0x7f100a06;

        public static final int uik_icon_close = 0x7f100a07;

        public static final int uik_icon_close_light = 0x7f100a08;

        public static final int uik_icon_clothes = 0x7f100a09;

        public static final int uik_icon_clothes_fill = 0x7f100a0a;

        public static final int uik_icon_coffee = 0x7f100a0b;

        public static final int uik_icon_coin = 0x7f100a0c;

        public static final int uik_icon_command = 0x7f100a0d;

        public static final int uik_icon_command_fill = 0x7f100a0e;

        public static final int uik_icon_comment = 0x7f100a0f;

        private string() {
        }

        public static final int upsdk_third_app_dl_install_failed = 2131758019;

        public static final int upsdk_third_app_dl_sure_cancel_download = 2131758020;

        public static final int upsdk_update_check_no_new_version = 2131758021;

        public static final int user_info_dialog_cancel = 2131758278;

        public static final int user_info_dialog_default_profile_pictures = 2131758279;

        public static final int user_info_dialog_from_phone_album = 2131758280;

        public static final int user_info_dialog_take_photo = 2131758281;

        public static final int user_voice_verification_code_prefix = 2131758023;

        public static final int username = 2131758024;

        public static final int value = 2131758025;

        public static final int version_name = 2131758026;

        public static final int video = 2131758282;

        public static final int video_info_dish_coupon = 2131758027;

        public static final int video_info_dish_goshop = 2131758028;

        public static final int voice_verification = 2131758031;

        public static final int voice_verification_code = 2131758032;

        public static final int voice_verification_wait_call = 2131758033;

        public static final int waimai = 2131758034;

        public static final int warm_prompt = 2131758283;

        public static final int web_share_default_title = 2131758035;

        public static final int webview_tag_title = 2131758036;

        public static final int weibo = 2131758039;

        public static final int weibosdk_demo_toast_auth_canceled = 2131758040;

        public static final int weibosdk_demo_toast_auth_failed = 2131758041;

        public static final int weibosdk_demo_toast_auth_success = 2131758042;

        public static final int weixin = 2131758043;

        public static final int windmill_image_fail_full = 2131758044;

        public static final int windmill_save_image = 2131758045;

        public static final int windmill_save_image_fail = 2131758046;

        public static final int windmill_save_image_fail_get = 2131758047;

        public static final int windmill_save_image_success = 2131758048;

        public static final int windmill_see_origin = 2131758049;

        public static final int xx_day_vip = 2131758050;

        public static final int you_have_not_logined = 2131758051;

        public static final int zhenxiang = 2131758284;

    public static final int ebo_batch_order_shop = 1996750848;
    }

    public static final class layout {
        public static final int layout = 2131493624;
        public static final int abc_action_bar_title_item = 2131492864;
        public static final int abc_action_bar_up_container = 2131492865;
        public static final int abc_action_menu_item_layout = 2131492867;
        public static final int abc_action_menu_layout = 2131492868;
        public static final int abc_action_mode_bar = 2131492869;
        public static final int abc_action_mode_close_item_material = 2131492870;
        public static final int abc_activity_chooser_view = 2131492871;
        public static final int abc_activity_chooser_view_list_item = 2131492872;
        public static final int abc_alert_dialog_button_bar_material = 2131492873;
        public static final int abc_alert_dialog_material = 2131492874;
        public static final int abc_alert_dialog_title_material = 2131492875;
        public static final int abc_cascading_menu_item_layout = 2131495066;
        public static final int abc_dialog_title_material = 2131492876;
        public static final int abc_expanded_menu_layout = 2131492877;
        public static final int abc_list_menu_item_checkbox = 2131492878;
        public static final int abc_list_menu_item_icon = 2131492879;
        public static final int abc_list_menu_item_layout = 2131492880;
        public static final int abc_list_menu_item_radio = 2131492881;
        public static final int abc_popup_menu_header_item_layout = 2131492882;
        public static final int abc_popup_menu_item_layout = 2131492883;
        public static final int abc_screen_content_include = 2131492884;
        public static final int abc_screen_simple = 2131492885;
        public static final int abc_screen_simple_overlay_action_mode = 2131492886;
        public static final int abc_screen_toolbar = 2131492887;
        public static final int abc_search_dropdown_item_icons_2line = 2131492888;
        public static final int abc_search_view = 2131492889;
        public static final int abc_select_dialog_material = 2131492890;
        public static final int abc_title_item = 2131492891;
        public static final int abc_tooltip = 2131495067;

        public static final int ac_item_message_in_message_center = 2131492892;

        // Account and security
        public static final int ac_layout_account_security = 2131492893;

        public static final int ac_layout_del_msg_dialog = 2131492894;
        public static final int ac_layout_message_list = 2131492895;
        public static final int ac_layout_message_list_item = 2131492896;
        public static final int ac_layout_message_sub_setting_item = 2131495068;
        public static final int ac_layout_msg_header = 2131492897;
        public static final int ac_layout_msg_set_item = 2131492898;
        public static final int ac_layout_msg_set_item2 = 2131495069;

        public static final int ac_view_message_center_tool_bar = 2131492899;
        public static final int ac_view_screenshot_floatview = 2131492900;

        public static final int account_block_header = 2131492901;
        public static final int account_fragment = 2131492902;
        public static final int account_fragment_88_vip_item = 2131492903;
        public static final int account_fragment_bonus_item_view = 2131492904;

        public static final int account_fragment_bonus_view = 2131492905;

        public static final int account_fragment_info_item = 2131492906;

        public static final int account_fragment_menu_account_msg_count = 2131492907;

        public static final int account_fragment_menu_account_msg_count_mistversion = 2131492908;

        public static final int account_fragment_menu_account_msg_count_mistversion_v2 = 2131492909;

        public static final int account_fragment_menu_account_msg_count_v2 = 2131492910;

        public static final int account_fragment_menu_setting_layout = 2131492911;
        public static final int account_fragment_menu_setting_layout_v2 = 2131492912;
        public static final int account_fragment_super_vip_item = 2131492913;

        public static final int account_fragment_user_info_view = 2131492914;
        public static final int account_limit_error_container = 2131495070;

        // Set nickname page
        public static final int account_update_nickname_layout = 2131492915;
        public static final int activity_about = 2131492918;
        public static final int activity_belrerio = 2131492919;

        public static final int activity_alipay_nopass = 2131492920;
        public static final int activity_base_feedback = 2131492923;

        public static final int activity_base_navigation = 2131492924;

        // Photo page
        public static final int activity_camera = 2131492925;
        public static final int activity_complex_page_actitivy = 2131492927;
        public static final int activity_confirm_password = 2131492929;
        public static final int activity_confirm_password_digit = 2131492930;

        public static final int activity_content_loading = 2131492931;
        public static final int activity_crop = 2131492932;
        public static final int activity_delicious_topic_main = 2131492933;

        public static final int activity_dnt_settings = 2131492936;
        public static final int activity_ele_comment_page = 2131492938;

        public static final int activity_eleme_login = 2131492939;

        public static final int activity_endisable_service = 2131495071;
        public static final int activity_explorer = 2131492940;
        public static final int activity_facedetect106_stub = 2131492941;
        public static final int activity_fast_open_auth = 2131492942;
        public static final int activity_feedback = 2131492943;

        public static final int activity_gate = 2131492946;
        public static final int activity_general_settings = 2131492947;
        public static final int activity_havana_test = 2131492948;

        public static final int activity_main = 2131492950;
        public static final int activity_mapview = 2131492952;
        public static final int activity_message_center = 2131492953;

        public static final int activity_message_center_detail_v2 = 2131492954;

        public static final int activity_message_setting = 2131492955;
        public static final int activity_message_setting2 = 2131495072;
        public static final int activity_message_sub_setting = 2131495073;
        public static final int activity_mist_list_page = 2131492956;
        public static final int activity_mist_simple_page = 2131492957;
        public static final int activity_muise = 2131492958;
        public static final int activity_muise_container = 2131492959;
        public static final int activity_muise_e_shop_container = 2131495074;
        public static final int activity_muise_translation_container = 2131495075;
        public static final int activity_my_login_auth = 2131492960;
        public static final int activity_oauth = 2131492962;
        public static final int activity_obtain_user_confirmation = 2131495076;
        public static final int activity_pack = 2131492964;
        public static final int activity_pay = 2131492965;

        public static final int activity_preview = 2131492967;

        public static final int activity_realtionship = 2131492968;
        public static final int activity_record_step_preview = 2131492969;

        public static final int activity_risk_verify = 2131492970;

        public static final int activity_safemode = 2131492971;

        public static final int activity_scan_main = 2131495077;
        public static final int activity_scan_receipt_result = 2131495078;
        public static final int activity_search = 2131492975;
        public static final int activity_select_topic = 2131492978;

        public static final int activity_set_login_password = 2131492980;

        public static final int activity_setting_more = 2131492981;

        public static final int activity_setting_more2 = 2131495079;
        public static final int activity_shoot_label_select = 2131492983;

        public static final int activity_shoot_post_video = 2131492984;
        public static final int activity_shoot_store_agree = 2131492985;

        public static final int activity_so_loading = 2131495080;

        public static final int activity_splash = 2131492986;
        public static final int activity_tab = 2131492987;
        public static final int activity_take_meal = 2131492988;
        public static final int activity_template_edit = 2131492989;
        public static final int activity_template_make = 2131492990;
        public static final int activity_template_preview = 2131492991;
        public static final int activity_update_nickname = 2131492992;
        public static final int activity_update_password_by_old_password = 2131492993;
        public static final int activity_update_password_mobile = 2131492994;
        public static final int activity_update_sign = 2131492995;
        public static final int activity_update_username = 2131492996;
        public static final int activity_user_info = 2131492997;
        public static final int activity_video_select = 2131492999;
        public static final int activity_web = 2131493000;

        // Select the address layout
        public static final int ad_select_address_layout = 2131493002;

        public static final int address_activity_aiport_list = 2131495081;
        public static final int address_activity_change_address = 2131495082;
        public static final int address_activity_confirm_address = 2131495083;
        public static final int address_activity_edit_deliver_address = 2131493004;
        public static final int address_activity_edit_popup = 2131495084;
        public static final int address_activity_feedback_poi = 2131495085;
        public static final int address_activity_history_list = 2131493005;
        public static final int address_activity_search_address = 2131495086;
        public static final int address_activity_search_city = 2131495087;
        public static final int address_activity_select_popup = 2131495088;
        public static final int address_dialog_correct_popup = 2131495089;
        public static final int address_fragment_aiport_list = 2131493007;
        public static final int address_fragment_change_address = 2131495090;
        public static final int address_item_address_list = 2131495091;
        public static final int address_item_airport_area = 2131493009;
        public static final int address_item_airport_list_item = 2131493010;
        public static final int address_item_city_header = 2131495092;
        public static final int address_item_city_pinyin_header = 2131495093;
        public static final int address_item_city_row = 2131495094;
        public static final int address_item_city_search_result = 2131495095;
        public static final int address_item_edit_optimize = 2131493011;
        public static final int address_item_history_address = 2131495096;
        public static final int address_item_popup_contact = 2131493013;
        public static final int address_item_popup_phone = 2131493014;
        public static final int address_item_popup_select = 2131495097;
        public static final int address_item_search_address_history_adapter = 2131495098;
        public static final int address_item_search_address_history_widget = 2131495099;
        public static final int address_item_search_city_history_or_hot = 2131495100;
        public static final int address_item_suggestion_item_with_icon = 2131495101;
        public static final int address_popup_address_contact_phone = 2131495102;
        public static final int address_popup_address_modify = 2131495103;
        public static final int address_popup_address_poi_v1 = 2131495104;
        public static final int address_popup_address_poi_v2 = 2131495105;
        public static final int address_popup_switch_city_tips = 2131495106;
        public static final int address_segment_change_address_fragment_header = 2131495107;
        public static final int address_segment_change_address_fragment_near = 2131495108;
        public static final int address_segment_collection_poi_more = 2131495109;
        public static final int address_segment_list_item_body = 2131493018;
        public static final int address_segment_no_address_error = 2131493019;
        public static final int address_segment_search_address_history_header = 2131495110;
        public static final int address_segment_search_address_no_history = 2131495111;
        public static final int address_segment_search_address_no_result = 2131495112;
        public static final int address_segment_search_city_header = 2131495113;
        public static final int address_segment_search_deliver_address_empty = 2131495114;
        public static final int address_segment_search_deliver_address_hint = 2131495115;
        public static final int address_segment_search_deliver_city_empty = 2131495116;
        public static final int address_widget_address_clear_hint = 2131495117;
        public static final int address_widget_airport_address = 2131495118;
        public static final int address_widget_airport_area_item = 2131495119;
        public static final int address_widget_city_selector = 2131495120;
        public static final int address_widget_geo_search_sub_result = 2131495121;
        public static final int address_widget_phone_member = 2131495122;
        public static final int address_widget_search_address = 2131495123;
        public static final int address_widget_search_address_history = 2131495124;
        public static final int address_widget_search_address_tabview = 2131495125;
        public static final int address_widget_search_deliver_address = 2131495126;
        public static final int address_widget_search_deliver_city = 2131495127;
        public static final int address_widget_search_view = 2131495128;
        public static final int address_widget_select_city = 2131495129;
        public static final int address_widget_suggestion_address = 2131495130;
        public static final int address_widget_tag_detail = 2131495131;
        public static final int address_widget_toolbar = 2131495132;
        public static final int address_widget_verify = 2131495133;
        public static final int ads_debugger = 2131493023;
        public static final int ali_user_face_fragment = 2131493024;
        public static final int ali_user_register_region = 2131493025;
        public static final int ali_user_scan_fragment = 2131493026;
        public static final int alibc_floating_layer_layout = 2131493028;
        public static final int alibc_toast_layout = 2131493029;
        public static final int alimus_debug_panel = 2131493030;
        public static final int alimus_video_control_view_layout = 2131493031;
        public static final int alipay_ins_account_uniformity_layout = 2131493032;
        public static final int alipay_ins_login_expire = 2131493033;
        public static final int alipay_webview_security_login = 2131493034;
        public static final int aliuser_activity_container = 2131493035;
        public static final int aliuser_activity_frame_content = 2131493036;
        public static final int aliuser_activity_parent_default_content = 2131493037;
        public static final int aliuser_activity_permission = 2131495134;
        public static final int aliuser_activity_transparent_frame_content = 2131495135;
        public static final int aliuser_activity_webview = 2131493038;
        public static final int aliuser_alert_confirm_dialog = 2131493039;
        public static final int aliuser_alipay_history_small = 2131495136;
        public static final int aliuser_alipay_small = 2131495137;
        public static final int aliuser_bind_mobile_dialog = 2131495138;
        public static final int aliuser_cbu_register_dialog = 2131493042;
        public static final int aliuser_check_protocol = 2131495139;
        public static final int aliuser_contact_list_head = 2131493043;
        public static final int aliuser_dialog_layout = 2131495140;
        public static final int aliuser_face_fragment = 2131495141;
        public static final int aliuser_face_fragment_small = 2131495142;
        public static final int aliuser_face_fragment_tb = 2131495143;
        public static final int aliuser_fragment_alipay = 2131495144;
        public static final int aliuser_fragment_bottom_menu = 2131493044;
        public static final int aliuser_fragment_email_register = 2131495145;
        public static final int aliuser_fragment_history_alipay = 2131495146;
        public static final int aliuser_fragment_mobile_login = 2131493046;
        public static final int aliuser_fragment_mobile_login_small = 2131495147;
        public static final int aliuser_fragment_mobile_login_tb = 2131495148;
        public static final int aliuser_fragment_mobile_register = 2131493047;
        public static final int aliuser_fragment_onekey_login = 2131493049;
        public static final int aliuser_fragment_onekey_login_history_small = 2131495149;
        public static final int aliuser_fragment_onekey_login_history_tb = 2131495150;
        public static final int aliuser_fragment_onekey_login_small = 2131495151;
        public static final int aliuser_fragment_onekey_login_tb = 2131495152;
        public static final int aliuser_fragment_onekey_register = 2131495153;
        public static final int aliuser_fragment_onekey_register_tb = 2131495154;
        public static final int aliuser_fragment_recommend_login = 2131495155;
        public static final int aliuser_fragment_recommend_login_small = 2131495156;
        public static final int aliuser_fragment_recommend_login_tb = 2131495157;
        public static final int aliuser_fragment_register_sms_verification = 2131493050;
        public static final int aliuser_fragment_register_verify = 2131495158;
        public static final int aliuser_fragment_sms_login_verification = 2131495159;
        public static final int aliuser_fragment_sms_login_verification_small = 2131495160;
        public static final int aliuser_fragment_sns_sms_login = 2131493052;
        public static final int aliuser_fragment_two_step_mobile_register = 2131495161;
        public static final int aliuser_fragment_two_step_mobile_register_tb = 2131495162;
        public static final int aliuser_fragment_user_login = 2131493053;
        public static final int aliuser_fragment_user_login_small = 2131495163;
        public static final int aliuser_fragment_user_login_tb = 2131495164;
        public static final int aliuser_history = 2131495165;
        public static final int aliuser_layout_tab_item = 2131495166;
        public static final int aliuser_letter_popupwindow = 2131493055;
        public static final int aliuser_login_toolbar = 2131495167;
        public static final int aliuser_menu_item = 2131493056;
        public static final int aliuser_more_login_method = 2131495168;
        public static final int aliuser_progress_dialog = 2131493057;
        public static final int aliuser_reg_keep_dialog = 2131495169;
        public static final int aliuser_reg_protocol_dialog = 2131495170;
        public static final int aliuser_reg_toolbar = 2131495171;
        public static final int aliuser_region = 2131493059;
        public static final int aliuser_register_region = 2131495172;
        public static final int aliuser_register_region_fragment = 2131493060;
        public static final int aliuser_scan_youku_auth_qrlogin = 2131495173;
        public static final int aliuser_small_alipay_area = 2131495174;
        public static final int aliuser_small_nav = 2131495175;
        public static final int aliuser_toolbar = 2131493061;
        public static final int aliuser_transient_notification = 2131493062;
        public static final int aliuser_web_trans = 2131495176;
        public static final int alsc_design_action_sheet_dialog = 2131495177;
        public static final int alsc_design_action_sheet_item = 2131495178;
        public static final int alsc_design_count_down = 2131495179;
        public static final int alsc_design_loading_dialog = 2131495180;
        public static final int alsc_design_loading_refresh = 2131495181;
        public static final int alsc_design_progress_dialog = 2131493063;
        public static final int alsc_design_toast_with_icon = 2131493064;
        public static final int alsc_layout_emagex_loadmore = 2131495182;
        public static final int amap_map3d_expand_header = 2131495183;
        public static final int amap_map3d_mapdialog_layout = 2131495184;
        public static final int amap_map3d_offlinemap_child = 2131495185;
        public static final int amap_map3d_offlinemap_group = 2131495186;
        public static final int amap_map3d_service_offlinemap_layout = 2131495187;
        public static final int ap_scheme_log_item = 2131493075;
        public static final int ap_view_backlinkview = 2131493081;
        public static final int app_webview = 2131493082;
        public static final int ariver_tabbar_item = 2131493083;
        public static final int avsdk_video_bottom_controller = 2131493084;
        public static final int base_dialog_anoymous_limit = 2131493085;
        public static final int base_home_fragment = 2131493086;
        public static final int base_permission_rationale = 2131495188;
        public static final int base_statusbar_layout = 2131493087;
        public static final int base_toolbar_layout = 2131493088;
        public static final int base_toolbar_layout2 = 2131493089;
        public static final int bk_activity_checkout2 = 2131493090;
        public static final int bk_activity_checkout_notes = 2131493092;
        public static final int bk_activity_checkout_notes2 = 2131493093;
        public static final int bk_activity_content_pay_old = 2131493094;
        public static final int bk_activity_content_pay_online = 2131493095;
        public static final int bk_activity_invoice_infor = 2131493096;
        public static final int bk_activity_invoice_provider = 2131493097;
        public static final int bk_activity_navigation_map = 2131493098;
        public static final int bk_address_picker_item = 2131493101;
        public static final int bk_address_picker_leaf_item = 2131493102;
        public static final int bk_ali_direct_pay_dlg = 2131493105;
        public static final int bk_change_address_header = 2131493106;
        public static final int bk_checkout_address_tip = 2131493107;
        public static final int bk_checkout_header = 2131493117;
        public static final int bk_checkout_popup = 2131493118;
        public static final int bk_checkout_store_close_count_down = 2131493120;

        public static final int bk_checkout_store_open_time = 2131493121;

        public static final int bk_checkout_super_vip_popup = 2131493124;
        public static final int bk_deliver_address_history_list_item = 2131493130;
        public static final int bk_deliver_address_item_body = 2131493131;
        public static final int bk_dialog_deliver_vip_first = 2131493132;
        public static final int bk_dialog_delivery_time_selection = 2131493133;
        public static final int bk_dialog_delivery_time_selection_2 = 2131493134;
        public static final int bk_dialog_edit_greetings = 2131493135;
        public static final int bk_dialog_input_password = 2131493136;
        public static final int bk_dialog_pay_method_selection = 2131493137;
        public static final int bk_dialog_pay_status = 2131493138;
        public static final int bk_dialog_shop_default_comment_selection = 2131493143;
        public static final int bk_dialog_tableware_selection = 2131493144;
        public static final int bk_dialog_tableware_selection_with_shop_decide_item_layout = 2131493145;

        public static final int bk_dialog_tableware_selection_with_shop_decide_layout = 2131493146;

        public static final int bk_error_payment_fail_get_order_info = 2131493147;
        public static final int bk_fragment_invoice_provider = 2131493150;
        public static final int bk_fragment_tree_picker_dialog_list_dialog = 2131493151;
        public static final int bk_illegal_food_item = 2131493152;
        public static final int bk_invoice_item = 2131493153;
        public static final int bk_invoice_list_header = 2131493154;
        public static final int bk_invoice_tag_view = 2131493155;
        public static final int bk_item_linear_paymethod = 2131493156;
        public static final int bk_item_linear_paymethod2 = 2131493157;
        public static final int bk_item_tableware = 2131493158;
        public static final int bk_item_time_delivery_time = 2131493159;

        public static final int bk_make_order_verification_code_edittext = 2131493161;

        public static final int bk_make_order_voice_calling_hint = 2131493162;
        public static final int bk_map_marker_layout = 2131493163;

        public static final int bk_note_label = 2131493164;
        public static final int bk_notes_group_container = 2131493165;

        public static final int bk_remark_button_devider = 2131493176;
        public static final int bk_simple_dropdown_item = 2131493177;
        public static final int bk_tableware_green_plan_toast = 2131493178;
        public static final int bk_wm_address_list_activity = 2131495189;
        public static final int bottom_eject_dialog = 2131495190;
        public static final int bottom_profile_picture_rv_item = 2131495191;
        public static final int box_refresh_main_layout = 2131493182;
        public static final int camera_conroller_view = 2131493183;
        public static final int cart2_activity_sku_set_meal_select_panel_v10 = 2131493185;

        public static final int cart2_select_set_meal_count_view = 2131493186;
        public static final int cart2_select_set_meal_view = 2131493187;
        public static final int cart2_select_sku_view = 2131493188;
        public static final int cart_add_on_pop_up_view = 2131493189;

        public static final int cart_add_on_pop_up_view_v3 = 2131493190;
        public static final int cart_add_on_pup_up_item = 2131493191;
        public static final int cart_buy_required_food_dialog = 2131493192;
        public static final int cart_float_view = 2131495192;
        public static final int cart_food_group_header = 2131493194;

        public static final int cart_food_list_no_food_yet = 2131493195;
        public static final int cart_food_mist_view_layout = 2131493196;

        public static final int ebo_bottom_address_tip;

        public static final int ebo_item_invalid;

        public static final int ebo_shop_indicator;

        public static final int echeckout_nr_popup_window;

        public static final int echeckout_takeout_popup_window;

        public static final int taopai_view_share_tag_item_title 	 = 0x7f0c07dc;

        public static final int taopai_weex_root = 0x7f0c07dd;

        public static final int taopai_weex_upload_progress = 0x7f0c07de;

        public static final int targeted_floatlayer = 0x7f0c07df;

        public static final int targeted_question_activiey = 0x7f0c07e0;

        public static final int templete_video_activity = 0x7f0c07e2;

        public static final int test_fragment_wvweb = 0x7f0c0989;

        public static final int texture_view = 0x7f0c07e3;

        public static final int title_bar = 0x7f0c07e4;

        public static final int title_layout = 0x7f0c07e5;

        public static final int toast_layout = 0x7f0c07e6;

        public static final int toast_popup_window = 0x7f0c07e7;

        public static final int toolbar = 0x7f0c07e8;

        public static final int toolbar2 = 0x7f0c07e9;

        public static final int topic_header_titlebar_layout = 0x7f0c07eb;

        public static final int torch_layout = 0x7f0c07ec;

        public static final int tp_edit_cut_fragment = 0x7f0c07ed;

        public static final int tp_edit_effect_fragment = 0x7f0c07ee;

        public static final int tp_edit_filter_fragment = 0x7f0c07ef;

        public static final int tp_edit_font_edit_layout = 0x7f0c07f0;

        public static final int tp_edit_font_fragment = 0x7f0c07f1;

        public static final int tp_edit_font_input_panel = 0x7f0c07f2;

        public static final int tp_edit_indicator = 0x7f0c07f3;

        public static final int tp_edit_music_fragment = 0x7f0c07f4;

        public static final int tp_location_item = 0x7f0c07f5;

        public static final int tp_location_item_footer = 0x7f0c07f6;

        public static final int tp_location_item_no_option = 0x7f0c07f7;

        public static final int tp_merge_video_layout = 0x7f0c07f8;

        public static final int tp_music_category = 0x7f0c07f9;

        public static final int tp_music_info = 0x7f0c07fa;

        public static final int tp_music_item = 0x7f0c07fb;

        public static final int tp_parent_fragment = 0x7f0c07fc;

        public static final int tp_record_qan_stub_layout = 0x7f0c07fd;

        public static final int tp_recorder_video_setting_container = 0x7f0c07ff;

        public static final int tp_recorder_video_timeline = 0x7f0c0800;

        public static final int tr_cp_dialog_city_picker = 0x7f0c0801;

        public static final int tr_cp_empty_view = 0x7f0c0802;

        public static final int tr_cp_grid_item_layout = 0x7f0c0803;

        public static final int tr_cp_list_item_default_layout = 0x7f0c0804;

        public static final int tr_cp_list_item_hot_layout = 0x7f0c0805;

        public static final int tr_cp_list_item_location_layout = 0x7f0c0806;

        public static final int tr_cp_search_view = 0x7f0c0807;

        public static final int trace_debug_modal = 0x7f0c0808;

        public static final int transfer_layout = 0x7f0c098a;

        public static final int translucent_toolbar = 0x7f0c0809;

        public static final int triver_activity_debug_hot_change = 0x7f0c080a;

        public static final int triver_activity_main = 0x7f0c080b;

        public static final int triver_activity_select_video = 0x7f0c080c;

        public static final int triver_activity_video = 0x7f0c080d;

        public static final int triver_attention_pri = 0x7f0c080e;

        public static final int triver_auth_cancel_tip_setting = 0x7f0c098b;

        public static final int triver_auth_desc_text_new = 0x7f0c080f;

        public static final int triver_auth_pop_window = 0x7f0c0810;

        public static final int triver_back_to_home = 0x7f0c0811;

        public static final int triver_circular_progress = 0x7f0c098c;

        public static final int triver_close_more_div = 0x7f0c0812;

        public static final int triver_dialog_auth_new = 0x7f0c0813;

        public static final int triver_dialog_auth_v2 = 0x7f0c098d;

        public static final int triver_dialog_auth_v3 = 0x7f0c098e;

        public static final int triver_dialog_item_single_auth = 0x7f0c098f;

        public static final int triver_error = 0x7f0c0990;

        public static final int triver_frame_home_view = 0x7f0c0814;

        public static final int triver_gl_texture_view = 0x7f0c0815;

        public static final int triver_gridview_item = 0x7f0c0816;

        public static final int triver_item_per_image = 0x7f0c0817;

        public static final int triver_jz_dialog_brightness = 0x7f0c0818;

        public static final int triver_jz_dialog_progress = 0x7f0c0819;

        public static final int triver_jz_dialog_volume = 0x7f0c081a;

        public static final int triver_jz_layout_clarity = 0x7f0c081b;

        public static final int triver_jz_layout_clarity_item = 0x7f0c081c;

        public static final int triver_jz_layout_standard = 0x7f0c081d;

        public static final int triver_map_default_info_window = 0x7f0c081e;

        public static final int triver_menu_layout = 0x7f0c081f;

        public static final int triver_miniapp_primenu = 0x7f0c0820;

        public static final int triver_miniapp_primenu_item = 0x7f0c0821;

        public static final int triver_minidetail_layout = 0x7f0c0822;

        public static final int triver_navigationbar = 0x7f0c0823;

        public static final int triver_navigatorbar_bottom = 0x7f0c0824;

        public static final int triver_open_location_info_window_layout = 0x7f0c0825;

        public static final int triver_open_location_map_layout = 0x7f0c0826;

        public static final int triver_open_refresh_header = 0x7f0c0827;

        public static final int triver_page_menu = 0x7f0c0828;

        public static final int triver_page_menu_item = 0x7f0c0829;

        public static final int triver_pri_show_menu_tip = 0x7f0c082a;

        public static final int triver_pub_loading_view = 0x7f0c082b;

        public static final int triver_pub_title = 0x7f0c082c;

        public static final int triver_sec_loading_view = 0x7f0c082d;

        public static final int triver_texture_view = 0x7f0c082e;

        public static final int triver_toast = 0x7f0c0991;

        public static final int triver_tool_back_to_home = 0x7f0c082f;

        public static final int triver_tools_refresh_header = 0x7f0c0830;

        public static final int triver_view_authorize_item = 0x7f0c0831;

        public static final int triver_view_authorize_item_domain = 0x7f0c0992;

        public static final int triver_view_authorize_item_new = 0x7f0c0832;

        public static final int triver_view_authorize_item_scope = 0x7f0c0993;

        public static final int triver_view_authorize_setting = 0x7f0c0833;

        public static final int triver_view_authorize_setting_new = 0x7f0c0834;

        public static final int triver_view_authorize_setting_scene = 0x7f0c0994;

        public static final int triver_view_progress_dot = 0x7f0c0835;

        public static final int triver_view_progress_dot_v2 = 0x7f0c0836;

        public static final int triver_view_pub_index_badge = 0x7f0c0837;

        public static final int triver_view_subscribe_item = 0x7f0c0838;

        public static final int triver_view_tabbar = 0x7f0c0839;

        public static final int trv_taolive_floating_layout = 0x7f0c083a;

        public static final int tsfm_error_view = 0x7f0c083b;

        public static final int uc2_webview = 0x7f0c083c;

        public static final int uc_webview = 0x7f0c083d;

        public static final int uik_choice_divider = 0x7f0c083f;

        public static final int uik_image_save_choice = 0x7f0c0844;

        public static final int uik_image_save_dialog = 0x7f0c0845;

        public static final int ultron_popup_window = 0x7f0c0857;

        public static final int ultron_popup_window2 = 0x7f0c0858;

        public static final int unipublish_input_recommend_item = 0x7f0c0859;

        public static final int update_coerce = 0x7f0c085a;

        public static final int update_dialog = 0x7f0c085b;

        public static final int update_manage_dialog = 0x7f0c085c;

        public static final int update_notification = 0x7f0c085d;

        public static final int upsdk_app_dl_progress_dialog = 0x7f0c0860;

        public static final int upsdk_ota_update_view = 0x7f0c0861;

        public static final int user_center_fragment = 0x7f0c0862;

        public static final int user_scan_activity = 0x7f0c0864;

        public static final int verification_code_edittext = 0x7f0c0865;

        public static final int video_post_feed_desc_item_first = 0x7f0c086b;

        public static final int video_post_feed_desc_item_last = 0x7f0c086c;

        public static final int video_post_feed_desc_item_normal = 0x7f0c086d;

        public static final int view_choose_location_list_item = 0x7f0c086f;

        public static final int view_choose_location_page = 0x7f0c0870;

        public static final int view_ma_tool_top = 0x7f0c0872;

        public static final int view_multilevelselect_picker = 0x7f0c0873;

        public static final int view_multilevelselect_picker_content_text = 0x7f0c0874;

        public static final int view_multilevelselect_picker_recycleview_item = 0x7f0c0875;

        public static final int view_out_range_empty = 0x7f0c0876;

        public static final int view_out_range_indicator = 0x7f0c0877;

        public static final int view_picker_layout = 0x7f0c0878;

        public static final int view_scan_tab_bar = 0x7f0c0995;

        public static final int view_scan_tab_bar_item = 0x7f0c0996;

        public static final int view_scan_tabbar_item = 0x7f0c0997;

        public static final int view_super_vip = 0x7f0c087b;

        public static final int view_tag = 0x7f0c087c;

        public static final int view_tb_date_picker_dialog = 0x7f0c0998;

        public static final int view_tb_option_select_dialog = 0x7f0c087d;

        public static final int view_tb_option_select_item = 0x7f0c087e;

        public static final int view_text_anim = 0x7f0c0999;

        public static final int voice_verification_code = 0x7f0c087f;

        public static final int webview_network_error = 0x7f0c0880;

        public static final int webview_notfound_error = 0x7f0c0881;

        public static final int weex_rcmd_loading = 0x7f0c0885;

        public static final int widget_timer_textview = 0x7f0c0887;

        public static final int widget_timer_view = 0x7f0c0888;

        public static final int windmill_basic_pager_layout = 0x7f0c0889;

        public static final int windmill_basic_preview_image_layout = 0x7f0c088a;

        public static final int windmill_basic_preview_pager_layout = 0x7f0c088b;

        public static final int windmill_header_view = 0x7f0c088c;

        public static final int windmill_image_save_choice = 0x7f0c088d;

        public static final int windmill_image_save_dialog = 0x7f0c088e;

        public static final int window_msg_long_click = 0x7f0c088f;

        public static final int wm_channel_content = 0x7f0c0890;

        public static final int wm_channel_tab_item_view = 0x7f0c0891;

        public static final int wm_magex_layout = 0x7f0c0892;

        public static final int wm_popwindow_container_layout = 0x7f0c0893;

        public static final int wm_ultron_activity = 0x7f0c0894;

        public static final int wvweb_fragment_container = 0x7f0c0895;

        public static final int xcart_mustbuy_add = 0x7f0c099a;

        public static final int xsearch_libsf_srp_header_ele = 0x7f0c0896;

        public static final int xsearch_sc_libsf_custom_tab = 0x7f0c0897;

        public static final int xsearch_suggest_header_layout = 0x7f0c0899;

        static
        {
            ebo_bottom_address_tip = 0x7e030000;
            ebo_item_invalid = 0x7e030001;
            ebo_shop_indicator = 0x7e030002;
            echeckout_nr_popup_window = 0x7f0c0201;
            echeckout_takeout_popup_window = 0x7f0c0202;
        }

        private layout()
        {
        }
    }

    public static final class id {

        private id() {
        }

        public static final int design_bottom_sheet;
        public static final int body_container;
        public static final int top_container;
        public static final int bottom_layout;
        public static final int footer_container;
        public static final int header_container;
        public static final int error_view;
        public static final int error_container;

        public static final int root;
        public static final int address_tip_title;
        public static final int ebo_bottom_tip_view;
        public static final int tv_name;
        public static final int tv_desc;
        public static final int tv_tag;
        public static final int iv_arrow_left;
        public static final int iv_arrow_right;
        public static final int tv_current_indicator;
        public static final int tv_total_shop_count;
        public static final int ebo_shop_indicator_view;


        public static final int tv_picker_file_manage = 2131301589;
        public static final int tv_playback_time = 2131301590;
        public static final int tv_poi_feedback = 2131302702;
        public static final int tv_popup_address = 2131302703;
        public static final int tv_popup_tag_seb = 2131302704;
        public static final int tv_post = 2131301591;
        public static final int tv_praise = 2131301592;
        public static final int tv_prefix = 2131302705;
        public static final int tv_price = 2131301593;
        public static final int tv_price_origin = 2131301594;
        public static final int tv_price_real = 2131301595;
        public static final int tv_privacy_manage = 2131302706;
        public static final int tv_qna_change = 2131301596;
        public static final int tv_qna_text = 2131301597;
        public static final int tv_read = 2131301598;
        public static final int tv_reason = 2131301599;
        public static final int tv_recently = 2131302707;
        public static final int tv_recommend = 2131301600;
        public static final int tv_recommend_desc = 2131302708;
        public static final int tv_record_mode_long_touch = 2131301602;
        public static final int tv_record_mode_single = 2131301603;
        public static final int tv_recorder_guide = 2131301604;
        public static final int tv_recording_time = 2131301605;
        public static final int tv_red = 2131301606;
        public static final int tv_relationBody = 2131302709;
        public static final int tv_relationButton = 2131302710;
        public static final int tv_report = 2131301611;
        public static final int tv_retake_photo = 2131301612;
        public static final int tv_retry = 2131301613;
        public static final int tv_right = 2131301614;
        public static final int tv_right_parent = 2131301615;
        public static final int tv_right_search_parent = 2131301616;
        public static final int tv_right_text = 2131302711;
        public static final int tv_right_text_container = 2131302712;
        public static final int tv_rule_center = 2131302713;
        public static final int tv_second = 2131302714;
        public static final int tv_seg = 2131301617;
        public static final int tv_select_count = 2131301618;
        public static final int tv_set_default = 2131302715;
        public static final int tv_share_add_tags = 2131301619;
        public static final int tv_share_challenge = 2131301620;
        public static final int tv_share_desc_remain = 2131301621;
        public static final int tv_share_link_goods = 2131301622;
        public static final int tv_share_location = 2131301623;
        public static final int tv_share_re_select_cover = 2131301624;
        public static final int tv_share_re_select_cover_faceswap = 2131301625;
        public static final int tv_share_shop_tags = 2131301626;
        public static final int tv_share_title_remain = 2131301627;
        public static final int tv_shop_name = 2131301629;
        public static final int tv_shop_send_time = 2131301630;
        public static final int tv_size = 2131301631;
        public static final int tv_sort_folded = 2131302716;
        public static final int tv_sort_rapid = 2131302717;
        public static final int tv_sort_shopCat_vty = 2131302718;
        public static final int tv_start = 2131301632;
        public static final int tv_start_time = 2131301633;
        public static final int tv_status = 2131301634;
        public static final int tv_store_address = 2131301635;
        public static final int tv_store_name = 2131301636;
        public static final int tv_store_select_desc = 2131301637;
        public static final int tv_store_select_ele_store = 2131302719;
        public static final int tv_store_select_lorrezo = 2131302720;
        public static final int tv_store_select_store = 2131302721;
        public static final int tv_sub_title = 2131301639;
        public static final int tv_subTitle = 2131301638;
        public static final int tv_subtitle = 2131301640;
        public static final int tv_suffix = 2131302722;
        public static final int tv_switch_desc = 2131301641;
        public static final int tv_switch_gesture = 2131301642;
        public static final int tv_switch_title = 2131301643;
        public static final int tv_switch_title_app = 2131301644;
        public static final int tv_switch_title_sys = 2131301645;
        public static final int tv_symbol_after_hour = 2131302723;
        public static final int tv_symbol_after_minute = 2131302724;
        public static final int tv_symbol_after_second = 2131302725;
        public static final int tv_tab_name = 2131301646;
        public static final int tv_tab_one = 2131301647;
        public static final int tv_tab_three = 2131301648;
        public static final int tv_tab_title = 2131302726;
        public static final int tv_tab_two = 2131301649;
        public static final int tv_tag_len_hint = 2131301651;
        public static final int tv_tag_name = 2131301652;
        public static final int tv_tag_title = 2131301653;
        public static final int tv_take_photo_hint = 2131301654;
        public static final int tv_taopai_clip_local_video_video_cliped_duration = 2131301655;
        public static final int tv_taopai_goods_list_listitem_category = 2131301656;
        public static final int tv_taopai_goods_list_listitem_title = 2131301657;
        public static final int tv_taopai_goods_list_request_error = 2131301658;
        public static final int tv_taopai_goods_list_resend_request = 2131301659;
        public static final int tv_taopai_share_loading_progress = 2131301660;
        public static final int tv_taopai_share_scroll_to_select_cover_tip = 2131301661;
        public static final int tv_taopai_share_select_local_photo_file_title = 2131301662;
        public static final int tv_taopai_video_picker_video_tip = 2131301663;
        public static final int tv_template_index = 2131301664;
        public static final int tv_template_name = 2131301665;
        public static final int tv_template_num = 2131301666;
        public static final int tv_template_step_merge = 2131301667;
        public static final int tv_template_step_next = 2131301668;
        public static final int tv_template_tip_content = 2131301669;
        public static final int tv_template_tip_title = 2131301670;
        public static final int tv_template_title = 2131301671;
        public static final int tv_text = 2131301672;
        public static final int tv_text_hint = 2131302727;
        public static final int tv_time = 2131301673;
        public static final int tv_time_divide_tag = 2131302728;
        public static final int tv_time_limit = 2131301674;
        public static final int tv_tip = 2131302729;
        public static final int tv_tips = 2131301675;
        public static final int tv_title = 2131301676;
        public static final int tv_title_edit_1 = 2131301678;
        public static final int tv_top = 2131301681;
        public static final int tv_topbar_text = 2131301682;
        public static final int tv_topbar_textnum = 2131302730;
        public static final int tv_topic_desc = 2131301684;
        public static final int tv_topic_error = 2131301685;
        public static final int tv_topic_title = 2131301686;
        public static final int tv_total_time = 2131301691;
        public static final int tv_unable_title = 2131302731;
        public static final int tv_unit = 2131301693;
        public static final int tv_unread = 2131301694;
        public static final int tv_up = 2131301695;
        public static final int tv_use = 2131301697;
        public static final int tv_use_photo = 2131301698;
        public static final int tv_use_protocol = 2131302732;
        public static final int tv_user_nick = 2131301699;
        public static final int tv_value = 2131301700;
        public static final int tv_video_name = 2131301703;
        public static final int tv_view_count = 2131301705;
        public static final int tv_waimai_label = 2131301707;
        public static final int tv_waiti_reply = 2131302733;
        public static final int txt = 2131301709;
        public static final int txt_app_name = 2131301710;
        public static final int txt_auth_declare = 2131301711;
        public static final int txt_effect = 2131301712;
        public static final int txt_food_name = 2131301713;
        public static final int txt_price = 2131301714;
        public static final int txt_qr_barcode_tip = 2131301715;
        public static final int txtv_edit_module_name = 2131301716;
        public static final int tying_food_deliver_fee_explain = 2131301719;


        public static final int unable_checkout_reason_view = 2131301768;
        public static final int underline = 2131302734;
        public static final int undo = 2131301769;
        public static final int unfold = 2131301770;
        public static final int unfold_container = 2131301771;
        public static final int unfold_progress = 2131301772;
        public static final int uniform = 2131301773;
        public static final int union = 2131302735;
        public static final int unit = 2131301774;
        public static final int unlabeled = 2131302736;
        public static final int unread_dot = 2131301777;
        public static final int up = 2131301778;
        public static final int update_button_accept = 2131301782;
        public static final int update_button_cancel = 2131301783;
        public static final int update_contentDialog = 2131301784;
        public static final int update_dialog_content = 2131301785;
        public static final int update_dialog_rootView = 2131301786;
        public static final int update_left_layout = 2131301787;
        public static final int update_message = 2131301788;
        public static final int update_rootDialog = 2131301792;
        public static final int update_time = 2131301793;
        public static final int update_title = 2131301794;
        public static final int update_toast = 2131302737;

        public static final int upload_avatar_btn_take_picture = 2131301795;
        public static final int upword_container = 2131301797;
        public static final int upword_tv = 2131301798;
        public static final int useLogo = 2131301799;
        public static final int use_coupon = 2131301800;

        public static final int user_address = 2131301804;
        public static final int user_addresses_list = 2131302738;
        public static final int user_cancel = 2131302739;
        public static final int user_center_action_notice = 2131301807;
        public static final int user_center_action_notice_v2 = 2131301808;
        public static final int user_center_action_setting = 2131301809;
        public static final int user_center_dinamic_container = 2131301810;
        public static final int user_confirm = 2131302740;
        public static final int user_conformation_tv = 2131302741;
        public static final int user_maker = 2131301814;
        public static final int user_marker = 2131301815;
        public static final int user_name_container = 2131301817;
        public static final int username = 2131301820;
        public static final int username_setting = 2131301821;

        public static final int v1 = 2131301832;
        public static final int v2 = 2131301833;
        public static final int v3 = 2131301834;
        public static final int v4 = 2131301835;
        public static final int v5 = 2131301836;
        public static final int v_add_local_video = 2131301837;
        public static final int v_add_local_video_icon = 2131301838;
        public static final int v_back = 2131301839;
        public static final int v_background = 2131302742;
        public static final int v_close = 2131301841;
        public static final int v_coupon = 2131301842;
        public static final int v_cover = 2131301843;
        public static final int v_day = 2131301844;
        public static final int v_delete_btn = 2131301845;
        public static final int v_divider = 2131301846;
        public static final int v_dot = 2131301848;
        public static final int v_dots = 2131301849;
        public static final int v_indicator_loading = 2131302743;
        public static final int v_interval = 2131301851;
        public static final int v_limit_date = 2131301852;
        public static final int v_line = 2131302744;
        public static final int v_line_down = 2131301853;
        public static final int v_line_up = 2131301854;
        public static final int v_loading = 2131301855;
        public static final int v_minus = 2131301858;
        public static final int v_open = 2131301859;
        public static final int v_progress = 2131301860;
        public static final int v_store_line = 2131301864;
        public static final int v_taopai_cover_smectite = 2131301865;
        public static final int v_translucence_background = 2131301867;
        public static final int v_type = 2131301868;
        public static final int v_unit = 2131301869;
        public static final int value = 2131301870;

        public static final int verification_code = 2131301873;
        public static final int verification_code_edittext = 2131301874;
        public static final int verify_phone_view = 2131302745;
        public static final int version_discription = 2131301875;
        public static final int version_guide_indicator = 2131301876;
        public static final int version_guide_pager = 2131301877;
        public static final int version_layout = 2131301878;
        public static final int version_name = 2131301879;
        public static final int version_size = 2131301880;
        public static final int version_textview = 2131301881;
        public static final int version_time = 2131301882;
        public static final int vertical = 2131301883;
        public static final int vf_hint = 2131301884;
        public static final int vg_hongbao = 2131302746;

        public static final int videoViewLayout = 2131301886;
        public static final int video_clip_page_root = 2131301887;
        public static final int video_controller_current_time = 2131301888;
        public static final int video_controller_fullscreen = 2131301889;
        public static final int video_controller_layout = 2131301890;
        public static final int video_controller_play_btn = 2131301891;
        public static final int video_controller_play_layout = 2131301892;
        public static final int video_controller_playrate_icon = 2131301893;
        public static final int video_controller_seekBar = 2131301894;
        public static final int video_controller_total_time = 2131301895;
        public static final int video_edit_filter_background = 2131301900;
        public static final int video_edit_tab_background = 2131301901;
        public static final int video_guide_tip = 2131301902;
        public static final int video_post_first_item_label = 2131301925;
        public static final int video_post_first_item_title = 2131301926;
        public static final int video_post_tv = 2131301927;
        public static final int video_progress_bar = 2131301928;
        public static final int video_progress_bar_frame = 2131301929;
        public static final int video_progress_time = 2131301930;
        public static final int video_seek_bar = 2131301932;
        public static final int video_surface = 2131301938;
        public static final int video_taopai_share_current_select_cover_frame = 2131301939;
        public static final int video_upload_icon = 2131301940;
        public static final int video_view = 2131301941;
        public static final int view = 2131301942;
        public static final int view_btn_top = 2131302747;
        public static final int view_click_handle_time = 2131301945;
        public static final int view_clickable = 2131301946;
        public static final int view_close = 2131301947;
        public static final int view_comment_logo_v = 2131301948;
        public static final int view_container = 2131301949;
        public static final int view_count_tag = 2131301950;
        public static final int view_cover = 2131301951;
        public static final int view_empty = 2131301952;
        public static final int view_finder = 2131302748;
        public static final int view_has_click_handler = 2131301956;
        public static final int view_index_tag = 2131301957;
        public static final int view_interval = 2131301959;
        public static final int view_last_animation = 2131301960;
        public static final int view_line = 2131301961;
        public static final int view_line_qq = 2131302749;
        public static final int view_line_weibo = 2131302750;
        public static final int view_loading = 2131302751;
        public static final int view_long_clickable = 2131301966;
        public static final int view_manual_calculate = 2131301967;
        public static final int view_move_detector = 2131301973;
        public static final int view_offset_helper = 2131301977;
        public static final int view_on_click_listener = 2131301978;
        public static final int view_on_long_click_listener = 2131301979;
        public static final int view_on_touch_listener = 2131301980;
        public static final int view_other_info_data_share = 2131302752;
        public static final int view_overlay = 2131301981;
        public static final int view_pager = 2131301982;
        public static final int view_personal_info = 2131302753;
        public static final int view_press_indicator = 2131301983;
        public static final int view_statue_fake = 2131301984;
        public static final int view_status = 2131301985;
        public static final int view_sub_comment_logo_v = 2131301986;
        public static final int view_tag = 2131301987;
        public static final int view_text_anim_layout = 2131302754;
        public static final int view_text_anim_tv = 2131302755;
        public static final int view_unable_line = 2131302756;
        public static final int view_user_info = 2131302757;
        public static final int viewfinder_curtain = 2131301988;
        public static final int viewpager = 2131301989;
        public static final int viewpager_tabs = 2131301990;
        public static final int vip_crown = 2131301992;
        public static final int vip_indemnity = 2131301993;
        public static final int vip_indemnity_desc = 2131301994;
        public static final int vip_indemnity_title = 2131301995;
        public static final int vip_price_area = 2131301997;
        public static final int vip_promise = 2131301998;

        public static final int visible = 2131302000;
        public static final int voice = 2131302001;
        public static final int voice_board = 2131302002;
        public static final int voice_verification_text_view = 2131302005;
        public static final int volume_btn = 2131302006;
        public static final int voucher_layout = 2131302010;
        public static final int voucher_price = 2131302011;
        public static final int voucher_price_layout = 2131302012;
        public static final int voucher_title = 2131302013;
        public static final int vp = 2131302014;
        public static final int vp_template_container = 2131302015;
        public static final int vs_layout_first_hint = 2131302016;
        public static final int walk_navigation = 2131302019;
        public static final int warning = 2131302020;
        public static final int weak = 2131302021;
        public static final int weather_icon = 2131302022;
        public static final int weather_small = 2131302023;
        public static final int web_blank = 2131302025;
        public static final int web_container = 2131302026;
        public static final int web_frame = 2131302027;
        public static final int web_view = 2131302028;
        public static final int web_view_snapshot = 2131302029;
        public static final int webview_container = 2131302030;
        public static final int webview_layout = 2131302031;
        public static final int webview_progressbar = 2131302032;
        public static final int wechat_login_test_button = 2131302033;
        public static final int weex_common_fragment_error = 2131302758;
        public static final int weex_common_fragment_frame = 2131302759;
        public static final int weex_common_fragment_root = 2131302760;
        public static final int weex_common_page_fragment = 2131302761;

        public static final int weibo_login_test_button = 2131302037;
        public static final int weibo_setting = 2131302038;
        public static final int weibo_toggle = 2131302039;
        public static final int weixin_setting = 2131302040;
        public static final int weixin_toggle = 2131302041;
        public static final int welcome_container = 2131302042;
        public static final int welcome_text = 2131302043;
        public static final int white_space = 2131302045;
        public static final int widget_abfl_detectaction = 2131302047;
        public static final int widget_abfl_detectactionresult = 2131302048;
        public static final int widget_abfl_guide = 2131302049;
        public static final int widget_da_self_name = 2131302050;
        public static final int widget_da_self_name_parent = 2131302051;
        public static final int widget_title_bar = 2131302052;
        public static final int width = 2131302053;
        public static final int withText = 2131302056;
        public static final int wm_body_rv = 2131302057;
        public static final int wm_chl_market_toast = 2131302058;
        public static final int wm_floating_layout = 2131302059;
        public static final int wm_just_watched = 2131302060;
        public static final int wm_just_watched_eye = 2131302061;
        public static final int wm_page_back = 2131302062;
        public static final int wml_auth_check = 2131302063;
        public static final int wml_circularProgress = 2131302762;
        public static final int wml_errorButtonNag = 2131302763;
        public static final int wml_errorButtonPos = 2131302764;
        public static final int wml_error_button = 2131302765;
        public static final int wml_error_icon = 2131302766;
        public static final int wml_error_subTitle = 2131302767;
        public static final int wml_error_title = 2131302768;

        public static final int wml_icon1 = 2131302064;
        public static final int wml_icon2 = 2131302065;
        public static final int wml_icon3 = 2131302066;
        public static final int wml_icon4 = 2131302067;
        public static final int wml_mapping_code = 2131302769;
        public static final int wml_text1 = 2131302068;
        public static final int wml_text2 = 2131302069;
        public static final int wml_text3 = 2131302070;
        public static final int wml_text4 = 2131302071;
        public static final int wml_title = 2131302072;
        public static final int wml_toast = 2131302770;
        public static final int wml_toast_icon = 2131302771;
        public static final int wml_toast_message = 2131302772;
        public static final int wml_toast_message2 = 2131302773;
        public static final int wrap = 2131302073;
        public static final int wrap_content = 2131302074;
        public static final int wrap_reverse = 2131302075;
        public static final int wvContent = 2131302774;
        public static final int wv_progress = 2131302076;
        public static final int wv_webview = 2131302077;

        public static final int xs_faker_loading_view_id = 2131302079;
        public static final int xs_mod_fixed_height = 2131302775;

        public static final int y_axis = 2131302080;

        public static final int yesText = 2131302081;

        public static final int z_axis = 2131302083;

        static {
            address_tip_title = 2114060289;
            body_container = 2131296803;
            bottom_layout = 2131296828;
            design_bottom_sheet = 2131297505;
            ebo_bottom_tip_view = 2114060290;
            ebo_shop_indicator_view = 2114060292;
            error_container = 2131297713;
            error_view = 2131297727;
            footer_container = 2131298019;
            header_container = 2131298148;
            iv_arrow_left = 2114060293;
            iv_arrow_right = 2114060294;
            root = 2131299935;
            top_container = 2131301198;
            tv_current_indicator = 2114060296;
            tv_desc = 2114060297;
            tv_name = 2114060298;
            tv_tag = 2114060299;
            tv_total_shop_count = 2114060300;
        }


        public static final int ALT                         = 0x7F090000;

        public static final int CTRL                        = 0x7F090001;

        public static final int FUNCTION                    = 0x7F090002;

        public static final int HORIZANTAL                  = 0x7F090003;

        public static final int META                        = 0x7F090004;

        public static final int NO_NET                      = 0x7F090005;

        public static final int Normal                      = 0x7F090006;

        public static final int Number                      = 0x7F090007;

        public static final int SHIFT                       = 0x7F090008;

        public static final int SYM                         = 0x7F090009;

        public static final int UC_WEB_VIEW_CLIENT_DELEGATE = 0x7F09000A;

        public static final int VERTICAL                    = 0x7F09000B;

        public static final int WEB_VIEW_CLIENT_DELEGATE    = 0x7F09000C;

        public static final int abfl_detect_layout = 0x7f09000d;

        public static final int abfl_dialog_content_text = 0x7f09000e;

        public static final int abfl_dialog_negative_btn = 0x7f09000f;

        public static final int abfl_dialog_positive_btn = 0x7f090010;

        public static final int abfl_waiting_tip = 0x7f090011;

        public static final int abfl_widget_camera = 0x7f090012;

        public static final int abfl_widget_camera_surface = 0x7f090013;

        public static final int abfl_widget_da_actionGuidance_anim_image = 0x7f090014;

        public static final int abfl_widget_da_actionGuidance_image = 0x7f090015;

        public static final int abfl_widget_da_mainPrompt = 0x7f090016;

        public static final int abfl_widget_da_maskview = 0x7f090017;

        public static final int abfl_widget_da_maskview_blurview = 0x7f090018;

        public static final int abfl_widget_dar_btn = 0x7f090019;

        public static final int abfl_widget_dar_content = 0x7f09001a;

        public static final int abfl_widget_dar_icon = 0x7f09001b;

        public static final int abfl_widget_dar_other_btn = 0x7f09001c;

        public static final int abfl_widget_dar_title = 0x7f09001d;

        public static final int abfl_widget_detectaction = 0x7f09001e;

        public static final int abfl_widget_detectactionresult = 0x7f09001f;

        public static final int abfl_widget_guide = 0x7f090020;

        public static final int abfl_widget_guide_btn = 0x7f090021;

        public static final int abfl_widget_guide_copyright = 0x7f090022;

        public static final int abfl_widget_guide_icon = 0x7f090023;

        public static final int abfl_widget_guide_subtext_center = 0x7f090024;

        public static final int abfl_widget_guide_subtext_left = 0x7f090025;

        public static final int abfl_widget_guide_subtext_parent = 0x7f090026;

        public static final int abfl_widget_guide_subtext_right = 0x7f090027;

        public static final int abfl_widget_guide_text = 0x7f090028;

        public static final int abfl_widget_tb_close = 0x7f090029;

        public static final int abfl_widget_tb_close_parent = 0x7f09002a;

        public static final int abfl_widget_titlebar = 0x7f09002b;

        public static final int about_feedback_btn = 0x7f09002d;

        public static final int about_logo_iv = 0x7f09002e;

        public static final int about_rating_btn = 0x7f09002f;

        public static final int about_us = 0x7f090030;

        public static final int above_container = 0x7f090031;

        public static final int account_and_secure = 0x7f090032;

        public static final int account_block_icon = 0x7f090033;

        public static final int account_block_ll = 0x7f0916c5;

        public static final int account_block_msg = 0x7f090034;

        public static final int account_block_name = 0x7f090035;

        public static final int account_block_setting = 0x7f090036;

        public static final int account_fragment_88_vip_item_icon = 0x7f090037;

        public static final int account_fragment_88_vip_item_right_view = 0x7f090038;

        public static final int account_fragment_88_vip_item_title = 0x7f090039;

        public static final int account_fragment_bonus_88_vip_item = 0x7f09003a;

        public static final int account_fragment_bonus_item_container = 0x7f09003b;

        public static final int account_fragment_bonus_item_dot = 0x7f09003c;

        public static final int account_fragment_bonus_item_icon = 0x7f09003d;

        public static final int account_fragment_bonus_item_sub_title = 0x7f09003e;

        public static final int account_fragment_bonus_item_title = 0x7f09003f;

        public static final int account_fragment_bonus_item_title_tag = 0x7f090040;

        public static final int account_fragment_bonus_super_vip_item = 0x7f090041;

        public static final int account_fragment_bonus_view = 0x7f090042;

        public static final int account_fragment_bonus_vip_container = 0x7f090043;

        public static final int account_fragment_company_name_text_view = 0x7f090044;

        public static final int account_fragment_credential = 0x7f090045;

        public static final int account_fragment_gradient_bg = 0x7f090046;

        public static final int account_fragment_info_container = 0x7f090047;

        public static final int account_fragment_info_item_arrow = 0x7f090048;

        public static final int account_fragment_info_item_divider = 0x7f090049;

        public static final int account_fragment_info_item_icon = 0x7f09004a;

        public static final int account_fragment_info_item_sub_title = 0x7f09004b;

        public static final int account_fragment_info_item_title = 0x7f09004c;

        public static final int account_fragment_info_list_container = 0x7f09004d;

        public static final int account_fragment_menu_account_msg = 0x7f09004e;

        public static final int account_fragment_menu_account_msg_notice = 0x7f09004f;

        public static final int account_fragment_menu_account_msg_notice_number = 0x7f090050;

        public static final int account_fragment_mine_three_hours = 0x7f090051;

        public static final int account_fragment_scroll_container = 0x7f090052;

        public static final int account_fragment_super_vip_item_right_icon = 0x7f090053;

        public static final int account_fragment_super_vip_item_sub_title = 0x7f090054;

        public static final int account_fragment_super_vip_item_tag = 0x7f090055;

        public static final int account_fragment_user_info_view = 0x7f090056;

        public static final int account_setting_gift = 0x7f090057;

        public static final int account_setting_notification = 0x7f090058;

        public static final int account_setting_renren = 0x7f090059;

        public static final int account_setting_user_name = 0x7f09005a;

        public static final int account_setting_user_point = 0x7f09005b;

        public static final int account_setting_weibo = 0x7f09005c;

        public static final int account_user_info_attendance_icon = 0x7f09005d;

        public static final int account_user_info_attendance_text = 0x7f09005e;

        public static final int account_user_info_attendance_view = 0x7f09005f;

        public static final int account_user_info_image = 0x7f090060;

        public static final int account_user_info_image_tag = 0x7f090061;

        public static final int account_user_info_sub_title = 0x7f090062;

        public static final int account_user_info_title = 0x7f090063;

        public static final int action = 0x7f090064;

        public static final int action0 = 0x7f090065;

        public static final int action_bar = 0x7f090066;

        public static final int action_bar_activity_content = 0x7f090067;

        public static final int action_bar_container = 0x7f090068;

        public static final int action_bar_root = 0x7f090069;

        public static final int action_bar_spinner = 0x7f09006a;

        public static final int action_bar_subtitle = 0x7f09006b;

        public static final int action_bar_subtitle2 = 0x7f09006c;

        public static final int action_bar_title = 0x7f09006d;

        public static final int action_button = 0x7f09006f;

        public static final int action_cancel = 0x7f090070;

        public static final int action_container = 0x7f090071;

        public static final int action_context_bar = 0x7f090072;

        public static final int action_copy = 0x7f090073;

        public static final int action_delete = 0x7f090074;

        public static final int action_delete_image = 0x7f090075;

        public static final int action_divider = 0x7f090076;

        public static final int action_image = 0x7f090077;

        public static final int action_list = 0x7f090078;

        public static final int action_menu_divider = 0x7f090079;

        public static final int action_menu_presenter = 0x7f09007a;

        public static final int action_mode_bar = 0x7f09007b;

        public static final int action_mode_bar_stub = 0x7f09007c;

        public static final int action_mode_close_button = 0x7f09007d;

        public static final int action_more = 0x7f09007e;

        public static final int action_open_alipay_sign = 0x7f09007f;

        public static final int action_pindan = 0x7f090080;

        public static final int action_search = 0x7f090081;

        public static final int action_share = 0x7f090082;

        public static final int action_sheet_cancel = 0x7f090083;

        public static final int action_sheet_first = 0x7f090084;

        public static final int action_sheet_second = 0x7f090087;

        public static final int action_text = 0x7f090088;

        public static final int action_tip = 0x7f090089;

        public static final int action_view = 0x7f09008a;

        public static final int actions = 0x7f09008c;

        public static final int activityTagGroup = 0x7f09008d;

        public static final int activity_change_address_content = 0x7f09008e;

        public static final int activity_chooser_view_content = 0x7f09008f;

        public static final int activity_container = 0x7f090090;

        public static final int activity_content_container = 0x7f090091;

        public static final int activity_image_display = 0x7f090092;

        public static final int activity_list_container = 0x7f0916c6;

        public static final int activity_main = 0x7f090093;

        public static final int activity_opening_videoview = 0x7f090094;

        public static final int activity_order_timeline = 0x7f090095;

        public static final int activity_picture = 0x7f0916c7;

        public static final int activity_picture_container = 0x7f0916c8;

        public static final int activity_picture_mask = 0x7f0916c9;

        public static final int activity_safemode_btn_fix = 0x7f0916ca;

        public static final int activity_safemode_btn_skip = 0x7f0916cb;

        public static final int activity_search_address_content = 0x7f090096;

        public static final int ad_indicator = 0x7f09009a;

        public static final int add = 0x7f09009b;

        public static final int add_address = 0x7f09009c;

        public static final int add_address_btn = 0x7f09009d;

        public static final int add_address_loading = 0x7f09009e;

        public static final int add_address_my_location = 0x7f09009f;

        public static final int add_container = 0x7f0900a1;

        public static final int add_invoice = 0x7f0900a3;

        public static final int add_phrase = 0x7f0916cc;

        public static final int add_remarks = 0x7f0900a6;

        public static final int add_restaurant_favor = 0x7f0900a7;

        public static final int address = 0x7f0900a8;

        public static final int address_book = 0x7f0900a9;

        public static final int address_bubble = 0x7f0900aa;

        public static final int address_clear_hint = 0x7f0900ab;

        public static final int address_container = 0x7f0900ac;

        public static final int address_content = 0x7f0900ad;

        public static final int address_detail = 0x7f0900af;

        public static final int address_distance = 0x7f0900b0;

        public static final int address_divider = 0x7f0900b1;

        public static final int address_edit_arrow = 0x7f0900b2;

        public static final int address_edit_icon = 0x7f0900b3;

        public static final int address_editor_container = 0x7f0900b4;

        public static final int address_hint = 0x7f0900b5;

        public static final int address_hint_title = 0x7f0900b6;

        public static final int address_indicator = 0x7f0900b7;

        public static final int address_label = 0x7f0900b8;

        public static final int address_list_hint = 0x7f0900ba;

        public static final int address_list_search = 0x7f0900bb;

        public static final int address_loading = 0x7f0900bc;

        public static final int address_location_loading = 0x7f0900bd;

        public static final int address_map = 0x7f0900be;

        public static final int address_map_view = 0x7f0900bf;

        public static final int address_result = 0x7f0900c1;

        public static final int address_search_bar = 0x7f0900c2;

        public static final int address_search_content = 0x7f0900c3;

        public static final int address_search_keywords = 0x7f0900c4;

        public static final int address_search_no_result = 0x7f0900c5;

        public static final int address_simple = 0x7f0900c6;

        public static final int address_suggestion_address = 0x7f0900c7;

        public static final int address_suggestion_address_icon = 0x7f0900c8;

        public static final int address_suggestion_list = 0x7f0900c9;

        public static final int address_suggestion_name = 0x7f0900ca;

        public static final int address_text = 0x7f0900cb;

        public static final int address_tip_container = 0x7e020000;

        public static final int address_tip_desc = 0x7f0916cd;

        public static final int address_tip_subtitle = 0x7f0900cd;

        public static final int agent_fragment_background_container = 0x7f0900cf;

        public static final int agent_fragment_footer_container = 0x7f0900d0;

        public static final int agent_fragment_foreground_container = 0x7f0900d1;

        public static final int agent_fragment_header_container = 0x7f0900d2;

        public static final int agent_fragment_recyclerview = 0x7f0900d3;

        public static final int agent_fragment_top_container = 0x7f0900d4;

        public static final int agreement = 0x7f0900d5;

        public static final int airport_address_display_text = 0x7f0900d6;

        public static final int airport_address_edit_arrow = 0x7f0900d7;

        public static final int airport_address_view = 0x7f0900d8;

        public static final int airport_area_container = 0x7f0900d9;

        public static final int airport_area_title_text = 0x7f0900da;

        public static final int airport_short_horizontal_divider = 0x7f0900db;

        public static final int aiv_arrow = 0x7f0916ce;

        public static final int album = 0x7f0900dc;

        public static final int album_container = 0x7f0900dd;

        public static final int album_cover = 0x7f0900de;

        public static final int album_display_name = 0x7f0900df;

        public static final int album_name = 0x7f0900e0;

        public static final int album_total = 0x7f0900e1;

        public static final int alertTitle = 0x7f0900e3;

        public static final int ali_ucc_bind_title = 0x7f0900e4;

        public static final int ali_ucc_close = 0x7f0900e5;

        public static final int ali_ucc_login_frame = 0x7f0900e6;

        public static final int ali_ucc_new_login_content = 0x7f0900e7;

        public static final int ali_user_login_alipay_login_tv = 0x7f0916cf;

        public static final int ali_user_webview_container = 0x7f0900f0;

        public static final int ali_user_webview_toolbar = 0x7f0900f1;

        public static final int align = 0x7f0900f2;

        public static final int alipayLogo = 0x7f0900f3;

        public static final int alipay_login_test_button = 0x7f0900f4;

        public static final int alipay_setting = 0x7f0900f5;

        public static final int alipay_toggle = 0x7f0900f6;

        public static final int aliuse_auth_protoco = 0x7f0900f7;

        public static final int aliuser_alipay_area = 0x7f0916d0;

        public static final int aliuser_auth_title_back_tv = 0x7f0916d1;

        public static final int aliuser_avatar_layout = 0x7f0916d2;

        public static final int aliuser_bottom_menu_title_divider = 0x7f0916d3;

        public static final int aliuser_bottom_menu_title_tv = 0x7f0916d4;

        public static final int aliuser_cancel_tv = 0x7f090101;

        public static final int aliuser_change_login = 0x7f0916d5;

        public static final int aliuser_check_rl = 0x7f0916d6;

        public static final int aliuser_containers_sv = 0x7f090102;

        public static final int aliuser_content = 0x7f090103;

        public static final int aliuser_content_frame = 0x7f090104;

        public static final int aliuser_dialog_cancel = 0x7f0916d7;

        public static final int aliuser_dialog_confirm = 0x7f0916d8;

        public static final int aliuser_dialog_logo = 0x7f0916d9;

        public static final int aliuser_dialog_message = 0x7f0916da;

        public static final int aliuser_dialog_split = 0x7f0916db;

        public static final int aliuser_dialog_title = 0x7f0916dc;

        public static final int time_line_item_restaurant = 2131301114;

        public static final int time_line_item_time = 2131301115;

        public static final int time_line_item_user = 2131301116;

        public static final int time_line_list = 2131301117;

        public static final int time_prefix = 2131301118;

        public static final int time_selection_rv = 2131301119;

        public static final int time_text = 2131301120;

        public static final int timeline = 2131301122;

        public static final int timeline_list = 2131301123;

        public static final int tiny_menu_title_area = 2131301124;

        public static final int tip = 2131301125;

        public static final int tip_content = 2131301126;

        public static final int tip_red = 2131302640;

        public static final int tip_red_num = 2131302641;

        public static final int tip_title = 2131301127;

        public static final int tips = 2131301128;

        public static final int tipsBackground = 2131301129;

        public static final int tips_layout = 2131301130;

        public static final int tips_textview = 2131301132;

        public static final int tipsview = 2131301133;

        public static final int title = 2131301134;

        public static final int titleBarBottom = 2131301135;

        public static final int titleDividerNoCustom = 2131301136;

        public static final int titleFrame = 2131301137;

        public static final int titleIcon = 2131301138;

        public static final int titleViewBg = 2131301139;

        public static final int title_bar = 2131301140;

        public static final int title_bar_back_button = 2131301141;

        public static final int title_bar_more_button = 2131301142;

        public static final int title_bar_progress = 2131301143;

        public static final int title_bar_sub_title = 2131301144;

        public static final int title_bar_title = 2131301145;

        public static final int title_center = 2131301146;

        public static final int title_center_container = 2131301147;

        public static final int title_container = 2131301148;

        public static final int title_divider = 2131301149;

        public static final int title_extra_div = 2131301150;

        public static final int title_icon = 2131301151;

        public static final int title_icon_elder = 2131301152;

        public static final int title_image = 2131301153;

        public static final int title_layout = 2131301154;

        public static final int title_left = 2131301155;

        public static final int title_make_order = 2131301157;

        public static final int title_name = 2131302642;

        public static final int title_no_search_bar = 2131301158;

        public static final int title_right = 2131301159;

        public static final int title_sub_icon = 2131301160;

        public static final int title_template = 2131301161;

        public static final int title_text = 2131301162;

        public static final int titlebar = 2131301164;

        public static final int tiv_icon = 2131301166;

        public static final int to_buy = 2131301167;

        public static final int tool_bar = 2131301168;

        public static final int tool_bar_bg = 2131301169;

        public static final int toolbar = 2131301170;

        public static final int toolbar_2 = 2131301171;

        public static final int toolbar_back_press = 2131301173;

        public static final int toolbar_img = 2131301174;

        public static final int toolbar_layout = 2131301175;

        public static final int toolbar_layout_custom = 2131301176;

        public static final int toolbar_layout_icon_linear = 2131301177;

        public static final int toolbar_layout_title = 2131301178;

        public static final int toolbar_line = 2131301179;

        public static final int toolbar_message = 2131301180;

        public static final int toolbar_progress_text = 2131301181;

        public static final int toolbar_taopai_gooods_decoration = 2131301182;

        public static final int toolbar_taopai_gooods_decoration_title = 2131301183;

        public static final int toolbar_taopai_image_crop = 2131301184;

        public static final int toolbar_taopai_image_crop_title = 2131301185;

        public static final int toolbar_taopai_share = 2131301186;

        public static final int toolbar_taopai_share_img_picker = 2131301187;

        public static final int toolbar_taopai_share_result = 2131301188;

        public static final int toolbar_taopai_share_result_title = 2131301189;

        public static final int toolbar_taopai_share_title = 2131301190;

        public static final int toolbar_taopai_share_video_tags = 2131301191;

        public static final int toolbar_taopai_share_video_tags_title = 2131301192;

        public static final int top = 2131301193;

        public static final int topBar = 2131301194;

        public static final int topPanel = 2131301195;

        public static final int top_arrow = 2131301196;

        public static final int top_background = 2131301197;

        public static final int top_divider = 2131301199;

        public static final int top_line = 2131301201;

        public static final int top_right = 2131301203;

        public static final int top_search_container = 2131301204;

        public static final int top_tv_layout = 2131301207;

        public static final int top_view = 2131301208;

        public static final int top_view_container = 2131301209;

        public static final int topbar_line = 2131301210;

        public static final int topic_bar = 2131301211;

        public static final int torch = 2131301223;

        public static final int torch_image_view = 2131301224;

        public static final int torch_tips_view = 2131301225;

        public static final int torch_view = 2131301226;

        public static final int total = 2131301227;

        public static final int total_time = 2131301230;

        public static final int total_weight_view = 2131301231;

        public static final int touchPanel = 2131301232;

        public static final int touchTip = 2131301233;

        public static final int touchTip_tmp = 2131301234;

        public static final int touch_auto_view = 2131301235;

        public static final int touch_outside = 2131301236;

        public static final int tp_beauty_page = 2131301237;

        public static final int tp_beauty_tab = 2131301238;

        public static final int tp_choose_tag_close = 2131301239;

        public static final int tp_clip_local_total_duration_textview = 2131301240;

        public static final int tp_content = 2131301241;

        public static final int tp_duke_topic_list = 2131301242;

        public static final int tp_edit_back = 2131301243;

        public static final int tp_edit_effect_horizontal_view = 2131301244;

        public static final int tp_edit_filter_layout = 2131301245;

        public static final int tp_edit_font_ok = 2131301246;

        public static final int tp_edit_font_seekbar = 2131301247;

        public static final int tp_edit_root = 2131301248;

        public static final int tp_edit_video_filter = 2131301249;

        public static final int tp_edit_video_preview = 2131301250;

        public static final int tp_face_beauty = 2131301251;

        public static final int tp_face_beauty_progress = 2131301252;

        public static final int tp_face_beauty_textview = 2131301253;

        public static final int tp_face_process = 2131301254;

        public static final int tp_fl_error_flow = 2131301255;

        public static final int tp_goods = 2131301256;

        public static final int tp_goods_des = 2131301257;

        public static final int tp_goods_img = 2131301258;

        public static final int tp_goods_logo = 2131301259;

        public static final int tp_merge_back = 2131301260;

        public static final int tp_merge_progress = 2131301261;

        public static final int tp_merge_root = 2131301262;

        public static final int tp_merge_tips = 2131301263;

        public static final int tp_merge_video_play = 2131301264;

        public static final int tp_paster_none = 2131301265;

        public static final int tp_paster_retry = 2131301266;

        public static final int tp_player = 2131301267;

        public static final int tp_record_pb = 2131301268;

        public static final int tp_record_retry = 2131301270;

        public static final int tp_scence = 2131301271;

        public static final int tp_share_qan_root = 2131301272;

        public static final int tp_skin_beauty = 2131301273;

        public static final int tp_skin_beauty_progress = 2131301274;

        public static final int tp_skin_beauty_textview = 2131301275;

        public static final int tp_tab = 2131301276;

        public static final int tp_tag_ok = 2131301277;

        public static final int tp_video_choose_imageview = 2131301278;

        public static final int tp_video_cover_view = 2131301279;

        public static final int tp_vp_paster = 2131301280;

        public static final int tp_vp_pb = 2131301281;

        public static final int trace_info = 2131301282;

        public static final int transformed_scheme_text = 2131301284;

        public static final int transition_current_scene = 2131301285;

        public static final int transition_layout_save = 2131301286;

        public static final int transition_position = 2131301287;

        public static final int transition_scene_layoutid_cache = 2131301288;

        public static final int transition_transform = 2131301289;

        public static final int translucentToolbar = 2131301290;

        public static final int tree_picker = 2131301291;

        public static final int triangle = 2131301292;

        public static final int triver_back_view = 2131301293;

        public static final int triver_icon = 2131301294;

        public static final int triver_line = 2131301295;

        public static final int triver_loading_container = 2131301296;

        public static final int triver_message_view = 2131301297;

        public static final int triver_open_location_mylocation = 2131301298;

        public static final int triver_progress = 2131301299;

        public static final int triver_progressText = 2131302643;

        public static final int triver_scope_name = 2131301300;

        public static final int triver_setting_content = 2131301301;

        public static final int triver_setting_title = 2131301302;

        public static final int triver_subscribe_name = 2131301303;

        public static final int triver_switch_view = 2131301304;

        public static final int triver_tab_image = 2131301305;

        public static final int triver_tab_name = 2131301306;

        public static final int triver_tb_date_picker_button = 2131302644;

        public static final int triver_tb_date_picker_close_button = 2131302645;

        public static final int triver_tb_date_picker_list_container = 2131302646;

        public static final int triver_tb_date_picker_list_container_1 = 2131302647;

        public static final int triver_tb_date_picker_list_container_2 = 2131302648;

        public static final int triver_tb_date_picker_list_container_3 = 2131302649;

        public static final int triver_tb_date_picker_list_container_4 = 2131302650;

        public static final int triver_tb_date_picker_list_container_5 = 2131302651;

        public static final int triver_tb_date_picker_title = 2131302652;

        public static final int triver_tb_date_picker_title_container = 2131302653;

        public static final int triver_tb_option_select_button = 2131301307;

        public static final int triver_tb_option_select_close_button = 2131301308;

        public static final int triver_tb_option_select_list_container = 2131301309;

        public static final int triver_tb_option_select_list_container_1 = 2131301310;

        public static final int triver_tb_option_select_list_container_2 = 2131301311;

        public static final int triver_tb_option_select_title = 2131301312;

        public static final int triver_tb_option_select_title_container = 2131301313;

        public static final int triver_temp_view = 2131301314;

        public static final int triver_text = 2131301315;

        public static final int triver_tip = 2131301316;

        public static final int triver_title_bar_view = 2131301317;

        public static final int triver_title_bar_view_container = 2131301318;

        public static final int triver_top_split = 2131301319;

        public static final int triver_webview_id = 2131301320;

        public static final int trv_back = 2131301321;

        public static final int trv_back_tiny = 2131301322;

        public static final int trv_battery_time_layout = 2131301323;

        public static final int trv_bottom_play_button = 2131301324;

        public static final int trv_bottom_progress = 2131301325;

        public static final int trv_bottom_seek_progress = 2131301326;

        public static final int trv_brightness_progressbar = 2131301327;

        public static final int trv_clarity = 2131301328;

        public static final int trv_close = 2131301329;

        public static final int trv_current = 2131301330;

        public static final int trv_duration_image_tip = 2131301331;

        public static final int trv_duration_progressbar = 2131301332;

        public static final int trv_expand_list = 2131301333;

        public static final int trv_fragment_container = 2131301334;

        public static final int trv_fullscreen = 2131301335;

        public static final int trv_gridview = 2131301336;

        public static final int trv_img = 2131301337;

        public static final int trv_iv_mute = 2131301338;

        public static final int trv_layout_bottom = 2131301339;

        public static final int trv_layout_top = 2131301340;

        public static final int trv_loading = 2131301341;

        public static final int trv_no_setting_desc = 2131301342;

        public static final int trv_record_control = 2131301343;

        public static final int trv_record_pause = 2131301344;

        public static final int trv_record_surfaceView = 2131301345;

        public static final int trv_record_time = 2131301346;

        public static final int trv_replay_text = 2131301347;

        public static final int trv_retry_btn = 2131301348;

        public static final int trv_retry_layout = 2131301349;

        public static final int trv_root = 2131301350;

        public static final int trv_scope_list = 2131302654;

        public static final int trv_start = 2131301351;

        public static final int trv_start_layout = 2131301352;

        public static final int trv_surface_container = 2131301353;

        public static final int trv_tab_container = 2131301354;

        public static final int trv_text = 2131301355;

        public static final int trv_thumb = 2131301356;

        public static final int trv_tiv_close = 2131301357;

        public static final int trv_total = 2131301358;

        public static final int trv_tv_brightness = 2131301359;

        public static final int trv_tv_current = 2131301360;

        public static final int trv_tv_duration = 2131301361;

        public static final int trv_tv_volume = 2131301362;

        public static final int trv_videoViewLayout = 2131301363;

        public static final int trv_video_current_time = 2131301364;

        public static final int trv_video_item = 2131301365;

        public static final int trv_video_quality_wrapper_area = 2131301366;

        public static final int trv_volume_image_tip = 2131301367;

        public static final int trv_volume_progressbar = 2131301368;

        public static final int ts_template_step_doing = 2131301369;

        public static final int ts_template_step_end = 2131301370;

        public static final int ts_template_step_start = 2131301371;

        public static final int tv = 2131301372;

        public static final int tvAlipayPhone = 2131301375;

        public static final int tvAlscDesignProgressDialog = 2131301376;

        public static final int tvAlscDesignToast = 2131301377;

        public static final int tvAppId = 2131301378;

        public static final int tvBarCodeNum = 2131301379;

        public static final int tvBarCodeNumTip = 2131301380;

        public static final int tvCamera = 2131301381;

        public static final int tvContent = 2131301382;

        public static final int tvDeployVersion = 2131301383;

        public static final int tvDevelopVersion = 2131301384;

        public static final int tvDownloadTime = 2131301385;

        public static final int tvError = 2131301386;

        public static final int tvErrorMessage = 2131301387;

        public static final int tvHome = 2131301388;

        public static final int tvIPAddress = 2131301389;

        public static final int tvLoadMore = 2131301390;

        public static final int tvLoadTime = 2131301391;

        public static final int tvPreProcessTime = 2131301392;

        public static final int tvPreRenderTime = 2131301393;

        public static final int tvRenderTime = 2131301394;

        public static final int tvTab = 2131301395;

        public static final int tvTheEnd = 2131301396;

        public static final int tvTip = 2131301397;

        public static final int tvTitle = 2131301398;

        public static final int tvUpdatePercent = 2131301399;

        public static final int tv_ = 2131301400;

        public static final int tv_auth_content = 2131302661;

        public static final int tv_auth_title = 2131302662;

        public static final int tv_about_us = 2131302655;

        public static final int tv_account = 2131301401;

        public static final int tv_action = 2131301402;

        public static final int tv_action_btn = 2131301403;

        public static final int tv_action_text = 2131302656;

        public static final int tv_add = 2131301404;

        public static final int tv_add_music = 2131301405;

        public static final int tv_address = 2131301406;

        public static final int tv_address_detail = 2131301407;

        public static final int tv_address_door = 2131301408;

        public static final int tv_address_name = 2131302657;

        public static final int tv_address_note = 2131302658;

        public static final int tv_address_poi = 2131301409;

        public static final int tv_address_title = 2131301410;

        public static final int tv_agree_launch = 2131301411;

        public static final int tv_airport_area = 2131302659;

        public static final int tv_airport_title = 2131301412;

        public static final int tv_already_reply = 2131302660;

        public static final int tv_amount = 2131301415;

        public static final int tv_amount_limit = 2131301416;

        public static final int tv_arrow = 2131301417;

        public static final int tv_banner_title = 2131301418;

        public static final int tv_bd = 2131301419;

        public static final int tv_brand_label = 2131302663;

        public static final int tv_cancel = 2131301422;

        public static final int tv_card_line = 2131301423;

        public static final int tv_card_tag = 2131301424;

        public static final int tv_card_tips = 2131301425;

        public static final int tv_card_type = 2131301426;

        public static final int tv_channel_folded_filter_flavor = 2131302664;

        public static final int tv_checked = 2131301428;

        public static final int tv_checkout_notes_title = 2131302665;

        public static final int tv_clear = 2131301430;

        public static final int tv_close_examples = 2131301431;

        public static final int tv_comment_content = 2131301432;

        public static final int tv_comment_empty_tip = 2131301433;

        public static final int tv_comment_name = 2131301434;

        public static final int tv_comment_name_author = 2131301435;

        public static final int tv_comment_sub_content = 2131301436;

        public static final int tv_comment_sub_name = 2131301437;

        public static final int tv_comment_sub_name_author = 2131301438;

        public static final int tv_complete = 2131301439;

        public static final int tv_confirm = 2131301440;

        public static final int tv_connect_food = 2131302666;

        public static final int tv_content = 2131301441;

        public static final int tv_copy = 2131301442;

        public static final int tv_count = 2131302667;

        public static final int tv_count_number = 2131301443;

        public static final int tv_count_tip = 2131302668;

        public static final int tv_coupon_hint = 2131301444;

        public static final int tv_coupon_name = 2131301445;

        public static final int tv_coupon_select_desc = 2131301446;

        public static final int tv_cur_time = 2131301447;

        public static final int tv_cut = 2131301451;

        public static final int tv_date = 2131302669;

        public static final int tv_default = 2131302670;

        public static final int tv_default_tag = 2131302671;

        public static final int tv_del = 2131301452;

        public static final int tv_delete = 2131301453;

        public static final int tv_delicous_focus = 2131301459;

        public static final int tv_delicous_recommend = 2131301460;

        public static final int tv_description = 2131302672;

        public static final int tv_detail_desc = 2131302673;

        public static final int tv_detail_title = 2131302674;

        public static final int tv_dialog_title = 2131301466;

        public static final int tv_disable = 2131301467;

        public static final int tv_discount = 2131301468;

        public static final int tv_discount_tag = 2131301469;

        public static final int tv_dislike = 2131302675;

        public static final int tv_down = 2131301471;

        public static final int tv_drag_to_delete = 2131301472;

        public static final int tv_duaration = 2131301473;

        public static final int tv_duration = 2131301474;

        public static final int tv_edit = 2131301475;

        public static final int tv_elderly_mode_subtitle = 2131302676;

        public static final int tv_elderly_mode_title = 2131302677;

        public static final int tv_eleshoop_childpage_count_down = 2131302678;

        public static final int tv_empty = 2131301477;

        public static final int tv_empty_size = 2131301478;

        public static final int tv_end = 2131302679;

        public static final int tv_end_time = 2131301479;

        public static final int tv_err_detail_med_msg_item_desc = 2131302680;

        public static final int tv_err_detail_med_msg_item_num = 2131302681;

        public static final int tv_err_detail_med_msg_item_title = 2131302682;

        public static final int tv_err_detail_msg_item_desc = 2131301480;

        public static final int tv_err_detail_msg_item_title = 2131301481;

        public static final int tv_error_message = 2131302683;

        public static final int tv_error_retry = 2131301482;

        public static final int tv_error_subtitle = 2131301483;

        public static final int tv_error_tip = 2131301484;

        public static final int tv_error_title = 2131301485;

        public static final int tv_expand_all = 2131302684;

        public static final int tv_filter = 2131301488;

        public static final int tv_filters = 2131301489;

        public static final int tv_folded_filter_flavor = 2131301490;

        public static final int tv_folded_filter_shop = 2131301491;

        public static final int tv_folded_filter_speed = 2131301492;

        public static final int tv_folded_sort = 2131301493;

        public static final int tv_folder_name = 2131301494;

        public static final int tv_folder_num = 2131301495;

        public static final int tv_font_input_cancel = 2131301498;

        public static final int tv_font_input_confirm = 2131301499;

        public static final int tv_food_name = 2131301500;

        public static final int tv_food_select_desc = 2131301501;

        public static final int tv_fps = 2131301504;

        public static final int tv_gd = 2131301505;

        public static final int tv_goods_number = 2131302685;

        public static final int tv_goods_price = 2131301508;

        public static final int tv_goshoplist = 2131301509;

        public static final int tv_header_count = 2131301511;

        public static final int tv_header_desc = 2131301512;

        public static final int tv_header_title = 2131301513;

        public static final int tv_hint = 2131301514;

        public static final int tv_hour = 2131302686;

        public static final int tv_indicator_title = 2131302687;

        public static final int tv_item_template_edit_delete = 2131301519;

        public static final int tv_item_template_edit_order = 2131301520;

        public static final int tv_item_template_edit_time = 2131301521;

        public static final int tv_item_video_select_time = 2131301522;

        public static final int tv_key = 2131301523;

        public static final int tv_label = 2131301524;

        public static final int tv_label_desc = 2131301525;

        public static final int tv_left_back = 2131301527;

        public static final int tv_lenght = 2131301529;

        public static final int tv_like = 2131302688;

        public static final int tv_limit = 2131301532;

        public static final int tv_line = 2131301533;

        public static final int tv_line_a = 2131301534;

        public static final int tv_line_report = 2131301535;

        public static final int tv_live_status = 2131301536;

        public static final int tv_live_title = 2131301537;

        public static final int tv_loading_hint = 2131301539;

        public static final int tv_manage = 2131301540;

        public static final int tv_mark_cancel_mark = 2131301541;

        public static final int tv_max_count_info = 2131301542;

        public static final int tv_menu_disccount_count = 2131301548;

        public static final int tv_menu_money_log = 2131301550;

        public static final int tv_menu_name = 2131301551;

        public static final int tv_menu_origin_discount = 2131301552;

        public static final int tv_menu_origin_goshop = 2131301553;

        public static final int tv_menu_origin_price = 2131301554;

        public static final int tv_menu_real_price = 2131301555;

        public static final int tv_message = 2131301558;

        public static final int tv_messages = 2131301559;

        public static final int tv_middle = 2131301560;

        public static final int tv_minute = 2131302689;

        public static final int tv_msg = 2131301561;

        public static final int tv_music_change = 2131301562;

        public static final int tv_music_delete = 2131301563;

        public static final int tv_newretail_tmp = 2131302690;

        public static final int tv_newretail_vaccination_status = 2131302691;

        public static final int tv_nickname = 2131302692;

        public static final int tv_notes_group_container_title = 2131302693;

        public static final int tv_notice = 2131301566;

        public static final int tv_notification_swich_app = 2131301567;

        public static final int tv_notification_switch_sys = 2131301568;

        public static final int tv_notify_open = 2131302694;

        public static final int tv_notify_open_desc = 2131302695;

        public static final int tv_od_detail_phone_desc = 2131301569;

        public static final int tv_od_detail_phone_hint = 2131301570;

        public static final int tv_od_detail_phone_input_title = 2131302696;

        public static final int tv_od_detail_phone_number = 2131301571;

        public static final int tv_od_detail_phone_subtitle = 2131301572;

        public static final int tv_od_detail_phone_title = 2131301573;

        public static final int tv_open = 2131302697;

        public static final int tv_orchard_message = 2131301574;

        public static final int tv_order_status = 2131301575;

        public static final int tv_other_info_data_share = 2131302698;

        public static final int tv_out_tip_1 = 2131302699;

        public static final int tv_out_tip_2 = 2131302700;

        public static final int tv_page_index = 2131301578;

        public static final int tv_page_title = 2131301579;

        public static final int tv_path = 2131301580;

        public static final int tv_path_select = 2131301581;

        public static final int tv_percent = 2131301583;

        public static final int tv_person_title = 2131301584;

        public static final int tv_personal_info = 2131302701;

        public static final int tv_phone = 2131301585;

        public static final int tv_phone_title = 2131301586;

        public static final int tv_photo_select = 2131301587;

        public static final int tv_photo_select_area = 2131301588;

    public static final int ebo_fragment_container = 1996619779;

    public static final int pickup_tip = 1996619783;
    }

    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_material = 2131234838;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;

    public static final int bk_checkout_notegroup_bg=0x7f08016c;

    public static final int bk_checkout_pay_method_divider=0x7f08016d;

    public static final int bk_checkout_popup_arrow_down=0x7f08016e;

    public static final int bk_checkout_popup_close_icon=0x7f08016f;

    public static final int bk_checkout_popup_default=0x7f080170;

    public static final int bk_checkout_remark_label=0x7f080171;

    public static final int bk_checkout_shop_close_gradient_bg=0x7f080172;

    public static final int bk_checkout_shop_open_time_gradient_bg=0x7f080173;

    public static final int bk_checkout_super_vip_crown=0x7f080174;

    public static final int bk_checkout_vip_arrow_right_icon=0x7f080176;

    public static final int bk_checkout_vip_background=0x7f080177;

    public static final int bk_checkout_vip_dialog_btn_bg=0x7f080178;

    public static final int bk_checkout_vip_dialog_ng_bg=0x7f080179;

    public static final int bk_chibei_dialog_bg=0x7f08017a;

    public static final int bk_deliver_times_empty=0x7f08017b;

    public static final int bk_deliver_vip_first_bg=0x7f08017c;

    public static final int bk_dialog_icon_close=0x7f08017d;

    public static final int bk_edit_deliver_address_arrow=0x7f08017e;

    public static final int bk_error_default_bg=0x7f08017f;

    public static final int bk_food_button_add=0x7f080180;

    public static final int bk_food_button_add_empty=0x7f080181;

    public static final int bk_food_button_minus=0x7f080182;

    public static final int bk_food_button_minus_gray=0x7f080183;

    public static final int bk_gold_shape_linear_layout=0x7f080184;

    public static final int bk_green_with_corner=0x7f080185;

    public static final int bk_greetings_edit_text_bg=0x7f080186;

    public static final int bk_icon_question_mark_regular=0x7f080188;

    public static final int bk_item_tableware_recommend_border=0x7f080189;

    public static final int bk_linear_layout_divider_one_px_eee=0x7f08018b;

    public static final int bk_linearlayout_divider_ddd_one_px=0x7f08018c;

    public static final int bk_linearlayout_divider_eee_one_px=0x7f08018d;

    public static final int bk_loading=0x7f08018e;

    public static final int bk_marker_shadow_bg=0x7f08018f;

    public static final int bk_merchant_marker_frame=0x7f080190;

    public static final int bk_navigation_action_icon=0x7f080191;

    public static final int bk_no_invoice=0x7f080192;

    public static final int bk_order_confirm_disable=0x7f080193;

    public static final int bk_order_confirm_fee_separator_horizontal=0x7f080194;

    public static final int bk_order_make_extra_arrow=0x7f080195;

    public static final int bk_pay_icon_online_pay=0x7f080196;

    public static final int bk_pay_icon_online_pay_disable=0x7f080197;

    public static final int bk_picture_map_bg=0x7f080198;

    public static final int bk_remark_confirm_icon_tableware_included=0x7f0801a2;

    public static final int bk_remark_edit_text_bg=0x7f0801a3;

    public static final int bk_resize_clock_layout_list=0x7f0801a4;

    public static final int bk_round_corner_2=0x7f0801a5;

    public static final int bk_selector_check_box=0x7f0801a6;

    public static final int bk_selector_food_add=0x7f0801a7;

    public static final int bk_selector_food_minus=0x7f0801a8;

    public static final int bk_selector_green_rec_button=0x7f0801a9;

    public static final int bk_selector_light_blue_corners_button=0x7f0801aa;

    public static final int bk_selector_select_tableware=0x7f0801ab;

    public static final int bk_shape_black_trans=0x7f0801ac;

    public static final int bk_shape_light_blue_corners=0x7f0801ad;

    public static final int bk_shape_light_blue_corners_pressed=0x7f0801ae;

    public static final int bk_shape_light_gray_corners=0x7f0801af;

    public static final int bk_shape_round_bg_blue=0x7f0801b0;

    public static final int bk_super_vip_arrow_down=0x7f0801b1;

    public static final int bk_super_vip_mission_acceptable_btn_bg=0x7f0801b2;

    public static final int bk_tableware_dialog_long_term_notice_bg=0x7f0801b4;

    public static final int bk_toast_icon_tableware_green_plan=0x7f0801b5;

    public static final int bk_tree_picker_dialog_close=0x7f0801b6;

    public static final int bk_tying_food_fire_icon=0x7f0801b7;

    public static final int bk_user_marker_frame=0x7f0801b9;

    public static final int bk_vip_crown=0x7f0801ba;

    public static final int bk_vip_indemnity=0x7f0801bb;

    public static final int bk_walk_navigation_select_icon=0x7f0801bc;

    public static final int bk_walk_navigation_un_select_icon=0x7f0801bd;

    public static final int bk_white_round_corner_3=0x7f0801c0;

    public static final int bkg_alert_dlg=0x7f0801c1;

    public static final int bkg_check_box=0x7f0801c2;

    public static final int bkg_dlg_set_password_go_btn=0x7f0801c3;

    public static final int bkg_dlg_set_password_guide=0x7f0801c4;

    public static final int bkg_negative_btn=0x7f0801c5;

    public static final int bkg_ok_btn=0x7f081089;

    public static final int bkg_positive_btn=0x7f0801c6;

    public static final int bkg_rect_radius_4dp=0x7f0801c7;

    public static final int bkg_scan_receipt_guidance_dlg=0x7f08108a;

    public static final int bkg_scan_tab_bar_item_underline=0x7f08108b;

    public static final int bottom_dialog_bg=0x7f08108c;

    public static final int bottom_overlay_scan_receipt_result=0x7f08108d;

    public static final int bottom_profile_picture_circle_shape=0x7f08108e;

    public static final int bottom_tab_pop_bg=0x7f0801c8;

    public static final int box=0x7f0801c9;

    public static final int brand_eleme=0x7f0801ca;

    public static final int bs_load_more_indicator=0x7f0801cb;

    public static final int bs_spacer_6=0x7f0801cc;

    public static final int btn_logo_alipay=0x7f0801cd;

    public static final int btn_recorder_bg=0x7f0801ce;

    public static final int bundle_bg=0x7f0801cf;

    public static final int button=0x7f0801d0;

    public static final int button_bg_gray=0x7f0801d1;

    public static final int button_bg_normal=0x7f0801d2;

    public static final int button_text_normal=0x7f0801d3;

    public static final int camera_filter=0x7f0801d5;

    public static final int camera_filter_selected=0x7f0801d6;

    public static final int camera_focus_frame_big_fail=0x7f0801d7;

    public static final int camera_focus_frame_big_processing=0x7f0801d8;

    public static final int camera_focus_frame_big_success=0x7f0801d9;

    public static final int camera_focus_frame_fail=0x7f0801da;

    public static final int camera_focus_frame_processing=0x7f0801db;

    public static final int camera_focus_frame_success=0x7f0801dc;

    public static final int camera_return=0x7f0801dd;

    public static final int cancel=0x7f0801de;

    public static final int cart_add_food_button=0x7f0801e4;

    public static final int cart_arrow_left=0x7f0801e5;

    public static final int cart_background_blue_stroke=0x7f0801e6;

    public static final int cart_background_cart_checkout_bt=0x7f0801e7;

    public static final int cart_background_cart_list_checkout_bt=0x7f0801e8;

    public static final int cart_background_extra_add_btn=0x7f0801e9;

    public static final int cart_background_multi_select_sku=0x7f0801ea;

    public static final int cart_background_select_sku=0x7f0801eb;

    public static final int cart_background_select_sku_disable=0x7f0801ec;

    public static final int cart_background_toast_dialog=0x7f0801ed;

    public static final int cart_background_top_boder=0x7f0801ee;

    public static final int cart_bg_pop_checkout=0x7f0801ef;

    public static final int cart_bg_white_bottomcorder_8=0x7f0801f0;

    public static final int cart_bg_white_corder_8=0x7f0801f1;

    public static final int cart_bg_white_topcorder_8=0x7f0801f2;

    public static final int cart_checkout_bt_shape_90=0x7f0801f4;

    public static final int cart_couyicou_no_food_bg=0x7f0801f5;

    public static final int cart_couyicou_retry_bg=0x7f0801f6;

    public static final int cart_error_icon_no_network=0x7f0801f7;

    public static final int cart_food_add_quantity_bg=0x7f0801f8;

    public static final int cart_food_button_empty=0x7f0801f9;

    public static final int cart_food_drag_view_bg=0x7f0801fa;

    public static final int cart_food_drag_view_top_corner_bg=0x7f0801fb;

    public static final int cart_food_drag_view_top_corner_bg_v3=0x7f0801fc;

    public static final int cart_food_empty=0x7f0801fd;

    public static final int cart_food_image_bg=0x7f0801fe;

    public static final int cart_food_num_bg=0x7f0801ff;

    public static final int cart_food_popup_top_line=0x7f080200;

    public static final int cart_food_popup_top_line_top_corner=0x7f080201;

    public static final int cart_gift_food_empty=0x7f080203;

    public static final int cart_gray_arrow_right=0x7f080204;

    public static final int cart_icon_clean_state_normal=0x7f080206;

    public static final int cart_icon_clear_state_normal=0x7f080207;

    public static final int cart_icon_clear_state_press=0x7f080208;

    public static final int cart_icon_down_arrow=0x7f080209;

    public static final int cart_icon_down_arrow_t2=0x7f08020a;

    public static final int cart_icon_empty=0x7f08020b;

    public static final int cart_icon_empty_delivery=0x7f08020c;

    public static final int cart_icon_empty_to_go=0x7f08020e;

    public static final int cart_icon_not_empty_delivery=0x7f080210;

    public static final int cart_icon_not_empty_to_go=0x7f080212;

    public static final int cart_icon_star_golden=0x7f080214;

    public static final int cart_icon_star_gray=0x7f080215;

    public static final int cart_icon_up_arrow=0x7f080216;

    public static final int cart_invalid_food_dot=0x7f080217;

    public static final int cart_label_right_arrow=0x7f080218;

    public static final int cart_linearlayout_divider_grey_ten_dp=0x7f080219;

    public static final int cart_list_arrow_right_gray=0x7f08021a;

    public static final int cart_list_arrow_right_gray_90=0x7f08021b;

    public static final int cart_list_selector_invalid_layout=0x7f08021c;

    public static final int cart_list_shop_icon_disable_tips=0x7f08021d;

    public static final int cart_minus_food_button=0x7f08021e;

    public static final int cart_minus_food_button_gray=0x7f08021f;

    public static final int cart_no_food_button=0x7f080220;

    public static final int cart_premium_shop_indicator=0x7f080222;

    public static final int cart_rating_bar_yellow_13=0x7f080223;

    public static final int cart_reach_on_time_bg=0x7f080224;

    public static final int cart_rebuy_dlg_left_divider=0x7f080225;

    public static final int cart_rebuy_dlg_right_divider=0x7f080226;

    public static final int cart_recommend_arrow_dropdown=0x7f080227;

    public static final int cart_recommend_default_food_big=0x7f080228;

    public static final int cart_recommend_food_expandable_shop_icon=0x7f080229;

    public static final int cart_recommend_new_food_icon=0x7f08022a;

    public static final int cart_recommend_shop_icon_90=0x7f08022b;

    public static final int cart_red_1px_stroked_rect=0x7f08022c;

    public static final int cart_selector_add_food_button_normal_background=0x7f08022d;

    public static final int cart_selector_cart_clean_icon=0x7f08022e;

    public static final int cart_selector_clear_icon=0x7f080230;

    public static final int cart_selector_food_list_item=0x7f080231;

    public static final int cart_selector_food_popup_title_color=0x7f080232;

    public static final int cart_selector_green_rec_button=0x7f080233;

    public static final int cart_selector_shop_cell_tb_border_background=0x7f080235;

    public static final int cart_shape_grey_rect_corner_6=0x7f080237;

    public static final int cart_shape_grey_round_rect=0x7f080238;

    public static final int cart_shape_shadow_8=0x7f080239;

    public static final int cart_shape_tag=0x7f08023a;

    public static final int cart_shop_premium=0x7f08023b;

    public static final int cart_shopping_image_more=0x7f08023c;

    public static final int cart_shopping_more_specifications_delete=0x7f08023d;

    public static final int cart_style_dotted_line=0x7f08023e;

    public static final int cart_tip_arrow_icon=0x7f08023f;

    public static final int cart_tip_arrow_icon_v9=0x7f080240;

    public static final int cart_tying_food_tag_stroke=0x7f080242;

    public static final int cart_typing_tip=0x7f080243;

    public static final int cart_view_v2_checkout_background_disabled=0x7f080244;

    public static final int cart_view_v2_checkout_background_enabled=0x7f080245;

    public static final int cart_white_round_corner=0x7f080246;

    public static final int cartv2_background_select_sku=0x7f080247;

    public static final int cartv2_background_select_sku_disable=0x7f080248;

    public static final int cartv2_bg_background_multi_select_sku=0x7f080249;

    public static final int cartv2_bg_food_add_button=0x7f08024a;

    public static final int channel_back=0x7f08024c;

    public static final int channel_search_icon=0x7f08024d;

    public static final int channel_shopping_cart=0x7f08024e;

    public static final int channel_tab_selected_blue=0x7f08024f;

    public static final int channel_tab_selected_while=0x7f080250;

    public static final int channel_tab_selector_blue=0x7f080251;

    public static final int channel_tab_selector_while=0x7f080252;

    public static final int check_box_checked=0x7f080253;

    public static final int check_box_disabled=0x7f080254;

    public static final int check_box_unchecked=0x7f080255;

    public static final int check_off=0x7f080256;

    public static final int check_off_s=0x7f080257;

    public static final int check_on=0x7f080258;

    public static final int check_on_s=0x7f080259;

    public static final int checkbox=0x7f08025a;

    public static final int checkbox_locked=0x7f08025b;

    public static final int checkbox_locked_unchecked=0x7f08025c;

    public static final int checkbox_normal=0x7f08025d;

    public static final int checkbox_on=0x7f08025e;

    public static final int checkout_bg=0x7f08025f;

    public static final int checkout_loading_img=0x7f080260;

    public static final int chibei_dialog_btn=0x7f080261;

    public static final int chl_icon_sort=0x7f080262;

    public static final int chl_shop_list_filter_foled_bg=0x7f080263;

    public static final int chl_shop_list_filter_unfolded_bg=0x7f080264;

    public static final int chl_sortfilter_bkg=0x7f080265;

    public static final int chl_tab_image_unselected_bg=0x7f080266;

    public static final int chl_tablayout_bg=0x7f080267;

    public static final int close=0x7f080268;

    public static final int close_icon=0x7f080269;

    public static final int cmbkb_backspace_dark_icon=0x7f08026a;

    public static final int cmbkb_backspace_icon=0x7f08026b;

    public static final int cmbkb_bg=0x7f08026c;

    public static final int cmbkb_btn_keyboard_key=0x7f08026d;

    public static final int cmbkb_btn_normal=0x7f08026e;

    public static final int cmbkb_btn_pressed=0x7f08026f;

    public static final int cmbkb_emotionstore_progresscancelbtn=0x7f080270;

    public static final int cmbkb_key_delete_normal=0x7f080271;

    public static final int cmbkb_list_separator=0x7f080272;

    public static final int cmbkb_logo=0x7f080273;

    public static final int cmbkb_shift_actived=0x7f080274;

    public static final int cmbkb_shift_dark_normal=0x7f080275;

    public static final int cmbkb_shift_normal=0x7f080276;

    public static final int cmbkb_space=0x7f080277;

    public static final int cmbkb_space_dark=0x7f080278;

    public static final int cmbkb_sym_keyboard_space=0x7f080279;

    public static final int color_logo=0x7f08027a;

    public static final int columbus_survey_float_bg=0x7f08027c;

    public static final int columbus_survey_start_bg=0x7f08027d;

    public static final int columbus_white_layer_bg=0x7f08027e;

    public static final int columbus_white_start_bg=0x7f08027f;

    public static final int comment_line_black_close_btn=0x7f080280;

    public static final int comment_line_loc_btn=0x7f080281;

    public static final int comment_line_white_close_btn=0x7f080282;

    public static final int common_halfscreen_bg=0x7f080284;

    public static final int common_halfscreen_bg2=0x7f080285;

    public static final int comp_avatar_icon_1=0x7f080286;

    public static final int comp_avatar_icon_2=0x7f080287;

    public static final int comp_avatar_icon_3=0x7f080288;

    public static final int comp_avatar_icon_4=0x7f080289;

    public static final int comp_avatar_icon_5=0x7f08028a;

    public static final int comp_avatar_icon_6=0x7f08028b;

    public static final int comp_avatar_nologin=0x7f08028c;

    public static final int comp_bar_code_img=0x7f08028d;

    public static final int comp_tj_push_icon=0x7f08028e;

    public static final int component_address_icon_reserve=0x7f08028f;

    public static final int component_bubble_a=0x7f080290;

    public static final int component_bubble_b=0x7f080291;

    public static final int component_bubble_c=0x7f080292;

    public static final int component_bubble_d=0x7f080293;

    public static final int component_bubble_e=0x7f080294;

    public static final int component_bubble_f=0x7f080295;

    public static final int component_bubble_g=0x7f080296;

    public static final int component_bubble_h=0x7f080297;

    public static final int component_camera_flash=0x7f080298;

    public static final int component_capture_btn=0x7f080299;

    public static final int component_checkout_icon_help=0x7f08029a;

    public static final int component_heads_up_arrow=0x7f08029b;

    public static final int component_ic_done=0x7f08029e;

    public static final int component_ic_flash_auto=0x7f08029f;

    public static final int component_ic_flash_off=0x7f0802a0;

    public static final int component_ic_landscape=0x7f0802a1;

    public static final int component_ic_undo=0x7f0802a2;

    public static final int component_map_back=0x7f0802a3;

    public static final int component_map_marker_bg=0x7f0802a4;

    public static final int component_map_marker_default=0x7f0802a5;

    public static final int component_map_marker_rider=0x7f0802a6;

    public static final int component_toggle_bg=0x7f0802a7;

    public static final int confirm_deliver_address_arrow=0x7f0802a8;

    public static final int confirm_taobao_dlg_bg=0x7f0802a9;

    public static final int confirm_taobao_dlg_cancel_bg=0x7f0802aa;

    public static final int confirm_taobao_dlg_ok_bg=0x7f0802ab;

    public static final int copy_link=0x7f0802ac;

    public static final int cp_black_back_arrow=0x7f0802b1;

    public static final int cp_dialog_close=0x7f0802b2;

    public static final int cp_dialog_icon_close=0x7f0802b3;

    public static final int cp_ic_arrow_back=0x7f0802b4;

    public static final int cp_ic_web_overlay_close=0x7f0802b5;

    public static final int cp_push_default_icon=0x7f0802b6;

    public static final int cp_share_item_tag_bg=0x7f0802b7;

    public static final int cp_size_editboxs_plash=0x7f0802b8;

    public static final int crop_iv_bg=0x7f0802b9;

    public static final int custom_callout_right_arrow_black=0x7f0802bc;

    public static final int custom_callout_right_arrow_white=0x7f0802bd;

    public static final int custorm_button=0x7f0802be;

    public static final int dark_bg=0x7f0802bf;

    public static final int defaul_avatar=0x7f0802c0;

    public static final int default_pic_code=0x7f0802c1;

    public static final int default_relationship_icon=0x7f0802c2;

    public static final int delicious_selector_top_item_bg=0x7f0802c3;

    public static final int design_arrow=0x7f0802c4;

    public static final int design_bottom_navigation_item_background=0x7f0802c5;

    public static final int design_brand_eleme=0x7f0802c6;

    public static final int design_dialog_bg=0x7f0802c7;

    public static final int design_dialog_divider=0x7f0802c8;

    public static final int design_dialog_negative=0x7f0802c9;

    public static final int design_dialog_negative_pressed=0x7f0802ca;

    public static final int design_dialog_positive=0x7f0802cb;

    public static final int design_dialog_positive_pressed=0x7f0802cc;

    public static final int design_fab_background=0x7f0802cd;

    public static final int design_floor2_skip_bg=0x7f08108f;

    public static final int design_floor_bg=0x7f0802ce;

    public static final int design_gif_bg=0x7f0802cf;

    public static final int design_ic_dialog_close=0x7f0802d0;

    public static final int design_ic_dialog_close_right_top=0x7f0802d1;

    public static final int design_ic_visibility=0x7f0802d2;

    public static final int design_ic_visibility_off=0x7f0802d3;

    public static final int design_password_eye=0x7f0802d4;

    public static final int design_selector_dialog_negative=0x7f0802d5;

    public static final int design_selector_dialog_positive=0x7f0802d6;

    public static final int design_selector_error_button=0x7f0802d7;

    public static final int design_shape_error_button=0x7f0802d8;

    public static final int design_shape_error_button_pressed=0x7f0802d9;

    public static final int design_snackbar_background=0x7f0802da;

    public static final int dialog_background=0x7f0802db;

    public static final int dialog_bg=0x7f081090;

    public static final int dialog_btn_bg=0x7f081091;

    public static final int dialog_close_btn=0x7f0802dc;

    public static final int divider=0x7f0802dd;

    public static final int divider_inset_15_0=0x7f0802de;

    public static final int divider_inset_15_15_ddd=0x7f0802df;

    public static final int dlg_close=0x7f0802e2;

    public static final int dlg_share_bottom_bkg=0x7f0802e3;

    public static final int down_arrow_icon=0x7f0802e4;

    public static final int ebo_ic_arrow_down=0x7e010001;

    public static final int ebo_ic_arrow_up=0x7e010002;

    public static final int ec_alsc_place_order_bg=0x7f0802e7;

    public static final int ecc_address_add_btn_icon=0x7f0802e8;

    public static final int ecc_address_icon_delete=0x7f0802e9;

    public static final int ecc_address_icon_delete_black=0x7f0802ea;

    public static final int ecc_address_icon_edit=0x7f0802eb;

    public static final int ecc_address_icon_reserve=0x7f0802ec;

    public static final int ecc_bg_default_remark_tag=0x7f081092;

    public static final int ecc_bg_remark_edit_note=0x7f081093;

    public static final int ecc_bg_remark_set_default=0x7f081094;

    public static final int ecc_black_progress_bar_loading=0x7f0802ed;

    public static final int ecc_black_shape_loading_bg=0x7f0802ee;

    public static final int ecc_book_times_retry_bg=0x7f0802ef;

    public static final int ecc_button_positive_round=0x7f0802f0;

    public static final int ecc_check_on_s=0x7f0802f1;

    public static final int ecc_checkout_icon_help=0x7f0802f2;

    public static final int ecc_checkout_notegroup_bg=0x7f0802f3;

    public static final int ecc_checkout_remark_label=0x7f0802f4;

    public static final int ecc_edit_deliver_address_arrow=0x7f0802f5;

    public static final int ecc_gray_12_card_rect=0x7f0802f6;

    public static final int ecc_ic_clear=0x7f0802f7;

    public static final int ecc_linear_layout_divider_one_px_eee=0x7f0802f8;

    public static final int ecc_loading=0x7f0802f9;

    public static final int ecc_loading_img=0x7f0802fa;

    public static final int ecc_no_invoice=0x7f0802fb;

    public static final int ecc_remark_edit_text_bg=0x7f0802fc;

    public static final int ecc_shape_light_blue_corners=0x7f0802fd;

    public static final int ecc_shape_light_blue_corners_pressed=0x7f0802fe;

    public static final int ecc_shape_light_gray_corners=0x7f0802ff;

    public static final int ecc_webview_popup_close=0x7f081095;

    public static final int ecc_white_12_card_rect=0x7f080300;

    public static final int elder_selector_home_bottom_tab_home_icon=0x7f081096;

    public static final int elder_selector_home_bottom_tab_market_icon=0x7f081097;

    public static final int elder_selector_home_bottom_tab_my_icon=0x7f081098;

    public static final int elder_selector_home_bottom_tab_order_icon=0x7f081099;

    public static final int elder_shopping_home_market=0x7f08109a;

    public static final int elder_shopping_home_market_selected=0x7f08109b;

    public static final int elder_shopping_home_tab_order=0x7f08109c;

    public static final int elder_shopping_home_tab_order_selected=0x7f08109d;

    public static final int elder_shopping_home_tab_personal=0x7f08109e;

    public static final int elder_shopping_home_tab_personal_selected=0x7f08109f;

    public static final int elder_shopping_home_tab_take_out=0x7f0810a0;

    public static final int ele_add_goods_button=0x7f080301;

    public static final int ele_add_goods_button_disable=0x7f080302;

    public static final int ele_album_preview_disable=0x7f080303;

    public static final int ele_album_preview_enable=0x7f080304;

    public static final int ele_album_preview_selector=0x7f080305;

    public static final int ele_arrow_down=0x7f080306;

    public static final int ele_arrow_right=0x7f080307;

        public static final int triver_refresh_arrow_gray = 2131234668;

        public static final int triver_round_border = 2131234669;

        public static final int triver_round_border_back = 2131234670;

        public static final int triver_round_border_back_dark = 2131234671;

        public static final int triver_round_border_dark = 2131234672;

        public static final int triver_round_border_tip = 2131234673;

        public static final int triver_round_horizon_border_more = 2131234674;

        public static final int triver_round_horizon_border_more_dark = 2131234675;

        public static final int triver_shape_waitview = 2131235140;

        public static final int triver_shop_menu_close_bnt_background = 2131234676;

        public static final int triver_shop_radius_24 = 2131234677;

        public static final int triver_shop_weit = 2131234678;

        public static final int triver_shop_weit_dark = 2131234679;

        public static final int triver_subscribe_auth_check = 2131234680;

        public static final int triver_subscribe_auth_uncheck = 2131234681;

        public static final int triver_tabbar_message_dot_bg = 2131234682;

        public static final int triver_tabbar_message_more_bg = 2131234683;

        public static final int triver_toast_bg = 2131235141;

        public static final int triver_tools_back_to_home_dark = 2131234684;

        public static final int triver_tools_back_to_home_light = 2131234685;

        public static final int triver_tools_loading_default_icon = 2131234686;

        public static final int triver_tools_refresh_header_loading_black1 = 2131234687;

        public static final int triver_tools_refresh_header_loading_black2 = 2131234688;

        public static final int triver_tools_refresh_header_loading_white1 = 2131234689;

        public static final int triver_tools_refresh_header_loading_white2 = 2131234690;

        public static final int trv_floating_window_status_background = 2131234691;

        public static final int trv_floating_window_status_point = 2131234692;

        public static final int trv_mini_close = 2131234693;

        public static final int uik_imagesave_btn = 2131234701;

        public static final int unipublish_comment_fill = 2131234721;

        public static final int unipublish_input_logo_bg = 2131234722;

        public static final int unipublish_input_recommend_item_bg = 2131234723;

        public static final int uone_action_bg = 2131234724;

        public static final int uone_white_layer_bg = 2131234725;

        public static final int update_logo = 2131234726;

        public static final int update_toast_bg = 2131235142;

        public static final int upsdk_cancel_bg = 2131234730;

        public static final int upsdk_cancel_normal = 2131234731;

        public static final int upsdk_cancel_pressed_bg = 2131234733;

        public static final int upsdk_third_download_bg = 2131234734;

        public static final int user_center_default_avatar = 2131234736;

        public static final int user_center_enter = 2131234737;

        public static final int user_center_fav = 2131234738;

        public static final int user_center_game = 2131234739;

        public static final int user_center_integral = 2131234740;

        public static final int user_center_membership = 2131234741;

        public static final int user_center_merchant = 2131234742;

        public static final int user_center_mobile = 2131234743;

        public static final int user_center_notice = 2131234744;

        public static final int user_center_service = 2131234745;

        public static final int user_center_share = 2131234746;

        public static final int user_info_profile_picture_selected = 2131235143;

        public static final int video_add_image = 2131234747;

        public static final int video_comment_empty_tip = 2131234751;

        public static final int video_detail_back_icon = 2131234753;

        public static final int video_detail_comment = 2131234754;

        public static final int video_detail_input_tip_bg = 2131234757;

        public static final int video_detail_input_tip_gray_bg = 2131234758;

        public static final int video_detail_input_tip_gray_bg_black_theme = 2131234759;

        public static final int video_detail_menu = 2131234760;

        public static final int video_detail_more_icon = 2131234762;

        public static final int video_detail_pop_menu_tag_bg = 2131234764;

        public static final int video_detail_share = 2131234765;

        public static final int video_double_icon = 2131234767;

        public static final int video_feed_praise_gray_icon = 2131234768;

        public static final int video_feed_praise_red_icon = 2131234769;

        public static final int video_info_coupon_bg = 2131234779;

        public static final int video_info_coupon_bg_paper_line = 2131234780;

        public static final int video_info_coupon_count_bg = 2131234781;

        public static final int video_info_coupon_gocoupon_bg = 2131234782;

        public static final int video_info_coupon_godish_bg = 2131234783;

        public static final int video_info_coupon_line = 2131234784;

        public static final int video_info_coupon_recommend_line = 2131234786;

        public static final int video_info_coupon_simple_bg = 2131234787;

        public static final int video_info_coupon_vip_line = 2131234788;

        public static final int video_info_discount_line = 2131234789;

        public static final int video_info_heart_icon = 2131234790;

        public static final int video_pause_icon = 2131234797;

        public static final int video_play_icon = 2131234799;

        public static final int video_post_feed_label_bg = 2131234800;

        public static final int video_shop_info_bg = 2131234801;

        public static final int view_choose_location_search_boarder = 2131234807;

        public static final int view_choose_location_search_boarder_focus = 2131234808;

        public static final int view_tb_option_select_bg = 2131234811;

        public static final int view_tb_option_select_button = 2131234812;

        public static final int view_tb_option_select_title_bg = 2131234813;

        public static final int warn = 2131234815;

        public static final int web_exit_confirm_close = 2131234817;

        public static final int webview_bg = 2131234819;

        public static final int webview_retry_bg = 2131234820;

        public static final int weibosdk_common_shadow_top = 2131234822;

        public static final int weibosdk_empty_failed = 2131234823;

        public static final int white_arrow = 2131234824;

        public static final int white_bg = 2131234825;

        public static final int white_focus_area = 2131234826;

        public static final int white_layer_bg = 2131234827;

        public static final int windmill_imagesave_btn = 2131234828;

        public static final int wm_bubble_bottom = 2131234829;

        public static final int wm_dog = 2131234830;

        public static final int wm_just_watched = 2131234831;

        public static final int wm_just_watched_eye = 2131234832;

        public static final int wm_just_watched_plus_1 = 2131234833;

        public static final int yw_1222 = 2131234834;

        public static final int yw_1222_0c33 = 2131234835;

        public static final int yw_1222_0c33_mwua = 2131234836;

        public static final int yw_1222_mwua = 2131234837;

        private drawable() {}

    public static final int bg_invalid_entry_tag = 1996554240;
    }

    public static final class color {
        public static final int ALSC_COLOR_BLUE1 = 2131099648;
        public static final int ALSC_COLOR_BLUE2 = 2131099649;
        public static final int ALSC_COLOR_BLUE3 = 2131099650;
        public static final int ALSC_COLOR_BLUE4 = 2131099651;
        public static final int ALSC_COLOR_BLUE5 = 2131099652;
        public static final int ALSC_COLOR_BLUE6 = 2131099653;
        public static final int ALSC_COLOR_CINNAMONPINK1 = 2131099654;
        public static final int ALSC_COLOR_CINNAMONPINK2 = 2131099655;
        public static final int ALSC_COLOR_CINNAMONPINK3 = 2131099656;
        public static final int ALSC_COLOR_CINNAMONPINK4 = 2131099657;
        public static final int ALSC_COLOR_CINNAMONPINK5 = 2131099658;
        public static final int ALSC_COLOR_CINNAMONPINK6 = 2131099659;
        public static final int ALSC_COLOR_ELEME_BRAND = 2131099660;
        public static final int ALSC_COLOR_FLASHGREEN1 = 2131099661;
        public static final int ALSC_COLOR_FLASHGREEN2 = 2131099662;
        public static final int ALSC_COLOR_FLASHGREEN3 = 2131099663;
        public static final int ALSC_COLOR_FLASHGREEN4 = 2131099664;
        public static final int ALSC_COLOR_FLASHGREEN5 = 2131099665;
        public static final int ALSC_COLOR_FLASHGREEN6 = 2131099666;
        public static final int ALSC_COLOR_GRASSGREEN1 = 2131099667;
        public static final int ALSC_COLOR_GRASSGREEN2 = 2131099668;
        public static final int ALSC_COLOR_GRASSGREEN3 = 2131099669;
        public static final int ALSC_COLOR_GRASSGREEN4 = 2131099670;
        public static final int ALSC_COLOR_GRASSGREEN5 = 2131099671;
        public static final int ALSC_COLOR_GRASSGREEN6 = 2131099672;
        public static final int ALSC_COLOR_GREEN1 = 2131099673;
        public static final int ALSC_COLOR_GREEN2 = 2131099674;
        public static final int ALSC_COLOR_GREEN3 = 2131099675;
        public static final int ALSC_COLOR_GREEN4 = 2131099676;
        public static final int ALSC_COLOR_GREEN5 = 2131099677;
        public static final int ALSC_COLOR_GREEN6 = 2131099678;
        public static final int ALSC_COLOR_LORREZO_BRAND = 2131099679;
        public static final int ALSC_COLOR_NEUTRAL1 = 2131099680;
        public static final int ALSC_COLOR_NEUTRAL2 = 2131099681;
        public static final int ALSC_COLOR_NEUTRAL3 = 2131099682;
        public static final int ALSC_COLOR_NEUTRAL4 = 2131099683;
        public static final int ALSC_COLOR_NEUTRAL5 = 2131099684;
        public static final int ALSC_COLOR_NEUTRAL6 = 2131099685;
        public static final int ALSC_COLOR_PINK1 = 2131099686;
        public static final int ALSC_COLOR_PINK2 = 2131099687;
        public static final int ALSC_COLOR_PINK3 = 2131099688;
        public static final int ALSC_COLOR_PINK4 = 2131099689;
        public static final int ALSC_COLOR_PINK5 = 2131099690;
        public static final int ALSC_COLOR_PINK6 = 2131099691;
        public static final int ALSC_COLOR_PURPLE1 = 2131099692;
        public static final int ALSC_COLOR_PURPLE2 = 2131099693;
        public static final int ALSC_COLOR_PURPLE3 = 2131099694;
        public static final int ALSC_COLOR_PURPLE4 = 2131099695;
        public static final int ALSC_COLOR_PURPLE5 = 2131099696;
        public static final int ALSC_COLOR_PURPLE6 = 2131099697;
        public static final int ALSC_COLOR_SUNSHINEYELLOW1 = 2131099698;
        public static final int ALSC_COLOR_SUNSHINEYELLOW2 = 2131099699;
        public static final int ALSC_COLOR_SUNSHINEYELLOW3 = 2131099700;
        public static final int ALSC_COLOR_SUNSHINEYELLOW4 = 2131099701;
        public static final int ALSC_COLOR_SUNSHINEYELLOW5 = 2131099702;
        public static final int ALSC_COLOR_SUNSHINEYELLOW6 = 2131099703;
        public static final int ALSC_COLOR_VITALITYORANGE1 = 2131099704;
        public static final int ALSC_COLOR_VITALITYORANGE2 = 2131099705;
        public static final int ALSC_COLOR_VITALITYORANGE3 = 2131099706;
        public static final int ALSC_COLOR_VITALITYORANGE4 = 2131099707;
        public static final int ALSC_COLOR_VITALITYORANGE5 = 2131099708;
        public static final int ALSC_COLOR_VITALITYORANGE6 = 2131099709;
        public static final int AU_COLOR1 = 2131099710;
        public static final int AU_COLOR10 = 2131099711;
        public static final int AU_COLOR11 = 2131099712;
        public static final int AU_COLOR12 = 2131099713;
        public static final int AU_COLOR13 = 2131099714;
        public static final int AU_COLOR14 = 2131099715;
        public static final int AU_COLOR15 = 2131099716;
        public static final int AU_COLOR16 = 2131099717;
        public static final int AU_COLOR17 = 2131099718;
        public static final int AU_COLOR18 = 2131099719;
        public static final int AU_COLOR19 = 2131099720;
        public static final int AU_COLOR2 = 2131099721;
        public static final int AU_COLOR20 = 2131099722;
        public static final int AU_COLOR21 = 2131099723;
        public static final int AU_COLOR22 = 2131099724;
        public static final int AU_COLOR24 = 2131099725;
        public static final int AU_COLOR28 = 2131099726;
        public static final int AU_COLOR29 = 2131099727;
        public static final int AU_COLOR3 = 2131099728;
        public static final int AU_COLOR30 = 2131099729;
        public static final int AU_COLOR31 = 2131099730;
        public static final int AU_COLOR32 = 2131099731;
        public static final int AU_COLOR33 = 2131099732;
        public static final int AU_COLOR4 = 2131099733;
        public static final int AU_COLOR5 = 2131099734;
        public static final int AU_COLOR6 = 2131099735;
        public static final int AU_COLOR7 = 2131099736;
        public static final int AU_COLOR8 = 2131099737;
        public static final int AU_COLOR9 = 2131099738;
        public static final int AU_COLOR_CLIENT_BG1 = 2131099739;
        public static final int AU_COLOR_LORREZO = 2131099740;
        public static final int AU_COLOR_LORREZO_PRESSED = 2131099741;
        public static final int AU_COLOR_LINK_DISABLE = 2131099742;
        public static final int AU_COLOR_SUB_CONTENT = 2131099743;
        public static final int B_A = 2131099744;
        public static final int COLOR_BLUE_DISABLE = 2131099749;
        public static final int COLOR_BLUE_NORMAL = 2131099750;
        public static final int COLOR_BLUE_PRESSED = 2131099751;
        public static final int C_white = 2131099752;
        public static final int E_black_light_3 = 2131099753;
        public static final int Extlink333 = 2131099754;
        public static final int Extlink666 = 2131099755;
        public static final int Extlink999 = 2131099756;
        public static final int ExtlinkAddressItemBackground = 2131099757;
        public static final int ExtlinkAddressItemColor = 2131099758;
        public static final int ExtlinkBackground = 2131099759;
        public static final int ExtlinkCCC = 2131099760;
        public static final int ExtlinkEleme = 2131099761;
        public static final int ExtlinkFloatBackground = 2131099762;
        public static final int ExtlinkTitle = 2131099763;
        public static final int ExtlinkTitleEnd = 2131099764;
        public static final int ExtlinkTitleStart = 2131099765;
        public static final int ExtlinkToastBackground = 2131099766;
        public static final int ExtlinkTranslucent = 2131099767;
        public static final int ExtlinkTransparent = 2131099768;
        public static final int ExtlinkWhite = 2131099769;
        public static final int F_black_light_4 = 2131099770;
        public static final int G = 2131099771;
        public static final int G_black_light_5 = 2131099772;
        public static final int H_orange_light_1 = 2131099773;
        public static final int K_black_light_6 = 2131099774;
        public static final int LIFE_AU_COLOR1 = 2131099775;
        public static final int LIFE_AU_COLOR10 = 2131099776;
        public static final int LIFE_AU_COLOR11 = 2131099777;
        public static final int LIFE_AU_COLOR12 = 2131099778;
        public static final int LIFE_AU_COLOR13 = 2131099779;
        public static final int LIFE_AU_COLOR14 = 2131099780;
        public static final int LIFE_AU_COLOR15 = 2131099781;
        public static final int LIFE_AU_COLOR16 = 2131099782;
        public static final int LIFE_AU_COLOR17 = 2131099783;
        public static final int LIFE_AU_COLOR18 = 2131099784;
        public static final int LIFE_AU_COLOR19 = 2131099785;
        public static final int LIFE_AU_COLOR2 = 2131099786;
        public static final int LIFE_AU_COLOR20 = 2131099787;
        public static final int LIFE_AU_COLOR21 = 2131099788;
        public static final int LIFE_AU_COLOR22 = 2131099789;
        public static final int LIFE_AU_COLOR24 = 2131099790;
        public static final int LIFE_AU_COLOR28 = 2131099791;
        public static final int LIFE_AU_COLOR29 = 2131099792;
        public static final int LIFE_AU_COLOR3 = 2131099793;
        public static final int LIFE_AU_COLOR30 = 2131099794;
        public static final int LIFE_AU_COLOR31 = 2131099795;
        public static final int LIFE_AU_COLOR32 = 2131099796;
        public static final int LIFE_AU_COLOR33 = 2131099797;
        public static final int LIFE_AU_COLOR4 = 2131099798;
        public static final int LIFE_AU_COLOR5 = 2131099799;
        public static final int LIFE_AU_COLOR6 = 2131099800;
        public static final int LIFE_AU_COLOR7 = 2131099801;
        public static final int LIFE_AU_COLOR8 = 2131099802;
        public static final int LIFE_AU_COLOR9 = 2131099803;
        public static final int LIFE_AU_COLOR_CLIENT_BG1 = 2131099804;
        public static final int LIFE_AU_COLOR_LORREZO = 2131099805;
        public static final int LIFE_AU_COLOR_LORREZO_PRESSED = 2131099806;
        public static final int LIFE_AU_COLOR_LINK_DISABLE = 2131099807;
        public static final int LIFE_AU_COLOR_SUB_CONTENT = 2131099808;
        public static final int LIFE_COLOR_BLUE_DISABLE = 2131099809;
        public static final int LIFE_COLOR_BLUE_NORMAL = 2131099810;
        public static final int LIFE_COLOR_BLUE_PRESSED = 2131099811;
        public static final int LIFE_COLOR_DELICIOUS_GRAY = 2131099812;
        public static final int LIFE_COLOR_MAIN_TITLE = 2131099813;
        public static final int T = 2131099814;
        public static final int abc_background_cache_hint_selector_material_dark = 2131099815;
        public static final int abc_background_cache_hint_selector_material_light = 2131099816;
        public static final int abc_btn_colored_borderless_text_material = 2131099817;
        public static final int abc_btn_colored_text_material = 2131099818;
        public static final int abc_color_highlight_material = 2131099819;
        public static final int abc_hint_foreground_material_dark = 2131099820;
        public static final int abc_hint_foreground_material_light = 2131099821;
        public static final int abc_input_method_navigation_guard = 2131099822;
        public static final int abc_primary_text_disable_only_material_dark = 2131099823;
        public static final int abc_primary_text_disable_only_material_light = 2131099824;
        public static final int abc_primary_text_material_dark = 2131099825;
        public static final int abc_primary_text_material_light = 2131099826;
        public static final int abc_search_url_text = 2131099827;
        public static final int abc_search_url_text_normal = 2131099828;
        public static final int abc_search_url_text_pressed = 2131099829;
        public static final int abc_search_url_text_selected = 2131099830;
        public static final int abc_secondary_text_material_dark = 2131099831;
        public static final int abc_secondary_text_material_light = 2131099832;
        public static final int abc_tint_btn_checkable = 2131099833;
        public static final int abc_tint_default = 2131099834;
        public static final int abc_tint_edittext = 2131099835;
        public static final int abc_tint_seek_thumb = 2131099836;
        public static final int abc_tint_spinner = 2131099837;
        public static final int abc_tint_switch_track = 2131099838;
        public static final int ac_color_19 = 2131099839;
        public static final int ac_color_99 = 2131099840;
        public static final int ac_color_e5 = 2131099841;
        public static final int ac_color_f5 = 2131099842;
        public static final int accent_material_dark = 2131099843;
        public static final int accent_material_light = 2131099844;
        public static final int address_collection_poi_line_normal = 2131100764;
        public static final int address_collection_poi_line_select = 2131100765;
        public static final int address_collection_poi_main_normal = 2131100766;
        public static final int address_collection_poi_main_select = 2131100767;
        public static final int address_collection_poi_sub_normal = 2131100768;
        public static final int address_collection_poi_sub_select = 2131100769;
        public static final int address_edit_tag_color = 2131099845;
        public static final int address_selector_edit_round_button_border_color = 2131100770;
        public static final int address_selector_edit_round_button_text_color = 2131100771;
        public static final int address_selector_widget_collection_poi_main_text = 2131100772;
        public static final int address_tag_address_bg_color = 2131100773;
        public static final int address_tag_address_stroke_color = 2131100774;
        public static final int address_tag_address_text_color = 2131100775;
        public static final int address_tag_company_color = 2131100776;
        public static final int address_tag_company_stroke_color = 2131100777;
        public static final int address_tag_company_text_color = 2131100778;
        public static final int address_tag_home_color = 2131100779;
        public static final int address_tag_home_stroke_color = 2131100780;
        public static final int address_tag_home_text_color = 2131100781;
        public static final int address_tag_school_color = 2131100782;
        public static final int address_tag_school_stroke_color = 2131100783;
        public static final int address_tag_school_text_color = 2131100784;
        public static final int address_verify_failure = 2131100785;
        public static final int address_verify_success = 2131100786;
        public static final int ali_ucc_login_dialog_title = 2131099846;
        public static final int alipay_blue = 2131099847;
        public static final int alipay_ins_account_bg = 2131099848;
        public static final int alipay_ins_login_bg = 2131099849;
        public static final int aliuser_bg_color = 2131099853;
        public static final int aliuser_bg_transparent = 2131099854;
        public static final int aliuser_cancel_red = 2131099855;
        public static final int aliuser_color333 = 2131099856;
        public static final int aliuser_color444 = 2131099857;
        public static final int aliuser_color444_alpha = 2131099858;
        public static final int aliuser_color444_alpha_20 = 2131099859;
        public static final int aliuser_color_black = 2131099860;
        public static final int aliuser_color_ccc = 2131099861;
        public static final int aliuser_color_d8 = 2131099862;
        public static final int aliuser_color_dark_gray = 2131099863;
        public static final int aliuser_color_delete_dialog = 2131099864;
        public static final int aliuser_color_gray = 2131099865;
        public static final int aliuser_color_hint_gray = 2131099866;
        public static final int aliuser_color_input_gray = 2131099867;
        public static final int aliuser_color_light_gray = 2131099868;
        public static final int aliuser_color_lightest_gray = 2131099869;
        public static final int aliuser_color_orange = 2131099870;
        public static final int aliuser_color_orange_alpha = 2131099871;
        public static final int aliuser_color_orange_alpha_20 = 2131099872;
        public static final int aliuser_color_orange_left = 2131099873;
        public static final int aliuser_color_orange_left_press = 2131099874;
        public static final int aliuser_color_orange_right = 2131099875;
        public static final int aliuser_color_orange_right_press = 2131099876;
        public static final int aliuser_color_red = 2131099877;
        public static final int aliuser_color_smscode_view_shadow = 2131100787;
        public static final int aliuser_color_white = 2131099879;
        public static final int aliuser_color_white_alpha = 2131099880;
        public static final int aliuser_color_white_alpha_20 = 2131099881;
        public static final int aliuser_color_yiouku_right = 2131100788;
        public static final int aliuser_contact_click_color = 2131099882;
        public static final int aliuser_contact_default_item_color = 2131099883;
        public static final int aliuser_contact_item_bg = 2131100789;
        public static final int aliuser_default_bg = 2131099884;
        public static final int aliuser_default_text_color = 2131099885;
        public static final int aliuser_dialog_bg = 2131100790;
        public static final int aliuser_edittext_bg_color_activated = 2131099887;
        public static final int aliuser_edittext_bg_color_normal = 2131099888;
        public static final int aliuser_func_text_color = 2131099889;
        public static final int aliuser_global_background = 2131099890;
        public static final int aliuser_half_transparent_background = 2131100791;
    }

  private R() {}
}
