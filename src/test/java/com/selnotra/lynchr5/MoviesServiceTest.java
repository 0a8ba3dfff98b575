/*
 * Drives the MoviesService wallpaper engine without a real system: attach builds the engine, gives
 * it a fake wallpaper-engine wrapper through reflection and Unsafe, and sends the create and
 * 320x480 surface-changed calls. Each test then acts on the engine and inspects its private fields
 * (canvas, mTimerTask, mTimer) or the AdController log. The tests cover frame drawing, frame
 * wrap-around, a lock race between the timer and a visibility change, timer cancellation and ad
 * requests. Logs go to standard output before each test.
 */
package com.selnotra.lynchr5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sun.misc.Unsafe;

/** Plays Android's part for the wallpaper: lists, attaches, shows, ticks and destroys its engine. */
@RunWith(RobolectricTestRunner.class)
public class MoviesServiceTest {

	@Before
	public void showLogs() {
		ShadowLog.stream = System.out;
	}

	/** Creates the engine as Android attaches it, with a 320x480 surface that can be drawn on. */
	private WallpaperService.Engine attach(boolean preview) throws Exception {
		// setupService runs the service's onCreate, but the engine it returns is not yet attached
		// to anything.
		WallpaperService.Engine engine = Robolectric.setupService(MoviesService.class).onCreateEngine();
		Class<?> wrapper = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
		Unsafe unsafe = ReflectionHelpers.getStaticField(Unsafe.class, "theUnsafe");
		// allocateInstance makes the wrapper without running its constructor, which would need
		// real system objects; Engine.isPreview reads mIsPreview from this wrapper.
		Object attached = unsafe.allocateInstance(wrapper);
		ReflectionHelpers.setField(attached, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", attached);
		// The engine's surface holder refuses to lock a canvas unless drawing is allowed, so
		// without this no frame would be drawn.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onCreate(engine.getSurfaceHolder());
		// These sizes are the ones assertDrew expects the bitmap to be scaled to.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 320, 480);
		return engine;
	}

	private static void assertDrew(String frame, WallpaperService.Engine engine) {
		// The engine's private canvas field holds the canvas its last draw used.
		Canvas canvas = ReflectionHelpers.getField(engine, "canvas");
		String description = shadowOf(canvas).getDescription();
		// The surface hands out the same canvas each time: the last line is the latest drawing.
		assertEquals("Bitmap for resource:com.selnotra.lynchr5:drawable/" + frame
				+ " at (0.0,0.0) with height=480.0 and width=320.0",
				description.substring(description.lastIndexOf('\n') + 1));
	}

	@Test
	public void pickerListsTheWallpaper() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, found.size());
		assertEquals(MoviesService.class.getName(), found.get(0).serviceInfo.name);
		WallpaperInfo info = new WallpaperInfo(context, found.get(0));
		assertEquals("Movies Live Wallpaper", info.loadLabel(context.getPackageManager()).toString());
		assertNotNull(info.loadThumbnail(context.getPackageManager()));
	}

	@Test
	public void shownEngineDrawsFirstFrameOverTheSurface() throws Exception {
		// The first frame must be drawn in both preview and real mode.
		for (boolean preview : new boolean[] {true, false}) {
			WallpaperService.Engine engine = attach(preview);
			engine.onVisibilityChanged(true);
			assertDrew("ferrari_00", engine);
			engine.onDestroy();
		}
	}

	@Test
	public void eachTickDrawsTheNextFrameAndWraps() throws Exception {
		WallpaperService.Engine engine = attach(false);
		Runnable tick = ReflectionHelpers.getField(engine, "mTimerTask");
		for (int i = 1; i <= 16; i++) {
			tick.run();
			// With 16 frames, ticks 1 to 15 draw ferrari_01 to ferrari_15, and tick 16 wraps to
			// ferrari_00 because 16 % 16 is 0; this also shows that attach leaves frame 0 current.
			assertDrew(String.format("ferrari_%02d", i % 16), engine);
		}
		engine.onDestroy();
	}

	@Test
	public void tickPostsItsCanvasWhenAVisibilityChangeFailsToLockMeanwhile() throws Exception {
		WallpaperService.Engine engine = attach(false);
		// The tick runs on its own thread so the fake holder can tell the tick's lock from the
		// main thread's lock.
		Thread timer = new Thread(ReflectionHelpers.<Runnable>getField(engine, "mTimerTask"));
		Canvas surface = new Canvas();
		List<Canvas> posted = new ArrayList<>();
		ReflectionHelpers.setField(engine, "mSurfaceHolder", new BaseSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				if (Thread.currentThread() == timer) {
					return surface;
				}
				// The main thread's lock fails while the timer's tick runs as far as the engine lets it.
				timer.start();
				// BLOCKED means the tick is waiting on a monitor, here the engine held by the
				// test. Only then is null returned, so the interleaving is the same on every run.
				while (timer.getState() != Thread.State.BLOCKED) {
					Thread.yield();
				}
				return null;
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				posted.add(canvas);
			}

			@Override
			public void onUpdateSurface() {
			}

			@Override
			public void onRelayoutContainer() {
			}

			@Override
			public boolean onAllowLockCanvas() {
				return true;
			}

			@Override
			public boolean isCreating() {
				return false;
			}

			@Override
			public void setKeepScreenOn(boolean screenOn) {
			}
		});
		// Holding the engine keeps the tick from drawing until the visibility change has stored its null canvas.
		synchronized (engine) {
			engine.onVisibilityChanged(true);
		}
		timer.join();
		// Exactly one post, of the tick's canvas: the failed lock posts nothing, and its null does
		// not stop the tick from posting.
		assertEquals(List.of(surface), posted);
		engine.onDestroy();
	}

	@Test
	public void destroyCancelsTheTimer() throws Exception {
		WallpaperService.Engine engine = attach(false);
		engine.onDestroy();
		Timer timer = ReflectionHelpers.getField(engine, "mTimer");
		TimerTask nothing = new TimerTask() {
			@Override
			public void run() {
			}
		};
		// Timer.schedule throws IllegalStateException once the timer is cancelled, so this proves
		// onDestroy cancelled mTimer.
		assertThrows(IllegalStateException.class, () -> timer.schedule(nothing, 1));
	}

	@Test
	public void createAsksForNotificationAndIconAds() throws Exception {
		attach(false).onDestroy();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdController");
		// Both requests come from creating the engine, the notification one first; destroying the
		// engine first checks that it adds no earlier entries.
		assertEquals("notification ad for YOUR_NOTIFICATION_APP_ID", logs.get(0).msg);
		assertEquals("icon ad for YOUR_ICON_APP_ID", logs.get(1).msg);
	}
}
