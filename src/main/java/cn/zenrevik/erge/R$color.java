/*
 * Maps thirty-seven color resource names to their Android resource IDs. All values share prefix
 * 0x7f06, and their low 16 bits cover 0x00 through 0x24 exactly once, so no two names resolve to
 * the same color resource.
 */
package cn.zenrevik.erge;

/**
 * Values are compile-time constants, so they may appear as switch case labels and are copied into
 * reading classes, which must be recompiled if a value here changes.
 */
public final class R$color {
        /**
         * Declaration order does not follow IDs: black is 0x04, while main_theme_color, declared
         * later, is 0x00, the first color index.
         */
        public static final int black=0x7f060004;
        public static final int default_circle_indicator_fill_color=0x7f06001b;
        public static final int default_circle_indicator_page_color=0x7f06001c;
        public static final int default_circle_indicator_stroke_color=0x7f06001d;
        public static final int default_line_indicator_selected_color=0x7f06001e;
        public static final int default_line_indicator_unselected_color=0x7f06001f;
        public static final int default_title_indicator_footer_color=0x7f060020;
        public static final int default_title_indicator_selected_color=0x7f060021;
        public static final int default_title_indicator_text_color=0x7f060022;
        public static final int default_underline_indicator_selected_color=0x7f060023;
        public static final int detail_layout_bg=0x7f060002;
        public static final int local_radio=0x7f060008;
        public static final int local_radio_pressed=0x7f060009;
        public static final int main_layout_bg=0x7f060001;
        public static final int main_theme_color=0x7f060000;
        public static final int setting_bg_color=0x7f060007;
        public static final int tb_munion_item_force=0x7f06000a;
        /**
         * text_color_selector holds the highest index, 0x24, one past the default_ indicator
         * colors that end at 0x23.
         */
        public static final int text_color_selector=0x7f060024;
        public static final int text_normal=0x7f060006;
        public static final int text_selected=0x7f060005;
        public static final int trans=0x7f060003;
        /**
         * From here on, umeng_fb_ and vpi__ entries are interleaved rather than grouped; the
         * umeng_fb_ entries use 0x0b to 0x12 and the vpi__ entries 0x13 to 0x1a.
         */
        public static final int umeng_fb_audo_dialog_bg=0x7f060010;
        public static final int vpi__background_holo_dark=0x7f060013;
        public static final int umeng_fb_line=0x7f06000d;
        public static final int umeng_fb_white=0x7f06000f;
        public static final int umeng_fb_gray=0x7f06000c;
        public static final int umeng_fb_background=0x7f060012;
        public static final int umeng_fb_lightblue=0x7f06000b;
        public static final int umeng_fb_secondary_text_light=0x7f06000e;
        public static final int vpi__bright_foreground_holo_dark=0x7f060015;
        public static final int umeng_fb_tab_bg_pressed=0x7f060011;
        public static final int vpi__background_holo_light=0x7f060014;
        public static final int vpi__bright_foreground_holo_light=0x7f060016;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f060019;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f060018;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f060017;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f06001a;
    }
