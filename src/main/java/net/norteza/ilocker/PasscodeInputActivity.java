/*
 * Passcode entry screen with a keypad and two panels of four dots that slide between steps,
 * reporting back through setResult. The intent extra inputType picks the flow: 2 checks one entry
 * against the oldPassword extra, 0 asks for a new passcode twice, and 1 checks the old passcode
 * and then asks for a new one twice. Key presses go to a PasscodeKeyListener. onPasscodeEntered
 * takes the filled enteredChars, appends them to enteredPasscodes, clears the digits and advances
 * stage. A confirmed new passcode returns in the newPassword extra.
 */
package net.norteza.ilocker;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import iOS.app.BaseActivity;
import iOS.widget.TextStyles;

import java.util.Vector;

import net.norteza.ilocker.keypad.KeyPressListener;
import net.norteza.ilocker.keypad.KeypadView;

public class PasscodeInputActivity extends BaseActivity {
	
	/**
	 * Dot views of the second panel; the array has the same count as dotIds.
	 */
	private static final int[] secondDotIds = new int[] {
			R.id.image_passcode_5,
			R.id.image_passcode_6,
			R.id.image_passcode_7,
			R.id.image_passcode_8,
	};
	
	/**
	 * Dots of the first panel; the array length also sets the passcode length, because
	 * enteredChars is sized from it.
	 */
	static final int[] dotIds = new int[] {
			R.id.image_passcode_1,
			R.id.image_passcode_2,
			R.id.image_passcode_3,
			R.id.image_passcode_4,
	};

	TextView firstTitle, firstDescription;
	TextView secondTitle, secondDescription;
	
	View[] secondDots;
	View[] dots;
	
	KeypadView keypad;
	
	/**
	 * Passcode input.
	 */
	char[] enteredChars;

	/**
	 * When user input is done, the entered passcode will
	 * be added to this list of passcode strings.
	 */
	Vector enteredPasscodes;

	boolean inputEnabled = true;
	
	/**
	 * True if animating between first input layout and
	 * second input layout.
	 */
	boolean animating;
	/**
	 * Step within the flow: 0 or 1 for inputType 0, 0 to 2 for inputType 1, and always 0 for
	 * inputType 2.
	 */
	private int stage = 0;
	private int inputType;
	
	int attempts = 0;
	
	ViewGroup firstPanel;
	ViewGroup secondPanel;
	
	private KeyPressListener keypadListener = new PasscodeKeyListener(this);
	
	private View.OnClickListener cancelListener = new CancelClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode_input);
		
		findViews();
		attachKeypad();
		setupInput();
	}
	
	@Override
	public boolean hasBackButton() {
		return false;
	}
	
	@Override
	protected void setupNavigationBar() {
		setLeftButtonText(getString(android.R.string.cancel));
		setLeftButtonListener(cancelListener);
	}
	
	private void setupInput() {
		// Set before any input, so finishing without a completed flow reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		// Starts zero-filled; a 0 char marks an empty slot, and getEnteredLength relies on that.
		enteredChars = new char[dotIds.length];
		enteredPasscodes = new Vector();
		
		Intent intent = getIntent();
		// A missing extra defaults to 2, the flow that only checks the existing passcode.
		inputType = intent.getIntExtra("inputType", 2);
		
		// updateTitle sets the navigation title; updateTitles sets the headers of both panels.
		updateTitle();
		updateTitles();
		
        final ViewTreeObserver vto = keypad.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new CenterLayoutListener(this));
	}
	
	private void updateTitle() {
		// An unknown inputType leaves 0, so the existing title is kept.
		int titleResId = 0;
		switch (inputType) {
		case 1:
			titleResId = R.string.change_passcode;
			break;
		case 2:
			titleResId = R.string.enter_passcode;
			break;
		case 0:
			titleResId = R.string.set_passcode;
			break;
		}
		if (titleResId != 0) {
			setTitle(titleResId);
		}
	}
	
	private void attachKeypad() {
		keypad.setOnKeyPressListener(keypadListener);
	}

	private void findViews() {
        dots = new View[dotIds.length];
        for (int i = 0; i < dotIds.length; i++) {
        	dots[i] = findViewById(dotIds[i]);
        }

        secondDots = new View[secondDotIds.length];
        for (int i = 0; i < secondDotIds.length; i++) {
        	secondDots[i] = findViewById(secondDotIds[i]);
        }

        keypad = (KeypadView) findViewById(R.id.keypad);
        
        firstPanel = (ViewGroup) findViewById(R.id.panel_first_input);
        firstTitle = (TextView) firstPanel.findViewById(R.id.textview_passcode_title);
        firstDescription = (TextView) firstPanel.findViewById(R.id.description);
        
        secondPanel = (ViewGroup) findViewById(R.id.panel_second_input);
        secondTitle = (TextView) secondPanel.findViewById(R.id.textview_passcode_title);
        secondDescription = (TextView) secondPanel.findViewById(R.id.description);
	}
	
	/**
	 * Counts filled slots up to the first 0 char. For example, {'1','2',0,0} gives 2, and a full
	 * array gives 4.
	 */
	final int getEnteredLength() {
		for (int i = 0, N = enteredChars.length; i < N; i++) {
			if (enteredChars[i] == 0) {
				return i;
			}
		}
		return enteredChars.length;
	}

	final void updateDots() {
		for (int i = 0, N = dotIds.length; i < N; i++) {
			int drawableId;
			// getEnteredLength is recomputed on each pass; dots below it get the filled drawable.
			if (i < getEnteredLength()) {
				drawableId = R.drawable.passcode_input_field_dot;
			} else {
				drawableId = R.drawable.passcode_input_field;
			}
			dots[i].setBackgroundResource(drawableId);;
		}
	}
	
	final void onPasscodeEntered() {
		String pw = new String(enteredChars);
		enteredPasscodes.add(pw);
		// The digits are cleared right after copying, whichever branch follows.
		clearEntered();
		
		switch (inputType) {
		// A match with the oldPassword extra finishes with RESULT_OK and no data; a miss posts
		// WrongPasscodeRunnable after 200 ms.
		case 2:
			String oldPassword = getIntent().getStringExtra("oldPassword");
			if (oldPassword.equals(enteredPasscodes.get(0))) {
				setResult(RESULT_OK);
				finish();
			} else {
				clearAfterDelay();
			}
			break;
		// The first entry slides to the re-entry panel. Entering 1234 then 1234 returns 1234,
		// while 1234 then 1243 shows the mismatch, empties the list and slides back to stage 0.
		case 0:
			if (stage == 0) {
				stage++;
				slideToNextStage();
			} else if (stage == 1) {
				String newPassword = (String) enteredPasscodes.get(0);
				if (newPassword.equals(enteredPasscodes.get(1))) {
					returnNewPassword(newPassword);
				} else {
					showMismatch();
					enteredPasscodes.clear();
					stage = 0;
					slideToNextStage();
				}
			}
			break;
		// Stage 0 checks the old passcode and empties the list on success. At stage 1, a new
		// passcode equal to the old one posts ResetPasscodeRunnable instead of advancing. Stage 2
		// compares the re-entry with entry 0 and returns to stage 1 on a mismatch.
		case 1:
			if (stage == 0) {
				oldPassword = getIntent().getStringExtra("oldPassword");
				if (oldPassword.equals(enteredPasscodes.get(0))) {
					enteredPasscodes.clear();
					stage++;
					slideToNextStage();
				} else {
					clearAfterDelay();
				}
			} else if (stage == 1) {
				oldPassword = getIntent().getStringExtra("oldPassword");
				String enteredPassword = (String) enteredPasscodes.get(0);
				if (enteredPassword.equals(oldPassword)) {
					firstDescription.postDelayed(new ResetPasscodeRunnable(this), 200);
				} else {
					stage++;
					slideToNextStage();
				}
			} else if (stage == 2) {
				String newPassword = (String) enteredPasscodes.get(0);
				if (newPassword.equals(enteredPasscodes.get(1))) {
					returnNewPassword(newPassword);
				} else {
					showMismatch();
					enteredPasscodes.clear();
					stage = 1;
					slideToNextStage();
				}
			}
			break;
		}
	}
	
	private void clearAfterDelay() {
		// Posting through a view delays the reaction by 200 ms and runs it on the UI thread.
		firstDescription.postDelayed(new WrongPasscodeRunnable(this), 200);
		
	}

	/**
	 * Uses the title style, the default typeface and a 30 dp top margin; showFailure instead uses
	 * the detail style, bold text, an alert background and 21 dp.
	 */
	final void showMessage(boolean inFirstPanel, int stringResourceId) {
		TextView descriptionView;
		if (inFirstPanel) {
			descriptionView = firstDescription;
		} else {
			descriptionView = secondDescription;
		}
		
		TextStyles.applyTitleStyle(this, descriptionView);
		
		String message = getString(stringResourceId);
		descriptionView.setText(message);
		descriptionView.setTypeface(null);
		
		descriptionView.setVisibility(View.VISIBLE);
		
		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    	MarginLayoutParams layoutParams = (MarginLayoutParams) descriptionView.getLayoutParams();
    	// Dips are converted with the display density; for example, 30 dp at density 2.0 gives 60
    	// px.
    	layoutParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics)); 
    	descriptionView.setLayoutParams(layoutParams);
	}
	
	private void showMismatch() {
		showMessage(false, R.string.passcodes_did_not_match);
	}
	
	// Gives other classes of this package access to showFailure.
	static void callShowFailure(PasscodeInputActivity activity, int failedAttempts) {
		activity.showFailure(failedAttempts);
	}
	
	private void showFailure(int failedAttempts) {
		// Failures are always shown in the first panel.
		TextView descriptionView = firstDescription;
		
		TextStyles.applyDetailStyle(this, descriptionView);
		
		String message = getString(R.string.failed_passcode_attempt);
		
		// The resource is a format string that takes the failed attempt count.
		message = String.format(message, failedAttempts);
		
		descriptionView.setText(message);
		descriptionView.setBackgroundResource(R.drawable.passcode_fail_alert);
		descriptionView.setTypeface(null, Typeface.BOLD);
		
		descriptionView.setVisibility(View.VISIBLE);
		
		Resources resources = getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    	MarginLayoutParams layoutParams = (MarginLayoutParams) descriptionView.getLayoutParams();
    	layoutParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, displayMetrics)); 
    	descriptionView.setLayoutParams(layoutParams);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The slide-out replaces the default exit for every finish, including the success paths.
		overridePendingTransition(0, R.anim.passcode_input_slide_out);
	}
	
	private void returnNewPassword(String password) {
		Intent intent = new Intent();
		intent.putExtra("newPassword", password);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Zeroes every slot, so getEnteredLength returns 0 again.
	 */
	final void clearEntered() {
		for (int i = 0, N = dotIds.length; i < N; i++) {
			enteredChars[i] = 0;
		}
	}
	
	/**
	 * The first panel slides out to the left while the second panel is made visible and slides in
	 * from the right; FieldSwapAnimationListener follows the outgoing animation.
	 */
	private void slideToNextStage() {
		Animation leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.password_slide_left_out);
		firstPanel.startAnimation(leftOutAnimation);
		
		secondPanel.setVisibility(View.VISIBLE);
		secondPanel.startAnimation(getRightInAnimation());

		leftOutAnimation.setAnimationListener(new FieldSwapAnimationListener(this));
		
		animating = true;
	}
	
	/**
	 * Loaded once and reused for every slide.
	 */
	private Animation rightInAnimation;
	
	private Animation getRightInAnimation() {
		if (rightInAnimation == null) {
			rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.password_slide_right_in);
		}
		return rightInAnimation;
	}

	/**
	 * Sets the header for the current stage and the following one, so the panel sliding in already
	 * shows its prompt.
	 */
	final void updateTitles() {
		int firstTitleResId = getTitleResId(stage);
		if (firstTitleResId != 0) {
			firstTitle.setText(firstTitleResId);
		}
		
		int secondTitleResId = getTitleResId(stage + 1);
		if (secondTitleResId != 0) {
			secondTitle.setText(secondTitleResId);
		}
		
	}
	
	/**
	 * For inputType 0 only parity counts: even steps ask for a passcode and odd steps ask for
	 * re-entry. For inputType 1 only steps 0 to 2 map, so step 3 yields 0 and that title is left
	 * unchanged.
	 */
	private int getTitleResId(int step) {
		if (inputType == 0) {
			switch (step & 1) {
			case 0:
				return R.string.enter_a_passcode;
			case 1:
				return R.string.reenter_passcode;
			}
		} else if (inputType == 2) {
			return R.string.enter_your_passcode;
		} else if (inputType == 1) {
			switch (step) {
			case 0:
				return R.string.enter_your_old_passcode;
			case 1:
				return R.string.enter_your_new_passcode;
			case 2:
				return R.string.reenter_new_passcode;
			}
		}
		return 0;
	}
}
