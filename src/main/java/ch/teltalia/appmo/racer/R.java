package ch.teltalia.appmo.racer;

public final class R {
    public static final class attr {
        public static final int backgroundColor = 0x7f010000;
        public static final int keywords = 0x7f010003;
        public static final int primaryTextColor = 0x7f010001;
        public static final int refreshInterval = 0x7f010004;
        public static final int secondaryTextColor = 0x7f010002;
    }
    public static final class drawable {
        public static final int city = 0x7f020000;
        public static final int icon = 0x7f020001;
        public static final int items = 0x7f020002;
        public static final int scorescreen = 0x7f020003;
        public static final int splash = 0x7f020004;
        public static final int strassenlampen = 0x7f020005;
        public static final int titlescreen = 0x7f020006;
    }
    public static final class id {
        public static final int ad = 0x7f050007;
        public static final int bottom = 0x7f050006;
        public static final int highscore = 0x7f050003;
        public static final int highscoreText = 0x7f050002;
        public static final int ok = 0x7f050004;
        public static final int racer = 0x7f050005;
        public static final int reset = 0x7f050008;
        public static final int score = 0x7f050001;
        public static final int scoreText = 0x7f050000;
    }
    public static final class layout {
        public static final int dialog = 0x7f030000;
        public static final int main = 0x7f030001;
        public static final int settings = 0x7f030002;
    }
    public static final class raw {
        public static final int carstart = 0x7f040000;
        public static final int crash = 0x7f040001;
        public static final int maneuvers = 0x7f040002;
        public static final int theme = 0x7f040003;
    }
    public static final class string {
        public static final int app_name = 0x7f060001;
        public static final int app_version = 0x7f060000;
        public static final int dialog_reset_no = 0x7f060004;
        public static final int dialog_reset_question = 0x7f060002;
        public static final int dialog_reset_yes = 0x7f060003;
        public static final int err_noacces_yet = 0x7f060005;
    }
    public static final class styleable {
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
    }
}
