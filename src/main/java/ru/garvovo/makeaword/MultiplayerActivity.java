/*
 * Multiplayer lobby: the create button starts a game as host only when the hotspot is running, and
 * otherwise opens the system tethering settings. The connect button starts a game as client only
 * when Wi-Fi is on and its address is valid. Both paths launch GameActivity in MODE_MUL with the
 * timer off, passing on the spell-check flag received from the menu.
 */
package ru.garvovo.makeaword;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class MultiplayerActivity extends Activity {
	private boolean useSpell;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiplayer);
		// MainActivity sets these extras when it starts this screen, so getExtras() is non-null on
		// that path.
		this.useSpell = getIntent().getExtras().getBoolean("usespeller", false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onCreateConnection(View v) {
		if (!NetworkUtil.isHotspotRunning(this)) {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
			intent.setComponent(cn);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			startGame(true);
		}
	}

	public void onConnectToConnection(View v) {
		if (!NetworkUtil.isWifiEnabled(this)) {
			// With Wi-Fi off the user is sent to the system network picker and must press connect
			// again afterwards.
			startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
		} else if (NetworkUtil.isWifiIPAddressValid(this)) {
			startGame(false);
		} else {
			Toast.makeText(this, "Переподключитесь к Wi-Fi сети или попробуйте снова", Toast.LENGTH_SHORT).show();
		}
	}

	private void startGame(boolean asServer) {
		Intent i = new Intent(getApplicationContext(), GameActivity.class);
		i.putExtra("usespeller", useSpell)
		.putExtra("srv", asServer)
		.putExtra("mode", GameActivity.GameMode.MODE_MUL.ordinal())
		.putExtra("timer", 0)
		.putExtra("usetimer", false);
		startActivity(i);
		finish();
	}

	public void onBack(View v) {
		finish();
		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	public void onBackPressed() {
		// Back leaves only after the user confirms in the dialog; declining keeps the lobby open.
		Util.makeConfirmDialog(this, R.string.confirm_exit, new Util.ConfirmFeedback() {
			@Override
			public void dialogResult(boolean result) {
				if (result) MultiplayerActivity.super.onBackPressed();
			}
		});
	}
}
