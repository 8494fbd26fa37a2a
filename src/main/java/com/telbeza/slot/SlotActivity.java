/*
 * Shows a 3D menu: a car model stands inside a box of four textured wall panels, and a camera
 * circles the origin at an angle the user drags. onTouch turns horizontal drags into cameraAngle
 * and an angular speed. After the finger lifts, updateScene lets that speed coast down and then
 * eases the angle to the nearest quarter turn. A short tap near either screen edge shifts that
 * target by a quarter turn, and a tap in the middle opens the screen for the sector the camera
 * faces. initScene registers the textures that getInitSceneRunnable's objects look up by id.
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
import android.widget.Toast;

import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

import min3d.Shared;
import min3d.Utils;
import min3d.core.Object3d;
import min3d.core.RendererActivity;
import min3d.parser.IParser;
import min3d.parser.Parser;
import min3d.vos.Number3d;

public class SlotActivity extends RendererActivity implements View.OnTouchListener {

	public static final String TAG="SlotActivity";
	SharedPreferences sharedPrefs;

	Thread thread;
	boolean running;
	long oldTime;

	/**
	 * True once cameraAngleDestiny has been computed for the current stop. A drag of 25 px or more
	 * clears it, so the next stop snaps again. Edge taps leave it set, so their quarter-turn
	 * change is kept.
	 */
	boolean fixedStopPoint = false;
	/**
	 * cameraAngle is in radians and not kept in any range; cameraSpeed is in radians per
	 * millisecond; oldTouchX is -1 while no finger is down.
	 */
	float cameraAngle = 0;
	float cameraAngleDestiny = 0;
	float oldTouchX = -1;
	float cameraSpeed = 0;
	float fingerMoved;

	Object3d car3D1;


	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			SlotActivity.this.update(msg);
		}
	};


	@Override   
	public void onCreate( Bundle savedInstanceState ) {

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
		// Drops any gesture or coasting from before the pause, and restarts the clock so the
		// paused time is not counted as elapsed.
		oldTouchX = -1;
		cameraSpeed = 0;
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

		setContentView(R.layout.intro);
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
		scene.backgroundColor ().setAll( 0, 0, 0, 255 );
		scene.lightingEnabled( false );

		// Each bitmap is recycled right after registration, and later code reaches these textures
		// only by id, so all three ids must be registered before getInitSceneRunnable's objects
		// use them.
		Bitmap car1Texture =  Utils.makeBitmapFromResourceId( this, R.drawable.f1 );
		Shared.textureManager().addTextureId( car1Texture, "car1Texture", false );
		car1Texture.recycle();

		Bitmap menuTexture =  Utils.makeBitmapFromResourceId( this, R.drawable.menu );
		Shared.textureManager().addTextureId( menuTexture, "menuTexture", false );
		menuTexture.recycle();

		Bitmap screenElementsTexture =  Utils.makeBitmapFromResourceId( this, R.drawable.screen_elements );
		Shared.textureManager().addTextureId( screenElementsTexture, "screenElements", false );
		screenElementsTexture.recycle();

	}




	public void updateScene() {

		// The camera moves by itself only while no finger is down; during a drag, onTouch sets the
		// angle directly.
		if (oldTouchX==-1) {
			long newTime=System.currentTimeMillis();
			long timeElapsed=newTime-oldTime;

			if (Math.abs(cameraSpeed)<0.0001) {
				cameraSpeed=0;

				if (!fixedStopPoint) {
					// Rounds to the nearest quarter turn, then adds 0.2 rad. Example: 1.4 / (π/2)
					// ≈ 0.89 rounds to 1, so the target is π/2 + 0.2 ≈ 1.77.
					cameraAngleDestiny=Math.round(cameraAngle/(float)(Math.PI/2.0))*(float)Math.PI/2.0f;

					cameraAngleDestiny+=0.2f;
					fixedStopPoint=true;
				}

				// Each call closes a share of the remaining gap in proportion to elapsed time: 16
				// ms closes 16/500 = 3.2%.
				cameraAngle+=(cameraAngleDestiny-cameraAngle)*timeElapsed/500;

			} else {

				cameraAngle+=cameraSpeed*timeElapsed;

				// Speed loses 0.00001 rad/ms per elapsed ms and is clamped so it cannot change
				// sign, then it is scaled by (1000 - elapsed)/1000. Example: 0.002 over 16 ms adds
				// 0.032 rad, then falls to 0.00184 and to about 0.00181.
				if (cameraSpeed>0) {
					cameraSpeed-=timeElapsed*0.00001;
					if (cameraSpeed<0)cameraSpeed=0;
				} else if (cameraSpeed<0) {
					cameraSpeed+=timeElapsed*0.00001;
					if (cameraSpeed>0)cameraSpeed=0;
				}

				cameraSpeed = cameraSpeed * (1000 - timeElapsed) / 1000;
			}

			oldTime=newTime;
		}

		// Distance ranges from 17 (at π/4) to 23 (at 5π/4), and height ranges from 3 to 7, so the
		// orbit is not a plain circle.
		float d=(float) (20-3*Math.cos(cameraAngle-(float)(Math.PI/4)));
		scene.camera().position.setAll( (float)(d*Math.cos(cameraAngle)),(float)(d*Math.sin(cameraAngle)),(float)(5+2*Math.sin(cameraAngle)));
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
			// Setting oldTouchX to -1 hands the camera back to updateScene, and the new oldTime
			// keeps the press duration out of updateScene's first elapsed time.
			oldTouchX=-1;
			oldTime=System.currentTimeMillis();

			if (fingerMoved<25) {
				float relativeX=x/v.getWidth();
				// A tap in the outer 15% on either side moves only the snap target, and
				// updateScene's easing then turns the camera there.
				if (relativeX<0.15) {

					cameraAngleDestiny-=(float)(Math.PI/2.0);

				} else if (relativeX>0.85) {
					cameraAngleDestiny+=(float)(Math.PI/2.0);
				} else {
					// Uses the current angle, wrapped into [0, 2π). The sectors are quarter turns
					// centred on 0, π/2, π and 3π/2. A sector boundary satisfies two tests, and
					// the first test wins. Example: 1.77 lies between π/4 ≈ 0.79 and 3π/4 ≈ 2.36,
					// so the market sector is taken.
					float arc=cameraAngle%(float)(Math.PI*2);
					if (arc<0)arc+=(float)(Math.PI*2);

					if (arc>=Math.PI*2*7/8 || arc<=Math.PI*2*1/8) {
						//Circuit
						Intent intent = new Intent(this, SelectCircuitActivity.class);
						startActivity(intent);
					} else if (arc>=Math.PI*2*1/8 && arc<=Math.PI*2*3/8) {
						//Market
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://search?q=pub:publisher.example"));
						startActivity(intent);
					} else if (arc>=Math.PI*2*3/8 && arc<=Math.PI*2*5/8) {
						//Preferencias
						Intent intent = new Intent(this, PreferencesActivity.class);
						startActivity(intent);
					} else if (arc>=Math.PI*2*5/8 && arc<=Math.PI*2*7/8) {
						
						
						if (!OpenFeint.isNetworkConnected()) {
					    	Toast toast=Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT);
					    	toast.show();
						} else if(!OpenFeint.isUserLoggedIn()) {
					    	Toast toast=Toast.makeText(this, R.string.error_logged_in, Toast.LENGTH_SHORT);
					    	toast.show();
					    	
							Dashboard.open();
						} else {
							Dashboard.open();
						}
						
					}
				}
			} else {
				fixedStopPoint=false;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging left increases the angle, and one full view width equals π radians. The
			// speed from the last step is what coasting starts from.
			fingerMoved+=Math.abs(oldTouchX-x);
			float deltaAngle=(oldTouchX-x)*(float)Math.PI/v.getWidth();
			cameraAngle+=deltaAngle;

			oldTouchX=x;


			long newTime=System.currentTimeMillis();
			cameraSpeed=deltaAngle/(newTime-oldTime);
			oldTime=newTime;
			break;
		}
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}






	public Runnable getInitSceneRunnable() {
		return new Runnable() {

			public void run() {

				IParser parser = Parser.createParser(
						Parser.Type.MAX_3DS,
						getResources(), 
						"com.telbeza.slot:raw/f1",
						false);
				parser.parse();
				car3D1 =parser.getParsedObject().getChildAt(0);
				car3D1.position().setAll (0, 3.5f, 0 );
				car3D1.textures().addById("car1Texture");
				scene.addChild(car3D1);







				// Four walls, each 2 units high, stand at x = ±8 and y = ±8. Each wall takes one
				// 64-row band of the menu texture, in order 1–64, 65–128, 129–192, 193–256. At
				// angle 0 the camera faces the x = +8 wall.
				Object3d menu=new Object3d(16,8);
				Util.addQuadUv(menu, new Number3d(+8, -4, 2), new Number3d(+8,  4, 2),
						new Number3d(+8, -4, 0), new Number3d(+8,  4, 0), Util.p256(1), Util.p256(1), Util.p256(256), Util.p256(64));
				Util.addQuadUv(menu, new Number3d(-8, +4, 2), new Number3d(-8, -4, 2),
						new Number3d(-8, +4, 0), new Number3d(-8, -4, 0), Util.p256(1), Util.p256(65), Util.p256(256), Util.p256(128));

				Util.addQuadUv(menu, new Number3d(-4, -8, 2), new Number3d( 4, -8, 2),
						new Number3d(-4, -8, 0), new Number3d( 4, -8, 0), Util.p256(1), Util.p256(129), Util.p256(256), Util.p256(192));
				Util.addQuadUv(menu, new Number3d( 4, 8, 2), new Number3d(-4,  8, 2),
						new Number3d( 4, 8, 0), new Number3d(-4,  8, 0), Util.p256(1), Util.p256(193), Util.p256(256), Util.p256(256));

				menu.textures().addById("menuTexture");

				scene.addChild(menu);


				// The right quad is 0.05 wide and reaches leftward from x = 1. The left quad
				// reaches rightward from x = 0. Each uses a 32-by-64 region of the screen-elements
				// texture.
				Object3d right=new Object3d(4,2);

				Util.addQuadUv(right, new Number3d(-0.05f,  0.1f, 0), new Number3d(0,  0.1f, 0),
						new Number3d(-0.05f, -0.1f, 0), new Number3d(0, -0.1f, 0), Util.p256(1), Util.p256(1), Util.p256(32), Util.p256(64));

				right.textures().addById("screenElements");

				right.position().setAll (1, 0.5f, 0 );
				scene.addHudElement(right);


				Object3d left=new Object3d(4,2);

				Util.addQuadUv(left, new Number3d( 0,  0.1f, 0), new Number3d( 0.05f,  0.1f, 0),
						new Number3d( 0, -0.1f, 0), new Number3d( 0.05f, -0.1f, 0), Util.p256(1), Util.p256(65), Util.p256(32), Util.p256(128));

				left.textures().addById("screenElements");

				left.position().setAll (0, 0.5f, 0 );
				scene.addHudElement(left);








			}
		};


	}


}
