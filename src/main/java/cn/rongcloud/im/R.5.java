package cn.rongcloud.im;

public final class R {

    public static final class string {
        public static int common_add_successful = 2131755116;

        public static int common_album = 2131755117;

        public static int common_cancel = 2131755118;

        public static int common_chat_room = 2131755119;

        public static int common_clear_failure = 2131755120;

        public static int common_clear_success = 2131755121;

        public static int common_confirm = 2131755122;

        public static int common_delete_successful = 2131755123;

        public static int common_done = 2131755124;

        public static int common_enter_setting = 2131755125;

        public static int common_member_count = 2131755141;

        public static int common_network_check = 2131755142;

        public static int common_network_error_and_retry_after = 2131755143;

        public static int common_network_unavailable = 2131755144;

        public static int common_publish = 2131755146;

        public static int common_remove_successful = 2131755147;

        public static int common_request_success = 2131755148;

        public static int common_save = 2131755149;

        public static int common_set_failed = 2131755150;

        public static int common_share_failed = 2131755151;

        public static int common_share_success = 2131755152;

        public static int contact_multi_delete_friend = 2131755155;

        public static int contact_multi_delete_friend_conf = 2131755156;

        public static int data_center = 2131755157;

        public static int data_center_beijing = 2131755158;

        public static int data_center_lvbu = 2131755159;

        public static int data_center_north_america = 2131755160;

        public static int data_center_singapore = 2131755161;

        public static int debug_group_read_receipt_count_display_tx = 2131755162;

        public static int debug_group_read_receipt_count_get_display_tx = 2131755163;

        public static int debug_mode_is_open = 2131755164;

        public static int default_web_client_id = 2131755165;

        public static int delete_image_button_text = 2131755166;

        public static int discovery_chat_room_four = 2131755167;

        public static int discovery_chat_room_join_failure = 2131755168;

        public static int discovery_chat_room_join_failure_by_kicked = 2131755169;

        public static int discovery_chat_room_one = 2131755170;

        public static int discovery_chat_room_three = 2131755171;

        public static int discovery_chat_room_two = 2131755172;

        public static int discovery_join_chat_room_error = 2131755173;

        public static int login_error_captcha_overdue = 2131755211;

        public static int login_error_send_message_frequency = 2131755212;

        public static int login_register_phone_already_existed = 2131755213;

        public static int login_verification_code_error = 2131755214;

        public static int msg_contact_notification_agree_your_request = 2131755215;

        public static int msg_contact_notification_someone_agree_your_request = 2131755216;

        public static int msg_dialog_item_message_delete = 2131755217;

        public static int msg_no_more_to_fetch = 2131755218;

        public static int msg_reference_file = 2131755219;

        public static int msg_reference_link = 2131755220;

        public static int new_friend_add_from_phone_contact = 2131755234;

        public static int new_friend_add_from_phone_contact_description = 2131755235;

        public static int new_friend_invite_from_phone_contact = 2131755236;

        public static int new_friend_invite_from_phone_contact_description = 2131755237;

        public static int new_friend_invite_from_phone_contact_error = 2131755238;

        public static int new_friend_invite_phone_friend = 2131755239;

        public static int new_friend_invite_wechat_friend = 2131755240;

        public static int new_friend_invite_wechat_friend_description = 2131755241;

        public static int new_friend_invite_wechat_friend_dialog_content = 2131755242;

        public static int new_friend_no_permission_can_not_to_setting = 2131755243;

        public static int new_friend_no_permission_read_contact = 2131755244;

        public static int new_friend_phone_contact_friend = 2131755245;

        public static int new_friend_read_contact_dialog_content = 2131755246;

        public static int new_friend_read_contact_dialog_title = 2131755247;

        public static int new_friend_request_permission_title = 2131755248;

        public static int new_friend_scan_description = 2131755249;

        public static int new_friend_title = 2131755250;

        public static int new_friend_to_setting_accept_contact_permission = 2131755251;

        public static int new_friends = 2131755252;

        public static int poke_allow_next_send_message_time_msg = 2131755259;

        public static int poke_ignore_message = 2131755260;

        public static int poke_message_max_allow_length = 2131755261;

        public static int poke_only_group_owner_and_manager_can_send = 2131755262;

        public static int poke_start_chat = 2131755263;

        public static int privacy_agree = 2131755264;

        public static int privacy_disagree = 2131755265;

        public static int profile_add_friend_hint = 2131755266;

        public static int profile_add_to_blacklist_tips = 2131755267;

        public static int profile_alias = 2131755268;

        public static int profile_alias_info = 2131755269;

        public static int profile_all_group_member = 2131755270;

        public static int profile_channel_name_word_limit_format = 2131755271;

        public static int profile_chat_details = 2131755272;

        public static int profile_clean_discussion_chat_history = 2131755273;

        public static int profile_clean_group_chat_history = 2131755274;

        public static int profile_clean_message = 2131755275;

        public static int profile_clean_private_chat_history = 2131755276;

        public static int profile_clean_timing = 2131755277;

        public static int profile_clean_timing_tips = 2131755278;

        public static int profile_confirm_dismiss_group = 2131755279;

        public static int profile_confirm_quit_group = 2131755280;

        public static int profile_delete_from_contact = 2131755281;

        public static int profile_detail_add_friend = 2131755282;

        public static int profile_detail_join_the_blacklist = 2131755283;

        public static int profile_detail_remove_from_blacklist = 2131755284;

        public static int profile_detail_start_chat = 2131755285;

        public static int profile_detail_start_video = 2131755286;

        public static int profile_detail_start_voice = 2131755287;

        public static int profile_dismiss_group = 2131755288;

        public static int profile_group_code = 2131755289;

        public static int profile_group_has_dismissed = 2131755290;

        public static int profile_group_has_members_format = 2131755291;

        public static int profile_group_has_no_notice = 2131755292;

        public static int profile_group_info = 2131755293;

        public static int profile_group_manager = 2131755294;

        public static int profile_group_member_online_status = 2131755295;

        public static int profile_group_name = 2131755296;

        public static int profile_group_name_emoji_too_short = 2131755297;

        public static int profile_group_name_invalid_word = 2131755298;

        public static int profile_group_name_word_limit_format = 2131755299;

        public static int profile_group_not_exist = 2131755300;

        public static int profile_group_notice = 2131755301;

        public static int profile_group_notice_clear_confirm = 2131755302;

        public static int profile_group_notice_content_over_max_length = 2131755303;

        public static int profile_group_notice_not_changed = 2131755304;

        public static int profile_group_notice_post_confirm = 2131755305;

        public static int profile_group_notice_prefix = 2131755306;

        public static int profile_group_notice_tips = 2131755307;

        public static int profile_group_notice_update_time_format = 2131755308;

        public static int profile_group_portrait = 2131755309;

        public static int profile_group_protection_tips = 2131755310;

        public static int profile_group_qrcode = 2131755311;

        public static int profile_group_save_to_contact = 2131755312;

        public static int profile_group_total_member = 2131755313;

        public static int profile_group_user_info = 2131755314;

        public static int profile_hint_new_group_name = 2131755315;

        public static int profile_input_hint_group_notice = 2131755316;

        public static int profile_invite_friend_description_format = 2131755317;

        public static int profile_invite_friend_description_has_group_format = 2131755318;

        public static int profile_join_group = 2131755319;

        public static int profile_join_the_group_chat = 2131755320;

        public static int profile_message_notice = 2131755321;

        public static int profile_picture_detail = 2131755322;

        public static int profile_picture_more = 2131755323;

        public static int profile_qrcode_group_need_verify = 2131755324;

        public static int profile_qrcode_group_tips = 2131755325;

        public static int profile_qrcode_private_tips = 2131755326;

        public static int profile_qrcode_save_to_phone = 2131755327;

        public static int profile_qrcode_share_to_sealtalk = 2131755328;

        public static int profile_qrcode_share_to_wechat = 2131755329;

        public static int profile_quit_group = 2131755330;

        public static int profile_remove_from_contact_tips_html_format = 2131755331;

        public static int profile_save_picture_at = 2131755332;

        public static int profile_screen_shot_notification = 2131755333;

        public static int profile_screen_shot_notification_tips = 2131755334;

        public static int profile_search_message = 2131755335;

        public static int profile_set_display_des = 2131755336;

        public static int profile_set_display_name = 2131755337;

        public static int profile_set_display_phone = 2131755338;

        public static int profile_set_group_info = 2131755339;

        public static int profile_set_top = 2131755340;

        public static int profile_update_portrait_success = 2131755341;

        public static int profile_upload_portrait_failed = 2131755342;

        public static int profile_user_details = 2131755343;

        public static int project_id = 2131755344;

        public static int rc_create_user_group = 2131755454;

        public static int rc_user_group_list = 2131756010;

        public static int rc_user_group_member_num = 2131756011;

        public static int refresh = 2131756113;

        public static int app_name = 2131755103;

        public static int beijing = 2131755105;

        public static int china = 2131755112;

        public static int close_button_text = 2131755115;

        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B=2131755059;
        public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19=2131755060;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0=2131755061;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B=2131755062;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC=2131755063;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666=2131755064;
        public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E=2131755065;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F=2131755066;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633=2131755067;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767=2131755068;
        public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862=2131755069;
        public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034=2131755070;
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F=2131755071;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8=2131755072;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3=2131755073;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E=2131755074;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3=2131755075;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536=2131755076;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3=2131755077;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38=2131755078;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5=2131755079;
        public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B=2131755080;
        public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F=2131755081;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E=2131755082;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544=2131755083;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4=2131755084;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890=2131755085;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6=2131755086;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98=2131755087;
        public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952=2131755088;
        public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD=2131755089;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB=2131755090;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F=2131755091;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68=2131755092;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B=2131755093;
        public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19=2131755094;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0=2131755095;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B=2131755096;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666=2131755097;
        public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E=2131755098;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4=2131755099;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633=2131755100;
        public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862=2131755101;

        public static int firebase_database_url=2131755180;

        public static int gcm_defaultSenderId=2131755181;

        public static int google_api_key=2131755183;

        public static int google_app_id=2131755184;

        public static int google_crash_reporting_api_key=2131755185;

        public static int google_storage_bucket=2131755186;

        public static int group=2131755187;

        public static int group_list_not_group_save_to_contact=2131755188;

        public static int im_message_content_poke=2131755198;

        public static int im_plugin_poke_message_default=2131755199;

        public static int im_plugin_poke_multi_all_in_group=2131755200;

        public static int im_plugin_poke_multi_send_to=2131755201;

        public static int im_plugin_poke_title=2131755202;

        public static int image_evidence_title=2131755203;

        public static int image_verification_code_is_expired = 2131755204;

        public static int image_verification_code_is_null = 2131755205;

        public static int imt_plugin_poke_send_to_format=2131755206;

        public static int lang_arab = 2131755207;

        public static int lang_chs = 2131755208;

        public static int lang_en = 2131755209;

        public static int lang_english = 2131755210;

        public static int public_service=2131755345;

        public static int rc_dialog_item_message_modify=2131755507;

        public static int rc_dialog_item_message_update=2131755511;

        public static int rc_dialog_item_pull_remote_messages=2131755512;

        public static int rc_dialog_item_ultra_message_delete=2131755515;

        public static int rc_dialog_item_ultra_message_recall=2131755516;

        public static int rc_dialog_item_ultra_message_recall_and_del=2131755517;

        public static int rc_insert_message=2131755750;

        public static int rc_my_new_friend=2131755835;

        public static int report_category_cyber_violence = 2131756115;

        public static int report_category_fraudulent_activities = 2131756116;

        public static int report_category_minor_infringement = 2131756117;

        public static int report_category_other_violations = 2131756118;

        public static int report_category_pornographic_info = 2131756119;

        public static int report_category_spam_advertising = 2131756120;

        public static int report_content_hint = 2131756121;

        public static int report_content_title = 2131756122;

        public static int report_content_too_long = 2131756123;

        public static int report_failed = 2131756124;

        public static int report_status_submitted = 2131756128;

        public static int report_group = 2131756125;

        public static int report_reason = 2131756126;

        public static int report_status_description = 2131756127;

        public static int report_subcategory_fake_investment_scam=2131756129;

        public static int report_subcategory_financial_fraud=2131756130;

        public static int report_subcategory_gambling=2131756131;

        public static int report_subcategory_gambling_scam=2131756132;

        public static int report_subcategory_illegal_crime=2131756133;

        public static int report_subcategory_online_dating_scam=2131756134;

        public static int report_subcategory_online_job_scam=2131756135;

        public static int report_subcategory_other=2131756136;

        public static int report_subcategory_other_fraud=2131756137;

        public static int report_subcategory_political_rumors=2131756138;
    }
}
