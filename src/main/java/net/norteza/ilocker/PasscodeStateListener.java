package net.norteza.ilocker;

class PasscodeStateListener implements CompletionCallback {
	final LockerActivity activity;
	
	PasscodeStateListener(LockerActivity activity2) {
		activity = activity2;
	}
	
    @Override
    public void onComplete()
    {
        // With no passcode set the passcode screen opens; otherwise the emergency screen opens.
        if (activity.controller.getSettings().getPasscode() == null) {
            activity.showPasscodeScreen();
        }
        else {
        	activity.showEmergencyScreen();
        }
    }
}
