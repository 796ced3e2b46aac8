package net.norteza.ilocker;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import net.norteza.ilocker.music.TrackInfo;

/**
 * Operations a lock screen view exposes to the code driving it, from the clock, battery and music
 * display to the window's background and format.
 */
public interface LockerScreen {
    void showSystemWallpaper();
    void showBattery(float level);
    void setVolume(int value, int max);
    void setBackgroundImage(Drawable drawable);
    void setTimeText(String text);
    void onTrackChanged(TrackInfo trackInfo);
    void setPlaying(boolean playing);
    void hideSystemWallpaper();
    void setContainerBackground(Drawable drawable);
    void setDateText(String text);
    void onArtChanged(TrackInfo trackInfo);
    void useSystemWallpaper();
    LockController getLockController();
    void hideBattery();
    void useOpaqueWindowFormat();
    void finish();
    void useTranslucentWindowFormat();
    int getStatusBarHeight();
    Point getScreenSize();
    boolean isFinishing();
    int getLockState();
    boolean hasContainerBackground();
    void clearBackgrounds();
}
