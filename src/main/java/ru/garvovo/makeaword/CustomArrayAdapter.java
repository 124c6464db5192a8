/*
 * Adapter for the move list. Each CustomData holds a styled word and a flag, which addCity sets
 * when the first player made the move. getView shows flagged entries right-aligned on the bg_me
 * background and the others left-aligned on bg_other.
 */
package ru.garvovo.makeaword;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomArrayAdapter extends ArrayAdapter<CustomArrayAdapter.CustomData>
{
	Context context;

	public static class CustomData
	{
		SpannableStringBuilder name;
		boolean me;

		public CustomData(SpannableStringBuilder name, boolean me)
		{
			this.name = name;
			this.me = me;
		}
	}

	public CustomArrayAdapter(Context context)
	{
		super(context, R.layout.item_city);
		this.context = context;
	}

	/**
	 * Reuses convertView when one is given, otherwise inflates item_city without a parent. Gravity
	 * and background are set on every call because a reused row may come from the other side.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CustomData cd = getItem(position);
		LinearLayout ll = (LinearLayout) convertView;
		if (ll == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			ll = (LinearLayout) inflater.inflate(R.layout.item_city, null);
		}
		TextView tv = ll.findViewById(R.id.item_tv);
		if (cd.me)
		{
			ll.setGravity(Gravity.RIGHT);
		}
		else
		{
			ll.setGravity(Gravity.LEFT);
		}
		tv.setBackgroundResource(cd.me ? R.drawable.bg_me : R.drawable.bg_other);
		tv.setText(cd.name);
		return ll;
	}
}
