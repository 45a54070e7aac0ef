package cn.rongcloud.im;

/**
 * Resource ids, grouped by resource type.
 */
public final class R {
    public static final class anim {
        public static int fade_in = 0x7f01001c;
        public static int fade_out = 0x7f01001d;
        public static int seal_login_bg_translate_anim = 0x7f01002e;
        public static int seal_login_bg_translate_anim_rtl = 0x7f01002f;

        private anim() {
        }
    }

    public static final class array {
        public static int tab_names_nomal = 0x7f030013;
        public static int tab_names_ultra = 0x7f030014;

        private array() {
        }
    }

    public static final class attr {
        public static int RCCornerRadius = 0x7f040002;
        public static int RCDefDrawable = 0x7f040003;
        public static int RCEllipsizeIndex = 0x7f040004;
        public static int RCEllipsizeText = 0x7f040005;
        public static int RCMask = 0x7f040006;
        public static int RCMaxWidth = 0x7f040007;
        public static int RCMinShortSideSize = 0x7f040008;
        public static int RCShape = 0x7f040009;
        public static int boundedHeight = 0x7f040070;
        public static int boundedWidth = 0x7f040071;
        public static int et_left_image = 0x7f040155;
        public static int et_right_image = 0x7f040156;
        public static int icon = 0x7f0401ae;
        public static int ios = 0x7f0401c3;
        public static int item_background = 0x7f0401de;
        public static int item_content = 0x7f0401df;
        public static int item_content_text_color = 0x7f0401e0;
        public static int item_content_text_size = 0x7f0401e1;
        public static int item_divider = 0x7f0401e2;
        public static int item_image = 0x7f0401e3;
        public static int item_image_height = 0x7f0401e4;
        public static int item_image_width = 0x7f0401e5;
        public static int item_null_background = 0x7f0401e6;
        public static int item_right_image = 0x7f0401e7;
        public static int item_right_image_height = 0x7f0401e8;
        public static int item_right_image_width = 0x7f0401e9;
        public static int item_right_show = 0x7f0401ea;
        public static int item_selected_image = 0x7f0401eb;
        public static int item_show_selected = 0x7f0401ec;
        public static int item_switch = 0x7f0401ed;
        public static int item_tag_image = 0x7f0401ee;
        public static int item_tag_image_height = 0x7f0401ef;
        public static int item_tag_image_width = 0x7f0401f0;
        public static int item_userifo_null_background = 0x7f0401f1;
        public static int item_userinfo_divider = 0x7f0401f2;
        public static int item_userinfo_name = 0x7f0401f3;
        public static int item_userinfo_portrait = 0x7f0401f4;
        public static int item_userinfo_portrait_height = 0x7f0401f5;
        public static int item_userinfo_portrait_width = 0x7f0401f6;
        public static int item_value = 0x7f0401f7;
        public static int item_value_text_color = 0x7f0401f8;
        public static int item_value_text_size = 0x7f0401f9;
        public static int kswAnimationDuration = 0x7f0401fc;
        public static int kswBackColor = 0x7f0401fd;
        public static int kswBackDrawable = 0x7f0401fe;
        public static int kswBackMeasureRatio = 0x7f0401ff;
        public static int kswBackRadius = 0x7f040200;
        public static int kswFadeBack = 0x7f040201;
        public static int kswTextMarginH = 0x7f040202;
        public static int kswTextOff = 0x7f040203;
        public static int kswTextOn = 0x7f040204;
        public static int kswThumbColor = 0x7f040205;
        public static int kswThumbDrawable = 0x7f040206;
        public static int kswThumbHeight = 0x7f040207;
        public static int kswThumbMargin = 0x7f040208;
        public static int kswThumbMarginBottom = 0x7f040209;
        public static int kswThumbMarginLeft = 0x7f04020a;
        public static int kswThumbMarginRight = 0x7f04020b;
        public static int kswThumbMarginTop = 0x7f04020c;
        public static int kswThumbRadius = 0x7f04020d;
        public static int kswThumbWidth = 0x7f04020e;
        public static int kswTintColor = 0x7f04020f;
        public static int leftSwipe = 0x7f04025d;
        public static int matProg_barColor = 0x7f040276;
        public static int matProg_barSpinCycleTime = 0x7f040277;
        public static int matProg_barWidth = 0x7f040278;
        public static int matProg_circleRadius = 0x7f040279;
        public static int matProg_fillRadius = 0x7f04027a;
        public static int matProg_linearProgress = 0x7f04027b;
        public static int matProg_progressIndeterminate = 0x7f04027c;
        public static int matProg_rimColor = 0x7f04027d;
        public static int matProg_rimWidth = 0x7f04027e;
        public static int matProg_spinSpeed = 0x7f04027f;
        public static int sriv_border_color = 0x7f040350;
        public static int sriv_border_width = 0x7f040351;
        public static int sriv_left_bottom_corner_radius = 0x7f040352;
        public static int sriv_left_top_corner_radius = 0x7f040353;
        public static int sriv_oval = 0x7f040354;
        public static int sriv_right_bottom_corner_radius = 0x7f040355;
        public static int sriv_right_top_corner_radius = 0x7f040356;
        public static int swipeEnable = 0x7f0403a8;
        public static int text = 0x7f0403cc;
        public static int zxing_framing_rect_height = 0x7f04043e;
        public static int zxing_framing_rect_margin_top = 0x7f04043f;
        public static int zxing_framing_rect_width = 0x7f040440;
        public static int zxing_possible_result_points = 0x7f040441;
        public static int zxing_preview_scaling_strategy = 0x7f040442;
        public static int zxing_result_view = 0x7f040443;
        public static int zxing_scanner_layout = 0x7f040444;
        public static int zxing_use_texture_view = 0x7f040445;
        public static int zxing_viewfinder_laser = 0x7f040446;
        public static int zxing_viewfinder_mask = 0x7f040447;

        private attr() {
        }
    }

    public static final class bool {
        public static int rc_enable_mentioned_message = 0x7f050005;
        public static int rc_enable_message_recall = 0x7f050006;
        public static int rc_enable_reference_message = 0x7f050007;
        public static int rc_enable_send_combine_message = 0x7f050008;
        public static int rc_enable_sync_read_status = 0x7f050009;
        public static int rc_media_selector_contain_video = 0x7f05000e;
        public static int rc_open_destruct_plugin = 0x7f05000f;
        public static int rc_read_receipt = 0x7f050012;
        public static int rc_set_java_script_enabled = 0x7f050014;
        public static int rc_stop_custom_service_when_quit = 0x7f050016;
        public static int rc_typing_status = 0x7f050017;

        private bool() {
        }
    }

    public static final class color {
        public static int bg_area_dim_white = 0x7f060026;
        public static int colorAccent = 0x7f060047;
        public static int colorPrimary = 0x7f060048;
        public static int colorPrimaryDark = 0x7f060049;
        public static int color_black_111F2C = 0x7f06004a;
        public static int color_black_38 = 0x7f06004b;
        public static int color_black_text = 0x7f06004c;
        public static int color_blue_9F = 0x7f06004d;
        public static int color_divider_line = 0x7f06004e;
        public static int color_gray_97 = 0x7f06004f;
        public static int color_gray_d8 = 0x7f060050;
        public static int color_gray_text = 0x7f060051;
        public static int color_list_item_hover = 0x7f060052;
        public static int color_main_tab = 0x7f060053;
        public static int color_primary = 0x7f060054;
        public static int color_read_receip_detail_tab_selected = 0x7f060055;
        public static int color_read_receip_detail_tab_unselected = 0x7f060056;
        public static int color_tab_indicator_bg = 0x7f06005d;
        public static int color_transparent = 0x7f06005e;
        public static int common_dialog_base_line = 0x7f06005f;
        public static int common_dialog_base_positive = 0x7f060060;
        public static int common_dialog_base_text = 0x7f060061;
        public static int common_divider = 0x7f060062;
        public static int dark_white = 0x7f06006e;
        public static int deep_black_transparent = 0x7f06006f;
        public static int deep_gray = 0x7f060070;
        public static int default_clickable_text = 0x7f060071;
        public static int default_main_area_background = 0x7f060072;
        public static int default_main_text = 0x7f060073;
        public static int default_sub_text = 0x7f060074;
        public static int default_text_hint_color = 0x7f060075;
        public static int edge_gray = 0x7f0600a0;
        public static int light_black = 0x7f0600aa;
        public static int light_gray = 0x7f0600ab;
        public static int main_theme_color = 0x7f0600ac;
        public static int read_ff = 0x7f060168;
        public static int red_dark = 0x7f060169;
        public static int seal_account_staccount_edit_hint = 0x7f06016c;
        public static int seal_bg = 0x7f06016d;
        public static int seal_contact_content_bg = 0x7f06016e;
        public static int seal_contact_devi_color = 0x7f06016f;
        public static int seal_contact_dialog_text_color = 0x7f060170;
        public static int seal_contact_item_name_bg = 0x7f060171;
        public static int seal_contact_rv_bg = 0x7f060172;
        public static int seal_conversation_annouce_bg = 0x7f060173;
        public static int seal_conversation_annouce_text = 0x7f060174;
        public static int seal_dialog_clean_notice_cancel = 0x7f060175;
        public static int seal_dialog_select_picture_btn_text = 0x7f060176;
        public static int seal_dialog_select_picture_divider = 0x7f060177;
        public static int seal_evaluate_dialog_bg = 0x7f060178;
        public static int seal_evaluate_dialog_divider = 0x7f060179;
        public static int seal_evaluate_edittext = 0x7f06017a;
        public static int seal_evaluate_text_color = 0x7f06017b;
        public static int seal_forward_message_send = 0x7f06017c;
        public static int seal_group_detail_clean_tips = 0x7f06017d;
        public static int seal_group_manager_item_role = 0x7f06017e;
        public static int seal_group_notice_item_agree = 0x7f06017f;
        public static int seal_group_notice_item_time = 0x7f060180;
        public static int seal_login_text_button_color = 0x7f060181;
        public static int seal_main_title_bg = 0x7f060182;
        public static int seal_main_title_more_text_color = 0x7f060183;
        public static int seal_message_user_name = 0x7f060184;
        public static int seal_mime_bg = 0x7f060185;
        public static int seal_mine_about_power_text = 0x7f060186;
        public static int seal_new_friends_divider = 0x7f060187;
        public static int seal_new_friends_is_null_text = 0x7f060188;
        public static int seal_new_friends_name_text = 0x7f060189;
        public static int seal_new_friends_status_text = 0x7f06018a;
        public static int seal_privacy_blacklist_text = 0x7f06018b;
        public static int seal_rich_content = 0x7f06018c;
        public static int seal_rich_title = 0x7f06018d;
        public static int seal_search_description_text_color = 0x7f06018e;
        public static int seal_search_devi_color = 0x7f06018f;
        public static int seal_search_empty_text_color = 0x7f060190;
        public static int seal_search_line_color = 0x7f060191;
        public static int seal_search_name_text_color = 0x7f060192;
        public static int seal_search_show_more_text_color = 0x7f060193;
        public static int seal_search_title_bar_bg = 0x7f060194;
        public static int seal_search_title_bar_et_hite = 0x7f060195;
        public static int seal_search_title_bar_line = 0x7f060196;
        public static int seal_select_country_bg = 0x7f060197;
        public static int seal_select_country_text_color = 0x7f060198;
        public static int seal_set_account_update_password_tag = 0x7f060199;
        public static int seal_set_account_update_password_value = 0x7f06019a;
        public static int seal_setting_item_content = 0x7f06019b;
        public static int seal_setting_item_divider = 0x7f06019c;
        public static int seal_setting_item_value = 0x7f06019d;
        public static int seal_spannel_color = 0x7f06019e;
        public static int seal_text_color_primary = 0x7f06019f;
        public static int seal_text_color_secondary = 0x7f0601a0;
        public static int seal_text_color_tertiary = 0x7f0601a1;
        public static int seal_title_bar_line = 0x7f0601a2;
        public static int seal_title_bg = 0x7f0601a3;
        public static int seal_update_name_edit = 0x7f0601a4;
        public static int seal_update_name_text_color = 0x7f0601a5;
        public static int seal_update_name_tips = 0x7f0601a6;
        public static int seal_user_detail_userinfo_text_color = 0x7f0601a7;
        public static int seal_userinfo_item_divider = 0x7f0601a8;
        public static int seal_userinfo_item_name_text = 0x7f0601a9;
        public static int text_black = 0x7f0601b7;
        public static int text_blue = 0x7f0601b8;
        public static int text_gray = 0x7f0601b9;
        public static int text_hint_gray = 0x7f0601ba;
        public static int text_light_gray = 0x7f0601bb;
        public static int text_white = 0x7f0601bc;
        public static int white = 0x7f0601bf;
        public static int zxing_custom_possible_result_points = 0x7f0601c0;
        public static int zxing_custom_result_view = 0x7f0601c1;
        public static int zxing_custom_viewfinder_laser = 0x7f0601c2;
        public static int zxing_custom_viewfinder_mask = 0x7f0601c3;
        public static int zxing_possible_result_points = 0x7f0601c4;
        public static int zxing_result_view = 0x7f0601c5;
        public static int zxing_status_text = 0x7f0601c6;
        public static int zxing_transparent = 0x7f0601c7;
        public static int zxing_viewfinder_laser = 0x7f0601c8;
        public static int zxing_viewfinder_mask = 0x7f0601c9;

        private color() {
        }
    }

    private R() {
    }
}
