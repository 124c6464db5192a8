// Stand-in for Google Mobile Ads' full-screen ad: it shows nothing and reaches no network. A load
// answers on the main thread a little later; show() reports onAdClosed as if the user closed the
// ad at once, and the ad is then spent.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener = new AdListener();
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				loaded = true;
				listener.onAdLoaded();
			}
		}, AdView.LOAD_DELAY);
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		// Reports a close even when nothing loaded, unlike the real ad, which shows nothing.
		loaded = false;
		listener.onAdClosed();
	}
}
