package unnamed;

import java.util.Vector;

/**
 * adsReceived may also get an empty Vector, as when the network can't be reached.
 */
public interface AdListener {

    // the Vector holds the ad image, its url, its beacon url and its text
    void adsReceived(Vector ads);

    void adsReceivedError(int errorCode);
}
