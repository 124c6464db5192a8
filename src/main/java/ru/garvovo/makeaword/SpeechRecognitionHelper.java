/*
 * Asks the system for free-form Russian speech recognition, started for a result tagged
 * REQUEST_CODE, or shows a short toast when no installed activity handles the intent.
 */
package ru.garvovo.makeaword;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.Toast;

/**
 * Starts the system speech recognizer; GameActivity.onActivityResult takes its result.
 */
final class SpeechRecognitionHelper
{
	static final int REQUEST_CODE = 841245;

	static void speech(Activity activity)
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU");
		// An empty match list means no recognizer is installed, so starting the intent would have
		// nothing to resolve to.
		if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty())
			Toast.makeText(activity, R.string.no_speech_app, Toast.LENGTH_SHORT).show();
		else
			activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
