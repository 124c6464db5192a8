/*
 * Computer opponent: its move waits 500 ms on a Handler, then plays a random unused dictionary
 * word starting with the required letter, or ends the game through onLose when none is left.
 */
package ru.garvovo.makeaword;

import android.os.Handler;

public class Android extends Player
{
	public Android(GameActivity game)
	{
		super("Андроид", game);
	}

	@Override
	public void linkInfo(boolean right)
	{
		super.linkInfo(right);
		image.setImageDrawable(game.getResources().getDrawable(R.drawable.android2));
	}

	@Override
	public void move(String city, final char ch)
	{
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				String next = game.getDictionary().getRandomWord(ch);
				if (next == null)
				{
					game.onLose(false);
				}
				else
				{
					game.moveCompleted(Android.this, next, false);
				}
			}
		}, 500);
	}
}
