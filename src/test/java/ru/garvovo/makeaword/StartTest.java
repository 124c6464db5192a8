/*
 * Robolectric tests of MainActivity as the launcher opens it: the checkboxes and seek-bar hints
 * restored from the makeaword preferences, the game intent a mode button builds from the current
 * settings, and the rate prompt counted down in the l2r2 preference. tearDown hands every started
 * activity to Play.finish.
 */
package ru.garvovo.makeaword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starting the app: the launcher opens the menu with the saved settings, and a mode button starts its game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensMenuWithSavedSettings() throws Exception {
		// Difficulty 3 and timer 2 must show as Сложно and 5 мин.
		Play.context().getSharedPreferences("makeaword", 0).edit()
				.putBoolean("usetimer", true).putInt("gamediff", 3).putInt("timer", 2).apply();
		Activity menu = Play.launch();
		assertTrue(menu instanceof MainActivity);
		assertTrue(((CheckBox) menu.findViewById(R.id.timerCb)).isChecked());
		assertFalse(((CheckBox) menu.findViewById(R.id.spellCb)).isChecked());
		assertEquals("Сложно", ((TextView) menu.findViewById(R.id.diffHint)).getHint());
		assertEquals("5 мин", ((TextView) menu.findViewById(R.id.timerHint)).getHint());

		((CheckBox) menu.findViewById(R.id.timerCb)).performClick();
		// Unchecking the timer disables its seek bar and hint.
		assertFalse(menu.findViewById(R.id.timerSeek).isEnabled());
		assertFalse(menu.findViewById(R.id.timerHint).isEnabled());
		((SeekBar) menu.findViewById(R.id.diffSeek)).setProgress(1);
		assertEquals("Легко", ((TextView) menu.findViewById(R.id.diffHint)).getHint());

		// After the 600 ms slide-out the menu finishes, saves the changed difficulty and starts
		// the game with the timer off and difficulty 1.
		menu.findViewById(R.id.btn_pvp).performClick();
		Play.idle(600);
		assertTrue(menu.isFinishing());
		assertEquals(1, Play.context().getSharedPreferences("makeaword", 0).getInt("gamediff", -1));
		Intent game = Shadows.shadowOf(menu).peekNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(GameActivity.GameMode.MODE_PVP.ordinal(), game.getIntExtra("mode", -1));
		assertFalse(game.getBooleanExtra("usetimer", true));
		assertEquals(1, game.getIntExtra("diff", -1));
		Play.next(menu, GameActivity.class);
	}

	@Test
	public void ratePromptShowsOnceAfterItsLaunchesAndOpensTheStorePage() throws Exception {
		SharedPreferences prefs = Play.context().getSharedPreferences("makeaword", 0);
		Play.launch();
		int left = prefs.getInt("l2r2", -1);
		// The first launch draws 2 to 5 launches and spends one, leaving 1 to 4; a draw of 3
		// leaves 2.
		assertTrue("a random 2 to 5 launches, one spent: " + left, left >= 1 && left <= 4);
		assertNull(Play.dialog());
		for (int i = 0; i < left; i++)
			Play.launch();
		assertNull(Play.dialog());

		// The launch after the remaining ones shows the prompt.
		Activity menu = Play.launch();
		AlertDialog rate = Play.dialog();
		assertTrue(rate.isShowing());
		assertEquals(R.style.CustomDialogAnimation, rate.getWindow().getAttributes().windowAnimations);
		// Agreeing opens the app's store page through a market URI.
		Play.answer(true);
		Intent store = Shadows.shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=ru.garvovo.makeaword", store.getDataString());

		Play.launch();
		// After agreeing the count is -2, and a later launch shows no new prompt, so the latest
		// dialog is still the old one.
		assertEquals(-2, prefs.getInt("l2r2", 0));
		assertSame(rate, Play.dialog());

		// With the count back at 0 the prompt shows again; with checkActivities on, Robolectric
		// only starts intents an installed activity resolves, and with no store activity nothing
		// is started.
		prefs.edit().putInt("l2r2", 0).apply();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity noStore = Play.launch();
		Play.answer(true); // no store app: nothing opens
		assertNull(Shadows.shadowOf(noStore).getNextStartedActivity());
	}

	@After
	public void tearDown() {
		Play.finish();
	}
}
