package com.telbeza.slot;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colour swatches, the current colour's one selected and taller than the rest. A tap sends its colour to
 * the handler as msg.what and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
	static final int[] COLORS = { 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00C000, 0xFF00C0FF,
			0xFF0000FF, 0xFF8000FF, 0xFFFFFFFF, 0xFF808080, 0xFF000000 };
	final LinearLayout swatches;

	public ColorPickerDialog(Context context, int color, final Handler handler) {
		super(context);
		swatches = new LinearLayout(context);
		for (final int c : COLORS) {
			View swatch = new View(context);
			swatch.setBackgroundColor(c);
			swatch.setTag(c);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(c);
					dismiss();
				}
			});
			swatches.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1));
		}
		setContentView(swatches);
		setColor(color);
	}

	public void setColor(int color) {
		for (int i = 0; i < COLORS.length; i++) {
			swatches.getChildAt(i).setSelected(COLORS[i] == color);
			swatches.getChildAt(i).setScaleY(COLORS[i] == color ? 1 : .75f);
		}
	}
}
