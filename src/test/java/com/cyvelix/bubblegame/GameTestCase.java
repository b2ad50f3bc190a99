package com.cyvelix.bubblegame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyvelix.bubblegame.bubblemap.BubbleMapNormalLevelIcon;
import com.cyvelix.legend.pt.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.CameraSceneWrapper;
import org.anddev.andengine.ext.CommonSceneWrapper;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the game as a player meets it: BubbleGameActivity under Robolectric, game time advanced
 * on the main looper, taps sent to the render surface at camera coordinates (the surface is
 * the camera's size, 768x1280).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w768dp-h1280dp")
public abstract class GameTestCase {
	protected ActivityController<BubbleGameActivity> mController;
	protected BubbleGameActivity mActivity;

	@Before
	public void setUpHost() {
		// Host set-up: Robolectric's MediaPlayer must be told each clip's length (a long one, so
		// that looping music doesn't flood the looper).
		ShadowMediaPlayer.setMediaInfoProvider(pDataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Robolectric makes the level_info provider on first use; made from the loading thread it comes out null
		RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.cyvelix.legend.pt").close();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("bubble_game", 0);
	}

	/** A returning player (no first-run gift or daily prize) with levels up to pLevel open, for the next launch. */
	protected static void player(final int pLevel, final int pMoney, final int pGold, final int pEnergy) {
		final long now = System.currentTimeMillis();
		prefs().edit().putBoolean("old_consumer", true).putLong("last_time", now).putLong("prize_time", now)
				.putLong("energy_last_time", now).putInt("max_normal_unlock_level", pLevel)
				.putInt("max_big_unlock_level", pLevel >= 6 ? 1 : 0).putInt("money", pMoney).putInt("gold", pGold)
				.putInt("energy", pEnergy).commit();
	}

	/** Starts the game; with pStory false the first-run story is already seen. */
	protected BubbleGameActivity launch(final boolean pStory) {
		if (!pStory) {
			prefs().edit().putBoolean("auto_strory", false).commit();
		}
		mController = Robolectric.buildActivity(BubbleGameActivity.class).setup();
		mActivity = mController.get();
		return mActivity;
	}

	protected static BubbleApplication app() {
		return BubbleApplication.getInstance();
	}

	protected Scene scene() {
		return app().getEngine().getScene();
	}

	/** The top scene: the last child scene of the engine's scene. */
	protected Scene top() {
		Scene scene = scene();
		while (scene != null && scene.getChildScene() != null) {
			scene = scene.getChildScene();
		}
		return scene;
	}

	/** Advances game time by pSeconds, one frame at a time. */
	protected void advance(final float pSeconds) {
		final long end = SystemClock.uptimeMillis() + (long) (pSeconds * 1000);
		while (SystemClock.uptimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, end - SystemClock.uptimeMillis())));
		}
	}

	/** Advances game time until the engine's scene is a pType (loading runs on a thread of its own). */
	protected <T> T waitForScene(final Class<T> pType, final float pMaxSeconds) {
		for (float t = 0; t < pMaxSeconds; t += 0.1f) {
			if (pType.isInstance(scene())) {
				return pType.cast(scene());
			}
			advance(0.1f);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("no " + pType.getSimpleName() + " after " + pMaxSeconds + " s, scene is " + scene());
		return null;
	}

	/** Waits for a pType anywhere in the scene graph and returns it. */
	protected <T> T waitFor(final Class<T> pType, final float pMaxSeconds) {
		for (float t = 0; t < pMaxSeconds; t += 0.1f) {
			final List<T> found = find(pType);
			if (!found.isEmpty()) {
				return found.get(0);
			}
			advance(0.1f);
		}
		fail("no " + pType.getSimpleName() + " after " + pMaxSeconds + " s");
		return null;
	}

	/** A touch down and up at camera coordinates, then a few frames. */
	protected void tap(final float pX, final float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		advance(0.05f);
		touch(MotionEvent.ACTION_UP, pX, pY);
		advance(0.1f);
	}

	protected void touch(final int pAction, final float pX, final float pY) {
		final RenderSurfaceView view = (RenderSurfaceView) mActivity.findViewById(R.id.rendersurfaceview);
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, pAction, pX, pY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the middle of a view as the player sees it. */
	protected void tap(final AndView pView) {
		final float[] xy = cameraXY(pView, pView.getWidth() / 2, pView.getHeight() / 2);
		tap(xy[0], xy[1]);
	}

	/** Camera coordinates of a point local to pEntity. */
	protected float[] cameraXY(final IEntity pEntity, final float pLocalX, final float pLocalY) {
		final float[] xy = pEntity.convertLocalToSceneCoordinates(pLocalX, pLocalY).clone();
		IEntity root = pEntity;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		if (!(root instanceof CameraScene)) {
			final Camera camera = app().getEngine().getCamera();
			xy[0] = (xy[0] - camera.getMinX()) * 768 / camera.getWidth();
			xy[1] = (xy[1] - camera.getMinY()) * 1280 / camera.getHeight();
		}
		return xy;
	}

	/** The map icon of normal level pLevel. */
	protected BubbleMapNormalLevelIcon icon(final int pLevel) {
		for (BubbleMapNormalLevelIcon icon : find(BubbleMapNormalLevelIcon.class)) {
			if (icon.getLevel() == pLevel) {
				return icon;
			}
		}
		throw new AssertionError("no icon " + pLevel);
	}

	protected void pressBack() {
		final KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		advance(0.1f);
	}

	/** Every pType in the engine's scene and its child scenes, depth first. */
	protected <T> List<T> find(final Class<T> pType) {
		final List<T> found = new ArrayList<T>();
		for (Scene scene = scene(); scene != null; scene = scene.getChildScene()) {
			collect(scene, pType, found);
		}
		return found;
	}

	private static <T> void collect(final IEntity pEntity, final Class<T> pType, final List<T> pFound) {
		if (pType.isInstance(pEntity)) {
			pFound.add(pType.cast(pEntity));
		}
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			collect(pEntity.getChild(i), pType, pFound);
		}
		if (pEntity instanceof CommonSceneWrapper || pEntity instanceof CameraSceneWrapper) {
			// a dialog's entity is updated by its wrapper scene, not attached to it
			collect((IEntity) field(pEntity, "mEntity"), pType, pFound);
		}
	}

	/** This moment pDays calendar days back (forward when negative). */
	protected static long daysAgo(final int pDays) {
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -pDays);
		return c.getTimeInMillis();
	}

	/** Reads a private field, for finding a part the player sees but no getter hands out. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(final Object pObject, final String pName) {
		for (Class<?> c = pObject.getClass(); c != null; c = c.getSuperclass()) {
			try {
				final Field f = c.getDeclaredField(pName);
				f.setAccessible(true);
				return (T) f.get(pObject);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(pName);
	}
}
