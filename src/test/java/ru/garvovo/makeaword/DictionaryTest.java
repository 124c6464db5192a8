/*
 * Robolectric tests of Dictionary over the real word list, each from reset: how correct builds
 * spelling suggestions, and how getRandomWord and checkWord share the set of used words.
 */
package ru.garvovo.makeaword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The word list's rules that the checks, the Android and the speller rest on. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	@Test
	public void suggestionsKeepTheFirstLetterSkipUsedWordsAndTryTwoEditsOnlyWhenOneFindsNothing() {
		Dictionary d = new Dictionary(Play.context());
		d.reset();
		ArrayList<String> one = d.correct("масква");
		assertTrue(one.contains("москва"));
		assertFalse("two edits away", one.contains("маскат"));
		for (String s : one)
			assertTrue(s, s.startsWith("м"));
		// The suggestions keep the first letter, so a typo in that letter is never repaired.
		assertFalse(d.correct("васква") != null && d.correct("васква").contains("москва"));
		// масквв is two edits from москва, so it is found only by the wider search.
		assertTrue(d.correct("масквв").contains("москва"));

		assertEquals(Dictionary.Result.OK, d.checkWord("москва"));
		// Once checkWord has taken москва as used, the same search leaves only маскат.
		assertEquals("[маскат]", String.valueOf(d.correct("масквв")));
	}

	@Test
	public void randomWordsStartWithTheLetterNeverRepeatAndRunOut() {
		Dictionary d = new Dictionary(Play.context());
		d.reset();
		ArrayList<String> seen = new ArrayList<>();
		for (String w = d.getRandomWord('щ'); w != null; w = d.getRandomWord('щ')) {
			assertTrue(w, w.startsWith("щ") && !seen.contains(w));
			seen.add(w);
		}
		// The loop stops when getRandomWord returns null; by then it has handed out six щ-words,
		// each once.
		assertEquals(6, seen.size());
		assertEquals(Dictionary.Result.ALREADY_USED, d.checkWord(seen.get(0)));
	}
}
