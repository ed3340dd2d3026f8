/*
 * Maps three array resource names to Android resource IDs, indexes 0 to 2.
 */
package cn.zenrevik.erge;

public final class R$array {
        /**
         * Declaration order differs from ID order: this key array is index 1.
         */
        public static final int umeng_fb_contact_key_array=0x7f0a0001;
        public static final int umeng_fb_contact_type_array=0x7f0a0000;
        public static final int umeng_fb_tabs_title=0x7f0a0002;
    }
