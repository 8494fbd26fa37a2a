package connection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth devices on screen, one row each (name and address). The three lists run in
 * parallel; whoever changes them holds lock.
 */
public class DeviceListAdapter extends BaseAdapter {
	public final List<String> names = new ArrayList<String>();
	public final List<String> addresses = new ArrayList<String>();
	public final List<Boolean> pairedFlags = new ArrayList<Boolean>();
	public final Object lock = new Object();
	final Context context;

	public DeviceListAdapter(Context context) {
		this.context = context;
	}

	/** Lists a device, unless it is listed already. */
	public void addDevice(String name, boolean paired, String address) {
		synchronized (lock) {
			if (addresses.contains(address))
				return;
			names.add(name);
			pairedFlags.add(paired);
			addresses.add(address);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return addresses.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) view).setText(names.get(position) + "\n" + addresses.get(position));
		return view;
	}
}
