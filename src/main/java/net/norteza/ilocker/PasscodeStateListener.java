package net.norteza.ilocker;

class PasscodeStateListener implements CompletionCallback {
	final LockerActivity activity;
	
	PasscodeStateListener(LockerActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onComplete()
    {
        // With no passcode set the screen unlocks at once; otherwise the keypad slides in.
        if (activity.lockController.getSettings().getPasscode() == null) {
            activity.startUnlockAnimation();
        }
        else {
        	activity.startPasscodeSlideIn();
        }
    }
}
