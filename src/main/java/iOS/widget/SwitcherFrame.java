/*
 * Runnable posted to the switch's handler; it runs Switcher.onFrame, which posts it again while
 * the animation lasts.
 */
package iOS.widget;

/**
 * One animation frame of a Switcher.
 */
class SwitcherFrame implements Runnable {

    final Switcher switcher;

    SwitcherFrame(Switcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        switcher.onFrame();
    }
}
