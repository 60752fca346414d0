package digital.neuron.bubblemovie;

public final class R {
    private R() {}

    public static final class mipmap {
        public static final int app_icon = 0x7f0f0000;
        public static final int app_icon_round = 0x7f0f0001;
        public static final int ic_launcher_background = 0x7f0f0003;
        public static final int ic_launcher_foreground = 0x7f0f0004;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f130025;
        public static final int game_view_content_description = 0x7f1301fc;

        private string() {}
    }

    public static final class style {
        public static final int BaseUnityTheme = 0x7f1400f2;
        public static final int UnityThemeSelector = 0x7f14033f;
        public static final int UnityThemeSelector_Translucent = 0x7f140340;

        private style() {}
    }
}
