package net.norteza.ilocker;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import net.norteza.ilocker.music.TrackInfo;

/**
 * Operations a lock screen view exposes to the code driving it, from keypad and passcode display
 * to layout and lock state.
 */
public interface LockerScreen {
    void clearPasscode();
    void setHorizonY(float horizonY);
    void setSize(int width, int height);
    void setBackgroundImage(Drawable drawable);
    void setPasscodeText(String text);
    void onTrackChanged(TrackInfo trackInfo);
    void setKeypadEnabled(boolean enabled);
    void showPasscodeView();
    void setBackgroundDrawable2(Drawable drawable);
    void setTitle(String title);
    void onArtChanged(TrackInfo trackInfo);
    void hideKeypad();
    LockController getKeypadController();
    void showDialog();
    void onResumeState();
    void finish();
    void refreshLayout();
    int getPasscodeLength();
    Point getScreenSize();
    boolean isFinishing();
    int getLockState();
    boolean isLocked();
    void showError();
}
