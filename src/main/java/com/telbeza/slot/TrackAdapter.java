/*
 * Adapter over the static circuit list that shows each row as its 1-based number and its lane
 * count.
 */
package com.telbeza.slot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists GameManager.circuits by number and lanes (the simple mode's when no mode chose them).
 */
public class TrackAdapter extends BaseAdapter {
	Context context;

	public TrackAdapter(Context ctx) {
		context = ctx;
		// Fills GameManager.circuits when it is still null, so getCount and getView never read a
		// null list.
		GameManager.chosenCircuits(ctx);
	}

	@Override
	public int getCount() {
		return GameManager.circuits.size();
	}

	@Override
	public Object getItem(int position) {
		return GameManager.circuits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.track_adapter, parent, false);
		// A layout's first space-separated token is its lane count, so "4 ..." gives 4; a first
		// token that is not a number throws NumberFormatException.
		int lanes = Integer.parseInt(GameManager.circuits.get(position).split(" ")[0]);
		((TextView) convertView.findViewById(R.id.Name)).setText(
				context.getString(R.string.circuit_name, position + 1, lanes));
		return convertView;
	}
}
