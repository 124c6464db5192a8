package ru.garvovo.makeaword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Drives the app as a user does: launcher, taps, typed words, and the passing of time. */
final class Play {
	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity that the manifest's launcher intent resolves to. */
	static Activity launch() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Opens the activity that from started last, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(c.getName()))
			throw new AssertionError("did not start " + c.getSimpleName() + ": " + intent);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Answers the confirm dialog that shows last. */
	static void answer(boolean yes) {
		dialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
	}

	static void type(Activity game, String word) {
		((EditText) game.findViewById(R.id.inputEdit)).setText(word);
		game.findViewById(R.id.btn_add).performClick();
		idle(0);
	}
}
