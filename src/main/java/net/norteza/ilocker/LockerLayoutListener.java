/*
 * Finishes setting up the locker screen after its first layout pass, when view sizes are known. It
 * shows the battery or refreshes the wallpaper, and switches to music mode with the track's art
 * when music plays. It also sizes the album art to fill the space left between the top gap and the
 * bottom bar.
 */
package net.norteza.ilocker;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LockerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LockerActivity activity;
	private final Application application;
	
	LockerLayoutListener(LockerActivity activity, Application application) {
		this.activity = activity;
		this.application = application;
	}
	
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        ViewTreeObserver obs = activity.lockerContainer.getViewTreeObserver();
        // Removed at once so the setup runs for the first layout only.
        obs.removeGlobalOnLayoutListener(this);
        
        // While charging and no album art is shown, the battery view is shown instead of updating
        // the wallpaper.
        if (!activity.lockController.isPowerConnected() || (application.isAlbumArtShown())) {
            activity.lockController.updateWallpaper();
        } else {
            activity.batteryContainer.setVisibility(View.VISIBLE);
        }

        if(application.isMusicPlaying()) {
            activity.setMode(1);

            activity.applyLockBitmap(activity.loadArt(application.getTrackInfo()));
        }
        
        // 133 dip becomes pixels, e.g. 399 px at density 3.0.
        int dim = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133.0F, activity.getResources().getDisplayMetrics()));
        
        ViewGroup.LayoutParams lp = activity.albumArt.getLayoutParams();
        // For example, a 1920 px container, a 399 px gap and a 240 px bar leave 1281 px for the
        // art.
        lp.height = activity.lockerContainer.getHeight() - dim - activity.bottomBarContainer.getHeight();
        activity.albumArt.setLayoutParams(lp);
    }
}
