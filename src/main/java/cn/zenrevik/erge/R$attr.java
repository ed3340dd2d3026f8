/*
 * Maps fifty-two attribute resource names to their Android resource IDs, one int constant each.
 * Every value shares the prefix 0x7f01, so the low 16 bits alone tell the entries apart. Together
 * they fill indexes 0x00 through 0x33 with no gaps or repeats.
 */
package cn.zenrevik.erge;

/**
 * Fields are static final ints with constant initializers, so Java copies each value into any
 * class that reads it; such classes must be rebuilt whenever a value here changes, or they keep
 * the old number.
 */
public final class R$attr {
        /**
         * Declaration order is mostly alphabetical and does not follow ID order: bkimage is 0x0e,
         * while cheight, declared later, is 0x00.
         */
        public static final int bkimage=0x7f01000e;
        public static final int bottom_height=0x7f01000b;
        public static final int bottom_width=0x7f01000c;
        public static final int buttons=0x7f010004;
        public static final int centered=0x7f01001b;
        public static final int cheight=0x7f010000;
        public static final int clipPadding=0x7f010026;
        public static final int content=0x7f010003;
        public static final int cwidth=0x7f010001;
        public static final int divider=0x7f010012;
        public static final int dividerPadding=0x7f010014;
        public static final int fadeDelay=0x7f010032;
        public static final int fadeLength=0x7f010033;
        public static final int fades=0x7f010031;
        public static final int fillColor=0x7f01001f;
        public static final int footerColor=0x7f010027;
        public static final int footerIndicatorHeight=0x7f01002a;
        public static final int footerIndicatorStyle=0x7f010029;
        public static final int footerIndicatorUnderlinePadding=0x7f01002b;
        public static final int footerLineHeight=0x7f010028;
        public static final int footerPadding=0x7f01002c;
        public static final int gapWidth=0x7f010025;
        public static final int left_height=0x7f010005;
        public static final int left_width=0x7f010006;
        public static final int linePosition=0x7f01002d;
        public static final int lineWidth=0x7f010024;
        public static final int pageColor=0x7f010020;
        public static final int radius=0x7f010021;
        public static final int right_height=0x7f010007;
        public static final int right_width=0x7f010008;
        public static final int selectedBold=0x7f01002e;
        public static final int selectedColor=0x7f01001c;
        public static final int snap=0x7f010022;
        public static final int strokeColor=0x7f010023;
        public static final int strokeWidth=0x7f01001d;
        public static final int title=0x7f010002;
        public static final int titlePadding=0x7f01002f;
        public static final int topPadding=0x7f010030;
        public static final int top_height=0x7f010009;
        public static final int top_width=0x7f01000a;
        public static final int unselectedColor=0x7f01001e;
        /**
         * The vpi style IDs take the consecutive run 0x15 to 0x1a, with vpiTitlePageIndicatorStyle
         * at 0x18 ahead of vpiTabPageIndicatorStyle at 0x19 despite being declared after it.
         */
        public static final int vpiCirclePageIndicatorStyle=0x7f010015;
        public static final int vpiIconPageIndicatorStyle=0x7f010016;
        public static final int vpiLinePageIndicatorStyle=0x7f010017;
        public static final int vpiTabPageIndicatorStyle=0x7f010019;
        public static final int vpiTitlePageIndicatorStyle=0x7f010018;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f01001a;
        /**
         * These last five fields fall outside the alphabetical run above; their IDs 0x0f, 0x10,
         * 0x13, 0x11 and 0x0d fill slots left between the earlier entries.
         */
        public static final int scrollPaddingTop=0x7f01000f;
        public static final int scrollPaddingBottom=0x7f010010;
        public static final int showDividers=0x7f010013;
        public static final int state_volumn_plus=0x7f010011;
        public static final int statusimage=0x7f01000d;
    }
