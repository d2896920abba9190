package com.t3.ciweiweimaopao;

public final class R {
    public static final class attr {
        public static final int adInterval=0x7f010002;
        public static final int bgcolor=0x7f010000;
        public static final int bgcolorAlpha=0x7f010001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int apple=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int bg_1=0x7f020003;
        public static final int bg_k=0x7f020004;
        public static final int bgm=0x7f020005;
        public static final int dian=0x7f020006;
        public static final int help=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int jiao=0x7f020009;
        public static final int ju=0x7f02000a;
        public static final int lian=0x7f02000b;
        public static final int life_9=0x7f02000c;
        public static final int mei=0x7f02000d;
        public static final int menu=0x7f02000e;
        public static final int menu_1=0x7f02000f;
        public static final int npc1_0=0x7f020010;
        public static final int npc1_1=0x7f020011;
        public static final int npc1_2=0x7f020012;
        public static final int npc2_0=0x7f020013;
        public static final int npc2_1=0x7f020014;
        public static final int npc2_2=0x7f020015;
        public static final int npc3_0=0x7f020016;
        public static final int npc3_1=0x7f020017;
        public static final int npc3_2=0x7f020018;
        public static final int npc4_0=0x7f020019;
        public static final int npc4_2=0x7f02001a;
        public static final int npc5_0=0x7f02001b;
        public static final int npc5_2=0x7f02001c;
        public static final int over=0x7f02001d;
        public static final int overm=0x7f02001e;
        public static final int pause_0=0x7f02001f;
        public static final int pause_1=0x7f020020;
        public static final int player_0=0x7f020021;
        public static final int shu=0x7f020022;
        public static final int sound_0=0x7f020023;
        public static final int sound_1=0x7f020024;
        public static final int start=0x7f020025;
        public static final int stop=0x7f020026;
        public static final int tx1=0x7f020027;
        public static final int tx2=0x7f020028;
        public static final int tx3=0x7f020029;
        public static final int tx4=0x7f02002a;
        public static final int tx5=0x7f02002b;
        public static final int tx6=0x7f02002c;
        public static final int ui=0x7f02002d;
        public static final int ui_0=0x7f02002e;
        public static final int ziluobo=0x7f02002f;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
    public static final class styleable {
        public static final int com_mellario_freesky_Adv_AdView_adInterval=2;
        public static final int com_mellario_freesky_Adv_AdView_bgcolor=0;
        public static final int com_mellario_freesky_Adv_AdView_bgcolorAlpha=1;
        public static final int[] com_mellario_freesky_Adv_AdView={
            0x7f010000, 0x7f010001, 0x7f010002
        };
    }
}
