/*
 * Shows the same car and four-wall menu box as SlotActivity, built in initScene instead of a
 * runnable. The camera circles at a fixed radius of 20 and height of 7. Drags set the angle
 * directly and keep it in [0, 2π]. After release the angle keeps coasting, but it never snaps to a
 * quarter turn. On a short tap, the angle at release alone picks the screen to open; there are no
 * edge zones.
 */
package com.telbeza.slot;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.openfeint.api.ui.Dashboard;

import min3d.Shared;
import min3d.Utils;
import min3d.core.Object3d;
import min3d.core.RendererActivity;
import min3d.parser.IParser;
import min3d.parser.Parser;
import min3d.vos.Number3d;

public class TestActivity extends RendererActivity implements View.OnTouchListener {

	public static final String TAG="TestActivity";
	SharedPreferences sharedPrefs;

	Thread thread;
	boolean running;
	long oldTime;

	/**
	 * cameraAngle is in radians; cameraSpeed is in radians per millisecond; oldTouchX is -1 while
	 * no finger is down, and only then does updateScene move the camera.
	 */
	float cameraAngle = 0;
	float oldTouchX = -1;
	float cameraSpeed = 0;
	float fingerMoved;

	Object3d car3D1;


	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TestActivity.this.update(msg);
		}
	};


	@Override   
	public void onCreate(Bundle savedInstanceState) {

		// Prints the stack trace of the creation call
		try {
		throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);




		super.onCreate(savedInstanceState);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The clock restarts, so coasting does not count the time spent paused.
		oldTime = System.currentTimeMillis();
		running = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		running = false;
	}


	void update(Message msg) {

		if (running) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			}
		}
	}


	public void onCreateSetContentView() {

		setContentView(R.layout.race);
		LinearLayout root = (LinearLayout)findViewById(R.id.root);
		root.addView(_glSurfaceView);

		_glSurfaceView.setFocusable(true);
		_glSurfaceView.setFocusableInTouchMode(true);
		_glSurfaceView.setKeepScreenOn(true);
		_glSurfaceView.requestFocus();

		MyAdManager.initialize(this);
		MyAdManager.loadAd((AdView) findViewById(R.id.adView));

	}



	public void initScene() {


		_glSurfaceView.setOnTouchListener(this);

		scene.camera().frustum.zFar(700);
		scene.backgroundColor ().setAll( 10, 10, 10, 255 );
		scene.lightingEnabled( false );

		// The car and menu below look up these textures by id, and the bitmaps are recycled once
		// registered, so registration must come first.
		Bitmap car1Texture =  Utils.makeBitmapFromResourceId( this, R.drawable.f1 );
		Shared.textureManager().addTextureId( car1Texture, "car1Texture", false );
		car1Texture.recycle();

		Bitmap menuTexture =  Utils.makeBitmapFromResourceId( this, R.drawable.menu );
		Shared.textureManager().addTextureId( menuTexture, "menuTexture", false );
		menuTexture.recycle();

		
		IParser parser = Parser.createParser(
				Parser.Type.MAX_3DS,
				getResources(), 
				"com.telbeza.slot:raw/f1",
				false);
		parser.parse();
		// Only the first child of the parsed 3DS model is used; it is placed at (0, 4.5, 0).
		car3D1 =parser.getParsedObject().getChildAt(0);
		car3D1.position().setAll (0, 4.5f, 0 );
		car3D1.textures().addById("car1Texture");
		scene.addChild(car3D1);







		// The walls are 3 high and 12 wide at x = ±8 and y = ±8. Each takes one 64-row band of the
		// menu texture, in order 1–64, 65–128, 129–192, 193–256.
		Object3d menu=new Object3d(16,8);
		Util.addQuadUv(menu, new Number3d(+8, -6, 3), new Number3d(+8,  6, 3),
				new Number3d(+8, -6, 0), new Number3d(+8,  6, 0), Util.p256(1), Util.p256(1), Util.p256(256), Util.p256(64));
		Util.addQuadUv(menu, new Number3d(-8, +6, 3), new Number3d(-8, -6, 3),
				new Number3d(-8, +6, 0), new Number3d(-8, -6, 0), Util.p256(1), Util.p256(65), Util.p256(256), Util.p256(128));

		Util.addQuadUv(menu, new Number3d(-6, -8, 3), new Number3d( 6, -8, 3),
				new Number3d(-6, -8, 0), new Number3d( 6, -8, 0), Util.p256(1), Util.p256(129), Util.p256(256), Util.p256(192));
		Util.addQuadUv(menu, new Number3d( 6, 8, 3), new Number3d(-6,  8, 3),
				new Number3d( 6, 8, 0), new Number3d(-6,  8, 0), Util.p256(1), Util.p256(193), Util.p256(256), Util.p256(256));

		menu.textures().addById("menuTexture");

		scene.addChild(menu);


	}




	public void updateScene() {

		if (oldTouchX==-1) {
			long newTime=System.currentTimeMillis();
			long timeElapsed=newTime-oldTime;


			// The angle advances at the current speed. Speed then loses 0.00001 rad/ms per elapsed
			// ms without changing sign, and is scaled by (1000 - elapsed)/1000. Example: 0.002
			// over 16 ms adds 0.032 rad and ends near 0.00181.
			cameraAngle+=cameraSpeed*timeElapsed;

			if (cameraSpeed>0) {
				cameraSpeed-=timeElapsed*0.00001;
				if (cameraSpeed<0)cameraSpeed=0;
			} else if (cameraSpeed<0) {
				cameraSpeed+=timeElapsed*0.00001;
				if (cameraSpeed>0)cameraSpeed=0;
			}

			cameraSpeed = cameraSpeed * (1000 - timeElapsed) / 1000;

			oldTime=newTime;
		}
		// The camera's height stays fixed, and z is the up axis.
		scene.camera().position.setAll( (float)(20*Math.cos(cameraAngle)),(float)(20*Math.sin(cameraAngle)),7);
		scene.camera().target.setAll(0,0,0);
		scene.camera().upAxis.setAll(0,0,1);

	}



	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();


		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldTouchX=x;
			oldTime=System.currentTimeMillis();
			fingerMoved=0;
			break;
		case MotionEvent.ACTION_UP:
			// Setting oldTouchX to -1 lets updateScene resume coasting, and the new oldTime keeps
			// the press duration out of its first elapsed time.
			oldTouchX=-1;
			oldTime=System.currentTimeMillis();

			// Less than 25 px of total horizontal travel counts as a tap.
			if (fingerMoved<25) {
					// Coasting can leave the angle outside the sectors' [0, 2π], so it is wrapped.
					cameraAngle=(float)((cameraAngle%(Math.PI*2)+Math.PI*2)%(Math.PI*2));
					// The sectors are quarter turns centred on 0, π/2, π and 3π/2, and the first
					// matching test wins. Example: an angle of -0.5 wraps to about 5.78, which is
					// at least 7π/4 ≈ 5.50, so the circuit screen opens.
					if (cameraAngle>=Math.PI*2*7/8 || cameraAngle<=Math.PI*2*1/8) {
						//Circuito
						Intent intent = new Intent(this, SelectCircuitActivity.class);
						startActivity(intent);
					} else if (cameraAngle>=Math.PI*2*1/8 && cameraAngle<=Math.PI*2*3/8) {
						//Market
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://search?q=pub:publisher.example"));
						startActivity(intent);
					} else if (cameraAngle>=Math.PI*2*3/8 && cameraAngle<=Math.PI*2*5/8) {
						//Preferencias
						Intent intent = new Intent(this, PreferencesActivity.class);
						startActivity(intent);
					} else if (cameraAngle>=Math.PI*2*5/8 && cameraAngle<=Math.PI*2*7/8) {
						//OpenFeint
						
						Dashboard.open();
						
					}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			fingerMoved+=Math.abs(oldTouchX-x);
			// Dragging left increases the angle, and one full view width equals π radians.
			float deltaAngle=(oldTouchX-x)*(float)Math.PI/v.getWidth();
			cameraAngle+=deltaAngle;
			
			// A single wrap each way keeps the angle in [0, 2π] during a drag.
			if (cameraAngle>(float)(Math.PI*2)) {
				cameraAngle-=(float)(Math.PI*2);
			}
			if (cameraAngle<0) {
				cameraAngle+=(float)(Math.PI*2);
			}
			
			oldTouchX=x;


			long newTime=System.currentTimeMillis();
			// The speed from the last step is what coasting starts from after release.
			cameraSpeed=deltaAngle/(newTime-oldTime);
			oldTime=newTime;
			break;
		}
		try {
			// Each touch event blocks the calling thread for 16 ms before it returns.
			Thread.sleep(16);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}



	


	/**
	 * The race layout's camera button. This scene has the one orbiting camera.
	 */
	public void onCameraAction(View v) {
	}
}
