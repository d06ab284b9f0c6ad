/*
 * Keeps a full-screen ad supplied by calling its loadAd forever, sleeping ten seconds between
 * calls and ignoring every exception.
 */
package allanex;

final class AdRefreshLoop implements Runnable {

    private final FullScreenAd fsAd;

    AdRefreshLoop(final FullScreenAd fsAd) {
        this.fsAd = fsAd;
    }

 
    public final void run() {
        while (true) {

            try {
                fsAd.loadAd();
                Thread.sleep(10000);
            } catch (Exception ex) {
            }
        }
    }
}
