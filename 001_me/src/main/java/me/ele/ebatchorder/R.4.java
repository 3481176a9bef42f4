package me.ele.ebatchorder;

public final class R {

    public static final class string {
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
    }
}
