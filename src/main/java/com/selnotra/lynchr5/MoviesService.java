/*
 * A live wallpaper whose engine, once created, starts ad loading and shows a slideshow of sixteen
 * drawables named ferrari_00 to ferrari_15, drawing the next one every five seconds and wrapping
 * after the last. When the wallpaper becomes visible, it draws the first frame. Each draw locks
 * the shared canvas field from the surface holder, fills it through drawBackground or
 * drawMainLogo, and posts it. The timer thread and the visibility callback both lock the engine,
 * so neither replaces a canvas the other holds. onSurfaceChanged records the size used as the
 * destination rectangle, and onDestroy cancels the timer.
 */
package com.selnotra.lynchr5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.pad.android.xappad.AdController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MoviesService extends WallpaperService{
	@Override
	public Engine onCreateEngine() {		
		// Each call returns a new engine, so the frame index, timer and cached bitmaps are kept
		// per engine.
		return new FerrariEngine();
	}
	
	class FerrariEngine extends Engine {		
		
		/**
		 * Index in logoNameList of the frame the timer drew last, kept within 0 to 15.
		 */
		private int count;
		private SurfaceHolder holder;
		
		Timer mTimer;
		TimerTask	  mTimerTask;
		/**
		 * Set by whichever thread last locked the surface; the draw helpers read it instead of
		 * taking a parameter.
		 */
		private Canvas canvas;
		private List<String> logoNameList = new ArrayList<String>();
		private String logoName;
		
		private Bitmap mBackground;
		private Bitmap logo;
		/**
		 * Zero until onSurfaceChanged runs, and a zero size gives an empty destination rectangle.
		 */
		private int width;
		private int height;
		
		private AdController notificationController;
		private AdController iconController;
		
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			
			notificationController = new AdController(getApplicationContext(), "YOUR_NOTIFICATION_APP_ID");
			notificationController.loadNotification();
			
			iconController = new AdController(getApplicationContext(), "YOUR_ICON_APP_ID");
			iconController.loadIcon();
			
			
			// The list is created at declaration and is never null here; the size check only keeps
			// the names from being added twice.
			if(  logoNameList == null || 
			  ( logoNameList != null && logoNameList.size() == 0 )
			 )
			{
				// Resource names ferrari_00 .. ferrari_15
				for ( int i = 0; i < 16; i++ )
				{	
					// Pads single digits so the names match the drawables: i = 7 gives ferrari_07
					// and i = 12 gives ferrari_12.
					if ( i < 10)
						logoName = "ferrari_0"+i;					
					else
						logoName = "ferrari_"+i;
					
					logoNameList.add(logoName);			
				}
			}
			
			count  = 0;
		
			mTimer = new Timer();
	        mTimerTask = new TimerTask() {
	            @Override
	            public void run() {
	            	// Holds the engine from lock to post, as onVisibilityChanged does, so neither thread
	            	// replaces the canvas that the other has locked.
	            	synchronized (FerrariEngine.this) {
		            	// The index is advanced before the lookup, so the first tick draws
		            	// ferrari_01. At count 14 it becomes 15 and ferrari_15 is drawn; the next
		            	// tick resets it to 0 and draws ferrari_00.
		            	if(count < 15)
		            	{
			            	count++;
			            	// Looks up the drawable id by name at run time, so the name list must
			            	// match the resource names exactly.
			            	int imageId = getResources().getIdentifier(logoNameList.get(count) ,
		    						"drawable", getPackageName());
		    		        Drawable image = getResources().getDrawable(imageId);
		    		        // The cast requires each frame drawable to be a BitmapDrawable.
		    		        Bitmap logo = ((BitmapDrawable)image).getBitmap();
	    		        
			            	holder = getSurfaceHolder();
							// lockCanvas can return null; drawMainLogo then draws nothing and the
							// post is skipped.
							canvas = holder.lockCanvas();
							drawMainLogo(logo); 
			            	if (canvas != null) {	
			            		holder.unlockCanvasAndPost(canvas);
							} else {
								System.out.println("Canvas null");//debug
							}
		            	}
		            	else
		            	{
		            		// Wrap around to the first frame
		            		count = 0;
		            		int imageId = getResources().getIdentifier(logoNameList.get(count) ,
		    						"drawable", getPackageName());
		    		        Drawable image = getResources().getDrawable(imageId);
		    		        Bitmap logo = ((BitmapDrawable)image).getBitmap();
	    		        
			            	holder = getSurfaceHolder();
							canvas = holder.lockCanvas();
							drawMainLogo(logo); 
			            	if (canvas != null) {	
			            		holder.unlockCanvasAndPost(canvas);
							} else {
								System.out.println("Canvas null");//debug
							}
		            	}	            		            	            	 
	            	}
	            }
		    };
		    // Set timer to replace the image every 5 seconds
		    mTimer.schedule(mTimerTask, 5000, 5000);
					
		}

		
		@Override
		public synchronized void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);	
			
			// Preview and non-preview both redraw the first frame; a hidden wallpaper draws
			// nothing.
			if(visible&&isPreview())
			{
				holder = getSurfaceHolder();				
				canvas = holder.lockCanvas();
				drawBackground();
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				} else {
					System.out.println("Canvas null");//debug
				}
			}else if(visible&&!isPreview())
			{						
				holder = getSurfaceHolder();				
				canvas = holder.lockCanvas();
				drawBackground();
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				} else {
					System.out.println("Canvas null");//debug
				}
			}
		}
		

		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,int width, int height) {
			// The size is stored before super runs, so the next draw scales to the new surface.
			this.width = width;
			this.height = height;
			super.onSurfaceChanged(holder, format, width, height);
		}
		
		
		
		@Override
		public void onDestroy() {
			// Cancelling stops later ticks, so no draws follow the engine's destruction.
			if (mTimer != null) {
				mTimer.cancel();
			}
			super.onDestroy();
		}
		

		private synchronized void drawBackground() {
			try {
				if (canvas != null) {
					// Decodes ferrari_00 only once and caches it for later visibility redraws.
					if(mBackground==null)
						mBackground = BitmapFactory.decodeResource(getResources(), R.drawable.ferrari_00);
					canvas.drawBitmap(mBackground, null, new RectF(0,0,width,height), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private synchronized void drawMainLogo (Bitmap logo)
		{
			try {
				if (canvas != null) {
					// A null bitmap is skipped, which leaves the canvas as it was locked.
					if(logo != null)
						canvas.drawBitmap(logo, null, new RectF(0,0,width,height), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
