/*
 * Main menu screen: restores the game settings from shared preferences into the checkboxes and
 * seek bars, and keeps the hint labels and the timer controls in step with them. Pressing one of
 * the three mode buttons saves the current settings and plays the slide-out animation. Only when
 * that animation ends does it open GameActivity or MultiplayerActivity with the settings as intent
 * extras and close the menu.
 */
package ru.garvovo.makeaword;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class MainActivity extends Activity {
	private CheckBox timer, speller;
	private SeekBar diffSeek, timerSeek;
	private TextView diffHint, timerHint;
	private View btnPva, btnPvp, btnMul;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The click handler writes the same file and keys, so the values restored below are those
		// of the last game started; on first run each defaults to off or 0.
		prefs = getSharedPreferences("makeaword", MODE_PRIVATE);
		Util.checkRateDialog(this, prefs);

		btnPva = findViewById(R.id.btn_pva);
		btnPvp = findViewById(R.id.btn_pvp);
		btnMul = findViewById(R.id.btn_mul);
		timer = findViewById(R.id.timerCb);
		speller = findViewById(R.id.spellCb);
		diffSeek = findViewById(R.id.diffSeek);
		timerSeek = findViewById(R.id.timerSeek);
		diffHint = findViewById(R.id.diffHint);
		timerHint = findViewById(R.id.timerHint);

		timer.setChecked(prefs.getBoolean("usetimer", false));
		speller.setChecked(prefs.getBoolean("usespeller", false));
		diffSeek.setProgress(prefs.getInt("gamediff", 0));
		timerSeek.setProgress(prefs.getInt("timer", 0));

		// The checkbox listener is registered only further down, so the enabled state that matches
		// the restored checkbox has to be applied here by hand.
		timerSeek.setEnabled(timer.isChecked());
		timerHint.setEnabled(timer.isChecked());
		updateHints();	

		makeInAnimation();
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The values are read into finals before the animation starts, so the intent
				// carries exactly what was saved even if a control changes during the 500 ms
				// slide-out.
				final int diffVal = diffSeek.getProgress();
				final int timerVal = timerSeek.getProgress();
				final boolean useTimer = timer.isChecked();
				final boolean useSpeller = speller.isChecked();

				SharedPreferences.Editor e = prefs.edit();
				e.putInt("gamediff", diffVal);
				e.putInt("timer", timerVal);
				e.putBoolean("usetimer", useTimer);
				e.putBoolean("usespeller", useSpeller);
				e.apply();

				makeOutAnimation(new Runnable() {
					@Override
					public void run() {
						Class<?> clz = GameActivity.class;
						GameActivity.GameMode mode;
						// Only the multiplayer button switches the target to MultiplayerActivity;
						// any view other than btnMul and btnPva falls through to MODE_PVP.
						if (v == btnMul) {
							mode = GameActivity.GameMode.MODE_MUL;
							clz = MultiplayerActivity.class;
						}
						else if (v == btnPva)
							mode = GameActivity.GameMode.MODE_PVA;
						else mode = GameActivity.GameMode.MODE_PVP;

						Intent i = new Intent(getApplicationContext(), clz);
						// The mode is sent as the enum ordinal, so the receiving activity must
						// decode it against the same GameMode order.
						i.putExtra("usespeller", useSpeller)
						.putExtra("mode", mode.ordinal())
						.putExtra("diff", diffVal)
						.putExtra("timer", timerVal)
						.putExtra("usetimer", useTimer);

						startActivity(i);
						// Finishing after starting the next screen takes the menu off the back
						// stack; the multiplayer screen's back button starts it again.
						finish();
					}
				});
			}
		};		
		btnPva.setOnClickListener(click);
		btnPvp.setOnClickListener(click);
		btnMul.setOnClickListener(click);

		SeekBar.OnSeekBarChangeListener seekChange = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateHints();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		};	
		diffSeek.setOnSeekBarChangeListener(seekChange);
		timerSeek.setOnSeekBarChangeListener(seekChange);
		timer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				timerSeek.setEnabled(isChecked);
				timerHint.setEnabled(isChecked);
			}
		});
	}

	/**
	 * The difficulty position indexes diff_names, so the difficulty bar's maximum must stay below
	 * that array's length; the timer position maps to odd minutes, e.g. progress 2 gives 2*2+1 =
	 * 5.
	 */
	private void updateHints() { 
		diffHint.setHint(getResources().getStringArray(R.array.diff_names)[diffSeek.getProgress()]);
		timerHint.setHint((timerSeek.getProgress() * 2 + 1) + " мин");
	}
	private void makeInAnimation() {
		Animation inLeft = AnimationUtils.makeInAnimation(this, true);
		Animation inRight = AnimationUtils.makeInAnimation(this, false);
		inLeft.setDuration(500);
		inRight.setDuration(500);
		btnPva.startAnimation(inRight);
		btnPvp.startAnimation(inLeft);
		btnMul.startAnimation(inRight);
	}
	/**
	 * Both out-animations last 500 ms and start together, so the listener on outLeft (played by
	 * btnPvp) marks the end of the whole transition. The buttons are then hidden so they don't
	 * reappear, and finishBlock runs.
	 */
	private void makeOutAnimation(final Runnable finishBlock) {
		final Animation outLeft = AnimationUtils.makeOutAnimation(this, true);
		final Animation outRight = AnimationUtils.makeOutAnimation(this, false);
		outLeft.setDuration(500);
		outRight.setDuration(500);

		btnPva.startAnimation(outRight);
		btnPvp.startAnimation(outLeft);
		btnMul.startAnimation(outRight);
		outLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				btnPva.setVisibility(View.INVISIBLE);
				btnPvp.setVisibility(View.INVISIBLE);
				btnMul.setVisibility(View.INVISIBLE);
				finishBlock.run();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
	}
}
