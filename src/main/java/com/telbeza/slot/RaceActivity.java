/*
 * Runs one race on a min3d renderer screen. The activity builds a GameEngine in initScene and asks
 * it to move the cars from the shared RaceStatus on every frame. A Handler runs two message loops
 * on the UI thread that keep rescheduling themselves: one steps the start lights and the other
 * refreshes the race labels. A background thread, started on each resume, streams an engine sample
 * whose speed and volume follow car 0's speed. Touch input turns the finger's height into car 0's
 * throttle.
 */
package com.telbeza.slot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.HashMap;

import min3d.core.RendererActivity;

public class RaceActivity extends RendererActivity implements Runnable, OnTouchListener {
	public final static String TAG = "RaceActivity";
	public final static int MESSAGE_LIGHT = 1;
	public final static int MESSAGE_UPDATE = 2;
	
	public static final int SOUND_BEEP1 = 1;
	
	GameEngine engine;
	RaceStatus raceStatus;
	TrackBuilder trackBuilder;
	volatile Thread thread;
	volatile boolean running;
	AudioTrack audioTrack1;
	
	boolean room = true;
	boolean sound = true;
	
	SharedPreferences sharedPrefs;
	
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
  
    private void initSounds() {
    	// The stream buffer gets the platform minimum for 44.1 kHz mono 16-bit PCM. Volume starts
    	// at zero so nothing is heard until run sets it from the car speed.
    	int minSize = AudioTrack.getMinBufferSize(44100,AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack1 = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO,
        		AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM); 
        audioTrack1.setStereoVolume(0.0f, 0.0f);

        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100); 
        soundPoolMap = new HashMap<Integer, Integer>();
        // The loaded sample id is stored under SOUND_BEEP1, so playSound can look it up by the
        // class constant.
        soundPoolMap.put(SOUND_BEEP1, soundPool.load(getApplicationContext(), R.raw.beep1, 1));
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    
    public void playSound(int sound) {
    	AudioManager mgr = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume is the ratio of the current to the maximum music volume; for example 6 of 15
        // gives 0.4 on both channels.
        float volume = streamVolumeCurrent / streamVolumeMax;
       
        soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1.0f);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before a content view is set, so these come before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.onCreate(savedInstanceState);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		initSounds();
		// The singleton has already been reset by SelectCircuitActivity, so the track number read
		// here is the one the player picked.
		raceStatus = RaceStatus.getInstance();  
		trackBuilder = new TrackBuilder(raceStatus.getTrackNumber());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// running is set before the thread starts so its loop condition holds. An older audio
		// thread leaves its loop because the thread field no longer refers to it.
		running = true;
		loadPreferences();
		thread = new Thread(this);
		thread.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Once running is false, update returns without rescheduling, so both message loops end,
		// and the audio loop exits as well.
		running = false;
		savePreferences();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		audioTrack1.release();
		soundPool.release();
	}
	
	boolean initialized = false;
	/**
	 * trafficLightStatus counts light steps. oldLap starts at -1 so the first refresh always fills
	 * in the lap and time labels.
	 */
	int trafficLightStatus = 0;
	int oldLap = -1;
	/**
	 * The Handler is created with the activity on the UI thread, so update runs there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			update(msg);
		}
	};
	void update(Message msg) {
		if(!running)
			return;
		switch(msg.what) {
		case MESSAGE_LIGHT:
			// Steps 1 to 3 beep. Step 4 beeps and moves the status from START to RUNNING. Steps up
			// to 5 schedule another step, so the lights receive the values 1 to 6 and then the
			// loop stops.
			trafficLightStatus++;
			if(trafficLightStatus<=3) {
				if(sound)
					playSound(SOUND_BEEP1);
			}
			if(trafficLightStatus>=4 && raceStatus.getStatus()==RaceStatus.STATUS_START) {		
				if(sound)
					playSound(SOUND_BEEP1);
				raceStatus.nextStatus();
			}
			engine.setTrafficLights(trafficLightStatus);
			if(trafficLightStatus<=5)
				handler.sendEmptyMessageAtTime(MESSAGE_LIGHT, SystemClock.uptimeMillis()+1000);
			break;
		case MESSAGE_UPDATE:
			int currentLap = raceStatus.getCar(0).getLap();
			
			// Progress score: lap outweighs section, section outweighs the percentage within it
			float progress1 =  raceStatus.getCar(0).getLap()*100000 
			+raceStatus.getCar(0).getSection()*100 + 
					raceStatus.getCar(0).getSectionPercentage();
			// Example: lap 2, section 3 at 40 percent scores 200000 + 300 + 40 = 200340.
			float progress2 = raceStatus.getCar(1).getLap()*100000 
			+raceStatus.getCar(1).getSection()*100 + 
					raceStatus.getCar(1).getSectionPercentage();
			// On a tie the player counts as first.
			int position = progress2>progress1?2:1;
			
			((TextView)findViewById(R.id.Position)).setText(String.valueOf(position));
			
			// The Lap label is one-based. Time shows the previous lap's time, or "-" during lap 0.
			if(oldLap!=currentLap) {
				((TextView)findViewById(R.id.Lap)).setText(String.valueOf(currentLap+1));
				((TextView)findViewById(R.id.Time)).setText(
						currentLap>0?Util.parseClock(raceStatus.getCar(0).getLapTime(currentLap-1)):"-");
				oldLap = currentLap;
			}
			
			// The race ends when car 0 has reached lap 5 and stopped. Otherwise the refresh
			// repeats every 500 ms.
			if(raceStatus.getCar(0).getLap()>=5 && raceStatus.getCar(0).getSpeed()==0) {
				Intent intent = new Intent(this, FinishActivity.class);
				startActivity(intent);
				finish();
			} else
				handler.sendEmptyMessageAtTime(MESSAGE_UPDATE, SystemClock.uptimeMillis()+500);
			break;
		}
	}
	
	@Override
	public void onCreateSetContentView() {
		setContentView(R.layout.race);
		// The layout's root LinearLayout receives the GL view, which takes focus so it gets touch
		// input.
		LinearLayout root = (LinearLayout)findViewById(R.id.root);
		root.addView(_glSurfaceView);
		_glSurfaceView.setFocusable(true);
		_glSurfaceView.setFocusableInTouchMode(true);
		_glSurfaceView.setKeepScreenOn(true);
		_glSurfaceView.requestFocus();
		
		MyAdManager.initialize(this);
		MyAdManager.loadAd((AdView)findViewById(R.id.adView));
	}
	
	@Override
	public void initScene() {   
		// The engine needs the scene, so it is built here and uses whatever room value is set at
		// that moment.
		engine = new GameEngine(this, trackBuilder, scene, room);
		_glSurfaceView.setOnTouchListener(this);
		engine.setCameraType(sharedPrefs.getInt("cameraType", 0));
		scene.camera().frustum.zFar(700);
		// The light sequence runs only when the race has not started; otherwise the lights go
		// straight to step 5.
		if(raceStatus.getStatus()==RaceStatus.STATUS_START)
			handler.sendEmptyMessage(MESSAGE_LIGHT);
		else
			engine.setTrafficLights(5);
		handler.sendEmptyMessage(MESSAGE_UPDATE);
	}

	@Override 
	public void updateScene()
	{   
		 engine.updatePositions(raceStatus);
	}
	
	public void loadPreferences() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
       	room = sharedPrefs.getBoolean("room", true);
       	sound = sharedPrefs.getBoolean("sound", true);
	}
	
	public void savePreferences() {
        Editor editor = sharedPrefs.edit();
        // engine is still null if the activity pauses before initScene has run.
        if(null!=engine)
        	editor.putInt("cameraType", engine.getCameraType());
        editor.commit();
	}

	@Override
	public void run() {
		try {
		int soundBufferSize = 256;
		short[] audioBuffer1 = new short[soundBufferSize];
		// This reads the stored preference directly rather than the sound field. The loop runs
		// until onPause clears running, or until a resume has started the next thread.
		if(sharedPrefs.getBoolean("sound", true)) {
			// The engine's sample array is needed for streaming, so the thread polls every 100 ms
			// until the engine exists and is initialized.
			while(null==engine || !engine.initialized) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
	    	audioTrack1.setStereoVolume(0.0f, 0.0f);
			// bufferPos is a fractional read index advancing 1 plus the speed ratio per output
			// sample. At ratio 0.5 it steps 1.5, and at full speed it steps 2, doubling the pitch.
			// It wraps at the sample length.
			float bufferPos = 0;
			while(running && thread==Thread.currentThread()) {
				// Engine sample is played louder and faster as the car speeds up
				float engine1Sound = raceStatus.getCar(0).getSpeed()/raceStatus.getCar(0).getMaxSpeed();
				audioTrack1.setStereoVolume(engine1Sound, engine1Sound);
				for(int i=0; i<audioBuffer1.length; i++) {
					audioBuffer1[i] = engine.engine[(int)bufferPos];
					bufferPos += 1*engine1Sound+1;
					if(bufferPos>=engine.engine.length)
						bufferPos -= engine.engine.length;
				}
				// In stream mode write blocks until the data is queued, which paces this loop.
				audioTrack1.write(audioBuffer1, 0, audioBuffer1.length);
				if(audioTrack1.getPlayState()!=AudioTrack.PLAYSTATE_PLAYING)
					audioTrack1.play();
			}
			audioTrack1.setStereoVolume(0.0f, 0.0f);
			audioTrack1.stop();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float triggerAux;
		int height = v.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Full throttle in the upper part of the view, none below three quarters of its height
			triggerAux = ((height*3/4-event.getY())*2)/height;				
			if(triggerAux>1)
				triggerAux = 1;
			if(triggerAux<0)
				triggerAux = 0;
			raceStatus.setTrigger(triggerAux);
			break;
		case MotionEvent.ACTION_UP:
			raceStatus.setTrigger(0.0f);
			break;
		}
		try {
			// Each touch event holds the UI thread for 16 ms before returning.
			Thread.sleep(16);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Returning true consumes the gesture, so its MOVE and UP events keep arriving here.
		return true;
	}

	public void onCameraAction(View v) {
		// Camera presses before the engine exists are ignored.
		if(null!=engine) {
			engine.changeCamera();
		}
	}
}
