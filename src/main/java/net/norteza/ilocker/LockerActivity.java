/*
 * Runs a full-screen lock screen that sits above the system keyguard and shows a clock, date,
 * battery level, now-playing info with media controls and volume, a slide-to-unlock bar, a
 * four-digit passcode keypad and a camera grabber whose swipe moves the whole locker up off the
 * screen. LockController drives the clock, battery, wallpaper and settings and calls back into
 * this activity through the LockerScreen methods. The separate listener and callback objects built
 * around `this` feed touches, keys and animation ends back into the package-private methods here.
 * Two integer fields hold the shared state: `mode` picks the top-bar layout and `state` picks how
 * back presses, touches and the unlock animation behave. The lifecycle pairs these calls: onStart
 * resumes the clock, battery receiver and slide hint, onStop pauses them, and onResume and onPause
 * add and remove the status-bar overlay.
 */
package net.norteza.ilocker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iOS.animation.AnimationBuilder;
import iOS.animation.AnimationCache;
import iOS.util.ReflectionUtil;
import iOS.util.ViewUtil;
import iOS.widget.Slider;
import iOS.widget.SliderValueChangeListener;
import iOS.widget.TouchFeedbackListener;

import java.lang.ref.SoftReference;

import net.norteza.ilocker.activity.ActivityHelper;
import net.norteza.ilocker.keypad.DeviceKeypadTheme;
import net.norteza.ilocker.keypad.KeyPressListener;
import net.norteza.ilocker.keypad.KeypadView;
import net.norteza.ilocker.music.TrackInfo;

/**
 * Implements LockerScreen so that LockController, which gets this activity both as its context and
 * as its screen, can push the time, date, battery, wallpaper and playback changes into the views.
 */
public class LockerActivity extends Activity implements LockerScreen {
    /**
     * One view id per passcode digit. Its length sizes passcodeDots, and checkPasscode compares
     * the entry once it reaches four characters.
     */
    private static final int[] passcodeImageIds = { R.id.image_passcode_1, R.id.image_passcode_2, R.id.image_passcode_3,
            R.id.image_passcode_4 };

    AnimationCache animationLoader;
    private TextView albumText;
    private Slider volumeSlider;

    KeypadView keypadView;

    TextView passcodeLockText;

    private View overlayView;
    private ImageView[] passcodeDots;
    LockController lockController;
    /**
     * Counts how many unlock animations still have to report their end. startUnlockAnimation sets
     * it to 2, and finishIfDone counts it down and finishes the activity once it reaches zero or
     * below.
     */
    private int pendingAnimations = 0;
    private GestureDetector gestureDetector;
    private WindowManager windowManager;
    /**
     * Holds the digits typed so far. It is created lazily by getPasscodeBuilder, so read it only
     * through that method.
     */
    private StringBuilder passcodeBuilder;
    /**
     * Soft reference, so the bounce animation chain can be dropped under memory pressure.
     * getCachedAnimator rebuilds the chain whenever the reference is null or cleared.
     */
    private SoftReference cachedAnimator;
    private TextView timeText;

    private TextView dateText;

    UnlockBottomBar bottomBar;

    FrameLayout bottomBarContainer;

    RelativeLayout sliderContainer;

    LinearLayout passcodeField;

    RelativeLayout topBar;
    /**
     * Tells onStop what to do: 1 finishes the activity, 2 restores the locker layout, and 0 uses
     * the default rule. onStop resets it to 0 every time, so each request covers only one stop.
     */
    int stopAction = 0;

    ImageView albumArt;

    private View darkener;
    private ImageView batteryIcon;

    private BatteryReflectionView batteryReflection;

    RelativeLayout batteryContainer;

    private ImageView grabber;

    ViewGroup lockerContainer;

    DefaultCameraUI cameraUi;

    ImageView cameraShadow;

    private ViewGroup playbackControls;

    private ImageView prevButton;

    private ImageView playPauseButton;

    private ImageView nextButton;

    private View lineTop;

    private View lineBottom;

    private ViewGroup playbackInfo;

    private TextView titleText;

    private TextView artistText;
    /**
     * Top-bar layout: 0 shows the clock and date, 1 shows the clock with playback info, and 2
     * shows playback info with controls and the volume slider under a ten-second hide timer.
     */
    int mode = 0;
    /**
     * Interaction state read by onBackPressed, onTouchEvent and startUnlockAnimation. The values
     * set in this class are 0 after a restore, 3 while the horizon animates, 4 while the passcode
     * slides in and 6 while it slides out. Touches drive the camera swipe only in state 2, and
     * state 5 treats back as a keypad backspace.
     */
    int state = 0;
    /**
     * Each listener below is built once per activity and holds a reference back to it, so the same
     * instance can serve several views.
     */
    private CompletionCallback unlockListener = new PasscodeStateListener(this);
    private Animation.AnimationListener animationListener = new SlideAnimationListener(this);
    private View.OnTouchListener touchListener = new TouchStateListener(this);
    private GestureDetector.OnGestureListener gestureListener = new GestureHandler(this);
    private View.OnClickListener prevClickListener = new PreviousTrackClickListener(this);
    private View.OnClickListener playPauseClickListener = new PlayPauseClickListener(this);
    private View.OnClickListener nextClickListener = new NextTrackClickListener(this);
    private SliderValueChangeListener volumeListener = new VolumeSliderListener(this);
    private Runnable hideRunnable = new LockerStateCheckRunnable(this);
    private KeyPressListener keypadListener = new KeypadKeyListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the locker is not allowed, onCreate ends here with lockController and every view
        // field left null. The null checks in onStart, pauseLocker and resumeLocker depend on
        // that.
        super.onCreate(savedInstanceState);
        if (checkLockerAllowed()) {
            ((Application) getApplication()).setLockActivity(this);
            // The controller has to exist before setupLocker runs, because setupLocker reads its
            // slide text and settings and then calls init on it.
            lockController = new LockController(this, this);
            configureWindow();
            // The content view must be set before findViews, and findViews must run before
            // setupLocker, which dereferences every view field it fills.
            setContentView(R.layout.activity_locker);
            findViews();
            setupLocker();
            afterLayout();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs the hook before the Application drops its reference to this activity, so the hook
        // can still rely on that registration.
        beforeDestroy();
        ((Application) getApplication()).clearActivity();
        super.onDestroy();
    }

    private void afterLayout() {
    }

    private void beforeDestroy() {
    }

    @Override
    public void useTranslucentWindowFormat() {
        // 32-bit format so translucent backgrounds blend correctly.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    private boolean checkLockerAllowed() {
        // The locker runs only while this app is the default home screen. Otherwise it stops the
        // locker service and closes itself, and the caller skips all setup.
        if (ActivityHelper.isDefaultHome(this)) {
            return true;
        }
        ((Application) getApplication()).stopLockerService();
        finish();
        return false;
    }

    private void configureWindow() {
        Window window = getWindow();
        // A system alert window type combined with the show-when-locked and dismiss-keyguard flags
        // lets this window appear over the keyguard and dismiss it.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    private void setupLocker() {
        Application app = (Application) getApplication();
        // Starts the background locker service if the Application reports that it is not running
        // yet.
        if (!app.hasLockerService()) {
            app.startLockerService();
        }
        animationLoader = AnimationCache.getInstance(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        FontManager fontManager = FontManager.getInstance(this);
        Typeface mainFont = fontManager.getRegularTypeface();
        bottomBar.setTypeface(mainFont);
        ViewUtil.setTypefaceSubpixel(dateText, mainFont);
        ViewUtil.setTypefaceSubpixel(passcodeLockText, mainFont);
        Typeface smallFont = fontManager.getBoldTypeface();
        ViewUtil.setTypefaceSubpixel(artistText, smallFont);
        ViewUtil.setTypefaceSubpixel(titleText, smallFont);
        ViewUtil.setTypefaceSubpixel(albumText, smallFont);
        keypadView.setKeypadTheme(new DeviceKeypadTheme(this));
        keypadView.setFont(smallFont);
        ViewUtil.setTypefaceSubpixel(timeText, fontManager.getClockTypeface());
        // Caps the bar width at 320 dp, which is 640 px at density 2.0.
        bottomBar.setMaxWidth(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0f, metrics)));
        bottomBar.setLocker(this);
        bottomBar.setOnUnlockListener(this.unlockListener);
        bottomBar.setSlideTextMessage(lockController.getSlideText());
        // The grabber gets touch handling only when the camera grabber setting is on. Otherwise it
        // is removed from the layout, so it takes no space.
        if (lockController.getSettings().isCameraGrabberEnabled()) {
            grabber.setOnTouchListener(this.touchListener);
        } else {
            grabber.setVisibility(View.GONE);
        }
        // This detector is fed only from onTouchEvent while state is 2, for the camera swipe.
        this.gestureDetector = new GestureDetector(this, this.gestureListener);
        ViewUtil.setHardwareLayer(batteryReflection, true);
        // Each media button's click listener is wrapped so that a press draws the pressed
        // indicator on the top bar.
        prevButton.setOnTouchListener(
                new TouchFeedbackListener(this, topBar, R.drawable.ui_button_bar_pressed_indicator,
                        this.prevClickListener));
        playPauseButton.setOnTouchListener(
                new TouchFeedbackListener(this, topBar, R.drawable.ui_button_bar_pressed_indicator,
                        this.playPauseClickListener));
        nextButton.setOnTouchListener(
                new TouchFeedbackListener(this, topBar, R.drawable.ui_button_bar_pressed_indicator,
                        this.nextClickListener));
        // Shows the pause icon when music is already playing. Otherwise the icon stays as the
        // layout defines it until setPlaying changes it.
        if (app.isMusicPlaying()) {
            playPauseButton.setImageResource(R.drawable.now_playing_transport_pause);
        }
        // Marquee text scrolls only while its view is selected, and a repeat limit of -1 makes it
        // scroll without end.
        titleText.setSelected(true);
        artistText.setSelected(true);
        albumText.setSelected(true);
        titleText.setMarqueeRepeatLimit(-1);
        artistText.setMarqueeRepeatLimit(-1);
        albumText.setMarqueeRepeatLimit(-1);
        volumeSlider.setOnValueChangeListener(this.volumeListener);
        keypadView.setOnKeyPressListener(this.keypadListener);
        // Initializes the controller only after all views, fonts and listeners above are in place.
        lockController.init();
        // The layout listener is attached last, so it is triggered by the next layout pass of the
        // fully configured container.
        lockerContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new LockerLayoutListener(this, app));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            // Keeps the notification panel closed while the locker is shown
            if (!hasFocus && lockController.getSettings().isDisableStatusBar()) {
                // The status bar service is reached by reflection. The method is named collapse up
                // to API 16 and collapsePanels after that. Any failure is swallowed, so the locker
                // keeps running without collapsing the panel.
                Object service = getSystemService("statusbar");
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    ReflectionUtil.invokeMethod(service, "collapse", new Object[0]);
                } else {
                    ReflectionUtil.invokeMethod(service, "collapsePanels", new Object[0]);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The launcher is bound only when onCreate got past the default-home check, which is the
        // only case where lockController is set.
        if (lockController != null) {
            ((Application) getApplication()).bindLauncher();
        }
        resumeLocker();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseLocker();
        // Finishes when a finish was requested, or when another activity is on top and no passcode
        // is set. With a passcode set, the locker stays alive behind the other activity.
        if (!isFinishing() && (this.stopAction == 1 || (!ActivityHelper.isActivityOnTop(this) && lockController
                .getSettings().getPasscode() == null))) {
            finish();
        } else if (this.stopAction == 2) {
            restoreLockerLayout();
            // restoreLockerLayout resumes the clock and battery receiver, so they pause again
            // until onStart.
            pauseLocker();
        }
        this.stopAction = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The overlay is removed on every pause and added again in onResume only when the setting
        // to disable the status bar is on.
        removeOverlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lockController.getSettings().isDisableStatusBar()) {
            showOverlay();
        }
    }

    @SuppressLint("NewApi")
    private void restoreLockerLayout() {
        // Puts the locker back at rest: state 0 and the container back at its home position.
        // Translation is used from API 11, and the camera view's horizon below that. Then the
        // camera layers are torn down and the container is shown again.
        this.state = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // resetCameraUi also restarts the hide timer and resumes the clock and battery
            // receiver, which is why onStop pauses again after calling this method.
            lockerContainer.setTranslationY(0.0f);
        } else {
            cameraUi.setHorizonY(0.0f);
        }
        resetCameraUi();
        lockerContainer.setVisibility(View.VISIBLE);
    }

    private void pauseLocker() {
        // Null-guarded because pauseLocker also runs from onStop when onCreate finished early.
        if (lockController != null) {
            lockController.stopClock();
            lockController.unregisterBatteryReceiver();
        }
        if (bottomBar != null) {
            bottomBar.stopSlideHint();
        }
    }

    private void resumeLocker() {
        // Registers the battery receiver before the clock starts. Both calls are undone by
        // pauseLocker.
        if (lockController != null) {
            lockController.registerBatteryReceiver();
            lockController.startClock();
        }
        if (bottomBar != null) {
            bottomBar.startSlideHint();
        }
    }

    private void findViews() {
        bottomBar = (UnlockBottomBar) findViewById(R.id.bottombar);
        bottomBarContainer = (FrameLayout) findViewById(R.id.bottombar_container);
        sliderContainer = (RelativeLayout) findViewById(R.id.bottombar_slider);
        passcodeField = (LinearLayout) findViewById(R.id.bottombar_passcode_field);
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        timeText = (TextView) findViewById(R.id.textview_time);
        dateText = (TextView) findViewById(R.id.textview_date);
        darkener = findViewById(R.id.darkener);
        batteryIcon = (ImageView) findViewById(R.id.battery);
        batteryReflection = (BatteryReflectionView) findViewById(R.id.battery_reflection);
        batteryContainer = (RelativeLayout) findViewById(R.id.battery_container);
        grabber = (ImageView) findViewById(R.id.grabber);
        lockerContainer = (ViewGroup) findViewById(R.id.locker_container);
        cameraUi = (DefaultCameraUI) findViewById(R.id.default_camera_ui);
        cameraShadow = (ImageView) findViewById(R.id.camera_shadow);
        playbackControls = (ViewGroup) findViewById(R.id.playback_controls);
        prevButton = (ImageView) findViewById(R.id.now_playing_prev);
        playPauseButton = (ImageView) findViewById(R.id.now_playing_playpause);
        nextButton = (ImageView) findViewById(R.id.now_playing_next);
        lineTop = findViewById(R.id.horizontal_line_1);
        lineBottom = findViewById(R.id.horizontal_line_2);
        albumArt = (ImageView) findViewById(R.id.albumart);
        playbackInfo = (ViewGroup) findViewById(R.id.container_playback_info);
        artistText = (TextView) findViewById(R.id.textview_playback_artist);
        titleText = (TextView) findViewById(R.id.textview_playback_title);
        albumText = (TextView) findViewById(R.id.textview_playback_album);
        volumeSlider = (Slider) findViewById(R.id.slider_volume);
        keypadView = (KeypadView) findViewById(R.id.keypad);
        passcodeLockText = (TextView) findViewById(R.id.topbar_passcode_lock);
        // The dots array has the same length as passcodeImageIds and keeps its order, so dot i
        // shows digit i.
        this.passcodeDots = new ImageView[passcodeImageIds.length];
        for (int i = 0; i < passcodeImageIds.length; i++) {
            this.passcodeDots[i] = (ImageView) findViewById(passcodeImageIds[i]);
        }
    }

    @Override
    public void setTimeText(String time) {
        timeText.setText(time);
    }

    @Override
    public void setDateText(String date) {
        dateText.setText(date);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the locker. In state 0 it cycles the mode, in state 5 it deletes a
        // digit, and in every other state it is ignored.
        switch (this.state) {
            case 0:
                switchMode();
                return;
            case 5:
                // Sends a backspace character through the same listener the keypad uses, so back
                // and the keypad's delete key share one path.
                this.keypadListener.onKeyPress(this.keypadView, '\b');
                return;
            default:
                return;
        }
    }

    /**
     * Modes 0 and 1 go to 2. Mode 2 returns to 1 while music is playing, otherwise to 0.
     */
    final void switchMode() {
        if (this.mode == 0 || this.mode == 1) {
            setMode(2);
        } else {
            setMode(!((Application) getApplication()).isMusicPlaying() ? 0 : 1);
        }
    }

    final void startUnlockAnimation() {
        // Stops the clock before the views slide away, so the time text no longer changes during
        // the exit.
        lockController.playSoundIfEnabled();
        lockController.stopClock();
        this.pendingAnimations = 2;
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.topbar_slide_out);
        outAnimation.setAnimationListener(this.animationListener);
        // From passcode entry, the prompt slides out with the plain top bar background, and the
        // bottom bar and keypad drop by their combined height. A 96 px bar and a 300 px keypad
        // move 396 px, over the same duration as the prompt.
        if (this.state == 5) {
            passcodeLockText.setBackgroundResource(R.drawable.topbar);
            passcodeLockText.startAnimation(outAnimation);
            int distance = bottomBarContainer.getHeight() + keypadView.getHeight();
            long duration = outAnimation.getDuration();
            Animation slideDownAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, distance);
            slideDownAnimation.setDuration(duration);
            // Fill-after keeps the views off screen once the slide ends, until finish removes the
            // activity.
            slideDownAnimation.setFillAfter(true);
            slideDownAnimation.setAnimationListener(this.animationListener);
            bottomBarContainer.startAnimation(slideDownAnimation);
            // One Animation instance drives both views, so they move in step and share one end
            // listener.
            keypadView.startAnimation(slideDownAnimation);
        } else {
            // Outside passcode entry, the top bar and bottom bar leave with their own XML
            // slide-out animations, and both report to the same end listener.
            topBar.startAnimation(outAnimation);
            Animation bottomBarOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_out);
            bottomBarOutAnimation.setAnimationListener(this.animationListener);
            bottomBarContainer.startAnimation(bottomBarOutAnimation);
        }
        // The darkener is made visible before its fade starts, because an animation on a hidden
        // view is not drawn.
        if (shouldDimBackground()) {
            Animation darkenerFadeIn = AnimationUtils.loadAnimation(this, R.anim.darkener_fade_in);
            darkener.setVisibility(View.VISIBLE);
            darkener.startAnimation(darkenerFadeIn);
        }
    }

    private boolean shouldDimBackground() {
        // Dims when the lock screen wallpaper setting is on, when the battery or album art is
        // showing, or when no wallpaper has loaded yet.
        return lockController.getSettings().isUseLockscreenWallpaper() || batteryContainer.getVisibility() == View.VISIBLE
                || albumArt.getVisibility() == View.VISIBLE
                || !lockController.isWallpaperLoaded();
    }

    final void startPasscodeSlideIn() {
        // INVISIBLE rather than GONE keeps the field and keypad measured, so the layout listener
        // can read their real heights before sliding them in.
        passcodeField.setVisibility(View.INVISIBLE);
        this.keypadView.setVisibility(View.INVISIBLE);
        this.keypadView.getViewTreeObserver().addOnGlobalLayoutListener(
                new PasswordSlideInListener(this));
        // State 4 marks the slide-in, which the registered listener waits on until the next
        // layout.
        this.state = 4;
    }

    final void startPasscodeSlideOut() {
        // Resets the prompt first, so a failed-entry message is not left on the text that fades
        // out.
        resetPasscodePrompt();
        Animation sliderInAnimation = this.animationLoader.loadAnimation(R.anim.password_slide_right_in);
        Animation fieldOutAnimation = this.animationLoader.loadAnimation(R.anim.password_slide_left_out);
        this.bottomBar.stopSlideHint();
        this.sliderContainer.setVisibility(View.VISIBLE);
        this.sliderContainer.startAnimation(sliderInAnimation);
        this.passcodeField.startAnimation(fieldOutAnimation);
        Animation keypadOutAnim = this.animationLoader.loadAnimation(R.anim.device_lock_keypad_slide_out);
        // The keypad is disabled as it starts sliding out, so no key presses during the exit reach
        // the passcode.
        this.keypadView.startAnimation(keypadOutAnim);
        this.keypadView.setEnabled(false);
        // The bottom bar drops by exactly the keypad height over the configured passcode animation
        // time, and fill-after holds it there when the animation ends.
        Animation bottomBarDownAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.keypadView.getHeight());
        bottomBarDownAnimation.setDuration(getResources().getInteger(R.integer.passcode_lock_animation_time));
        bottomBarDownAnimation.setFillAfter(true);
        this.bottomBarContainer.startAnimation(bottomBarDownAnimation);
        Animation fadeInAnimation = this.animationLoader.loadAnimation(R.anim.topbar_fade_in);
        Animation fadeOutAnimation = this.animationLoader.loadAnimation(R.anim.topbar_fade_out);
        this.topBar.setVisibility(View.VISIBLE);
        this.topBar.startAnimation(fadeInAnimation);
        this.passcodeLockText.startAnimation(fadeOutAnimation);
        Application app = (Application) getApplication();
        boolean batteryShown = false;
        // The battery only fades in while charging and no album art is shown. The flag is passed on
        // to the slide-out end listener.
        if (this.lockController.isPowerConnected() && !app.isAlbumArtShown()) {
            batteryShown = true;
            this.lockController.refreshBatteryLevel();
            this.batteryContainer.startAnimation(fadeInAnimation);
        }
        // State 6 is set before the end listener is attached, so the listener sees the slide-out
        // state when it runs.
        this.state = 6;
        bottomBarDownAnimation.setAnimationListener(
                new PasswordSlideOutEndListener(this, batteryShown));
    }

    final void finishIfDone() {
        this.pendingAnimations--;
        // Once every expected animation has ended, the user-present signal is sent, then the
        // activity finishes with a fade-out and no enter animation.
        if (this.pendingAnimations <= 0) {
            ((Application) getApplication()).sendUserPresent();
            finish();
            overridePendingTransition(0, R.anim.locker_fade_out);
        }
    }

    @Override
    public void setBackgroundImage(Drawable image) {
        // The whole window background is replaced, and null removes it.
        getWindow().setBackgroundDrawable(image);
    }

    @Override
    public void showSystemWallpaper() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    @Override
    public void hideSystemWallpaper() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    @Override
    public void useSystemWallpaper() {
        // Skipped when the lock screen's own wallpaper is in use. Otherwise the window becomes
        // 32-bit and transparent, and the wallpaper flag lets the system wallpaper show through.
        if (!lockController.getSettings().isUseLockscreenWallpaper()) {
            Window window = getWindow();
            window.setFormat(PixelFormat.RGBA_8888);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showSystemWallpaper();
        }
    }

    @Override
    public LockController getLockController() {
        return lockController;
    }

    @Override
    public void showBattery(float level) {
        if (!((Application) getApplication()).isAlbumArtShown()) {
            // Maps the level to an image index from 1 to 17, e.g. 50 gives round(8) + 1 = 9 and
            // loads "batterybg_9", 100 or more gives 17, and 0 or a negative value gives 1.
            // Nothing is shown while album art is shown.
            int imageNumber = Math.max(1, Math.min(16, Math.round(level / 6.25f)) + 1);
            Resources res = getResources();
            // The drawable is found by name at run time, so a batterybg_N resource must exist for
            // each N from 1 to 17.
            Bitmap batteryBg = BitmapFactory.decodeResource(res, res.getIdentifier(
                    new StringBuilder("batterybg_").append(imageNumber).toString(), "drawable", getPackageName()));
            // The icon and the reflection get separate drawables over the same bitmap, so each
            // view owns its own drawable.
            BitmapDrawable batteryFront = new BitmapDrawable(res, batteryBg);
            BitmapDrawable batteryReflect = new BitmapDrawable(res, batteryBg);
            batteryIcon.setImageDrawable(batteryFront);
            batteryReflection.setBatteryImage(batteryReflect);
            batteryContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBattery() {
        // Clears both images before hiding the container, so no reference to the bitmap is kept
        // while the battery is hidden.
        batteryIcon.setImageDrawable(null);
        batteryReflection.setBatteryImage(null);
        batteryContainer.setVisibility(View.GONE);
    }

    @Override
    public void useOpaqueWindowFormat() {
        // Below API 11 the window switches to 16-bit RGB. From API 11 this call leaves the format
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFormat(PixelFormat.RGB_565);
        }
    }

    @SuppressLint({ "InlinedApi", "NewApi" })
    private void prepareCameraUi() {
        // Preparing the camera view pauses the clock, battery receiver and slide hint and cancels
        // the hide timer. resetCameraUi undoes both.
        pauseLocker();
        cancelHideTimer();
        int offset = lockerContainer.getHeight();
        cameraUi.setImageResource(R.drawable.default_camera_ui);
        cameraUi.setVisibility(View.VISIBLE);
        ViewUtil.setHardwareLayer(lockerContainer, true);
        cameraShadow.setImageResource(R.drawable.lockscreen_camera_shadow);
        ViewUtil.setHardwareLayer(cameraShadow, true);
        // Below API 11 views cannot be translated, so the container and shadow are hidden and
        // handed to the camera view as overlays, which then draws them at its horizon.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            cameraShadow.setVisibility(View.INVISIBLE);
            lockerContainer.setVisibility(View.INVISIBLE);
            cameraUi.setOverlayTop(lockerContainer);
            cameraUi.setOverlayBottom(cameraShadow);
            cameraUi.setHorizonY(0.0f);
            return;
        }
        // Wallpaper mode 4 gets no hardware layer and a horizon of 0. Every other mode gets a
        // hardware layer and a horizon of 1.0.
        if (lockController.getWallpaperMode() == 4) {
            cameraUi.setLayerType(View.LAYER_TYPE_NONE, null);
            cameraUi.setHorizonY(0.0f);
        } else {
            cameraUi.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            cameraUi.setHorizonY(1.0f);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraShadow.getLayoutParams();
        // A top margin equal to the container height places the shadow directly below the locker
        // container.
        params.topMargin = offset;
        cameraShadow.setLayoutParams(params);
        cameraShadow.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NewApi")
    final void resetCameraUi() {
        // Drops the hardware layers and, below API 11, brings the real container back and clears
        // the overlays, then frees both images.
        ViewUtil.setHardwareLayer(lockerContainer, false);
        ViewUtil.setHardwareLayer(cameraShadow, false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            lockerContainer.setVisibility(View.VISIBLE);
            cameraUi.setOverlayTop(null);
            cameraUi.setOverlayBottom(null);
        }
        cameraShadow.setImageDrawable(null);
        cameraShadow.setVisibility(View.GONE);
        cameraUi.setImageDrawable(null);
        cameraUi.setVisibility(View.GONE);
        restartHideTimer();
        resumeLocker();
    }

    @SuppressLint("NewApi")
    void animateHorizon(float yVelocity) {
        boolean unlock;
        int destY = 0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 933 dp per second is both the velocity used for the snap decision and the lowest speed
        // the horizon ever moves at.
        int threshold = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 933.0f, metrics));
        int containerHeight = lockerContainer.getHeight();
        // The current offset is read from the camera horizon below API 11 and from the container
        // translation from API 11.
        int startY = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Math.round(cameraUi.getHorizonY())
                : Math.round(lockerContainer.getTranslationY());
        // Without a real fling, snap to whichever side the container is closer to
        if (yVelocity == 0.0f || Math.abs(yVelocity) < 200.0f) {
            // Picks a direction from where the container sits. With containerHeight 800 and startY
            // -500, 300 < 400, so it moves up; with startY -300, 500 >= 400, so it moves back down.
            yVelocity = startY + containerHeight < containerHeight / 2 ? -threshold : threshold;
        }
        // A negative velocity is an upward swipe, which unlocks. Zero or positive returns the
        // container to 0.
        if (yVelocity < 0.0f) {
            unlock = true;
        } else {
            unlock = false;
        }
        if (yVelocity < 0.0f) {
            yVelocity = -yVelocity;
            // Upward moves finish one container height plus the shadow height above the top, so
            // the shadow leaves the screen as well.
            destY = (-containerHeight) - cameraShadow.getHeight();
        }
        // Slow swipes are raised to the threshold speed, so the horizon never moves slower than
        // that.
        float velocity = Math.max(yVelocity, threshold);
        // State 3 marks the horizon animation, and the HorizonSwipeCallback receives the unlock
        // flag.
        this.state = 3;
        // Duration is the distance divided by the speed. From -300 to -900 at 1866 px/s, 600 /
        // 1866 * 1000 gives 321 ms.
        int duration = (int) (Math.abs(destY - startY) / velocity * 1000.0f);
        new AnimationBuilder().duration(duration).from(startY).to(destY).start(
                lockerContainer, new HorizonSwipeCallback(this, unlock));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only state 2 turns touches into a camera swipe. A touch-down builds the camera view
        // before the detector sees the gesture.
        if (this.state == 2) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    prepareCameraUi();
                    this.gestureDetector.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // When the detector does not consume the lift, animateHorizon(0) snaps the
                    // locker to whichever side is closer.
                    if (!this.gestureDetector.onTouchEvent(event)) {
                        animateHorizon(0.0f);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.gestureDetector.onTouchEvent(event);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setContainerBackground(Drawable drawable) {
        this.lockerContainer.setBackgroundDrawable(drawable);
    }

    @Override
    public int getStatusBarHeight() {
        Rect rect = new Rect();
        // Returns the top of the visible display frame. That is 0 before the first layout, and
        // showOverlay relies on this.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    @Override
    public Point getScreenSize() {
        // Uses the container size, which is 0 by 0 until the container has been laid out.
        return new Point(this.lockerContainer.getWidth(), this.lockerContainer.getHeight());
    }

    final AnimationBuilder getCachedAnimator() {
        AnimationBuilder animator = this.cachedAnimator == null ? null : (AnimationBuilder) this.cachedAnimator.get();
        if (animator == null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // At density 2.0 these are 20 px and 120 px. The large steps move by 120 px and the
            // small ones by 20 px.
            int smallDistance = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, metrics));
            int largeDistance = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, metrics));
            AccelerateInterpolator accel = new AccelerateInterpolator();
            DecelerateInterpolator decel = new DecelerateInterpolator();
            AnimationBuilder smallDrop = new AnimationBuilder().duration(90).interpolator(accel).from(0.0f)
                    .to(smallDistance).fillAfter(true);
            AnimationBuilder smallRise = new AnimationBuilder().duration(90).interpolator(decel).from(0.0f)
                    .to(-smallDistance).fillAfter(true);
            // The full drop waits 50 ms after its predecessor.
            AnimationBuilder fullDrop = new AnimationBuilder().duration(100).interpolator(accel)
                    .startOffset(50L).from(0.0f).to(largeDistance).fillAfter(true);
            animator = new AnimationBuilder().duration(175).interpolator(decel).from(0.0f)
                    .to(-largeDistance).fillAfter(true);
            // Bounce sequence: rise, drop, small rise, small drop
            animator.then(fullDrop).then(smallRise).then(smallDrop);
            this.cachedAnimator = new SoftReference(animator);
        }
        return animator;
    }

    void applyLockBitmap(Bitmap bitmap) {
        Application application = (Application) getApplication();
        boolean hasBitmap = bitmap != null;
        // The album-art-shown flag follows the bitmap, and the wallpaper or battery view changes
        // only when that flag flips. The album art itself is always updated.
        if (application.isAlbumArtShown() != hasBitmap) {
            application.setAlbumArtShown(hasBitmap);
            if (hasBitmap) {
                lockController.updateWallpaper();
                // When art appears, the battery is hidden only if music is playing and power is
                // connected.
                if (application.isMusicPlaying() && lockController.isPowerConnected()) {
                    hideBattery();
                }
            } else if (lockController.isPowerConnected()) {
                lockController.refreshBatteryLevel();
                setContainerBackground(null);
            } else {
                lockController.updateWallpaper();
            }
        }
        setAlbumArt(bitmap);
    }

    final Bitmap loadArt(TrackInfo info) {
        Bitmap art = null;
        // Returns null when there is no track or it reports no art size, which clears the art in
        // applyLockBitmap.
        if (info != null) {
            Point artSize = info.getArtSize(this);
            if (artSize != null) {
                // Free height is the container height minus a 133 dp top bar and the bottom bar.
                int topBarHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133.0f, getResources().getDisplayMetrics()));
                int availableHeight = (lockerContainer.getHeight() - topBarHeight) - bottomBarContainer.getHeight();
                int screenWidth = lockerContainer.getWidth();
                float aspectRatioHtoW = ((float) artSize.y) / ((float) artSize.x);
                float aspectRatioWtoH = ((float) artSize.x) / ((float) artSize.y);
                // Fill the width, then grow to fill the free height if needed
                artSize.x = screenWidth;
                artSize.y = Math.round(artSize.x * aspectRatioHtoW);
                if (artSize.y < availableHeight) {
                    artSize.x = Math.round(availableHeight * aspectRatioWtoH);
                    artSize.y = availableHeight;
                }
                art = info.getScaledArt(this, artSize.x, artSize.y);
            }
        }
        return art;
    }

    @Override
    public void onTrackChanged(TrackInfo info) {
        // Art is applied before the text, so the wallpaper and battery changes happen with the new
        // track.
        applyLockBitmap(loadArt(info));
        updateTrackInfo(info);
    }

    @Override
    public void setPlaying(boolean playing) {
        TrackInfo info;
        Application app = (Application) getApplication();
        // A stopped player passes null, so the art is removed and the battery or wallpaper comes
        // back.
        if (playing) {
            info = app.getTrackInfo();
        } else {
            info = null;
        }
        applyLockBitmap(loadArt(info));
        this.playPauseButton.setImageResource(playing ? R.drawable.now_playing_transport_pause
                : R.drawable.now_playing_transport_play);
        // Modes 0 and 1 follow playback. Mode 2 stays until switchMode or the hide timer leaves
        // it.
        if (this.mode == 0 && playing) {
            setMode(1);
        } else if (this.mode == 1 && !playing) {
            setMode(0);
        }
    }

    @Override
    public void onArtChanged(TrackInfo info) {
        applyLockBitmap(loadArt(info));
    }

    void setMode(int newMode) {
        // Repeating the current mode does nothing. Any change first cancels the pending hide
        // timer, and mode 2 posts a new one.
        if (this.mode != newMode) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            this.lockerContainer.removeCallbacks(this.hideRunnable);
            // The mode is stored before the switch, so an unknown value is recorded without
            // changing the layout.
            this.mode = newMode;
            switch (newMode) {
                case 0:
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.topBar.getLayoutParams();
                    params.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96.0f, metrics));
                    this.topBar.setLayoutParams(params);
                    this.timeText.setVisibility(View.VISIBLE);
                    this.dateText.setVisibility(View.VISIBLE);
                    // Mode 0 uses a 96 dp top bar with only the time and date visible.
                    this.playbackInfo.setVisibility(View.GONE);
                    this.playbackControls.setVisibility(View.GONE);
                    this.lineTop.setVisibility(View.GONE);
                    this.lineBottom.setVisibility(View.GONE);
                    this.volumeSlider.setVisibility(View.GONE);
                    return;
                case 1:
                case 2:
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.topBar.getLayoutParams();
                    // Modes 1 and 2 use a 133 dp top bar and hide the date, then refresh the track
                    // text from the Application.
                    params2.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133.0f, metrics));
                    this.topBar.setLayoutParams(params2);
                    this.dateText.setVisibility(View.GONE);
                    updateTrackInfo(((Application) getApplication()).getTrackInfo());
                    RelativeLayout.LayoutParams playbackLayoutParams = (RelativeLayout.LayoutParams) this.playbackInfo
                            .getLayoutParams();
                    if (newMode == 1) {
                        playbackLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        // Passing 0 removes a rule. Mode 1 drops top alignment and pins the info
                        // to the bottom and under the time with a 12 dp overlap.
                        playbackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        playbackLayoutParams.topMargin = Math
                                .round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -12.0f, metrics));
                        playbackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        playbackLayoutParams.addRule(RelativeLayout.BELOW, R.id.textview_time);
                    } else {
                        // Mode 2 removes the bottom and below rules and places a 47 dp info strip
                        // at the top, hiding the time.
                        playbackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        playbackLayoutParams.addRule(RelativeLayout.BELOW, 0);
                        playbackLayoutParams.topMargin = 0;
                        playbackLayoutParams.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47.0f, metrics));
                        playbackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    this.playbackInfo.setLayoutParams(playbackLayoutParams);
                    this.timeText.setVisibility(newMode == 1 ? View.VISIBLE : View.GONE);
                    this.playbackControls.setVisibility(View.VISIBLE);
                    this.lineTop.setVisibility(View.VISIBLE);
                    this.lineBottom.setVisibility(View.VISIBLE);
                    this.volumeSlider.setVisibility(View.VISIBLE);
                    if (newMode == 2) {
                        // Mode 2 expires after 10 seconds through the hide runnable posted on the
                        // container.
                        this.lockerContainer.postDelayed(this.hideRunnable, 10000);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    final void restartHideTimer() {
        // Ignored outside mode 2. Removing the callback before posting keeps at most one timer
        // pending.
        if (this.mode == 2) {
            this.lockerContainer.removeCallbacks(this.hideRunnable);
            this.lockerContainer.postDelayed(this.hideRunnable, 10000);
        }
    }

    private void cancelHideTimer() {
        this.lockerContainer.removeCallbacks(this.hideRunnable);
    }

    private void updateTrackInfo(TrackInfo info) {
        if (info == null) {
            // INVISIBLE rather than GONE keeps the space of the info block, so the top bar layout
            // does not shift.
            this.playbackInfo.setVisibility(View.INVISIBLE);
            return;
        }
        this.playbackInfo.setVisibility(View.VISIBLE);
        this.artistText.setText(info.getArtist());
        this.titleText.setText(info.getTitle());
        this.albumText.setText(info.getAlbum());
    }

    public void setAlbumArt(Bitmap bitmap) {
        // Null removes the art view from the layout. Any other bitmap is wrapped and shown.
        if (bitmap == null) {
            this.albumArt.setImageDrawable(null);
            this.albumArt.setVisibility(View.GONE);
            return;
        }
        this.albumArt.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        this.albumArt.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVolume(int value, int max) {
        this.volumeSlider.setMaxValue(max);
        this.volumeSlider.setValue(value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are always consumed, so they never reach the system. The slider moves only
        // in mode 2.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (this.mode == 2) {
                this.volumeSlider.decrease();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (this.mode == 2) {
                this.volumeSlider.increase();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU) {
            switchMode();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to false, so any relaunch that was not marked as coming from the
        // service cycles the mode.
        if (!intent.getBooleanExtra("launchedByService", false)) {
            switchMode();
        }
    }

    @Override
    public int getLockState() {
        return this.state;
    }

    final StringBuilder getPasscodeBuilder() {
        // Created on first use and reused for the activity's lifetime.
        if (this.passcodeBuilder == null) {
            this.passcodeBuilder = new StringBuilder();
        }
        return this.passcodeBuilder;
    }

    final void checkPasscode() {
        StringBuilder passcode = getPasscodeBuilder();
        // Nothing happens below four digits. At four or more, the entry is compared with the
        // stored passcode, and a null stored passcode never matches.
        if (passcode.length() >= 4) {
            if (passcode.toString().equals(lockController.getSettings().getPasscode())) {
                startUnlockAnimation();
                return;
            }
            // The failure text is built as HTML, with the try-again line set two sizes smaller on
            // a second line.
            String html = new StringBuilder(getString(R.string.wrong_passcode)).append(
                    "<br/><small><small>").append(getString(R.string.try_again)).append("</small></small>")
                    .toString();
            Spanned text = Html.fromHtml(html);
            passcodeLockText.setBackgroundResource(R.drawable.device_lock_failed_entry_background);
            passcodeLockText.setText(text);
            // After 200 ms, a ClearPasscodeTask is posted for this activity on the prompt view.
            passcodeLockText.postDelayed(new ClearPasscodeTask(this), 200);
        }
    }

    final void updatePasscodeDots() {
        int passcodeLength = getPasscodeBuilder().length();
        // Dot i is filled when i is below the entry length. Two digits fill dots 0 and 1 and leave
        // 2 and 3 empty.
        for (int i = 0; i < this.passcodeDots.length; i++) {
            this.passcodeDots[i].setBackgroundResource(i < passcodeLength ? R.drawable.ui_passcode_field_background_dot
                    : R.drawable.ui_passcode_field_background);
        }
        // Tells the keypad whether the entry is empty.
        this.keypadView.setEmpty(passcodeLength == 0);
    }

    final void resetPasscodePrompt() {
        // Restores the default background and the enter-passcode text after a failed attempt.
        passcodeLockText.setBackgroundResource(R.drawable.topbar);
        passcodeLockText.setText(R.string.enter_passcode);
    }

    @Override
    public boolean hasContainerBackground() {
        return this.lockerContainer.getBackground() != null;
    }

    @Override
    public void clearBackgrounds() {
        // Clears all three background layers: the container, the window and the system wallpaper
        // flag.
        setContainerBackground(null);
        setBackgroundImage(null);
        hideSystemWallpaper();
    }

    private WindowManager getGlobalWindowManager() {
        if (this.windowManager == null) {
            try {
                // Gets the process-wide window manager through a static method found by reflection
                // and caches it. Any failure leaves it null, and the callers then skip the
                // overlay.
                this.windowManager = (WindowManager) ReflectionUtil
                        .invokeStatic(Class.forName("android.view.WindowManagerImpl"), "getDefault", new Object[0]);
            } catch (Exception e) {
            }
        }
        return this.windowManager;
    }

    private void removeOverlay() {
        if (this.overlayView != null) {
            WindowManager globalWindowManager = getGlobalWindowManager();
            // The field is cleared only after a successful removal, so a missing window manager
            // leaves the reference in place.
            if (globalWindowManager != null) {
                globalWindowManager.removeViewImmediate(this.overlayView);
                this.overlayView = null;
            }
        }
    }

    private void showOverlay() {
        // Does nothing while an overlay exists, so repeated onResume calls add only one.
        if (this.overlayView == null) {
            InitialLayoutListener observer = new InitialLayoutListener(
                    this);
            int statusBarHeight = getStatusBarHeight();
            // The status bar height is only known after layout
            if (statusBarHeight == 0) {
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                        observer);
            } else {
                addOverlayView(statusBarHeight);
            }
        }
    }

    // Places an untouchable system window over the status bar area
    void addOverlayView(int statusBarHeight) {
        // A zero height adds nothing. A system error window type, full width and status bar
        // height, is pinned to the top and laid out in screen coordinates.
        if (statusBarHeight != 0) {
            WindowManager globalWindowManager = getGlobalWindowManager();
            if (globalWindowManager != null) {
                this.overlayView = new View(this);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, statusBarHeight,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.TOP;
                globalWindowManager.addView(this.overlayView, params);
            }
        }
    }

    @Override
    public void finish() {
        // Removes the overlay before the activity goes, so the extra system window does not
        // outlive it.
        removeOverlay();
        super.finish();
    }
}
