/*
 * Provides a preference entry that, when clicked, starts the activity named by its "activity" XML
 * attribute.
 */
package com.telbeza.slot;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;

public class LinkPreference extends Preference {
	Context context;
	String activityName;
	
	public LinkPreference(Context context) {
		super(context);
		this.context=context;
	}

	public LinkPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// The attribute is read with no namespace and must be a fully qualified class name, as
		// Class.forName requires.
		activityName=attrs.getAttributeValue(null, "activity");
	}

	@Override
	protected void onClick() {
		super.onClick();
		
		Intent intent;
		try {
			intent = new Intent(context,Class.forName(activityName));
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
