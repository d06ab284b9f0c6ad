package allanex;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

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
        ((Canvas) canvas).repaint();
        ((Canvas) canvas).serviceRepaints();
    }
}
