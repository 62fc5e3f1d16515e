package com.caltavia.digitalchessclock;

public final class R {

    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f020000, 0x7f020001, 0x7f020002 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
    };

    public static final class style {
        public static final int Theme_IAPTheme = 0x7f0b0000;
    }

    public static final class string {
        public static final int accumulate_extra_time = 0x7f0a0000;
        public static final int app_name = 0x7f0a0001;
        public static final int bonus = 0x7f0a0002;
        public static final int cancel = 0x7f0a0003;
        public static final int common_google_play_services_unknown_issue = 0x7f0a0004;
        public static final int done_thank = 0x7f0a0005;
        public static final int error = 0x7f0a0006;
        public static final int extra_time = 0x7f0a0007;
        public static final int extra_time_s = 0x7f0a0008;
        public static final int hours = 0x7f0a0009;
        public static final int minutes = 0x7f0a000a;
        public static final int move = 0x7f0a000b;
        public static final int move_x = 0x7f0a000c;
        public static final int no = 0x7f0a000d;
        public static final int paused = 0x7f0a000e;
        public static final int player_1 = 0x7f0a000f;
        public static final int player_2 = 0x7f0a0010;
        public static final int press_to_start = 0x7f0a0011;
        public static final int reset = 0x7f0a0012;
        public static final int reset_game = 0x7f0a0013;
        public static final int s1 = 0x7f0a0014;
        public static final int s2 = 0x7f0a0015;
        public static final int s3 = 0x7f0a0016;
        public static final int s4 = 0x7f0a0017;
        public static final int s5 = 0x7f0a0018;
        public static final int s6 = 0x7f0a0019;
        public static final int s7 = 0x7f0a001a;
        public static final int same_as_for_player1 = 0x7f0a001b;
        public static final int seconds = 0x7f0a001c;
        public static final int spended_time = 0x7f0a001d;
        public static final int spendtime_x = 0x7f0a001e;
        public static final int statistics = 0x7f0a001f;
        public static final int time_settings = 0x7f0a0020;
        public static final int you_can_thank = 0x7f0a0021;
    };

    public static final class raw {
        public static final int button33 = 0x7f090000;
        public static final int button35 = 0x7f090001;
        public static final int button41 = 0x7f090002;
        public static final int button42 = 0x7f090003;
        public static final int death = 0x7f090004;
        public static final int tick = 0x7f090005;
    };

    public static final class layout {
        public static final int activity_statistics = 0x7f080000;
        public static final int activity_timer = 0x7f080001;
        public static final int time_settings = 0x7f080002;
    };

    public static final class integer {
        public static final int google_play_services_version = 0x7f070000;
    };

    public static final class id {
        public static final int adView = 0x7f060000;
        public static final int cbAccumulateExtraTime = 0x7f060001;
        public static final int cbSameAsForPlayer1 = 0x7f060002;
        public static final int flChart = 0x7f060003;
        public static final int ibPlayPause = 0x7f060004;
        public static final int ibSound = 0x7f060005;
        public static final int ibStop = 0x7f060006;
        public static final int ibTime = 0x7f060007;
        public static final int ivStats = 0x7f060008;
        public static final int ivSupport = 0x7f060009;
        public static final int linearLayout1 = 0x7f06000a;
        public static final int llAd = 0x7f06000b;
        public static final int llExtraTimePref = 0x7f06000c;
        public static final int llUser2TimePref = 0x7f06000d;
        public static final int rlPlayer1 = 0x7f06000e;
        public static final int rlPlayer2 = 0x7f06000f;
        public static final int tvAppName = 0x7f060010;
        public static final int tvPlayer1ExtraTimeCounter = 0x7f060011;
        public static final int tvPlayer1MoveCounter = 0x7f060012;
        public static final int tvPlayer1Name = 0x7f060013;
        public static final int tvPlayer1Time = 0x7f060014;
        public static final int tvPlayer1TimeMatrix = 0x7f060015;
        public static final int tvPlayer2ExtraTimeCounter = 0x7f060016;
        public static final int tvPlayer2MoveCounter = 0x7f060017;
        public static final int tvPlayer2Name = 0x7f060018;
        public static final int tvPlayer2Time = 0x7f060019;
        public static final int tvPlayer2TimeMatrix = 0x7f06001a;
        public static final int wvExtraSeconds = 0x7f06001b;
        public static final int wvUser1Hours = 0x7f06001c;
        public static final int wvUser1Minutes = 0x7f06001d;
        public static final int wvUser1Seconds = 0x7f06001e;
        public static final int wvUser2Hours = 0x7f06001f;
        public static final int wvUser2Minutes = 0x7f060020;
        public static final int wvUser2Seconds = 0x7f060021;
    };

    public static final class drawable {
        public static final int clock_icon = 0x7f050000;
        public static final int dark_glass_shape = 0x7f050001;
        public static final int ic_close_grey_600_24dp = 0x7f050002;
        public static final int ic_launcher = 0x7f050003;
        public static final int nosound_icon = 0x7f050004;
        public static final int pause_icon = 0x7f050005;
        public static final int play_icon = 0x7f050006;
        public static final int sound_icon = 0x7f050007;
        public static final int stats = 0x7f050008;
        public static final int stop_icon = 0x7f050009;
        public static final int wheel_bg = 0x7f05000a;
        public static final int wheel_val = 0x7f05000b;
        public static final int white_button_shape = 0x7f05000c;
    };

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
        public static final int timepref_height = 0x7f040002;
        public static final int timer_info_labels_text_size = 0x7f040003;
        public static final int timer_info_player_name_margin = 0x7f040004;
        public static final int timer_labels_text_size = 0x7f040005;
        public static final int timer_text_size = 0x7f040006;
    };

    public static final class color {
        public static final int timer_matrix_color = 0x7f030000;
        public static final int timer_texts_color = 0x7f030001;
        public static final int timer_texts_darker_color = 0x7f030002;
        public static final int transparent = 0x7f030003;
    };

    public static final class attr {
        public static final int adSize = 0x7f020000;
        public static final int adSizes = 0x7f020001;
        public static final int adUnitId = 0x7f020002;
    }

    public static final class anim {
        public static final int radial_blur = 0x7f010000;
        public static final int slide_down_in = 0x7f010001;
        public static final int slide_down_out = 0x7f010002;
        public static final int slide_up_in = 0x7f010003;
        public static final int slide_up_out = 0x7f010004;
        public static final int wave = 0x7f010005;
    }
}
