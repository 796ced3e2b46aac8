/*
 * Switches the view to the plain fade renderer and posts the start runnable 600 ms later, so the
 * shimmer comes back after a pause.
 */
package net.norteza.ilocker;

class ShimmerRestartRunnable implements Runnable {

	final UnlockTextView textView;

	ShimmerRestartRunnable(UnlockTextView textView) {
		this.textView = textView;
	}

	@Override
	public void run() {
		textView.renderer = new FadeEffect(textView).start();
    	textView.postDelayed(textView.startShimmerRunnable, 600);
	}
}
