/*
 * Timer task that repaints the canvas on every tick, driving the game's frame loop.
 */
package allanex;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private MariaCanvas owner;

    public RepaintTask(MariaCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.repaint();
    }
}
