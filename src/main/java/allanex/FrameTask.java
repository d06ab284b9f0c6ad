/*
 * Timer task driving the loading screen: each run bumps its tick, and at tick 30 shows the current
 * screen or exits, then stops the timer.
 */
package allanex;

import java.util.TimerTask;

final class FrameTask extends TimerTask {

    private LoadingScreen canvas;

    public FrameTask(LoadingScreen canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.loadingTick++;

        if (canvas.loadingTick >= 30) {
            if (canvas.initialAd) {
                canvas.midlet.showCurrentScreen();
            } else {
                canvas.midlet.exit();
            }

            canvas.stopTimer();
        }
        canvas.repaint();
        canvas.serviceRepaints();
    }
}
