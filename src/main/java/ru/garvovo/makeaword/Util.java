/*
 * Static helpers for a word game: formatting of names and city strings, random letters and
 * numbers, one-time launch tips, a countdown to a rate prompt, and several dialogs. Persistent
 * state lives in the private "wordsgame" preferences, or in a SharedPreferences the caller
 * supplies. Hints are toasts posted through a Handler, spaced 3600 ms apart. The end-game and
 * suggestion dialogs call back into GameActivity. getTips runs the dictionary lookup on a worker
 * thread and returns to the UI thread before showing the choices.
 */
package ru.garvovo.makeaword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

final class Util {
    private static final String F_LAUNCH = "first_launch";
    private static final String LAUNCH_2_RATE = "l2r2";


    private static final String alphabet = "абвгдежзиклмнопрстуфхцчшюя";
    private static final Random random = new Random();

    static String formatName(String name) {
        // Adds "а" to the end of the first word only, so "Иван Петров" gives index 4 and "Ивана
        // Петров". A name with no space, or with a space only at index 0, gets "а" appended at its
        // very end.
        int ind = name.indexOf(" ");
        return ind > 0 ? name.substring(0, ind) + "а" + name.substring(ind) : name + "а";
    }
    static String formatCity(String s) {
        // Spaces become hyphens and "ё" becomes "е". The loop then drops any hyphen that directly
        // follows another, so "Нижний  Новгород" becomes "Нижний--Новгород" and then
        // "Нижний-Новгород". A single leading or trailing hyphen is kept.
        String s1 = s.replace(" ", "-").replace("ё", "е");
        StringBuilder sb = new StringBuilder();
        char prev = 0;
        for (int i = 0; i< s1.length(); i++) {
            char c = s1.charAt(i);

            if (!(c == '-' && prev == '-'))
                sb.append(c);

            prev = c;
        }
        return sb.toString();
    }

    static String firstToUpper(String input) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);

            // Upper-cases the first character and every character that follows a hyphen or space,
            // so "ростов-на-дону" becomes "Ростов-На-Дону". Other characters keep their case.
            if (i == 0 || input.charAt(i-1) == '-' || input.charAt(i-1) == ' ')
                c = Character.toUpperCase(c);

            sb.append(c);
        }

        return sb.toString();
    }

    static char getRandomLetter() {
        // Picks uniformly among the characters of alphabet, so letters absent from that string are
        // never returned.
        return alphabet.charAt(random.nextInt(alphabet.length()));
    }

    public static int getRandom(int min, int max) {
        // Both bounds are inclusive, so getRandom(2,5) yields 2, 3, 4 or 5. If max is below min,
        // the bound passed to nextInt is not positive and it throws IllegalArgumentException.
        return new Random().nextInt((max - min) + 1) + min;
    }



    static void checkFirstLaunch(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("wordsgame", Context.MODE_PRIVATE);
        // A missing key reads as true, so the first call counts as a first launch. The flag is
        // written false before the tips are scheduled, which means they appear only once.
        if (prefs.getBoolean(F_LAUNCH, true)) {
            SharedPreferences.Editor e = prefs.edit();
            e.putBoolean(F_LAUNCH, false);
            e.apply();
            runTips(c);
        }
    }

    static void checkRateDialog(Context c, SharedPreferences prefs) {
        // The stored value is a countdown where -1 means unset. An unset value is seeded with 2 to
        // 5 and then decremented in the same call. With a seed of 3, calls one to three store 2, 1
        // and 0, and call four shows the dialog and stores -2. Any later negative value falls to
        // the early return with no write. Storing -2 rather than -1 avoids a fresh seed, so the
        // prompt never comes back.
        int l2r = prefs.getInt(LAUNCH_2_RATE, -1);
        if (l2r == -1)
            l2r = getRandom(2,5);

        if (l2r > 0)
            l2r--;
        else if (l2r == 0) {
            l2r -=2;
            showRateDialog(c);
        }
        else
            return;

        SharedPreferences.Editor e = prefs.edit();
        e.putInt(LAUNCH_2_RATE, l2r);
        e.apply();
    }


    private static void runTips(Context c) {
        // The five hints appear at 0, 3.6, 7.2, 10.8 and 14.4 seconds.
        makeHintDelayed(c, R.string.hint1, 0);
        makeHintDelayed(c, R.string.hint2, 1);
        makeHintDelayed(c, R.string.hint3, 2);
        makeHintDelayed(c, R.string.hint4, 3);
        makeHintDelayed(c, R.string.hint5, 4);
        
    }

    /** Shows each string of the sync_with_lps array as a delayed toast. */
    public static void showSyncWithLpsHints(final Context context) {
        // Element i is shown i*3600 ms after the call, so the strings appear in array order.
        final String[] strings = context.getResources().getStringArray(R.array.sync_with_lps);

        for (int i = 0; i < strings.length; i++) {
            makeHintDelayed(context, strings[i], i);
        }
    }

    private static void makeHintDelayed(final Context c, int text, int num) {
        makeHintDelayed(c, c.getString(text), num);
    }

    private static void makeHintDelayed(final Context c, final String text, int num) {
        // A Handler built with no argument binds to the calling thread's Looper. These methods
        // therefore have to run on a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, text, Toast.LENGTH_LONG).show();
            }
        }, num*3600);
    }

    private static void showRateDialog(final Context c) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE)
                    try {
                        // The market URI opens the store page for this package.
                        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+
                                c.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // no app-store client on this device: the prompt just closes
                    }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(R.string.rate_dialog);
        builder.setPositiveButton(R.string.rate, listener);
        builder.setNegativeButton(R.string.no_thanks, listener);

        Dialog dialog  = builder.create();
        // The animation is set on the window created by create() and before show(), so it applies
        // to this dialog's appearance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        dialog.show();
    }

    static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    interface ConfirmFeedback {
        void dialogResult(boolean success);
    }

    static void makeConfirmDialog(final Context c, int id, final ConfirmFeedback fb) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The negative button reports false. Cancelling the dialog without pressing a
                // button never calls fb.
                fb.dialogResult(which == Dialog.BUTTON_POSITIVE);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage(id);
        builder.setPositiveButton(R.string.yes, listener);
        builder.setNegativeButton(android.R.string.no, listener);

        Dialog dialog  = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;
        dialog.show();
    }

    static String timeFormat(int time) {
        String ret = "";
        // The input is in milliseconds. From 60000 up only whole minutes are shown, for example
        // 125000 gives "2мин ". Below that, whole seconds are shown, for example 45500 gives
        // "45сек".
        if (time >= 60000) ret = time/60000 + "мин ";
        else
            ret += time/1000 + "сек";
        return ret;
    }

    static void showEndGameDialog(final GameActivity c, String title, final int score) {
        final Dialog dialog = new Dialog(c);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lose_dialog);
        // Because the dialog cannot be cancelled, the player must leave it through one of its
        // buttons.
        dialog.setCancelable(false);
        // The score text is added only for positive scores. A score of -1 also hides sharing,
        // while 0 keeps the share button but adds no score text.
        title = score > 0 ? title + c.getString(R.string.yourscore, score) : title;
        ((TextView)dialog.findViewById(R.id.dialog_title)).setText(title);
        if (score == -1)
            dialog.findViewById(R.id.btn_share).setVisibility(View.GONE);
        else
            dialog.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Я набрал(а) " + score + " очков в игре " + c.getString(R.string.app_name) + "!\n " + c.getString(R.string.share_url));
                    c.startActivity(Intent.createChooser(intent, c.getString(R.string.share_with)));
                }
            });
        dialog.findViewById(R.id.btn_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before onInit restarts the game, so it does not stay
                // over the new round.
                c.onInit();
            }
        });
        dialog.findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                c.goToMenu();
            }
        });
        dialog.show();
    }
    interface BooleanFeedback {
        void result(boolean success);
    }
    public static void getTips(final GameActivity game, final String word, final BooleanFeedback bf) {
        final ProgressDialog progDialog = new ProgressDialog(game);
        progDialog.setTitle(R.string.searching_word);
        progDialog.setIndeterminate(true);
        progDialog.setCancelable(false);
        // The progress dialog cannot be cancelled, so it stays until the lookup thread posts its
        // result.
        progDialog.show();

        new Thread() {
            @Override
            public void run() {
                // The lookup runs off the UI thread. Its result is handed back through
                // runOnUiThread, where the dialogs may be touched.
                final ArrayList<String> s = game.getDictionary().correct(word);
                game.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progDialog.dismiss();
                        // A null result means no suggestions: bf gets false and no list is shown.
                        bf.result(s != null);
                        if (s != null) {
                            tipsList(game, s.toArray(new String[s.size()]));
                            // The list is cleared only after it has been copied to the array that
                            // tipsList keeps.
                            s.clear();
                        }
                    }
                });
            }
        }.start();
    }

    private static void tipsList(final GameActivity game, final String[] word) {

        AlertDialog.Builder builder = new AlertDialog.Builder(game);
        builder.setTitle(R.string.replace_msg);

        builder.setItems(word, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A choice is applied only when the current player is a User. That player's field
                // is cleared, and the chosen word is then passed to moveCompleted with false.
                Player p = game.getCurrent();
                if (p instanceof User) {
                    ((User) p).clearField();
                    game.moveCompleted(p, word[which], false);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();
    }
}
