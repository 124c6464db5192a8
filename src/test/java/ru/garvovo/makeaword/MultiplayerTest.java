/*
 * Robolectric tests of the multiplayer menu and of GameActivity's network mode over a real
 * loopback socket on Connection.PORT. The menu tests set Wi-Fi state on the shadow Wi-Fi manager,
 * or swap its service for a proxy to turn the hotspot on, then read which activity each button
 * starts. The link tests act as the other phone by hand, reading and writing the one-line messages
 * that Connection carries: MOVW: or MOVE: with a word, LOSE and READY. tearDown hands every
 * started activity to Play.finish.
 */
package ru.garvovo.makeaword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The multiplayer screen: hosting needs the hotspot, joining needs Wi-Fi with an address. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
	@After
	public void tearDown() {
		Play.finish();
	}

	/**
	 * Clicks a menu button by its position among the root layout's children: in these tests 0
	 * hosts, 1 joins and 2 returns to the menu.
	 */
	private static void tap(Activity m, int button) {
		((ViewGroup) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
	}

	@Test
	public void createAndConnectCheckTheNetworkFirst() throws Exception {
		MultiplayerActivity m = Play.fromMenu(R.id.btn_mul, MultiplayerActivity.class);

		tap(m, 0);
		// With the hotspot off, hosting opens the system's tethering settings.
		assertEquals("com.android.settings.TetherSettings", shadowOf(m).getNextStartedActivity().getComponent().getClassName());

		WifiManager wifi = (WifiManager) m.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		tap(m, 1);
		// With Wi-Fi off, joining opens the Wi-Fi network picker.
		assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(m).getNextStartedActivity().getAction());
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setConnectionInfo(info);
		tap(m, 1);
		// A new WifiInfo has address 0, which NetworkUtil.isWifiIPAddressValid rejects, so joining
		// only toasts.
		assertEquals("Переподключитесь к Wi-Fi сети или попробуйте снова", Play.toast());
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.43.20"));
		// Once the info has an address, joining starts the game as the client (srv false) and
		// finishes the menu.
		tap(m, 1);
		Intent join = shadowOf(m).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), join.getComponent().getClassName());
		assertEquals(GameActivity.GameMode.MODE_MUL.ordinal(), join.getIntExtra("mode", -1));
		assertFalse(join.getBooleanExtra("srv", true));
		assertTrue(m.isFinishing());
	}

	/** The hotspot is on, as the system's Wi-Fi service answers. */
	private static void hotspotOn(Context c) throws Exception {
		WifiManager wifi = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Replaces the manager's mService field with a proxy of IWifiManager that returns 13 from
		// getWifiApEnabledState and null from every other call, so that the reflective hotspot
		// check lets hosting go ahead.
		Class<?> service = Class.forName("android.net.wifi.IWifiManager");
		ReflectionHelpers.setField(wifi, "mService", Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
				(proxy, method, args) -> method.getName().equals("getWifiApEnabledState") ? 13 : null));
	}

	/** The next line that the game sends once its player's turn is over. */
	private static String sent(GameActivity g, BufferedReader in) throws Exception {
		// Waiting until the turn has left the User means the move has been handed to the link; the
		// read is bounded by the 5000 ms socket timeout both callers set.
		Play.until(() -> !(g.getCurrent() instanceof User));
		return in.readLine();
	}

	@Test
	public void hostPlaysThePeerOverTheLinkAndAgainRestartsBoth() throws Exception {
		MultiplayerActivity m = Play.fromMenu(R.id.btn_mul, MultiplayerActivity.class);
		hotspotOn(m);
		tap(m, 0);
		GameActivity host = Play.next(m, GameActivity.class);
		AlertDialog waiting = Play.dialog();
		assertTrue(waiting.isShowing());

		// The host binds its port on its own thread, so connecting is retried every 100 ms with a
		// fresh Socket; the 52nd failure, at i = 51, is rethrown.
		Socket peer = new Socket();
		for (int i = 0; !peer.isConnected(); i++) {
			try {
				peer.connect(new InetSocketAddress("127.0.0.1", Connection.PORT));
			} catch (IOException e) {
				if (i > 50)
					throw e;
				Thread.sleep(100);
				peer = new Socket();
			}
		}
		peer.setSoTimeout(5000);
		BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
		Writer out = new OutputStreamWriter(peer.getOutputStream(), "UTF-8");
		// Once the peer is in, the waiting dialog closes and the host moves first as player 1.
		Play.until(() -> host.getCurrent() instanceof User);
		assertFalse(waiting.isShowing());
		assertTrue(ShadowToast.showedToast("Вы играете за Игрока 1"));

		Play.type(host, "Москва");
		assertEquals("MOVW:Москва", sent(host, in));
		// The peer's LOSE ends the game on the host.
		out.write("LOSE\n");
		out.flush();
		Play.until(() -> Play.endDialog() != null);

		Play.endDialog().findViewById(R.id.btn_again).performClick();
		// Play again on the host sends READY to the peer and clears the list.
		assertEquals("READY", in.readLine());
		assertEquals(0, Play.words(host));
		Play.until(() -> host.getCurrent() instanceof User);
		Play.type(host, "Москва");
		assertEquals("MOVW:Москва", sent(host, in));
		out.write("MOVW:Анапа\n");
		out.flush();
		Play.until(() -> Play.words(host) == 2 && host.getCurrent() instanceof User);
		assertEquals("Анапа", Play.word(host, 1));
		Play.type(host, "Абакан");
		assertEquals("MOVW:Абакан", sent(host, in));

		// a peer that speaks the other form is answered in it, after the toasts that say so
		out.write("MOVE:Новосибирск\n");
		out.flush();
		// The peer's MOVE: line adds Новосибирск as the fourth word and gives the turn back.
		Play.until(() -> Play.words(host) == 4 && host.getCurrent() instanceof User);
		// Eight seconds of looper time let every sync_with_lps toast show.
		Play.idle(8000);
		for (String text : host.getResources().getStringArray(R.array.sync_with_lps))
			assertTrue(ShadowToast.showedToast(text));
		Play.type(host, "Киров");
		assertEquals("MOVE:Киров", sent(host, in));

		peer.close();
		// the link's own thread finishes the game and then starts the menu
		Play.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		// Running pending main-looper tasks before the checks lets the finishing state and the
		// lost-link toast be seen.
		Play.idle(0);
		assertTrue(host.isFinishing());
		assertEquals(host.getString(R.string.conn_lost), Play.toast());
		Play.next(host, MainActivity.class);
	}

	@Test
	public void joiningPhoneConnectsToTheHostAndPlaysTheSecondSide() throws Exception {
		// Here the test is the hosting phone, listening on Connection.PORT before the joining game
		// starts its connect loop.
		try (ServerSocket server = new ServerSocket()) {
			// Address reuse lets the port bind again right after an earlier test's sockets on it
			// have closed.
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress("127.0.0.1", Connection.PORT));
			GameActivity join = Play.start(GameActivity.class, new Intent(Play.context(), GameActivity.class)
					.putExtra("mode", GameActivity.GameMode.MODE_MUL.ordinal()).putExtra("srv", false));
			server.setSoTimeout(5000);
			Socket peer = server.accept();
			peer.setSoTimeout(5000);
			Play.until(() -> ShadowToast.showedToast("Вы играете за Игрока 2"));
			// The host moves first, so the joining game shows Москва before its own turn.
			new OutputStreamWriter(peer.getOutputStream(), "UTF-8").append("MOVW:Москва\n").flush();
			Play.until(() -> join.getCurrent() instanceof User);
			assertEquals("Москва", Play.word(join, 0));
			Play.type(join, "Анапа");
			assertEquals("MOVW:Анапа", sent(join, new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"))));
			peer.close();
		}
	}

	@Test
	public void waitingForThePeerCanBeCancelled() throws Exception {
		GameActivity host = Play.start(GameActivity.class, new Intent(Play.context(), GameActivity.class)
				.putExtra("mode", GameActivity.GameMode.MODE_MUL.ordinal()).putExtra("srv", true));
		// The waiting dialog's positive button gives up hosting, finishes the game and starts the
		// menu.
		Play.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Play.idle(0);
		assertTrue(host.isFinishing());
		Play.next(host, MainActivity.class);
	}

	@Test
	public void backReturnsToMenuAndTheBackKeyAsks() throws Exception {
		MultiplayerActivity m = Play.start(MultiplayerActivity.class, new Intent(Play.context(), MultiplayerActivity.class).putExtra("usespeller", true));
		// The back key asks before leaving; a no keeps the screen open.
		m.onBackPressed();
		assertEquals(m.getString(R.string.confirm_exit), shadowOf(Play.dialog()).getMessage().toString());
		Play.answer(false);
		assertFalse(m.isFinishing());
		// The third button returns to the menu.
		tap(m, 2);
		Play.next(m, MainActivity.class);
		assertTrue(m.isFinishing());
	}
}
