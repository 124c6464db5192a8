package ru.garvovo.makeaword;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does: launcher, taps, typed words, and the passing of time. */
final class Play {
	/**
	 * Every controller started is kept, so finish() can tear each one down.
	 */
	private static final List<ActivityController<?>> started = new ArrayList<>();

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity that the manifest's launcher intent resolves to. */
	static Activity launch() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return start(c, intent);
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent);
		started.add(controller);
		// in front, as on a phone, the activity's window has the focus
		return controller.setup().windowFocusChanged(true).get();
	}

	/** Opens the activity that from started last, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The test fails if the last started activity is not the expected screen.
		if (intent == null || !intent.getComponent().getClassName().equals(c.getName()))
			fail("did not start " + c.getSimpleName() + ": " + intent);
		return start(c, intent);
	}

	/** From the menu, with the given settings, into the game of one of its buttons. */
	static GameActivity game(int button, boolean timer, boolean speller) throws Exception {
		// Written before the menu launches, so the menu reads these values. A timer value of 1
		// gives three minutes a move.
		context().getSharedPreferences("makeaword", 0).edit()
				.putBoolean("usetimer", timer).putBoolean("usespeller", speller).putInt("timer", 1).apply();
		GameActivity game = fromMenu(button, GameActivity.class);
		// The game has started only once it has a current player.
		until(() -> game.getCurrent() != null);
		return game;
	}

	/** Taps a menu button and opens the screen it starts once the buttons have slid out. */
	static <T extends Activity> T fromMenu(int button, Class<T> c) throws Exception {
		Activity menu = launch();
		menu.findViewById(button).performClick();
		// The menu starts the next screen only after its buttons finish sliding out.
		idle(600);
		return next(menu, c);
	}

	/** Leaves every game through its menu path, so that no timer or link outlives the test. */
	static void finish() {
		for (ActivityController<?> c : started) {
			if (c.get() instanceof GameActivity)
				((GameActivity) c.get()).goToMenu();
			c.pause().stop().destroy();
		}
		started.clear();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets real and looper time pass, 100 ms of looper time a step, until cond holds. */
	static void until(BooleanSupplier cond) throws InterruptedException {
		// At most 250 steps: about 25 seconds of looper time and at least 5 seconds of real time.
		for (int i = 0; i < 250; i++) {
			idle(100);
			if (cond.getAsBoolean())
				return;
			// The pause lets background threads run, such as the link, the Android's move and the
			// speller.
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static Dialog endDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the end-of-game dialog has a dialog_title view. Confirm dialogs return null here.
		return d != null && d.isShowing() && d.findViewById(R.id.dialog_title) != null ? d : null;
	}

	/** Surrenders after the confirm dialog and returns the end-of-game dialog. */
	static Dialog surrender(Activity game) {
		game.findViewById(R.id.btn_surr).performClick();
		answer(true);
		return endDialog();
	}

	/** Answers the confirm dialog that shows last. */
	static void answer(boolean yes) {
		dialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		// This runs the work that the click posted.
		idle(0);
	}

	static void type(Activity game, String word) {
		((EditText) game.findViewById(R.id.inputEdit)).setText(word);
		game.findViewById(R.id.btn_add).performClick();
		// The word's check runs within this call, so its toast is ready on return.
		idle(0);
	}

	static int words(Activity game) {
		return ((ListView) game.findViewById(R.id.list)).getAdapter().getCount();
	}

	/** The i-th word of the game's list, as its row shows it. */
	static CustomArrayAdapter.CustomData item(Activity game, int i) {
		return (CustomArrayAdapter.CustomData) ((ListView) game.findViewById(R.id.list)).getAdapter().getItem(i);
	}

	static String word(Activity game, int i) {
		return item(game, i).name.toString();
	}
}
