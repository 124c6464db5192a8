/*
 * Runs one word-chain match between two Player objects whose kinds depend on the mode in the
 * launching Intent: user against Android, two local users, or a local user against a RemoteUser.
 * The gameTick timer drives turns: every 100 ms it checks the shared ready flag, clears it and
 * runs nextMove on the UI thread. nextMove hands the turn over, and the mover's call to
 * moveCompleted validates and records the word, sets the letter the next word must start with, and
 * sets ready again. An optional per-move countdown and ads sit around this loop; onLose ends a
 * match and onInit restarts it.
 */
package ru.garvovo.makeaword;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

// GameActivity: Activity, который используется для проведения игры
public class GameActivity extends Activity
{
	public enum GameMode
	{
		MODE_PVA, MODE_PVP, MODE_MUL
	}

	/**
	 * Per-move time in milliseconds; 0 means no countdown, which resetTimers and nextMove both
	 * test.
	 */
	public int timeLimit;
	/**
	 * Letter the next word must start with; '\0' before the first word, when any start is
	 * accepted.
	 */
	private char lastChar;
	private Player current;
	private Player first, second;
	private CustomArrayAdapter adapter;
	private ListView list;
	private GameMode mode = GameMode.MODE_PVP;
	private TextView timeView;
	/**
	 * Set by moveCompleted and onInit, and cleared by the gameTick thread before it posts
	 * nextMove, so one completed move leads to one turn change.
	 */
	private boolean ready;
	/**
	 * Both timers are static, so resetTimers in a new activity instance cancels those left running
	 * by an earlier one.
	 */
	private static Timer timer;
	private static Timer gameTick;
	private Dictionary data;
	/**
	 * In PVA, the Android turn count at which the game ends.
	 */
	private int moveLimit;
	private int moveCounter;
	private String prevCity;
	/**
	 * Milliseconds left in the current move, lowered by timer once per second.
	 */
	private int time;
	private InterstitialAd mInterstitialAd;
	private boolean isServer;
	private boolean useSpell;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				// Code to be executed when an ad finishes loading.
				mAdView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				// Code to be executed when an ad request fails.
				mAdView.setVisibility(View.GONE);
			}
		});
		mInterstitialAd = newInterstitialAd();
		loadInterstitial();
		list = findViewById(R.id.list);
		timeView = findViewById(R.id.gameTimer);
		adapter = new CustomArrayAdapter(this);
		list.setAdapter(adapter);
		Bundle extras = getIntent().getExtras();
		// The "mode" extra is an index into GameMode, so the enum order PVA, PVP, MUL must match
		// what callers send.
		mode = GameMode.values()[extras.getInt("mode")];
		isServer = extras.getBoolean("srv", false);
		data = new Dictionary(this);
		useSpell = extras.getBoolean("usespeller", false);
		// The turn limit grows linearly with diff: 0 gives 20, 2 gives 20 + 0.5 * 270 = 155, and 4
		// gives 290. The next step then picks a value from there up to 1.5 times it, e.g. 155 to
		// 232.
		moveLimit = (int) (20 + (extras.getInt("diff", 0) / 4f) * 270f);
		moveLimit = Util.getRandom(moveLimit, (int) (moveLimit * 1.5f));
		// A timer extra of n gives (2n + 1) minutes per move: 0 gives 60000 ms and 1 gives 180000
		// ms. Without usetimer, timeLimit stays 0 and no countdown runs.
		if (!extras.getBoolean("usetimer"))
			timeView.setVisibility(View.GONE);
		else
			timeLimit = ((extras.getInt("timer") * 2) + 1) * 60000;
		// onInit needs adapter, data, mode, isServer and timeLimit set first, since it clears the
		// list, resets the dictionary and may start the timers.
		onInit();
		if (mode == GameMode.MODE_PVA)
		{
			Util.checkFirstLaunch(this);
			findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// In PVA the help button shows an interstitial; the hint itself is played by
					// getHelp once the ad is closed.
					Util.makeConfirmDialog(GameActivity.this, R.string.use_help, new Util.ConfirmFeedback()
					{
						@Override
						public void dialogResult(boolean result)
						{
							if (result)
								showInterstitial();
						}
					});
				}
			});
		}
		else
		{
			findViewById(R.id.btn_help).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Util.makeConfirmDialog(GameActivity.this, R.string.gotomenu, new Util.ConfirmFeedback()
				{
					@Override
					public void dialogResult(boolean result)
					{
						if (result)
							goToMenu();
					}
				});
			}
		});
		findViewById(R.id.btn_surr).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Util.makeConfirmDialog(GameActivity.this, R.string.surr, new Util.ConfirmFeedback()
				{
					@Override
					public void dialogResult(boolean result)
					{
						if (result)
							onLose(false);
					}
				});
			}
		});
		findViewById(R.id.btn_speek).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				SpeechRecognitionHelper.speech(GameActivity.this);
			}
		});
	}

	/**
	 * After the ad closes, the hint move is made and a new ad is created and loaded for the next
	 * help request.
	 */
	private InterstitialAd newInterstitialAd()
	{
		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.inter_unit_id));
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				getHelp();
				mInterstitialAd = newInterstitialAd();
				loadInterstitial();
			}
		});
		return interstitialAd;
	}

	private void loadInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * When no ad is ready, the player gets only a message, no hint, and a fresh ad starts loading.
	 */
	public void showInterstitial()
	{
		if (mInterstitialAd != null && mInterstitialAd.isLoaded())
			mInterstitialAd.show();
		else
		{
			Toast.makeText(this, R.string.inet_unavail, Toast.LENGTH_LONG).show();
			mInterstitialAd = newInterstitialAd();
			loadInterstitial();
		}
	}

	/**
	 * Plays a random unused word for the current player, choosing a random start letter if nothing
	 * has been played yet; if no word fits, the game ends.
	 */
	public void getHelp()
	{
		if (lastChar == '\0')
			lastChar = Util.getRandomLetter();
		String s = data.getRandomWord(lastChar);
		if (s == null)
		{
			onLose(false);
		}
		else
		{
			moveCompleted(current, s, false);
		}
	}

	/**
	 * Resets the list, dictionary flags and turn state for a new game. Players are created only on
	 * the first call, so a restart keeps the same Player objects and connection.
	 */
	void onInit()
	{
		if (!adapter.isEmpty())
			adapter.clear();
		data.reset();
		lastChar = '\0';
		moveCounter = 0;
		prevCity = null;
		current = null;
		ready = true;
		if (first == null || second == null)
			if (mode == GameMode.MODE_PVA)
			{
				first = new User("Игрок", this);
				second = new Android(this);
			}
			else
				if (mode == GameMode.MODE_PVP)
				{
					first = new User("Игрок 1", this);
					second = new User("Игрок 2", this);
				}
				else
				{
					// In MUL the server plays first and the client second; each side's RemoteUser
					// stands for the peer and calls init once connected.
					if (isServer)
					{
						first = new User("Игрок 1", this);
						second = new RemoteUser("Игрок 2", this, true, new RemoteUser.UserConnection()
						{
							@Override
							public void onUserConnected()
							{
								Toast.makeText(GameActivity.this, "Вы играете за " + Util.formatName(first.name), Toast.LENGTH_SHORT).show();
								init();
							}
						});
					}
					else
					{
						first = new RemoteUser("Игрок 1", this, false, new RemoteUser.UserConnection()
						{
							@Override
							public void onUserConnected()
							{
								Toast.makeText(GameActivity.this, "Вы играете за " + Util.formatName(second.name), Toast.LENGTH_SHORT).show();
								init();
							}
						});
						second = new User("Игрок 2", this);
					}
				}
		first.linkInfo(true);
		second.linkInfo(false);
		// In multiplayer, init waits for onUserConnected, so the game tick does not start before
		// the peer joins; a restart after a finished game (ready is false) calls it at once.
		if (mode != GameMode.MODE_MUL || !getRemoteUser().ready)
			init();
	}

	/**
	 * Starts the timers, and in MUL marks the remote side ready and calls setToReady when it was
	 * not ready yet.
	 */
	void init()
	{
		resetTimers();
		if (mode == GameMode.MODE_MUL)
		{
			RemoteUser ru = getRemoteUser();
			if (!ru.ready)
			{
				ru.ready = true;
				ru.setToReady();
			}
		}
	}

	void resetTimers()
	{
		if (timeLimit != 0)
		{
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			time = timeLimit;
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							// At 0 ms the current player loses on time. nextMove resets time to
							// timeLimit, so the limit applies to each move.
							if (time <= 0)
							{
								timer.cancel();
								onLose(true);
							}
							else
							{
								timeView.setText(getString(R.string.time, Util.timeFormat(time)));
								time -= 1000;
							}
						}
					});
				}
			}, 0, 1000);
		}
		if (gameTick != null)
			gameTick.cancel();
		gameTick = new Timer();
		// Checking and clearing ready on this timer thread, then posting nextMove to the UI
		// thread, turns each completed move into one turn change.
		gameTick.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				if (ready)
				{
					ready = false;
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							nextMove();
						}
					});
				}
			}
		}, 0, 100);
	}

	/**
	 * Closes a multiplayer connection before returning to MainActivity and finishing this
	 * activity.
	 */
	void goToMenu()
	{
		RemoteUser ru = getRemoteUser();
		if (ru != null)
			ru.closeConnection();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * On a timeout the end text names the current player; otherwise the higher score wins, or it
	 * is a draw. In MUL, when the game ends for another reason while current is a User, the peer
	 * is told through ru.onLose. ready is then cleared, so a restart runs init again. In PVP the
	 * dialog gets -1 instead of a score.
	 */
	void onLose(boolean timeIsUp)
	{
		// The game is over, so its clock stops; "again" starts it anew through init.
		if (timer != null)
			timer.cancel();
		String info;
		if (timeIsUp)
			info = getString(R.string.timeup, Util.formatName(current.name));
		else
			if (first.score != second.score)
				info = getString(R.string.win, (first.score > second.score ? first : second).name);
			else
				info = getString(R.string.draw);
		RemoteUser ru = getRemoteUser();
		if (ru != null)
		{
			if (!timeIsUp)
				if (current instanceof User)
				{
					ru.onLose();
				}
			ru.ready = false;
		}
		Util.showEndGameDialog(this, info, mode == GameMode.MODE_PVP ? -1 : first.score);
	}

	/**
	 * Null outside MUL; in MUL, whichever of first and second is the RemoteUser.
	 */
	private RemoteUser getRemoteUser()
	{
		return mode == GameMode.MODE_MUL ? (RemoteUser) (first instanceof RemoteUser ? first : second) : null;
	}

	@Override
	public void onDestroy()
	{
		if (timer != null)
			timer.cancel();
		if (gameTick != null)
			gameTick.cancel();
		if (mAdView != null)
		{
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Returns false, changing nothing, when the remote side is not ready, the word is empty or
	 * rejected by checkInput, or it has no letter other than ь, ъ, ы and ё. With checkWord the
	 * word is normalized and validated by checkInput, which also marks it used.
	 */
	boolean moveCompleted(Player player, String word, boolean checkWord)
	{
		boolean res = false;
		RemoteUser ru = getRemoteUser();
		if (ru == null || ru.ready)
		{
			if (checkWord)
			{
				word = Util.formatCity(word.trim().toLowerCase());
				if (word.length() == 0)
					return res;
				if (!checkInput(word))
					return res;
			}
			else
			{
				// A word that is not checked here, such as one from the peer or a picked
				// suggestion, is still marked as used so that neither side can repeat it.
				data.putWord(Util.formatCity(word.trim().toLowerCase()));
			}
			// For "казань", end goes 6 to 5 ('ь', skipped) to 4 ('н'), so lastChar becomes 'н' and
			// addCity highlights index 4.
			int end = word.length();
			// the next word starts at the last letter that is not ь, ъ, ы or ё
			do
			{
				if (end == 0)
					return res;
				end--;
				lastChar = word.charAt(end);
			} while (lastChar == 'ь' || lastChar == 'ъ' || lastChar == 'ы' || lastChar == 'ё');
			Util.hideKeyboard(this);
			player.updateInfo(word.length());
			(first == player ? second : first).updateInfo(0);
			word = Util.firstToUpper(word);
			addCity(word, player == first, end);
			prevCity = word;
			// ready is set last, so gameTick passes the turn only after the word is recorded.
			ready = true;
			res = true;
		}
		return res;
	}

	/**
	 * Resets the move clock and swaps current; the first call gives first the turn, since current
	 * starts null. In PVA, Android turns are counted and the game ends once moveLimit is reached,
	 * before Android moves. Other modes announce whose turn it is.
	 */
	void nextMove()
	{
		if (timeLimit > 0)
			time = timeLimit;
		current = (current == first ? second : first);
		if (mode == GameMode.MODE_PVA)
		{
			if (current instanceof Android)
			{
				moveCounter++;
				if (moveCounter == moveLimit)
				{
					onLose(false);
					return;
				}
			}
		}
		else
		{
			Toast.makeText(this, "Очередь " + Util.formatName(current.name), Toast.LENGTH_SHORT).show();
		}
		current.move(prevCity, lastChar);
	}

	/**
	 * Returns true only for a word with the required start letter that the dictionary accepts as
	 * new. Otherwise it shows why: wrong letter, already used, or unknown. For an unknown word
	 * with useSpell on, Util.getTips runs first, and the not-found toast appears only if it
	 * reports false.
	 */
	private boolean checkInput(final String word)
	{
		boolean val = false;
		if (lastChar == '\0' || word.charAt(0) == lastChar)
		{
			Dictionary.Result res = data.checkWord(word);
			if (res == Dictionary.Result.OK)
			{
				val = true;
			}
			else
				if (res == Dictionary.Result.CITY_NOT_FOUND)
				{
					if (useSpell)
					{
						Util.getTips(GameActivity.this, word, new Util.BooleanFeedback()
						{
							@Override
							public void result(boolean res)
							{
								if (!res)
									Toast.makeText(GameActivity.this, getString(R.string.city_not_found, Util.firstToUpper(word)), Toast.LENGTH_SHORT).show();
							}
						});
					}
					else
					{
						Toast.makeText(GameActivity.this, getString(R.string.city_not_found, Util.firstToUpper(word)), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(GameActivity.this, getString(R.string.already_think, Util.firstToUpper(word)), Toast.LENGTH_SHORT).show();
				}
		}
		else
		{
			Toast.makeText(GameActivity.this, getString(R.string.start_at, String.valueOf(lastChar).toUpperCase()), Toast.LENGTH_SHORT)
					.show();
		}
		return val;
	}

	/**
	 * Colors the first letter and the letter at end, which the next word must start with, and
	 * scrolls to the new row; me places the row on the first player's side.
	 */
	void addCity(String word, boolean me, int end)
	{
		SpannableStringBuilder name = new SpannableStringBuilder(word);
		name.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		name.setSpan(new ForegroundColorSpan(Color.BLUE), end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		adapter.add(new CustomArrayAdapter.CustomData(name, me));
		list.smoothScrollToPosition(list.getCount() - 1);
	}

	@Override
	public void onPause()
	{
		if (mAdView != null)
		{
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mAdView != null)
		{
			mAdView.resume();
		}
	}

	/**
	 * Only the first recognition result is used, only while a User has the turn, and it goes
	 * through the full word check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == SpeechRecognitionHelper.REQUEST_CODE)
		{
			if (resultCode == RESULT_OK)
			{
				ArrayList<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (!list.isEmpty())
				{
					if (current instanceof User)
						moveCompleted(current, list.get(0), true);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		Util.makeConfirmDialog(this, R.string.confirm_exit, new Util.ConfirmFeedback()
		{
			@Override
			public void dialogResult(boolean result)
			{
				if (result)
					GameActivity.super.onBackPressed();
			}
		});
	}

	Player getCurrent()
	{
		return current;
	}

	Dictionary getDictionary()
	{
		return data;
	}
}
