/*
 * Maps two hundred six drawable resource names to their Android resource IDs, one int constant
 * each. Unlike the other resource tables, declaration order matches ID order here: the low 16 bits
 * count up by one from 0x00 at ab_normal to 0xcd at wel_guide_pressed, so each name's index equals
 * its position in the list.
 */
package cn.zenrevik.erge;

/**
 * Each field is a compile-time int constant, so any class reading it holds its own copy of the
 * number and needs recompiling once a value here changes.
 */
public final class R$drawable {
        /**
         * Worked example: ab_normal is 0x7f020000; the top two bytes, 0x7f and 0x02, are shared by
         * every drawable here, and the low 16 bits, 0x0000, make it index 0.
         */
        public static final int ab_normal=0x7f020000;
        public static final int ab_press=0x7f020001;
        public static final int about_line=0x7f020002;
        public static final int anatation=0x7f020003;
        /**
         * back_down and back_normal at 0x04 and 0x05 sit apart from btn_back_seletor at 0x08,
         * since IDs follow the list order rather than shared words in the names.
         */
        public static final int back_down=0x7f020004;
        public static final int back_normal=0x7f020005;
        public static final int botomdefaultbg=0x7f020006;
        public static final int botton_btn_selector=0x7f020007;
        /**
         * The btn_ names occupy 0x08 through 0x12, eleven indexes, from btn_back_seletor to
         * btn_selector.
         */
        public static final int btn_back_seletor=0x7f020008;
        public static final int btn_edit_selector=0x7f020009;
        public static final int btn_next=0x7f02000a;
        public static final int btn_normal=0x7f02000b;
        public static final int btn_ok_selector=0x7f02000c;
        public static final int btn_pause=0x7f02000d;
        public static final int btn_play=0x7f02000e;
        public static final int btn_pressed=0x7f02000f;
        public static final int btn_previous=0x7f020010;
        public static final int btn_reload=0x7f020011;
        public static final int btn_selector=0x7f020012;
        /**
         * The cancel_ entries run 0x13 to 0x15, directly after btn_selector.
         */
        public static final int cancel_btn_selector=0x7f020013;
        public static final int cancel_normal=0x7f020014;
        public static final int cancel_press=0x7f020015;
        public static final int cartoon=0x7f020016;
        public static final int cartoon_bg=0x7f020017;
        /**
         * check_selector, checkbox_normal, checkbox_press and checked are consecutive at 0x18
         * through 0x1b.
         */
        public static final int check_selector=0x7f020018;
        public static final int checkbox_normal=0x7f020019;
        public static final int checkbox_press=0x7f02001a;
        public static final int checked=0x7f02001b;
        public static final int classic=0x7f02001c;
        public static final int classification=0x7f02001d;
        /**
         * The default_ entries run 0x1e to 0x21; default_icon_cartoon at 0x21 is followed directly
         * by delete_btn_seletor at 0x22.
         */
        public static final int default_baby_bg=0x7f02001e;
        public static final int default_bg=0x7f02001f;
        public static final int default_icon=0x7f020020;
        public static final int default_icon_cartoon=0x7f020021;
        public static final int delete_btn_seletor=0x7f020022;
        public static final int delete_normal=0x7f020023;
        public static final int delete_press=0x7f020024;
        /**
         * The download entries, including the bare download, run 0x25 to 0x28.
         */
        public static final int download=0x7f020025;
        public static final int download_empty=0x7f020026;
        public static final int download_pause=0x7f020027;
        public static final int download_top_selector=0x7f020028;
        public static final int edit_down=0x7f020029;
        public static final int edit_normal=0x7f02002a;
        public static final int english=0x7f02002b;
        public static final int error_tip_bg=0x7f02002c;
        public static final int feedback_spinner_bg=0x7f02002d;
        /**
         * The two numbered global_button entries differ only in their last digit and sit at
         * adjacent indexes, 0x2e and 0x2f.
         */
        public static final int global_button1=0x7f02002e;
        public static final int global_button2=0x7f02002f;
        public static final int global_close=0x7f020030;
        /**
         * go_back follows global_close at 0x31 even though, in plain character-code order, an
         * underscore would sort before the letter l, so the list is only approximately
         * alphabetical.
         */
        public static final int go_back=0x7f020031;
        public static final int go_back_press=0x7f020032;
        public static final int go_back_selector=0x7f020033;
        public static final int go_search_selector=0x7f020034;
        public static final int grid_selector=0x7f020035;
        public static final int history_bg=0x7f020036;
        public static final int ic_search_normal=0x7f020037;
        public static final int ic_search_press=0x7f020038;
        /**
         * icon is 0x7f020039, index 57, which is its offset from ab_normal in this list.
         */
        public static final int icon=0x7f020039;
        public static final int img_loading=0x7f02003a;
        public static final int infotip1=0x7f02003b;
        public static final int linerlayoutstyle=0x7f02003c;
        public static final int list_item_music_playing=0x7f02003d;
        public static final int logo=0x7f02003e;
        /**
         * The new_folder entries take 0x3f to 0x41, and newst follows at 0x42.
         */
        public static final int new_folder=0x7f02003f;
        public static final int new_folder_press=0x7f020040;
        public static final int new_folder_selector=0x7f020041;
        public static final int newst=0x7f020042;
        public static final int next_normal=0x7f020043;
        public static final int next_press=0x7f020044;
        public static final int ok_down=0x7f020045;
        public static final int ok_press=0x7f020046;
        public static final int open_normal=0x7f020047;
        public static final int open_press=0x7f020048;
        public static final int openbg_repeat=0x7f020049;
        public static final int overlap=0x7f02004a;
        public static final int parting_line=0x7f02004b;
        /**
         * Names that share a stem and end in _normal and _press sit at adjacent indexes because
         * the IDs follow the list: pause_normal is 0x4c and pause_press 0x4d.
         */
        public static final int pause_normal=0x7f02004c;
        public static final int pause_press=0x7f02004d;
        public static final int play_normal=0x7f02004e;
        public static final int play_press=0x7f02004f;
        public static final int playing_down=0x7f020050;
        public static final int playing_normal=0x7f020051;
        public static final int playing_selector=0x7f020052;
        public static final int previous_normal=0x7f020053;
        public static final int previous_press=0x7f020054;
        /**
         * The four progress_ drawables take 0x55 to 0x58.
         */
        public static final int progress_bg_holo_dark=0x7f020055;
        public static final int progress_horizontal_holo_dark=0x7f020056;
        public static final int progress_primary_holo_dark=0x7f020057;
        public static final int progress_secondary_holo_dark=0x7f020058;
        /**
         * radio_btn_selector and radiobutton_selector are separate resources with separate IDs,
         * 0x59 and 0x5a.
         */
        public static final int radio_btn_selector=0x7f020059;
        public static final int radiobutton_selector=0x7f02005a;
        public static final int retry_btn_selector=0x7f02005b;
        public static final int retry_normal=0x7f02005c;
        public static final int retry_press=0x7f02005d;
        /**
         * The search_ names fill 0x5e through 0x67, ten indexes.
         */
        public static final int search_bg_selector=0x7f02005e;
        public static final int search_btn_selector=0x7f02005f;
        public static final int search_button_down=0x7f020060;
        public static final int search_button_normal=0x7f020061;
        public static final int search_clear_normal=0x7f020062;
        public static final int search_clear_pressed=0x7f020063;
        public static final int search_delete_selector=0x7f020064;
        public static final int search_down=0x7f020065;
        public static final int search_normal=0x7f020066;
        public static final int search_sys=0x7f020067;
        public static final int seekbar_normal=0x7f020068;
        public static final int seekbar_press=0x7f020069;
        /**
         * selector_seekbar_thumb at 0x6a comes right after seekbar_normal and seekbar_press at
         * 0x68 and 0x69.
         */
        public static final int selector_seekbar_thumb=0x7f02006a;
        public static final int selector_welcome=0x7f02006b;
        public static final int setting=0x7f02006c;
        public static final int setting_open_btn_selector=0x7f02006d;
        public static final int setting_shape_1=0x7f02006e;
        public static final int shape_dialog_white=0x7f02006f;
        public static final int shape_global_butn=0x7f020070;
        public static final int shape_red_dot=0x7f020071;
        public static final int shoufa=0x7f020072;
        public static final int song=0x7f020073;
        public static final int song_bg=0x7f020074;
        public static final int song_list=0x7f020075;
        /**
         * state_back and state_bg_setting_save at 0x76 and 0x77 are drawables, distinct from the
         * state_volumn_plus attribute ID among the attr constants.
         */
        public static final int state_back=0x7f020076;
        public static final int state_bg_setting_save=0x7f020077;
        public static final int story=0x7f020078;
        public static final int tab_selected_holo=0x7f020079;
        public static final int tb_munion_icon=0x7f02007a;
        public static final int tb_munion_item_selector=0x7f02007b;
        /**
         * The title_ and top_ names fill 0x7c through 0x81.
         */
        public static final int title_bg=0x7f02007c;
        public static final int title_bg_repeat=0x7f02007d;
        public static final int title_layout_bg=0x7f02007e;
        public static final int top_left_setting=0x7f02007f;
        public static final int top_left_setting_new=0x7f020080;
        public static final int top_title_bg_shape=0x7f020081;
        /**
         * Every umeng_ drawable lies in one block, from 0x82 for umeng_common_gradient_green
         * through 0xc6 for umeng_update_wifi_disable, which is 69 of the 206 entries.
         */
        public static final int umeng_common_gradient_green=0x7f020082;
        public static final int umeng_common_gradient_orange=0x7f020083;
        public static final int umeng_common_gradient_red=0x7f020084;
        /**
         * The umeng_fb_ subset spans 0x85 to 0xb1, forty-five indexes.
         */
        public static final int umeng_fb_action_replay=0x7f020085;
        public static final int umeng_fb_arrow_right=0x7f020086;
        public static final int umeng_fb_audio_dialog_cancel=0x7f020087;
        public static final int umeng_fb_audio_dialog_content=0x7f020088;
        /**
         * The three numbered umeng_fb_audio_play_ frames are consecutive, 0x89 to 0x8b, matching
         * their digit order 01 to 03.
         */
        public static final int umeng_fb_audio_play_01=0x7f020089;
        public static final int umeng_fb_audio_play_02=0x7f02008a;
        public static final int umeng_fb_audio_play_03=0x7f02008b;
        public static final int umeng_fb_audio_play_bg=0x7f02008c;
        public static final int umeng_fb_back_normal=0x7f02008d;
        public static final int umeng_fb_back_selected=0x7f02008e;
        public static final int umeng_fb_back_selector=0x7f02008f;
        public static final int umeng_fb_bar_bg=0x7f020090;
        public static final int umeng_fb_blank_selector=0x7f020091;
        public static final int umeng_fb_bottom_banner=0x7f020092;
        public static final int umeng_fb_conversation_bg=0x7f020093;
        public static final int umeng_fb_dev_bubble=0x7f020094;
        public static final int umeng_fb_gradient_green=0x7f020095;
        public static final int umeng_fb_gradient_orange=0x7f020096;
        public static final int umeng_fb_gray_frame=0x7f020097;
        public static final int umeng_fb_help_tab_bg=0x7f020098;
        public static final int umeng_fb_keyboard=0x7f020099;
        public static final int umeng_fb_list_item=0x7f02009a;
        public static final int umeng_fb_list_item_pressed=0x7f02009b;
        public static final int umeng_fb_list_item_selector=0x7f02009c;
        public static final int umeng_fb_logo=0x7f02009d;
        public static final int umeng_fb_plus=0x7f02009e;
        public static final int umeng_fb_point_new=0x7f02009f;
        public static final int umeng_fb_point_normal=0x7f0200a0;
        public static final int umeng_fb_record=0x7f0200a1;
        public static final int umeng_fb_reply_left_bg=0x7f0200a2;
        public static final int umeng_fb_reply_right_bg=0x7f0200a3;
        public static final int umeng_fb_round_white_bg=0x7f0200a4;
        public static final int umeng_fb_see_list_normal=0x7f0200a5;
        public static final int umeng_fb_see_list_pressed=0x7f0200a6;
        public static final int umeng_fb_see_list_selector=0x7f0200a7;
        public static final int umeng_fb_statusbar_icon=0x7f0200a8;
        public static final int umeng_fb_submit_selector=0x7f0200a9;
        /**
         * umeng_fb_tick_normal, _selected and _selector sit at 0xaa to 0xac, the same three-suffix
         * pattern as the umeng_fb_write_ entries at 0xaf to 0xb1.
         */
        public static final int umeng_fb_tick_normal=0x7f0200aa;
        public static final int umeng_fb_tick_selected=0x7f0200ab;
        public static final int umeng_fb_tick_selector=0x7f0200ac;
        public static final int umeng_fb_top_banner=0x7f0200ad;
        public static final int umeng_fb_user_bubble=0x7f0200ae;
        public static final int umeng_fb_write_normal=0x7f0200af;
        public static final int umeng_fb_write_pressed=0x7f0200b0;
        public static final int umeng_fb_write_selector=0x7f0200b1;
        /**
         * The umeng_update_ entries continue straight on from 0xb2 to 0xc6, twenty-one indexes.
         */
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0200b2;
        public static final int umeng_update_btn_check_off_holo_light=0x7f0200b3;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200b4;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200b5;
        public static final int umeng_update_btn_check_on_holo_light=0x7f0200b6;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200b7;
        /**
         * The umeng_update_button_ entries, cancel, check, close and ok, run 0xb8 to 0xc1.
         */
        public static final int umeng_update_button_cancel_bg_focused=0x7f0200b8;
        public static final int umeng_update_button_cancel_bg_normal=0x7f0200b9;
        public static final int umeng_update_button_cancel_bg_selector=0x7f0200ba;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0200bb;
        public static final int umeng_update_button_check_selector=0x7f0200bc;
        public static final int umeng_update_button_close_bg_selector=0x7f0200bd;
        public static final int umeng_update_button_ok_bg_focused=0x7f0200be;
        public static final int umeng_update_button_ok_bg_normal=0x7f0200bf;
        public static final int umeng_update_button_ok_bg_selector=0x7f0200c0;
        public static final int umeng_update_button_ok_bg_tap=0x7f0200c1;
        public static final int umeng_update_close_bg_normal=0x7f0200c2;
        public static final int umeng_update_close_bg_tap=0x7f0200c3;
        public static final int umeng_update_dialog_bg=0x7f0200c4;
        public static final int umeng_update_title_bg=0x7f0200c5;
        public static final int umeng_update_wifi_disable=0x7f0200c6;
        /**
         * The uncheck entries follow the umeng_ block at 0xc7 to 0xca.
         */
        public static final int uncheck=0x7f0200c7;
        public static final int uncheck_normal=0x7f0200c8;
        public static final int uncheck_press=0x7f0200c9;
        public static final int uncheck_selector=0x7f0200ca;
        /**
         * vpi__tab_indicator at 0xcb is the only vpi__ drawable.
         */
        public static final int vpi__tab_indicator=0x7f0200cb;
        public static final int wel_guide=0x7f0200cc;
        /**
         * wel_guide_pressed at 0xcd is the last and highest index, 205, one less than the number
         * of fields.
         */
        public static final int wel_guide_pressed=0x7f0200cd;
    }
