/*
 * Runs AdLoader.fetchAds on its own thread for the loader it was given.
 */
package unnamed;

final class AdsThread extends Thread {
    private AdLoader adLoader;

    AdsThread(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    public final void run() {
        AdLoader.fetchAds(this.adLoader);
    }
}
