/*
 * Maps ten animation resource names to their Android resource IDs, as int constants usable
 * wherever the platform expects an anim resource ID.
 */
package cn.zenrevik.erge;

public final class R$anim {
    /**
     * Entry indexes run 0 to 9 in declaration order, so fade_in at 0x7f040001 is index 1.
     */
    public static final int anim_global_button = 0x7f040000;
    public static final int fade_in = 0x7f040001;
    public static final int fade_out = 0x7f040002;
    public static final int umeng_fb_audio_play_anim = 0x7f040003;
    public static final int umeng_fb_dialog_enter_anim = 0x7f040004;
    public static final int umeng_fb_dialog_exit_anim = 0x7f040005;
    public static final int umeng_fb_slide_in_from_left = 0x7f040006;
    public static final int umeng_fb_slide_in_from_right = 0x7f040007;
    public static final int umeng_fb_slide_out_from_left = 0x7f040008;
    public static final int umeng_fb_slide_out_from_right = 0x7f040009;
}
