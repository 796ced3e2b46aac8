/*
 * Puts a freshly started shimmer renderer on the view and invalidates it so drawing begins.
 */
package net.norteza.ilocker;

class ShimmerStartRunnable implements Runnable {

	final UnlockTextView textView;

	ShimmerStartRunnable(UnlockTextView textView) {
		this.textView = textView;
	}

	@Override
	public void run() {
		textView.renderer = new ShimmerEffect(textView).start();
		textView.invalidate();
	}
}
