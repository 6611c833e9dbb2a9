/*
 * Shared configuration for the ad and SDK bridge: string keys and identifiers, the log tag,
 * display text, numeric result codes and the ad network choices, all held as compile-time
 * constants.
 */
package com.solbevia.librarywifi;

public class Constants {

	public static final String MD5_KEY = "YOUR_MD5_KEY";
	public static final String AES_KEY = "YOUR_AES_KEY";
	public static final String AES_IV = "YOUR_AES_IV";

	public static final String Tags = "Unity";
	
	/**
	 * Result codes run from 0 to 14 without gaps or repeats, so each outcome maps to exactly one
	 * integer.
	 */
	public static final int InitSuccess = 0;
	public static final int InitFail = 1;
	public static final int LoginSuccess = 2;
	public static final int LoginFail = 3;
	public static final int LoginCancel = 4;
	public static final int LogoutSuccess = 5;
	public static final int LogoutFail = 6;
	public static final int PaySuccess = 7;
	public static final int PayFailed = 8;
	public static final int PayCancel = 9;
	public static final int PayOrderSubmitted = 10;
	public static final int PayArgsError = 11;
	public static final int LoginSwitch = 12;
	public static final int GameContinue = 13;
	public static final int GameExit = 14;
	
	public static final String CHANNEL_ID = "oppo1_popstar";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APPID = "YOUR_APPID";
	public static final String APPName = "跳一跳加强版";
	public static final String APPDesc = "开心每一天";
	
	public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
	/**
	 * A format pattern whose %d is filled with an integer through String.format, for example 5
	 * gives the pattern's text followed by 5.
	 */
	public static final String SKIP_TEXT = "点击跳过 %d";
	

	/**
	 * Order matters: MainActivity turns a numeric string into a value by indexing values(), so "2"
	 * selects Wifi, and it compares against Wifi.ordinal(). Reordering or inserting values changes
	 * which network each number means.
	 */
	public enum AdType {
		UnSet,
		GuangDianTong,
		Wifi,
		ToTiao,
		Google,
	}
}
