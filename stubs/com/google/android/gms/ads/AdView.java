// Stand-in for Google Mobile Ads' banner view: it shows no ad and reaches no network. A load
// reports onAdLoaded on the main thread a little later, as the real service answers.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
	static final long LOAD_DELAY = 1000;
	private AdListener listener = new AdListener();

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		// Never reports onAdFailedToLoad, unlike the real banner.
		postDelayed(new Runnable()
		{
			public void run()
			{
				listener.onAdLoaded();
			}
		}, LOAD_DELAY);
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
	}
}
