package org.cocos2dx.games;

public final class R {
    public static final class drawable {
        public static final int cc2d_game_close_web=0x7f020000; // 0x7f020000
    }
    public static final class layout {
        public static final int web_layout=0x7f03000c; // 0x7f03000c
    }
    public static final class string {
        public static final int cc2dx_games_notice_exception=0x7f080028; // 0x7f080028
        public static final int cc2dx_games_webview_close_web=0x7f080029; // 0x7f080029
        public static final int cc2dx_games_webview_file_choose=0x7f080027; // 0x7f080027
    }
}
