/*
 * Maps one hundred twenty-four dimension resource names to their Android resource IDs, each an int
 * constant. Values share prefix 0x7f07, and their low 16 bits cover 0x00 through 0x7b exactly
 * once. Declaration order is mostly alphabetical by name, while the IDs follow a separate order,
 * so neither order can be used to find the other.
 */
package cn.zenrevik.erge;

/**
 * Each field is a compile-time constant, so reading classes hold a copy of the number; after any
 * value here changes, every such class has to be recompiled to see it.
 */
public final class R$dimen {
        /**
         * Worked example: back_btn_layout_width is 0x7f07004b, so its index within the dimension
         * type is 0x4b, which is 75.
         */
        public static final int back_btn_layout_width=0x7f07004b;
        public static final int bottom_text_size=0x7f070013;
        /**
         * The default_ indicator dimensions take the top of the range, 0x6f to 0x7b, so their
         * block sits after every umeng_fb_ entry (0x68 to 0x6e).
         */
        public static final int default_circle_indicator_radius=0x7f07006f;
        public static final int default_circle_indicator_stroke_width=0x7f070070;
        /**
         * gap_width is declared before line_width yet has the larger index, 0x72 against 0x71, one
         * of several places where name order and ID order disagree.
         */
        public static final int default_line_indicator_gap_width=0x7f070072;
        public static final int default_line_indicator_line_width=0x7f070071;
        public static final int default_line_indicator_stroke_width=0x7f070073;
        public static final int default_title_indicator_clip_padding=0x7f070074;
        public static final int default_title_indicator_footer_indicator_height=0x7f070076;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f070077;
        public static final int default_title_indicator_footer_line_height=0x7f070075;
        public static final int default_title_indicator_footer_padding=0x7f070078;
        public static final int default_title_indicator_text_size=0x7f070079;
        public static final int default_title_indicator_title_padding=0x7f07007a;
        public static final int default_title_indicator_top_padding=0x7f07007b;
        public static final int empty_bg_margin_height=0x7f070063;
        public static final int empty_bg_margin_width=0x7f070062;
        /**
         * The error_ entries occupy 0x5b through 0x60: error_tip_width is 0x5b and
         * error_tip_height 0x5c, then the four retry-button values take 0x5d to 0x60.
         */
        public static final int error_btn_retry=0x7f07005d;
        public static final int error_btn_retry_height=0x7f07005e;
        public static final int error_btn_retry_left=0x7f07005f;
        public static final int error_btn_retry_right=0x7f070060;
        public static final int error_tip_height=0x7f07005c;
        public static final int error_tip_width=0x7f07005b;
        public static final int gallery_item_horizontal_space=0x7f070017;
        public static final int gallery_item_vertical_space=0x7f070018;
        public static final int girdview_space=0x7f070064;
        public static final int gridview_margin=0x7f070061;
        public static final int gridview_title_bg_height=0x7f070015;
        /**
         * The item_cartoon_ entries form the run 0x32 to 0x3b, starting with item_cartoon_width at
         * 0x32 and ending with item_cartoon_min_width at 0x3b.
         */
        public static final int item_cartoon_bg_height=0x7f070039;
        public static final int item_cartoon_bg_width=0x7f070038;
        public static final int item_cartoon_height=0x7f070033;
        public static final int item_cartoon_image_height=0x7f070035;
        public static final int item_cartoon_image_margin=0x7f070036;
        public static final int item_cartoon_image_margin_top=0x7f070037;
        public static final int item_cartoon_image_width=0x7f070034;
        public static final int item_cartoon_min_width=0x7f07003b;
        public static final int item_cartoon_title_height=0x7f07003a;
        public static final int item_cartoon_width=0x7f070032;
        /**
         * item_downloaded_song_image_margin at 0x41 sits inside the item_song_ run rather than
         * beside it: the item_song_ entries span 0x3d to 0x48 around it.
         */
        public static final int item_downloaded_song_image_margin=0x7f070041;
        /**
         * item_gridview_offset at 0x3c lies exactly between the cartoon run ending at 0x3b and the
         * song run starting at 0x3d.
         */
        public static final int item_gridview_offset=0x7f07003c;
        public static final int item_song_bg_height=0x7f070044;
        public static final int item_song_bg_width=0x7f070043;
        public static final int item_song_height=0x7f07003e;
        public static final int item_song_image_margin=0x7f070040;
        public static final int item_song_image_margin_buttom=0x7f070047;
        public static final int item_song_image_margin_top=0x7f070042;
        public static final int item_song_image_width=0x7f07003f;
        public static final int item_song_margin_top=0x7f070046;
        public static final int item_song_min_width=0x7f070048;
        public static final int item_song_title_height=0x7f070045;
        public static final int item_song_width=0x7f07003d;
        public static final int item_text_size=0x7f07001b;
        public static final int line_space=0x7f070019;
        public static final int logo_other_text_size=0x7f07001d;
        public static final int logo_text_size=0x7f07001c;
        /**
         * The main_ entries split into two runs: tab and bottom icon values at 0x00 to 0x05, and
         * the bottom layout margins at 0x30 and 0x31.
         */
        public static final int main_bottom_icon_height=0x7f070004;
        public static final int main_bottom_icon_width=0x7f070003;
        public static final int main_bottom_layout_margin_icon_top=0x7f070030;
        public static final int main_bottom_layout_margin_text_top=0x7f070031;
        public static final int main_bottom_text_height=0x7f070005;
        public static final int main_tab_icon_padding=0x7f070000;
        public static final int main_tab_indicater_height=0x7f070001;
        public static final int main_tab_indicater_padding=0x7f070002;
        public static final int media_title_text_width=0x7f07001a;
        /**
         * The play_ entries and the two seekbar_ heights together fill 0x49 through 0x5a, except
         * 0x4b, which belongs to back_btn_layout_width.
         */
        public static final int play_back_btn_left=0x7f07004a;
        public static final int play_back_btn_padding=0x7f07004d;
        public static final int play_back_btn_width=0x7f07004c;
        public static final int play_back_layout_height=0x7f070049;
        public static final int play_bottom_layout_height=0x7f070051;
        public static final int play_btn_large=0x7f070059;
        public static final int play_btn_margin=0x7f070056;
        public static final int play_btn_small=0x7f07005a;
        public static final int play_control_layout_height=0x7f070055;
        public static final int play_layout_height=0x7f070050;
        public static final int play_lyric_text_bottom=0x7f07004f;
        public static final int play_lyric_text_size=0x7f070054;
        public static final int play_name_text_size=0x7f07004e;
        public static final int play_time_right=0x7f070057;
        public static final int play_time_size=0x7f070058;
        public static final int seekbar_height=0x7f070052;
        public static final int seekbar_height_bottom=0x7f070053;
        /**
         * The setting_ entries span 0x1e to 0x2f; setting_item_height at 0x1e is the lowest and
         * setting_margin_right_text at 0x2f the highest.
         */
        public static final int setting_about_line_margin=0x7f070026;
        public static final int setting_about_tv1_line_space=0x7f070029;
        public static final int setting_about_tv1_margin=0x7f070027;
        public static final int setting_about_tv1_margin_top=0x7f070028;
        public static final int setting_about_tv2_top=0x7f07002a;
        public static final int setting_checkbox_height=0x7f07001f;
        public static final int setting_checkbox_right=0x7f070020;
        public static final int setting_icon_size=0x7f070022;
        public static final int setting_item_height=0x7f07001e;
        public static final int setting_logo_margin=0x7f070023;
        public static final int setting_logo_size=0x7f070024;
        public static final int setting_logo_text_left=0x7f070025;
        public static final int setting_margin=0x7f07002c;
        public static final int setting_margin_left=0x7f07002d;
        public static final int setting_margin_right=0x7f07002e;
        public static final int setting_margin_right_text=0x7f07002f;
        public static final int setting_text_size=0x7f070021;
        public static final int setting_width=0x7f07002b;
        /**
         * show_headicon_size and the two showmain_ entries take 0x65 to 0x67, just before the
         * umeng_fb_ block starts at 0x68.
         */
        public static final int show_headicon_size=0x7f070067;
        public static final int showmain_gridview_space=0x7f070065;
        public static final int showmain_title_pading=0x7f070066;
        public static final int title_btn_margin=0x7f070016;
        /**
         * The top_ entries cover 0x06 through 0x14 except 0x13, which belongs to bottom_text_size;
         * title_btn_margin sits just after at 0x16, beside gridview_title_bg_height at 0x15.
         */
        public static final int top_icon_back_height=0x7f07000c;
        public static final int top_icon_back_width=0x7f07000b;
        public static final int top_icon_menu_height=0x7f07000a;
        public static final int top_icon_menu_width=0x7f070009;
        public static final int top_icon_search_height=0x7f070008;
        public static final int top_icon_search_padding=0x7f070006;
        public static final int top_icon_search_width=0x7f070007;
        public static final int top_text_size=0x7f07000f;
        public static final int top_title_bg_height=0x7f070014;
        public static final int top_title_bg_width=0x7f07000d;
        public static final int top_title_margin_left=0x7f07000e;
        public static final int top_title_size_normal=0x7f070011;
        public static final int top_title_size_selected=0x7f070012;
        public static final int top_title_text_size=0x7f070010;
        /**
         * The umeng_fb_ dimensions are declared in a different order from their IDs;
         * umeng_fb_item_height, the second declared, has the lowest, 0x68.
         */
        public static final int umeng_fb_item_content_size=0x7f070069;
        public static final int umeng_fb_item_height=0x7f070068;
        public static final int umeng_fb_item_line_height=0x7f07006b;
        public static final int umeng_fb_item_time_size=0x7f07006a;
        public static final int umeng_fb_normal_size=0x7f07006e;
        public static final int umeng_fb_record_btn_text_size=0x7f07006d;
        public static final int umeng_fb_spinner_padding_left=0x7f07006c;
    }
