package cn.rongcloud.im;

/**
 * This file shows one part of the R class. It holds the resource ID constants
 * for strings, styles, styleable attributes and XML resources.
 */
public final class R {

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 0x7f130000;
    }

    public static final class style {

        private style() {
        }

        public static int AnimationMainTitleMore = 0x7f110007;

        public static int AppTheme = 0x7f110008;

        public static int AppTheme_AppBarOverlay = 0x7f110009;

        public static int AppTheme_NoActionBar = 0x7f11000a;

        public static int AppTheme_PopupOverlay = 0x7f11000b;

        public static int DeepBlackTranslucentNoTitleActivity = 0x7f1100e1;

        public static int EditUserDesEditText = 0x7f1100e3;

        public static int GroupUserInfoEditText = 0x7f1100e6;

        public static int LoginTheme = 0x7f1100e7;

        public static int RCTheme = 0x7f110106;

        public static int RCTheme_MessageTime = 0x7f11010a;

        public static int RCTheme_Message_RichContent_TextView = 0x7f110107;

        public static int RCTheme_Message_TextView = 0x7f110108;

        public static int RCTheme_Message_Username_TextView = 0x7f110109;

        public static int RCTheme_Notification = 0x7f11010b;

        public static int RCTheme_Notification_RelativeLayout = 0x7f11010c;

        public static int RCTheme_ReferenceMessage_TextView = 0x7f11010d;

        public static int RCTheme_TextView = 0x7f11010e;

        public static int RCTheme_TextView_Large = 0x7f11010f;

        public static int RCTheme_TextView_Large_Inverse = 0x7f110110;

        public static int RCTheme_TextView_Medium = 0x7f110111;

        public static int RCTheme_TextView_New = 0x7f110112;

        public static int RCTheme_TextView_Small = 0x7f110113;

        public static int RcDialog = 0x7f110114;

        public static int SplashTheme = 0x7f110138;

        public static int SwitchButtonStyle = 0x7f110139;

        public static int TipsDialog = 0x7f110208;

        public static int TranslucentNoTitleActivity = 0x7f110209;

        public static int ac_search_list_view_divider = 0x7f1102b0;

        public static int ac_search_list_view_item = 0x7f1102b1;

        public static int input_editview = 0x7f1102b5;

        public static int proxy_setting_edit_text = 0x7f1102b7;

        public static int rce_horizontal_light_thin_divider = 0x7f1102bc;

        public static int seal_horizontal_light_thin_divider = 0x7f1102bd;

        public static int seal_profile_user_detail_btn = 0x7f1102be;

        public static int seal_proxy_setting_edit_style = 0x7f1102bf;

        public static int seal_proxy_setting_input_style = 0x7f1102c0;

        public static int seal_proxy_setting_text = 0x7f1102c1;

        public static int seal_vertical_light_thin_divider = 0x7f1102c2;

    }

    public static final class styleable {

        private styleable() {
        }

        public static int[] AsyncImageView = {0x7f040002, 0x7f040003, 0x7f040006, 0x7f040008, 0x7f040009};

        public static int[] AutoLinkTextView = {0x7f040007};

        public static int[] BoundedView = {0x7f040070, 0x7f040071};

        public static int[] ClearWriteEditText = {0x7f040155, 0x7f040156};

        public static int[] EllipsizeTextView = {0x7f040004, 0x7f040005};

        public static int[] IconTextItemView = {0x7f0401ae, 0x7f0403cc};

        public static int[] ProgressWheel = {0x7f040276, 0x7f040277, 0x7f040278,
                0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e,
                0x7f04027f};

        public static int[] SelectableRoundedImageView = {0x0101011d, 0x7f040350, 0x7f040351,
                0x7f040352, 0x7f040353, 0x7f040354, 0x7f040355, 0x7f040356};

        public static int[] SettingItemView = {0x7f0401de, 0x7f0401df, 0x7f0401e0,
                0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0401e4, 0x7f0401e5, 0x7f0401e6,
                0x7f0401e7, 0x7f0401e8, 0x7f0401e9, 0x7f0401eb, 0x7f0401ec,
                0x7f0401ed, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f0401f7,
                0x7f0401f8, 0x7f0401f9};

        public static int[] SwipeMenuLayout = {0x7f0401c3, 0x7f04025d, 0x7f0403a8};

        public static int[] SwitchButton = {0x7f0401fc, 0x7f0401fd, 0x7f0401fe,
                0x7f0401ff, 0x7f040200, 0x7f040201, 0x7f040202, 0x7f040203, 0x7f040204,
                0x7f040205, 0x7f040206, 0x7f040207, 0x7f040208, 0x7f040209,
                0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e,
                0x7f04020f};

        public static int[] UserInfoItemView = {0x7f0401ea, 0x7f0401f1, 0x7f0401f2,
                0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6};

        public static int[] zxing_camera_preview = {0x7f04043e, 0x7f04043f, 0x7f040440, 0x7f040442, 0x7f040445};

        public static int[] zxing_finder = {0x7f040441, 0x7f040443, 0x7f040446, 0x7f040447};

        public static int[] zxing_view = {0x7f040444};

        public static int AsyncImageView_RCCornerRadius = 0;

        public static int AsyncImageView_RCDefDrawable = 1;

        public static int AsyncImageView_RCMask = 2;

        public static int AsyncImageView_RCMinShortSideSize = 3;

        public static int AsyncImageView_RCShape = 4;

        public static int AutoLinkTextView_RCMaxWidth = 0;

        public static int BoundedView_boundedHeight = 0;

        public static int BoundedView_boundedWidth = 1;

        public static int ClearWriteEditText_et_left_image = 0;

        public static int ClearWriteEditText_et_right_image = 1;

        public static int EllipsizeTextView_RCEllipsizeIndex = 0;

        public static int EllipsizeTextView_RCEllipsizeText = 1;

        public static int IconTextItemView_icon = 0;

        public static int IconTextItemView_text = 1;

        public static int ProgressWheel_matProg_barColor = 0;

        public static int ProgressWheel_matProg_barSpinCycleTime = 1;

        public static int ProgressWheel_matProg_barWidth = 2;

        public static int ProgressWheel_matProg_circleRadius = 3;

        public static int ProgressWheel_matProg_fillRadius = 4;

        public static int ProgressWheel_matProg_linearProgress = 5;

        public static int ProgressWheel_matProg_progressIndeterminate = 6;

        public static int ProgressWheel_matProg_rimColor = 7;

        public static int ProgressWheel_matProg_rimWidth = 8;

        public static int ProgressWheel_matProg_spinSpeed = 9;

        public static int SelectableRoundedImageView_android_scaleType = 0;

        public static int SelectableRoundedImageView_sriv_border_color = 1;

        public static int SelectableRoundedImageView_sriv_border_width = 2;

        public static int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;

        public static int SelectableRoundedImageView_sriv_left_top_corner_radius = 4;

        public static int SelectableRoundedImageView_sriv_oval = 5;

        public static int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 6;

        public static int SelectableRoundedImageView_sriv_right_top_corner_radius = 7;

        public static int SettingItemView_item_background = 0;

        public static int SettingItemView_item_content = 1;

        public static int SettingItemView_item_content_text_color = 2;

        public static int SettingItemView_item_content_text_size = 3;

        public static int SettingItemView_item_divider = 4;

        public static int SettingItemView_item_image = 5;

        public static int SettingItemView_item_image_height = 6;

        public static int SettingItemView_item_image_width = 7;

        public static int SettingItemView_item_null_background = 8;

        public static int SettingItemView_item_right_image = 9;

        public static int SettingItemView_item_right_image_height = 10;

        public static int SettingItemView_item_right_image_width = 11;

        public static int SettingItemView_item_selected_image = 12;

        public static int SettingItemView_item_show_selected = 13;

        public static int SettingItemView_item_switch = 14;

        public static int SettingItemView_item_tag_image = 15;

        public static int SettingItemView_item_tag_image_height = 16;

        public static int SettingItemView_item_tag_image_width = 17;

        public static int SettingItemView_item_value = 18;

        public static int SettingItemView_item_value_text_color = 19;

        public static int SettingItemView_item_value_text_size = 20;

        public static int SwipeMenuLayout_ios = 0;

        public static int SwipeMenuLayout_leftSwipe = 1;

        public static int SwipeMenuLayout_swipeEnable = 2;

        public static int SwitchButton_kswAnimationDuration = 0;

        public static int SwitchButton_kswBackColor = 1;

        public static int SwitchButton_kswBackDrawable = 2;

        public static int SwitchButton_kswBackMeasureRatio = 3;

        public static int SwitchButton_kswBackRadius = 4;

        public static int SwitchButton_kswFadeBack = 5;

        public static int SwitchButton_kswTextMarginH = 6;

        public static int SwitchButton_kswTextOff = 7;

        public static int SwitchButton_kswTextOn = 8;

        public static int SwitchButton_kswThumbColor = 9;

        public static int SwitchButton_kswThumbDrawable = 10;

        public static int SwitchButton_kswThumbHeight = 11;

        public static int SwitchButton_kswThumbMargin = 12;

        public static int SwitchButton_kswThumbMarginBottom = 13;

        public static int SwitchButton_kswThumbMarginLeft = 14;

        public static int SwitchButton_kswThumbMarginRight = 15;

        public static int SwitchButton_kswThumbMarginTop = 16;

        public static int SwitchButton_kswThumbRadius = 17;

        public static int SwitchButton_kswThumbWidth = 18;

        public static int SwitchButton_kswTintColor = 19;

        public static int UserInfoItemView_item_right_show = 0;

        public static int UserInfoItemView_item_userifo_null_background = 1;

        public static int UserInfoItemView_item_userinfo_divider = 2;

        public static int UserInfoItemView_item_userinfo_name = 3;

        public static int UserInfoItemView_item_userinfo_portrait = 4;

        public static int UserInfoItemView_item_userinfo_portrait_height = 5;

        public static int UserInfoItemView_item_userinfo_portrait_width = 6;

        public static int zxing_camera_preview_zxing_framing_rect_height = 0;

        public static int zxing_camera_preview_zxing_framing_rect_margin_top = 1;

        public static int zxing_camera_preview_zxing_framing_rect_width = 2;

        public static int zxing_camera_preview_zxing_preview_scaling_strategy = 3;

        public static int zxing_camera_preview_zxing_use_texture_view = 4;

        public static int zxing_finder_zxing_possible_result_points = 0;

        public static int zxing_finder_zxing_result_view = 1;

        public static int zxing_finder_zxing_viewfinder_laser = 2;

        public static int zxing_finder_zxing_viewfinder_mask = 3;

        public static int zxing_view_zxing_scanner_layout = 0;

    }

    public static final class string {

        private string() {
        }

        public static int seal_new_message_remind_message_show_details = 0x7f10059b;

        public static int seal_new_message_remind_new_message = 0x7f10059c;

        public static int seal_not_support_forward = 0x7f10059d;

        public static int seal_not_support_forward_pic = 0x7f10059e;

        public static int seal_phone_or_sealtalk_account = 0x7f10059f;

        public static int seal_popup_recent_picture_tip = 0x7f1005a0;

        public static int seal_privacy_blacklist = 0x7f1005a1;

        public static int seal_privacy_blacklist_is_empty = 0x7f1005a2;

        public static int seal_privacy_friend_verify = 0x7f1005a3;

        public static int seal_privacy_group_verify = 0x7f1005a4;

        public static int seal_privacy_search_phone = 0x7f1005a5;

        public static int seal_privacy_search_st_account = 0x7f1005a6;

        public static int seal_public_account_information = 0x7f1005a7;

        public static int seal_qrcode_jump_without_login = 0x7f1005a8;

        public static int seal_quest_failed_error_code = 0x7f1005a9;

        public static int seal_search = 0x7f1005aa;

        public static int seal_search_chatting_records = 0x7f1005ab;

        public static int seal_search_empty = 0x7f1005ac;

        public static int seal_search_item_chat_records = 0x7f1005ad;

        public static int seal_search_more_chatting_records = 0x7f1005ae;

        public static int seal_search_more_friend = 0x7f1005af;

        public static int seal_search_more_group = 0x7f1005b0;

        public static int seal_search_nick_name = 0x7f1005b1;

        public static int seal_search_phone_number = 0x7f1005b2;

        public static int seal_search_phone_numeber_and_account = 0x7f1005b3;

        public static int seal_select_chat_bg_album = 0x7f1005b4;

        public static int seal_select_chat_bg_cancel = 0x7f1005b5;

        public static int seal_select_chat_bg_complete = 0x7f1005b6;

        public static int seal_select_chat_bg_origin = 0x7f1005b7;

        public static int seal_select_chat_bg_send = 0x7f1005b8;

        public static int seal_select_chat_bg_set = 0x7f1005b9;

        public static int seal_select_chat_bg_set_success = 0x7f1005ba;

        public static int seal_select_chat_bg_title = 0x7f1005bb;

        public static int seal_select_confirm = 0x7f1005bc;

        public static int seal_select_forward_contact_multi = 0x7f1005bd;

        public static int seal_select_forward_contact_single = 0x7f1005be;

        public static int seal_select_forward_create_new_chat = 0x7f1005bf;

        public static int seal_select_forward_message_defeat = 0x7f1005c0;

        public static int seal_select_forward_message_recent_chat = 0x7f1005c1;

        public static int seal_select_forward_more_contact = 0x7f1005c2;

        public static int seal_select_forward_select_group = 0x7f1005c3;

        public static int seal_select_forward_title = 0x7f1005c4;

        public static int seal_select_friend = 0x7f1005c5;

        public static int seal_select_group_member = 0x7f1005c6;

        public static int seal_selected_contact_content = 0x7f1005c7;

        public static int seal_selected_contact_title = 0x7f1005c8;

        public static int seal_selected_contacts_count = 0x7f1005c9;

        public static int seal_selected_groups_count = 0x7f1005ca;

        public static int seal_selected_only_group = 0x7f1005cb;

        public static int seal_send = 0x7f1005cc;

        public static int seal_set_account_dialog_clear_cache_message = 0x7f1005cd;

        public static int seal_set_account_dialog_toast_clear_cache_clear_success = 0x7f1005ce;

        public static int seal_set_clean_time_fail = 0x7f1005cf;

        public static int seal_set_clean_time_not_owner_tip = 0x7f1005d0;

        public static int seal_set_clean_time_notification_close = 0x7f1005d1;

        public static int seal_set_clean_time_notification_open = 0x7f1005d2;

        public static int seal_set_clean_time_state_not = 0x7f1005d3;

        public static int seal_set_clean_time_success = 0x7f1005d4;

        public static int seal_set_screen_capture_close = 0x7f1005d5;

        public static int seal_set_screen_capture_open = 0x7f1005d6;

        public static int seal_set_screen_capture_use = 0x7f1005d7;

        public static int seal_set_screen_capture_you = 0x7f1005d8;

        public static int seal_st_account_content_format = 0x7f1005d9;

        public static int seal_staccount_dialog_content = 0x7f1005da;

        public static int seal_staccount_dialog_title = 0x7f1005db;

        public static int seal_staccount_dialog_title_format_error = 0x7f1005dc;

        public static int seal_staccount_set_success = 0x7f1005dd;

        public static int seal_system_conversation_title = 0x7f1005de;

        public static int seal_talk_fraud_tip_conversation_top = 0x7f1005df;

        public static int seal_talk_fraud_tips_dialog_confirm = 0x7f1005e0;

        public static int seal_talk_fraud_tips_dialog_content = 0x7f1005e1;

        public static int seal_talk_fraud_tips_dialog_title = 0x7f1005e2;

        public static int seal_talk_image_verify_code = 0x7f1005e3;

        public static int seal_talk_login_bottom_registration_text_behand = 0x7f1005e4;

        public static int seal_talk_login_bottom_registration_text_front = 0x7f1005e5;

        public static int seal_talk_login_send_verify_code = 0x7f1005e6;

        public static int seal_talk_login_verify_code = 0x7f1005e7;

        public static int seal_talk_privacy_policy_title = 0x7f1005e8;

        public static int seal_talk_prompt_agree_and_continue = 0x7f1005e9;

        public static int seal_talk_prompt_disagree = 0x7f1005ea;

        public static int seal_talk_prompt_text_behand = 0x7f1005eb;

        public static int seal_talk_prompt_text_front = 0x7f1005ec;

        public static int seal_talk_prompt_text_front1 = 0x7f1005ed;

        public static int seal_talk_prompt_text_front2 = 0x7f1005ee;

        public static int seal_talk_registration_terms_text = 0x7f1005ef;

        public static int seal_talk_registration_title = 0x7f1005f0;

        public static int seal_talk_security_kick_out = 0x7f1005f1;

        public static int seal_talk_security_kick_out_des = 0x7f1005f2;

        public static int seal_talk_security_kick_out_phone = 0x7f1005f3;

        public static int seal_talk_version_text = 0x7f1005f4;

        public static int seal_title_add_contacts = 0x7f1005f5;

        public static int seal_title_group_chat = 0x7f1005f6;

        public static int seal_title_private_chat = 0x7f1005f7;

        public static int seal_update_name = 0x7f1005f8;

        public static int seal_update_name_save_update = 0x7f1005f9;

        public static int seal_update_name_text = 0x7f1005fa;

        public static int seal_update_name_toast_nick_name_can_not_empty = 0x7f1005fb;

        public static int seal_update_name_toast_nick_name_change_success = 0x7f1005fc;

        public static int seal_update_password_confirm_password = 0x7f1005fd;

        public static int seal_update_password_current_password = 0x7f1005fe;

        public static int seal_update_password_new_password = 0x7f1005ff;

        public static int seal_update_password_password_hint = 0x7f100600;

        public static int seal_update_password_save = 0x7f100601;

        public static int seal_update_password_toast_password_not_equal = 0x7f100602;

        public static int seal_update_password_toast_password_old_equal_new = 0x7f100603;

        public static int seal_update_staccount_edit_digist = 0x7f100604;

        public static int seal_update_staccount_save = 0x7f100605;

        public static int seal_update_staccount_tips = 0x7f100606;

        public static int seal_update_staccount_title = 0x7f100607;

        public static int seal_update_staccout_edittext_hint = 0x7f100608;

        public static int seal_update_staccout_exit = 0x7f100609;

        public static int seal_update_staccout_red_tips = 0x7f10060a;

        public static int seal_userinfo_item_user_portrait = 0x7f10060b;

        public static int select_illegal_content = 0x7f10060e;

        public static int setting_close_debug_promt = 0x7f10060f;

        public static int setting_close_ultra_group_debug_promt = 0x7f100610;

        public static int setting_new_message_receive_poke_message = 0x7f100611;

        public static int setting_open_debug_prompt = 0x7f100612;

        public static int sms_share_invite_friend_content_format = 0x7f100613;

        public static int submit_button_text = 0x7f100619;

        public static int ultra_group_channel_over_limit = 0x7f10061c;

        public static int ultra_group_conversation_mentioned_all = 0x7f10061d;

        public static int ultra_group_conversation_mentioned_me = 0x7f10061e;

        public static int ultra_group_conversation_mentioned_me_and_all = 0x7f10061f;

        public static int ultra_group_create_over_limit = 0x7f100620;

        public static int upload_at_least_one_image = 0x7f100621;

        public static int upload_images_first = 0x7f100622;

        public static int upload_status_failed = 0x7f100623;

        public static int upload_status_pending = 0x7f100624;

        public static int upload_status_success = 0x7f100625;

        public static int upload_status_uploading = 0x7f100626;

        public static int wx_share_invite_friend_content = 0x7f100627;

        public static int wx_share_invite_friend_title = 0x7f100628;

        public static int zxing_close_light = 0x7f100629;

        public static int zxing_distinguish_picture = 0x7f10062a;

        public static int zxing_msg_camera_framework_bug = 0x7f10062b;

        public static int zxing_msg_camera_permission_grant_needed = 0x7f10062c;

        public static int zxing_open_light = 0x7f10062d;

        public static int zxing_qr_can_not_recognized = 0x7f10062e;

        public static int zxing_scan_from_picture = 0x7f10062f;

        public static int zxing_tips_qrcode_scan = 0x7f100630;

    }

}
