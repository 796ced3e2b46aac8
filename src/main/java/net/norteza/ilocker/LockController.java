/*
 * Drives the lock screen for the LockerScreen view: it keeps the time and date text current,
 * tracks battery state fed by BatteryReceiver, chooses and applies a background, and sets the
 * music volume. The constructor sets the formats. init() must run before playSoundIfEnabled, since
 * it fetches the sound player; it also takes the media button controller from the running service
 * and shows the current volume. startClock and stopClock drive a ClockTicker on the handler, and
 * register and unregister calls bracket battery updates. updateWallpaper picks one background
 * mode, and the launcher mode can finish later through a WallpaperLoadTask that writes back into
 * this object's package fields.
 */
package net.norteza.ilocker;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import iOS.util.TextUtil;
import iOS.util.WallpaperUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.norteza.ilocker.activity.ActivityHelper;
import net.norteza.ilocker.date.LocalizedDateFormat;
import net.norteza.ilocker.date.LocalizedTimeFormat;
import net.norteza.ilocker.music.MediaButtonController;

public class LockController {
	/**
	 * The package-private fields are read and written directly by BatteryReceiver, ClockTicker and
	 * WallpaperLoadTask.
	 */
	SettingsStore settings;
	SoundEffectPlayer soundEffects;
	LockerScreen lockerView;
	/**
	 * Created on the constructing thread, so ClockTicker's reposts run on that thread's looper.
	 */
	Handler handler;
	private MediaButtonController mediaButtonController;
	private AudioManager audioManager;
	private Context appContext;
	private LocalizedDateFormat dateFormatter;
	private LocalizedTimeFormat timeFormatter;
	/**
	 * One instance each, so removeCallbacks and unregisterReceiver get the same object that was
	 * posted or registered.
	 */
	private Runnable clockTicker=new ClockTicker(this);
	private BroadcastReceiver batteryReceiver=new BatteryReceiver(this);
	/**
	 * Non-null only while a launcher wallpaper load is pending; the task clears it when done, and
	 * updateWallpaper cancels it.
	 */
	WallpaperLoadTask wallpaperTask;
	/**
	 * Soft references let the system reclaim cached drawables under memory pressure; a cleared
	 * reference counts as not cached, and the drawable is rebuilt or reloaded.
	 */
	private SoftReference cachedWallpaper;
	SoftReference cachedLauncherWallpaper;
	/**
	 * The last minute and day shown, compared by updateClock to skip repeated text updates.
	 */
	private Calendar lastMinute;
	private Calendar lastDay;
	/**
	 * Null means not yet computed. isOverCompanionLauncher fills it on first use, and
	 * setOverCompanionLauncher overrides it.
	 */
	private Boolean overCompanionLauncherCache;
	/**
	 * Prevents clockTicker from being posted twice.
	 */
	private boolean tickerRunning=false;
	// 1 = power connected, 2 = unplugged
	int batteryState=0;
	/**
	 * Percentage last computed by BatteryReceiver; it stays 100 until a charging broadcast with
	 * valid extras arrives.
	 */
	float batteryLevel=100;
	// 2 = custom lockscreen image, 3 = home screen wallpaper, 4 = live wallpaper,
	// 5 = wallpaper loaded from the launcher, 6 = plain black background
	int wallpaperMode=0;
	
	/**
	 * Date and time patterns are read from settings only here, and nothing else in this class sets
	 * them again.
	 */
	public LockController(Context context, LockerScreen view) {
		appContext=context.getApplicationContext();
		settings=SettingsStore.getInstance(context);
		lockerView=view;
		handler=new Handler();
		audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		dateFormatter=new LocalizedDateFormat(context);
		timeFormatter=new LocalizedTimeFormat(context);
		dateFormatter.setPattern(settings.getDateFormat());
		timeFormatter.setPattern(settings.getTimeFormat());
	}
	
	public SettingsStore getSettings() {
		return settings;
	}
	
	public void init() {
		soundEffects=SoundEffectPlayer.getInstance(appContext);
    	Application app=(Application)appContext.getApplicationContext();
    	LockerService service=app.getLockerService();
    	// Without a running service, mediaButtonController stays null and getMediaButtonController
    	// returns null.
    	if (service!=null) {
    		mediaButtonController=service.getMediaButtonController();
    	}
    	updateVolume();
	}
    
	/**
	 * Reads the music stream, e.g. current 7 of max 15, and passes both values to the view.
	 */
	public void updateVolume() {
		int max=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    	int current=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    	lockerView.setVolume(current, max);
	}
	
	public MediaButtonController getMediaButtonController() {
		return mediaButtonController;
	}
	
	/**
	 * Runs every 500 ms but rewrites the time only when the minute changes. Seconds and
	 * milliseconds are zeroed, so two ticks within one minute compare equal.
	 */
	final void updateClock() {
		Calendar calendar=GregorianCalendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (lastMinute==null || !lastMinute.equals(calendar)) {
			lastMinute=calendar;
			lockerView.setTimeText(timeFormatter.format(calendar));
			
			// Cloned because lastMinute keeps the first instance. Zeroing the hour, minute and
			// AM/PM gives midnight of the same day, so the date text changes only when the date does.
			calendar=(Calendar)calendar.clone();
			calendar.set(Calendar.AM_PM, Calendar.AM);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR, 0);
			if (lastDay==null || !lastDay.equals(calendar)) {
				lastDay=calendar;
				lockerView.setDateText(dateFormatter.format(calendar));
			}
		}
	}
	
	/**
	 * Updates once right away, so the text is current before the first 500 ms tick.
	 */
	public void startClock() {
		if (!tickerRunning) {
			updateClock();
			handler.postDelayed(clockTicker, 500);
			tickerRunning=true;
		}
	}
	
	/**
	 * Does nothing when the clock is not running.
	 */
	public void stopClock() {
		if (tickerRunning) {
			handler.removeCallbacks(clockTicker);
			tickerRunning=false;
		}
	}
	
	public boolean isOverCompanionLauncher() {
		if (overCompanionLauncherCache==null) {
			// Stays false when the launcher is not connected. The result is computed once and kept
			// until setOverCompanionLauncher replaces it.
			overCompanionLauncherCache=false;
			Application app=(Application)appContext.getApplicationContext();
			if (app.isLauncherConnected()) {
				overCompanionLauncherCache=ActivityHelper.matchesTopActivity(appContext, appContext.getPackageName(), LockerActivity.class.getCanonicalName(),
						"net.norteza.iLauncher2", "net.norteza.iLauncher2.LauncherActivity");
			}
		}
		return overCompanionLauncherCache;
	}
	
	public void setOverCompanionLauncher(boolean state) {
		overCompanionLauncherCache=state;
	}
	
	/**
	 * Any pending launcher load is cancelled first, so a stale load does not apply its bitmap
	 * after a new mode is chosen.
	 */
	public void updateWallpaper() {
		if (wallpaperTask!=null) {
			wallpaperTask.cancel(true);
			wallpaperTask=null;
		}
		
		Application app=(Application)appContext.getApplicationContext();
		// Precedence is the black background behind album art, then the custom lockscreen image, then
		// whatever update picks. A missing custom image falls through to update.
		if (app.isAlbumArtShown()) {
			wallpaperMode=6;
			// Each mode pairs a window format with either a container background (opaque) or the
			// system wallpaper behind a transparent image (translucent).
			lockerView.useOpaqueWindowFormat();
			lockerView.setBackgroundImage(null);
			lockerView.setContainerBackground(new ColorDrawable(Color.BLACK));
		} else if (settings.isUseLockscreenWallpaper()) {
			Bitmap bitmap=settings.getWallpaper();
			if (bitmap!=null) {
				wallpaperMode=2;
				lockerView.useOpaqueWindowFormat();
				lockerView.setBackgroundImage(null);
				lockerView.setContainerBackground(new BitmapDrawable(appContext.getResources(), bitmap));
			} else {
				update();
			}
		} else {
			update();
		}
	}
	
	/**
	 * Chooses between live wallpaper (4), launcher wallpaper (5) and home wallpaper (3). A live
	 * wallpaper wins even when the lock screen is over the companion launcher, which is still
	 * bound.
	 */
	private void update() {
		WallpaperManager wallpaperManager=WallpaperManager.getInstance(appContext);
		boolean liveWallpaper=wallpaperManager.getWallpaperInfo()!=null;
		boolean overCompanionLauncher=isOverCompanionLauncher();
		if (liveWallpaper) {
			if (overCompanionLauncher) {
				Application app=(Application)appContext.getApplicationContext();
				app.bindLauncher();
			}
			wallpaperMode=4;
			// A transparent background keeps the live wallpaper visible behind the window.
			lockerView.useTranslucentWindowFormat();
			lockerView.showSystemWallpaper();
			lockerView.setContainerBackground(null);
			lockerView.setBackgroundImage(new ColorDrawable(Color.TRANSPARENT));
		} else if (overCompanionLauncher) {
			Application app = (Application) appContext.getApplicationContext();
			app.bindLauncher();
			wallpaperMode=5;
			Drawable d;
			// Until the launcher bitmap is cached, the system wallpaper shows through the
			// translucent window while a load runs; WallpaperLoadTask swaps the bitmap in when it
			// finishes.
			if (cachedLauncherWallpaper==null) {
				d=null;
			} else {
				d=(Drawable)cachedLauncherWallpaper.get();
			}
			if (d==null) {
				// At most one load runs; a pending task is left alone.
				if (wallpaperTask==null) {
					wallpaperTask=new WallpaperLoadTask(this);
					wallpaperTask.execute();
				}
				lockerView.useTranslucentWindowFormat();
				lockerView.showSystemWallpaper();
				lockerView.setContainerBackground(null);
				lockerView.setBackgroundImage(new ColorDrawable(Color.TRANSPARENT));
			} else {
				lockerView.useOpaqueWindowFormat();
				lockerView.setContainerBackground(d);
				lockerView.setBackgroundImage(null);
			}
		} else {
			wallpaperMode=3;
			Drawable d;
			if (cachedWallpaper==null) {
				d=null;
			} else {
				d=(Drawable)cachedWallpaper.get();
			}
			if (d==null) {
				// Rendered at screen size and cached. When null comes back, nothing is cached and
				// the background calls below are skipped, even though the mode is already 3.
				d=createWallpaperDrawable(wallpaperManager);
				if (d!=null) {
					cachedWallpaper=new SoftReference(d);
				}
			}
			if (d!=null) {
				lockerView.useOpaqueWindowFormat();
				lockerView.setContainerBackground(d);
				lockerView.setBackgroundImage(null);
			}
		}
	}
	
	public int getWallpaperMode() {
		return wallpaperMode;
	}
	
	public boolean isWallpaperLoaded() {
		// Only the launcher wallpaper (mode 5) loads in the background; done once its task ends.
		return wallpaperTask==null;
	}
	
	/**
	 * Draws the system wallpaper into an RGB_565 bitmap sized to the screen; at 2 bytes per pixel
	 * a 1080x1920 screen takes about 4 MB. Returns null when the view reports a zero width or
	 * height.
	 */
	private Drawable createWallpaperDrawable(WallpaperManager wm) {
		Drawable wallpaperDrawable=wm.getDrawable();
		Bitmap newBitmap;
		BitmapDrawable wallpaper;
		Point size=lockerView.getScreenSize();
		if (size.x!=0 && size.y!=0) {
			newBitmap=Bitmap.createBitmap(size.x, size.y, Bitmap.Config.RGB_565);
			
			wallpaperDrawable.setFilterBitmap(true);
			// The top edge is moved up by getStatusBarHeight() pixels. The wallpaper is stretched
			// over the height plus that offset, and the rows above the bitmap are clipped.
			wallpaperDrawable.setBounds(0, -lockerView.getStatusBarHeight(), newBitmap.getWidth(), newBitmap.getHeight());
			wallpaperDrawable.draw(new Canvas(newBitmap));
			WallpaperUtil.clearWallpaperCache(wm);
			wallpaper=new BitmapDrawable(appContext.getResources(), newBitmap);
		} else {
			wallpaper=null;
		}
		return wallpaper;
	}
	
	/**
	 * Runs on WallpaperLoadTask's background thread. Only FileNotFoundException from opening the
	 * provider is caught and turned into null; BitmapFactory also returns null when it cannot
	 * decode the stream.
	 */
	final Bitmap loadWallpaperFromProvider() {
		Bitmap result;
		ContentResolver cr=appContext.getContentResolver();
		InputStream in;
		try {
			in=cr.openInputStream(Uri.parse("content://net.norteza.iLauncher2/wallpaper"));
			try {
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inPreferredConfig=Bitmap.Config.RGB_565;
				result=BitmapFactory.decodeStream(in, null, options);
			} finally {
				// Close errors are ignored, so they cannot discard a bitmap that was already
				// decoded.
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		} catch (FileNotFoundException e1) {
			result=null;
		}
		return result;
	}
    
	public void playSoundIfEnabled() {
		if (settings.isSoundUnlockEnabled()) {
			soundEffects.playOrQueue(SoundEffectPlayer.SOUND_UNLOCK);
		}
	}
	
	public String getSlideText() {
		String slideText = settings.getSlideTextMessage();
		// Falls back to the built-in slide text when TextUtil reports the stored message empty.
		if (TextUtil.isEmpty(slideText)) {
			slideText=appContext.getString(R.string.slide_to_unlock);
		}
		return slideText;
	}
	
	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
	 * state to BatteryReceiver at once.
	 */
	public void registerBatteryReceiver() {
    	IntentFilter filter=new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    	filter.addAction(Intent.ACTION_POWER_CONNECTED);
    	filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
    	appContext.registerReceiver(batteryReceiver, filter);
	}
	
	public void unregisterBatteryReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException; it is
		// swallowed, so callers need not track registration.
		try {
			appContext.unregisterReceiver(batteryReceiver);
		} catch (IllegalArgumentException e) {
		}
	}
	
	public boolean isPowerConnected() {
    	// State 0, before any broadcast, reads as not connected.
    	return batteryState==1;
    }
    
    /**
     * Shows the stored level without the lock state and album art checks that BatteryReceiver
     * applies.
     */
    public void refreshBatteryLevel() {
    	lockerView.showBattery(batteryLevel);
    }
	
	public void setVolume(int value) {
		// FLAG_REMOVE_SOUND_AND_VIBRATE drops any queued feedback sound or vibration, so the
		// change is silent.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}
}
