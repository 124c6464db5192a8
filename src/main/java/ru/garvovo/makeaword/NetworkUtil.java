package ru.garvovo.makeaword;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi checks for the multiplayer screen.
 */
final class NetworkUtil {
	private static WifiManager wifi(Context c) {
		// The application context is used, so the manager holds no activity.
		return (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	static boolean isHotspotRunning(Context c) {
		// isWifiApEnabled is hidden from the SDK, so it is reached by reflection.
		try {
			// Any failure here counts as no hotspot: a missing method, a denied call or a null
			// result.
			return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifi(c));
		} catch (Exception e) {
			return false;
		}
	}

	static boolean isWifiEnabled(Context c) {
		return wifi(c).isWifiEnabled();
	}

	static boolean isWifiIPAddressValid(Context c) {
		WifiInfo info = wifi(c).getConnectionInfo();
		// An address of 0 means the Wi-Fi link has no address yet.
		return info != null && info.getIpAddress() != 0;
	}
}
