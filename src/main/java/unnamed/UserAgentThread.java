/*
 * Runs AdLoader.fetchUserAgent on its own thread for the loader it was given.
 */
package unnamed;

final class UserAgentThread extends Thread {
    private AdLoader adLoader;

    UserAgentThread(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    public final void run() {
        AdLoader.fetchUserAgent(this.adLoader);
    }
}
