package com.telbeza.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.telbeza.slot.track.TrackPiece;
import com.telbeza.slot.track.TrackPoint;

import engine.Vector3;
import min3d.Shared;
import min3d.Utils;
import min3d.core.Object3d;
import min3d.core.Scene;
import min3d.parser.IParser;
import min3d.parser.Parser;
import min3d.vos.Number3d;

/**
 * The race scene (track, the two cars, the room, the traffic lights and the camera) and the race's
 * moves: each frame both cars go along the circuit, and the race ends once the player has done
 * Car.LAPS laps. It also makes the engine sound the race loops.
 */
public class GameEngine {
	/** Behind the player's car, on board it, and high above the circuit. */
	static final int CAMERA_TYPES = 3;
	/** Sizes of the scene, in lane widths. */
	static final float W = TrackPiece.LANE_WIDTH;
	static final float ROOM_MARGIN = 5*W;
	static final float ROOM_HEIGHT = 6*W;

	public boolean initialized;
	/** One period of the engine's sound: 100 Hz and its harmonics at 44100 samples a second. */
	public short[] engine = new short[441];

	final TrackBuilder trackBuilder;
	final Scene scene;
	final Object3d[] cars = new Object3d[2];
	final Object3d[] lights = new Object3d[3];
	int cameraType;
	long lastTime;
	float minX, minY, maxX, maxY;
	final Vector3 point = new Vector3(), dir = new Vector3();

	public GameEngine(Context context, TrackBuilder trackBuilder, Scene scene, boolean room) {
		this.trackBuilder = trackBuilder;
		this.scene = scene;
		scene.backgroundColor().setAll(0, 0, 0, 255);
		scene.lightingEnabled(false);
		addTexture(context, R.drawable.track, "track");
		addTexture(context, R.drawable.f1, "car1Texture");
		addTexture(context, R.drawable.f1_blue, "car2Texture");
		addTexture(context, R.drawable.light_off, "light_off");
		addTexture(context, R.drawable.light_red, "light_red");
		addTexture(context, R.drawable.light_green, "light_green");

		scene.addChild(trackBuilder.build(context));
		for(int i=0; i<cars.length; i++) {
			IParser parser = Parser.createParser(Parser.Type.MAX_3DS, context.getResources(),
					"com.telbeza.slot:raw/f1", false);
			parser.parse();
			cars[i] = parser.getParsedObject().getChildAt(0);
			cars[i].textures().addById("car" + (i+1) + "Texture");
			scene.addChild(cars[i]);
		}

		minX = minY = Float.MAX_VALUE;
		maxX = maxY = -Float.MAX_VALUE;
		for(TrackPoint p : trackBuilder.track.positions) {
			minX = Math.min(minX, p.position.x);
			minY = Math.min(minY, p.position.y);
			maxX = Math.max(maxX, p.position.x);
			maxY = Math.max(maxY, p.position.y);
		}
		if(room) {
			addTexture(context, R.drawable.floor, "floor");
			addTexture(context, R.drawable.wall, "wall");
			float x0 = minX - ROOM_MARGIN, y0 = minY - ROOM_MARGIN, x1 = maxX + ROOM_MARGIN, y1 = maxY + ROOM_MARGIN;
			Object3d floor = new Object3d(4, 2);
			Util.addQuadUv(floor, new Number3d(x0, y1, -0.1f), new Number3d(x1, y1, -0.1f),
					new Number3d(x0, y0, -0.1f), new Number3d(x1, y0, -0.1f), 0, 0, 1, 1);
			floor.textures().addById("floor");
			scene.addChild(floor);
			// Four walls facing inwards, each seen from the middle of the room.
			Object3d walls = new Object3d(16, 8);
			float[][] corners = {{x0, y1}, {x1, y1}, {x1, y0}, {x0, y0}, {x0, y1}};
			for(int i=0; i<4; i++) {
				float[] a = corners[i], b = corners[i+1];
				Util.addQuadUv(walls, new Number3d(a[0], a[1], ROOM_HEIGHT), new Number3d(b[0], b[1], ROOM_HEIGHT),
						new Number3d(a[0], a[1], -0.1f), new Number3d(b[0], b[1], -0.1f), 0, 0, 1, 1);
			}
			walls.textures().addById("wall");
			scene.addChild(walls);
		}

		// Three lamps over the start line, facing the cars that come to it.
		for(int i=0; i<lights.length; i++) {
			float x = (i - 1)*W, s = 0.4f*W;
			lights[i] = new Object3d(4, 2);
			Util.addQuadUv(lights[i], new Number3d(x - s, 0, 3*W + 2*s), new Number3d(x + s, 0, 3*W + 2*s),
					new Number3d(x - s, 0, 3*W), new Number3d(x + s, 0, 3*W), 0, 0, 1, 1);
			scene.addChild(lights[i]);
		}
		setTrafficLights(0);

		for(int i=0; i<engine.length; i++) {
			double a = 2*Math.PI*i/engine.length;
			engine[i] = (short)(8000*(Math.sin(a) + 0.5*Math.sin(2*a) + 0.3*Math.sin(3*a) + 0.2*Math.sin(5*a)));
		}
		lastTime = SystemClock.uptimeMillis();
		initialized = true;
	}

	static void addTexture(Context context, int id, String name) {
		Bitmap bitmap = Utils.makeBitmapFromResourceId(context, id);
		Shared.textureManager().addTextureId(bitmap, name, false);
		bitmap.recycle();
	}

	/**
	 * 0 lights off, 1-3 that many lamps red, 4 and on all green.
	 */
	public void setTrafficLights(int n) {
		for(int i=0; i<lights.length; i++) {
			lights[i].textures().clear();
			lights[i].textures().addById(n>=4 ? "light_green" : i<n ? "light_red" : "light_off");
		}
	}

	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}

	public int getCameraType() {
		return cameraType;
	}

	public void changeCamera() {
		cameraType = (cameraType + 1)%CAMERA_TYPES;
	}

	/**
	 * Moves both cars by the time since the last frame once the race has started, ends the race
	 * when the player has done Car.LAPS laps (its car then rolls to a stop), and follows the player
	 * with the camera.
	 */
	public void updatePositions(RaceStatus raceStatus) {
		long now = SystemClock.uptimeMillis();
		if(raceStatus.getStatus()!=RaceStatus.STATUS_START)
			for(int i=0; i<cars.length; i++)
				raceStatus.getCar(i).move(now - lastTime, trackBuilder.lengths);
		lastTime = now;
		if(raceStatus.getStatus()==RaceStatus.STATUS_RUNNING && raceStatus.getCar(0).getLap()>=Car.LAPS) {
			raceStatus.nextStatus();
			raceStatus.getCar(0).setTrigger(0);
		}
		placeCars(raceStatus);
	}

	void placeCars(RaceStatus raceStatus) {
		for(int i=cars.length-1; i>=0; i--) {
			Car car = raceStatus.getCar(i);
			trackBuilder.getPoint(car.getSection(), car.getSectionPercentage()/100,
					trackBuilder.laneOffset(i), point, dir);
			cars[i].position().setAll(point.x, point.y, point.z);
		}
		// The loop ends on the player's car: point and dir are where it is and where it heads.
		Number3d position = scene.camera().position, target = scene.camera().target;
		scene.camera().upAxis.setAll(0, 0, 1);
		switch(cameraType) {
		case 0:
			position.setAll(point.x - dir.x*3*W, point.y - dir.y*3*W, point.z + 1.5f*W);
			target.setAll(point.x + dir.x*2*W, point.y + dir.y*2*W, point.z);
			break;
		case 1:
			position.setAll(point.x + dir.x*0.3f*W, point.y + dir.y*0.3f*W, point.z + 0.4f*W);
			target.setAll(point.x + dir.x*5*W, point.y + dir.y*5*W, point.z + dir.z*5*W);
			break;
		default:
			position.setAll((minX + maxX)/2, minY - (maxY - minY)/2 - 2*W, Math.max(maxX - minX, maxY - minY) + 2*W);
			target.setAll(point.x, point.y, point.z);
		}
	}
}
