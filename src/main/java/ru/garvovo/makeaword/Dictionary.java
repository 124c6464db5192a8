/*
 * Holds the word list as a static map from each word to a used flag, plus a static index of words
 * by first letter. The first constructor call loads both from the "data" asset, once per process.
 * Games go through checkWord, putWord and getRandomWord, each of which can set a word's used flag,
 * and reset clears the flags for a new game. correct proposes unused words one or two
 * single-letter edits away that keep the first letter.
 */
package ru.garvovo.makeaword;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Dictionary
{
	public enum Result
	{
		OK, CITY_NOT_FOUND, ALREADY_USED
	}

	private static HashMap<String, Boolean> dic = null;
	private static HashMap<Character, ArrayList<String>> wordsByLetter = new HashMap<Character, ArrayList<String>>();

	public Dictionary(Context context)
	{
		if (dic == null)
		{
			try
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("data")));
				// The asset's first line is parsed as a number and used only as the map's initial
				// capacity; every later non-empty line becomes one unused word.
				dic = new HashMap<String, Boolean>(Integer.parseInt(in.readLine()));
				// The empty start value makes the loop run and is skipped like blank lines; the
				// loop ends when readLine returns null at end of stream.
				String temp = "";
				while (temp != null)
				{
					if (!temp.isEmpty())
					{
						dic.put(temp, false);
						char letter = temp.charAt(0);
						ArrayList<String> list;
						if (wordsByLetter.containsKey(letter))
							list = wordsByLetter.get(letter);
						else
						{
							list = new ArrayList<String>();
							wordsByLetter.put(letter, list);
						}
						list.add(temp);
					}
					temp = in.readLine();
				}
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds every string one edit away from word by deleting a letter, swapping two adjacent
	 * letters, or replacing or inserting a char from 'а' through 'я'. Results whose first letter
	 * differs from word's are dropped: for "ab", deleting index 0 gives "b" (dropped) and deleting
	 * index 1 gives "a" (kept). word must be non-empty. The list can hold duplicates, such as word
	 * itself when a letter is replaced by the same one.
	 */
	private ArrayList<String> edits(String word)
	{
		ArrayList<String> result = new ArrayList<String>();
		int i;
		char firstLetter = word.charAt(0);
		// deletion
		for (i = 0; i < word.length(); i++)
		{
			String s = word.substring(0, i) + word.substring(i + 1);
			if (!s.isEmpty() && s.charAt(0) == firstLetter)
				result.add(s);
		}
		// transposition
		for (i = 0; i < word.length() - 1; i++)
		{
			String s = word.substring(0, i) + word.substring(i + 1, i + 2) + word.substring(i, i + 1) + word.substring(i + 2);
			if (!s.isEmpty() && s.charAt(0) == firstLetter)
				result.add(s);
		}
		// alteration
		for (i = 0; i < word.length(); i++)
		{
			for (char letter = 'а'; letter <= 'я'; letter++)
			{
				String s = word.substring(0, i) + String.valueOf(letter) + word.substring(i + 1);
				if (!s.isEmpty() && s.charAt(0) == firstLetter)
					result.add(s);
			}
		}
		// insertion
		for (i = 0; i <= word.length(); i++)
		{
			for (char letter = 'а'; letter <= 'я'; letter++)
			{
				String s = word.substring(0, i) + String.valueOf(letter) + word.substring(i);
				if (!s.isEmpty() && s.charAt(0) == firstLetter)
					result.add(s);
			}
		}
		return result;
	}

	/**
	 * Returns the unused dictionary words among the single edits if there are any. Only otherwise
	 * does it edit each of those strings again, collecting unused words two edits away without
	 * repeats. Returns null when both passes find nothing; the second pass calls edits once per
	 * first-pass string, so it costs far more.
	 */
	public final ArrayList<String> correct(String word)
	{
		ArrayList<String> list = edits(word);
		ArrayList<String> candidates = new ArrayList<String>();
		for (String s : list)
		{
			if (canUse(s))
				candidates.add(s);
		}
		if (candidates.size() > 0)
			return candidates;
		for (String s : list)
		{
			ArrayList<String> list2 = edits(s);
			for (String s2 : list2)
			{
				if (canUse(s2) && !candidates.contains(s2))
					candidates.add(s2);
			}
		}
		if (candidates.size() > 0)
		{
			return candidates;
		}
		return null;
	}

	private boolean canUse(String s)
	{
		return dic.containsKey(s) && !dic.get(s);
	}

	/**
	 * Unknown words are ignored rather than added, so the map never grows after loading.
	 */
	public void putWord(String word)
	{
		if (dic.containsKey(word))
		{
			dic.put(word, true);
		}
	}

	/**
	 * An OK result also marks the word used, so checking the same word twice yields OK, then
	 * ALREADY_USED.
	 */
	public Result checkWord(String word)
	{
		Result result;
		if (!dic.containsKey(word))
		{
			result = Result.CITY_NOT_FOUND;
		}
		else
			if (dic.get(word))
			{
				result = Result.ALREADY_USED;
			}
			else
			{
				dic.put(word, true);
				result = Result.OK;
			}
		return result;
	}

	/**
	 * Picks among the unused words starting with ch and marks the pick used. Returns null when no
	 * word starts with ch or all such words are used.
	 */
	public String getRandomWord(char ch)
	{
		String result = null;
		if (wordsByLetter.containsKey(ch))
		{
			ArrayList<String> ready = new ArrayList<String>();
			ArrayList<String> list = wordsByLetter.get(ch);
			for (String s : list)
			{
				// dic.get never returns null here, because every word in wordsByLetter was also
				// put into dic.
				if (!dic.get(s))
					ready.add(s);
			}
			if (!ready.isEmpty())
			{
				result = ready.get(Util.getRandom(0, ready.size() - 1));
				dic.put(result, true);
				ready.clear();
			}
		}
		return result;
	}

	/**
	 * Only the flags change; the words and wordsByLetter stay as loaded.
	 */
	public void reset()
	{
		Set<Map.Entry<String, Boolean>> set = dic.entrySet();
		for (Map.Entry<String, Boolean> s : set)
		{
			s.setValue(false);
		}
	}
}
