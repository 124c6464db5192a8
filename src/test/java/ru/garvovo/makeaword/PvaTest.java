/*
 * Robolectric tests of the game against the Android, started from the menu's PvA button: each
 * side's score, the Android's answers up to its move limit, the hint toasts of the first game
 * only, the Android losing when no word is left, the help button and its ad, and the speller's
 * suggestion dialog.
 */
package ru.garvovo.makeaword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

/** The game against the phone: turns, scores, help, spelling suggestions and the end of the game. */
@RunWith(RobolectricTestRunner.class)
public class PvaTest {
	@After
	public void tearDown() {
		Play.finish();
	}

	/**
	 * && binds tighter than ||, so this waits for either the end dialog or the Android's added
	 * word with the turn back at the User.
	 */
	private static void androidAnswers(GameActivity g, int words) throws InterruptedException {
		Play.until(() -> Play.endDialog() != null || Play.words(g) == words + 1 && g.getCurrent() instanceof User);
	}

	@Test
	public void playerAndAndroidTakeTurnsUntilTheMoveLimitWithTipsOnTheFirstGame() throws Exception {
		GameActivity g = Play.game(R.id.btn_pva, false, false);
		Play.type(g, "москва");
		assertEquals("Москва", Play.word(g, 0));
		assertEquals("Игрок: 6", ((TextView) g.findViewById(R.id.scoreRight)).getText().toString());
		androidAnswers(g, 1);
		String answer = Play.word(g, 1);
		assertTrue(answer, answer.startsWith("А"));
		// The Android scores 0.8 of its word's length, cut to an int: a six-letter answer gives
		// (int) 4.8 = 4.
		assertEquals("Андроид: " + (int) (answer.length() * .8f), ((TextView) g.findViewById(R.id.scoreLeft)).getText().toString());

		while (Play.endDialog() == null) {
			int words = Play.words(g);
			// getHelp plays a word for the player, so each pass adds one word for each side until
			// the end dialog shows.
			g.getHelp();
			androidAnswers(g, words + 1);
		}
		int androidWords = 0;
		for (int i = 0; i < Play.words(g); i++)
			if (!Play.item(g, i).me)
				androidWords++;
		// difficulty 0 sets 20 to 30 moves; the game ends when the Android's last one comes
		assertTrue("android moves " + androidWords, androidWords >= 19 && androidWords <= 29);

		// Fifteen seconds of looper time let the five hints show; a second game then shows no
		// further toast over the same time.
		Play.idle(15000);
		for (int hint : new int[] {R.string.hint1, R.string.hint2, R.string.hint3, R.string.hint4, R.string.hint5})
			assertTrue(ShadowToast.showedToast(g.getString(hint)));
		int toasts = ShadowToast.shownToastCount();
		Play.game(R.id.btn_pva, false, false);
		Play.idle(15000);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void androidWithNoWordLeftLoses() throws Exception {
		GameActivity g = Play.game(R.id.btn_pva, false, false);
		// Every word of the data asset that starts with й goes to putWord, leaving the Android no
		// answer to Грозный, which ends in й; the player's score is its seven letters.
		BufferedReader in = new BufferedReader(new InputStreamReader(g.getAssets().open("data"), "UTF-8"));
		for (String w = in.readLine(); w != null; w = in.readLine())
			if (w.startsWith("й"))
				g.getDictionary().putWord(w);
		Play.type(g, "Грозный");
		androidAnswers(g, 1);
		assertEquals("Победил Игрок! Ваш счёт: 7",
				((TextView) Play.endDialog().findViewById(R.id.dialog_title)).getText().toString());
	}

	@Test
	public void helpShowsTheAdThenPlaysAWordForThePlayer() throws Exception {
		GameActivity g = Play.game(R.id.btn_pva, false, false);
		// After a second of looper time the ad view shows.
		Play.idle(1000);
		assertEquals(View.VISIBLE, g.findViewById(R.id.adView).getVisibility());

		g.findViewById(R.id.btn_help).performClick();
		assertEquals(g.getString(R.string.use_help), shadowOf(Play.dialog()).getMessage().toString());
		Play.answer(true);
		assertEquals(1, Play.words(g));
		// the next ad has not loaded yet
		g.findViewById(R.id.btn_help).performClick();
		Play.answer(true);
		// With no ad loaded, help only toasts and plays no word.
		assertEquals(g.getString(R.string.inet_unavail), Play.toast());
		assertEquals(1, Play.words(g));
	}

	@Test
	public void spellerOffersNearWordsAndPlaysThePickedOne() throws Exception {
		GameActivity g = Play.game(R.id.btn_pva, false, true);
		Play.type(g, "Кукукукуку");
		// The speller's search runs behind a progress dialog; a word with no near match ends in
		// the not-found toast.
		assertTrue(Play.dialog() instanceof ProgressDialog);
		Play.until(() -> "Город Кукукукуку не найден".equals(Play.toast()));

		Play.type(g, "Масква");
		Play.until(() -> !(Play.dialog() instanceof ProgressDialog));
		AlertDialog tips = Play.dialog();
		assertNotNull(tips.getListView());
		String[] items = new String[tips.getListView().getCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = (String) tips.getListView().getItemAtPosition(i);
		// Suggestions come lowercase; picking москва plays it capitalised and leaves it used in
		// the dictionary.
		int pick = Arrays.asList(items).indexOf("москва");
		assertTrue(Arrays.toString(items), pick >= 0);
		shadowOf(tips).clickOnItem(pick);
		Play.idle(0);
		assertEquals("Москва", Play.word(g, 0));
		assertEquals(Dictionary.Result.ALREADY_USED, g.getDictionary().checkWord("москва"));
	}
}
