/*
 * Runs the renderer's frame loop and input: a main-thread handler re-posts itself every 16 ms and
 * calls drawFrame, size changes set the camera's pixel size, and touch events keep a map of
 * fingers by pointer id that the listener sees whole before lifted fingers leave it.
 */
package engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import engine.input.TouchListener;
import engine.input.TouchPoint;

import java.util.HashMap;

/**
 * The renderer's view: a frame about every 16 ms while started, and the fingers on it handed to
 * the touch listener as TouchPoints by pointer id.
 */
public class RenderView extends View {
	final Renderer3d renderer;
	TouchListener touchListener;
	final HashMap<Integer, TouchPoint> points = new HashMap<Integer, TouchPoint>();
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable loop = new Runnable() {
		@Override
		public void run() {
			// Posts the next frame first, so the loop keeps running until stop() removes it.
			handler.postDelayed(this, 16);
			renderer.drawFrame();
		}
	};

	RenderView(Context context, Renderer3d renderer) {
		super(context);
		this.renderer = renderer;
	}

	void start() {
		// Removing first keeps a second start from running two loops at once.
		handler.removeCallbacks(loop);
		handler.post(loop);
	}

	void stop() {
		handler.removeCallbacks(loop);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		renderer.scene.camera.width = w;
		renderer.scene.camera.height = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		for (int i = 0; i < e.getPointerCount(); i++) {
			TouchPoint p = points.get(e.getPointerId(i));
			if (p == null) {
				p = new TouchPoint();
				points.put(e.getPointerId(i), p);
			}
			p.x = e.getX(i);
			p.y = e.getY(i);
			// Every pointer starts as a move; the acting one is corrected below.
			p.action = 1;
		}
		int id = e.getPointerId(e.getActionIndex());
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
			points.get(id).action = 0;
		boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
				|| action == MotionEvent.ACTION_CANCEL;
		if (up)
			points.get(id).action = 2;
		if (touchListener != null)
			touchListener.onTouchPoints(points);
		// A last finger up or a cancel clears all points; a lone lifted finger leaves only after
		// the listener saw its up.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			points.clear();
		else if (up)
			points.remove(id);
		return true;
	}
}
