/*
 * Robolectric tests of GameActivity in its two-player and versus-Android modes, driven through
 * Play: typing words, reading toasts and the word list, answering confirm dialogs and letting
 * looper time pass. Each test enters its game from the menu with the timer and speller preferences
 * it needs, and tearDown hands every started activity to Play.finish. The tests cover turn
 * passing, rejected words, the letter rule and its highlighting, the move timer, the end dialog's
 * buttons, the confirmations for menu, surrender and back, and voice input.
 */
package ru.garvovo.makeaword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Two players on one phone, the word checks, the timer, the game's buttons and voice input. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@After
	public void tearDown() {
		Play.finish();
	}

	/**
	 * The turn change is seen only through its toast, as in Очередь Игрока 2, so this waits for
	 * that text to be the latest toast.
	 */
	private static void turnPasses(GameActivity g, String name) throws InterruptedException {
		Play.until(() -> ("Очередь " + name).equals(Play.toast()));
	}

	/**
	 * The end-of-game dialog's title view carries the result line checked by several tests.
	 */
	private static String title(Dialog d) {
		return ((TextView) d.findViewById(R.id.dialog_title)).getText().toString();
	}

	@Test
	public void twoPlayersTakeTurnsAndEndWithoutScore() throws Exception {
		GameActivity g = Play.game(R.id.btn_pvp, false, false);
		assertEquals("Очередь Игрока 1", Play.toast());
		Play.type(g, "Анапа");
		turnPasses(g, "Игрока 2");
		Play.type(g, "Астрахань");
		turnPasses(g, "Игрока 1");
		assertFalse(Play.item(g, 1).me);

		Dialog end = Play.surrender(g);
		assertEquals("Победил Игрок 2!", title(end));
		// A two-player game has no score to share, so the end dialog hides the share button.
		assertEquals(View.GONE, end.findViewById(R.id.btn_share).getVisibility());
	}

	@Test
	public void wrongWordsGiveTheirToastAndKeepTheTurn() throws Exception {
		GameActivity g = Play.game(R.id.btn_pvp, false, false);
		// A blank entry adds no word and keeps the turn.
		Play.type(g, "  ");
		assertEquals(0, Play.words(g));
		Play.type(g, "Анапа");
		turnPasses(g, "Игрока 2");
		// Held to show below that none of the three rejected words hands the turn on.
		Player second = g.getCurrent();
		Play.type(g, "Москва");
		// Анапа ends in а, so the next city must start with А.
		assertEquals("Город должен начинаться на букву А", Play.toast());
		Play.type(g, "Абвгд");
		assertEquals("Город Абвгд не найден", Play.toast());
		Play.type(g, "анапа");
		assertEquals("Город Анапа уже был", Play.toast());
		assertEquals(1, Play.words(g));
		assertSame(second, g.getCurrent());
	}

	@Test
	public void nextWordStartsAtTheLastLetterThatIsNotSkippedAndBothAreBlue() throws Exception {
		GameActivity g = Play.game(R.id.btn_pvp, false, false);
		Play.type(g, "тверь");
		turnPasses(g, "Игрока 2");
		Spanned tver = Play.item(g, 0).name;
		ForegroundColorSpan[] blue = tver.getSpans(0, tver.length(), ForegroundColorSpan.class);
		assertEquals(0, tver.getSpanStart(blue[0]));
		// тверь ends in ь, which is skipped, so the next letter is р at index 3; the two spans
		// mark the first letter at 0 and that letter.
		assertEquals(3, tver.getSpanStart(blue[1]));
		Play.type(g, "Рязань");
		turnPasses(g, "Игрока 1");
		Play.type(g, "Набережные Челны");
		// Spaces in a typed city become hyphens in the list.
		assertEquals("Набережные-Челны", Play.word(g, 2));
		turnPasses(g, "Игрока 2");
		// Набережные-Челны ends in ы, which is skipped too, so the required letter is Н.
		Play.type(g, "Йорк");
		assertEquals("Город должен начинаться на букву Н", Play.toast());
	}

	@Test
	public void timerShowsTheMoveTimeAndEndsTheGameWhenItRunsOut() throws Exception {
		GameActivity g = Play.game(R.id.btn_pvp, true, false);
		TextView timer = (TextView) g.findViewById(R.id.gameTimer);
		assertEquals(View.VISIBLE, timer.getVisibility());
		// With the timer preference at 1, as Play.game saves it, the limit is 3 * 60000 = 180000
		// ms.
		assertEquals(3 * 60000, g.timeLimit);
		Play.until(() -> timer.getText().toString().startsWith("Время: 2мин"));
		g.timeLimit = 2000; // shortens the wait: the next move has two seconds
		Play.type(g, "Анапа");
		Dialog end = Play.surrender(g);
		// Thirty steps of 100 ms pass three seconds of real and looper time, more than the
		// two-second limit, so a running clock would have had time to replace the end dialog.
		for (int i = 0; i < 30; i++) { // a surrender stops the clock: no time-up follows
			Thread.sleep(100);
			Play.idle(100);
		}
		assertSame(end, Play.endDialog());

		// Play again keeps the shortened limit, so the clock shows 1сек and then time runs out for
		// the first player.
		end.findViewById(R.id.btn_again).performClick();
		Play.until(() -> timer.getText().toString().equals("Время: 1сек"));
		Play.until(() -> Play.endDialog() != null);
		assertEquals("Время Игрока 1 вышло!", title(Play.endDialog()));
	}

	@Test
	public void endDialogSharesTheScoreStartsAgainOrGoesToMenu() throws Exception {
		GameActivity g = Play.game(R.id.btn_pva, false, false);
		Play.type(g, "Москва");
		// Two words with the turn back at the User mean the Android has answered Москва.
		Play.until(() -> Play.words(g) == 2 && g.getCurrent() instanceof User);
		Dialog end = Play.surrender(g);
		// The player's score is the length of Москва: 6 points.
		assertTrue(title(end), title(end).endsWith("! Ваш счёт: 6"));
		end.findViewById(R.id.btn_share).performClick();
		// Sharing starts a chooser that wraps the send intent carrying the score text.
		Intent chooser = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Я набрал(а) 6 очков в игре Города!"));

		Play.surrender(g).findViewById(R.id.btn_again).performClick();
		// Play again clears the word list, and the player moves first again.
		assertEquals(0, Play.words(g));
		Play.until(() -> g.getCurrent() instanceof User);
		Play.type(g, "Москва");
		assertEquals(1, Play.words(g));

		Play.surrender(g).findViewById(R.id.btn_menu).performClick();
		// Menu from the end dialog starts MainActivity and finishes the game.
		Play.next(g, MainActivity.class);
		assertTrue(g.isFinishing());
	}

	@Test
	public void menuSurrenderAndBackAskFirst() throws Exception {
		GameActivity g = Play.game(R.id.btn_pvp, false, false);
		g.findViewById(R.id.btn_menu).performClick();
		assertEquals(g.getString(R.string.gotomenu), shadowOf(Play.dialog()).getMessage().toString());
		// Confirm dialogs use the custom dialog animation style.
		assertEquals(R.style.CustomDialogAnimation, Play.dialog().getWindow().getAttributes().windowAnimations);
		Play.answer(false);
		g.findViewById(R.id.btn_surr).performClick();
		assertEquals(g.getString(R.string.surr), shadowOf(Play.dialog()).getMessage().toString());
		Play.answer(false);
		// Answering no to both keeps the game running with no end dialog.
		assertTrue(Play.endDialog() == null && !g.isFinishing());

		g.onBackPressed();
		assertEquals(g.getString(R.string.confirm_exit), shadowOf(Play.dialog()).getMessage().toString());
		Play.answer(true);
		assertTrue(g.isFinishing());

		// A fresh game shows that a yes to the menu button leads to MainActivity.
		GameActivity g2 = Play.game(R.id.btn_pvp, false, false);
		g2.findViewById(R.id.btn_menu).performClick();
		Play.answer(true);
		Play.next(g2, MainActivity.class);
		assertTrue(g2.isFinishing());
	}

	@Test
	public void voiceInputPlaysTheTopResult() throws Exception {
		GameActivity g = Play.game(R.id.btn_pvp, false, false);
		// No activity handles the recognizer intent yet, so the helper only toasts.
		g.findViewById(R.id.btn_speek).performClick();
		assertEquals(g.getString(R.string.no_speech_app), Play.toast());

		ComponentName recognizer = new ComponentName("org.example.voice", "org.example.voice.Recognizer");
		// A registered activity with a filter for the speech action makes the query non-empty, so
		// the next click starts the recognizer for a result.
		shadowOf(g.getPackageManager()).addActivityIfNotPresent(recognizer);
		shadowOf(g.getPackageManager()).addIntentFilterForActivity(recognizer, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
		g.findViewById(R.id.btn_speek).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(g).getNextStartedActivityForResult();
		assertEquals(SpeechRecognitionHelper.REQUEST_CODE, asked.requestCode);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("нижний новгород", "нижний навгород")));
		// Of the returned results only the first is played, capitalised and with its space
		// hyphenated.
		shadowOf(g).receiveResult(asked.intent, Activity.RESULT_OK, heard);
		assertEquals("Нижний-Новгород", Play.word(g, 0));
	}
}
