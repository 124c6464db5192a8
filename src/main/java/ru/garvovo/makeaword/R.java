package ru.garvovo.makeaword;

public final class R {
	public static final class attr {
		public static final int adSize = 0x7f010000;
		public static final int adSizes = 0x7f010001;
		public static final int adUnitId = 0x7f010002;
		public static final int circleCrop = 0x7f010005;
		public static final int imageAspectRatio = 0x7f010004;
		public static final int imageAspectRatioAdjust = 0x7f010003;
	}
	public static final class array {
		public static final int diff_names = 0x7f070000;
		public static final int sync_with_lps = 0x7f070001;
	}
	public static final class string {
		public static final int again = 0x7f050001;
		public static final int already_think = 0x7f050002;
		public static final int app_name = 0x7f050003;
		public static final int auto_spell = 0x7f050004;
		public static final int back = 0x7f050005;
		public static final int ban_unit_id = 0x7f050006;
		public static final int city_not_found = 0x7f050007;
		public static final int common_google_play_services_unknown_issue = 0x7f050000;
		public static final int con_ctd = 0x7f050008;
		public static final int con_to = 0x7f050009;
		public static final int confirm_exit = 0x7f05000a;
		public static final int conn_lost = 0x7f05000b;
		public static final int connect = 0x7f05000c;
		public static final int create = 0x7f05000d;
		public static final int crt_ctd = 0x7f05000e;
		public static final int diff = 0x7f05000f;
		public static final int draw = 0x7f050010;
		public static final int gotomenu = 0x7f050011;
		public static final int hint1 = 0x7f050012;
		public static final int hint2 = 0x7f050013;
		public static final int hint3 = 0x7f050014;
		public static final int hint4 = 0x7f050015;
		public static final int hint5 = 0x7f050016;
		public static final int inet_unavail = 0x7f050017;
		public static final int inter_unit_id = 0x7f050018;
		public static final int menu = 0x7f050019;
		public static final int mul = 0x7f05001a;
		public static final int no_speech_app = 0x7f05001b;
		public static final int no_thanks = 0x7f05001c;
		public static final int pva = 0x7f05001d;
		public static final int pvp = 0x7f05001e;
		public static final int rate = 0x7f05001f;
		public static final int rate_dialog = 0x7f050020;
		public static final int replace_msg = 0x7f050021;
		public static final int searching_word = 0x7f050022;
		public static final int share = 0x7f050023;
		public static final int share_url = 0x7f050024;
		public static final int share_with = 0x7f050025;
		public static final int start_at = 0x7f050026;
		public static final int surr = 0x7f050027;
		public static final int time = 0x7f050028;
		public static final int timer = 0x7f050029;
		public static final int timeup = 0x7f05002a;
		public static final int use_help = 0x7f05002b;
		public static final int waiting = 0x7f05002c;
		public static final int wifi_desc = 0x7f05002d;
		public static final int win = 0x7f05002e;
		public static final int yes = 0x7f05002f;
		public static final int yourscore = 0x7f050030;
	}
	public static final class style {
		public static final int AppTheme = 0x7f090000;
		public static final int CustomDialogAnimation = 0x7f090001;
		public static final int Theme_IAPTheme = 0x7f090002;
	}
	public static final class styleable {
		public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] LoadingImageView = { 0x7f010003, 0x7f010004, 0x7f010005 };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
	}
	public static final class drawable {
		public static final int android = 0x7f020000;
		public static final int android2 = 0x7f020001;
		public static final int bg_active = 0x7f020002;
		public static final int bg_dialog = 0x7f020003;
		public static final int bg_inactive = 0x7f020004;
		public static final int bg_me = 0x7f020005;
		public static final int bg_other = 0x7f020006;
		public static final int button = 0x7f020007;
		public static final int create = 0x7f020008;
		public static final int help = 0x7f020009;
		public static final int ic_launcher = 0x7f02000a;
		public static final int ic_menu = 0x7f02000b;
		public static final int ic_menu_add = 0x7f02000c;
		public static final int ic_replay = 0x7f02000d;
		public static final int ic_share = 0x7f02000e;
		public static final int logo = 0x7f02000f;
		public static final int menu = 0x7f020010;
		public static final int net = 0x7f020011;
		public static final int player = 0x7f020012;
		public static final int player2 = 0x7f020013;
		public static final int surrender = 0x7f020014;
	}
	public static final class layout {
		public static final int game = 0x7f030000;
		public static final int item_city = 0x7f030001;
		public static final int lose_dialog = 0x7f030002;
		public static final int main = 0x7f030003;
		public static final int multiplayer = 0x7f030004;
	}
	public static final class anim {
		public static final int slide_down = 0x7f040000;
		public static final int slide_up = 0x7f040001;
	}
	public static final class dimen {
		public static final int avatar_margin = 0x7f060000;
		public static final int btn_back_margin = 0x7f060001;
		public static final int btn_draw_pad = 0x7f060002;
		public static final int btn_height = 0x7f060003;
		public static final int btn_margin = 0x7f060004;
		public static final int btn_pad = 0x7f060005;
		public static final int btn_width = 0x7f060006;
		public static final int edit_text_height = 0x7f060007;
		public static final int info_blk_margin = 0x7f060008;
		public static final int item_margin = 0x7f060009;
		public static final int item_text_size = 0x7f06000a;
		public static final int list_pad_bt = 0x7f06000b;
		public static final int list_pad_lr = 0x7f06000c;
		public static final int lose_btn_margin = 0x7f06000d;
		public static final int lose_btn_width = 0x7f06000e;
		public static final int lose_text_size = 0x7f06000f;
		public static final int menu_blk_margin = 0x7f060010;
		public static final int menu_item_magrin = 0x7f060011;
		public static final int mp_btn_ts = 0x7f060012;
		public static final int mp_btn_ts_s = 0x7f060013;
		public static final int mp_btn_width = 0x7f060014;
		public static final int mp_margin = 0x7f060015;
		public static final int sb_margin_left = 0x7f060016;
		public static final int sb_margin_right = 0x7f060017;
		public static final int sb_text_size = 0x7f060018;
		public static final int seek_block = 0x7f060019;
		public static final int seek_padd_btm = 0x7f06001a;
	}
	public static final class id {
		public static final int adView = 0x7f0a0003;
		public static final int adjust_height = 0x7f0a0000;
		public static final int adjust_width = 0x7f0a0001;
		public static final int btn_add = 0x7f0a0010;
		public static final int btn_again = 0x7f0a0015;
		public static final int btn_help = 0x7f0a0008;
		public static final int btn_menu = 0x7f0a0006;
		public static final int btn_mul = 0x7f0a001e;
		public static final int btn_pva = 0x7f0a001c;
		public static final int btn_pvp = 0x7f0a001d;
		public static final int btn_share = 0x7f0a0014;
		public static final int btn_speek = 0x7f0a000f;
		public static final int btn_surr = 0x7f0a0007;
		public static final int diffHint = 0x7f0a0017;
		public static final int diffSeek = 0x7f0a0016;
		public static final int dialog_title = 0x7f0a0013;
		public static final int gameTimer = 0x7f0a000b;
		public static final int iconLeft = 0x7f0a0004;
		public static final int iconRight = 0x7f0a0005;
		public static final int inputEdit = 0x7f0a000e;
		public static final int item_tv = 0x7f0a0012;
		public static final int list = 0x7f0a0011;
		public static final int none = 0x7f0a0002;
		public static final int rel = 0x7f0a000d;
		public static final int scoreLeft = 0x7f0a0009;
		public static final int scoreRight = 0x7f0a000a;
		public static final int sep = 0x7f0a000c;
		public static final int spellCb = 0x7f0a0019;
		public static final int timerCb = 0x7f0a0018;
		public static final int timerHint = 0x7f0a001b;
		public static final int timerSeek = 0x7f0a001a;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f080000;
	}
}
