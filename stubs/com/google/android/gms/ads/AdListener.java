// Stand-in for Google Mobile Ads' AdListener: every event does nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdClosed()
	{
	}
}
