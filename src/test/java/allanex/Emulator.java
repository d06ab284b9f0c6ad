package allanex;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.fail;

/** Runs a MIDlet of the suite in MicroEmulator, headless, in the test's JVM, beside the stand-in ad network. */
public final class Emulator {
    /**
     * Prefix of the message the emulator posts for a platformRequest; start() strips it to keep
     * the bare URL.
     */
    private static final String URL_REQUEST = "MIDlet requests that the device handle the following URL: ";

    /** What the stand-in ad network logged, a line a request. */
    public static final List<String> adLog = Collections.synchronizedList(new ArrayList<String>());
    /** The URLs the MIDlet asked the device to open. */
    public static final List<String> openedUrls = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the stand-in ad network on a free port and points the host's HTTP at it. */
    public static void startAdServer() throws Exception {
        int port = freePort();
        // The server runs as a separate java process from its source file, headless, with stderr
        // merged so the reader thread sees every line.
        final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "stubs/AdServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        // Ends the server with the test JVM, so no process is left holding the port.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        final BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Reads the output until the stream ends, since an undrained pipe can fill up and stall
        // the server.
        new Thread(() -> {
            try {
                for (String line; (line = output.readLine()) != null; ) {
                    adLog.add(line);
                }
            } catch (IOException e) {
                // the server ended
            }
        }).start();
        // Nothing is routed to the port until the server has said it listens, waiting up to 30
        // seconds.
        waitFor(() -> adLog.stream().anyMatch(line -> line.startsWith("AdServer listening")), 30000);
        setProxy(port);
    }

    /** Points the host's HTTP at a port where nothing listens: the ad network is unreachable. */
    public static void startOffline() throws Exception {
        setProxy(freePort());
    }

    private static void setProxy(int port) {
        // The proxy properties send all of the host's HTTP to this local port, whatever host name
        // the URL has.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts the MIDlet as the host does, with the suite's JAD. */
    public static void start(String midletClass) {
        // the host's class loader answers this for MIDlet classes; with the system class loader the JVM does
        System.setProperty("microedition.platform", "MicroEmulator");
        // Registered before Headless.main so the MIDlet's first URL requests are caught.
        Message.addListener((level, title, text, throwable) -> {
            if (text.startsWith(URL_REQUEST)) {
                openedUrls.add(text.substring(URL_REQUEST.length()));
            }
        });
        // Tests tap fixed coordinates, which assume this 240 by 400 screen.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "400",
                "--propertiesjad", "target/MariaTheCowGirl.jad", midletClass});
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Chooses the current screen's command with that label, as its soft key does, once the screen listens. */
    public static void command(String label) throws Exception {
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        // The listener is read through reflection. A command chosen before the screen sets its
        // listener would go unanswered.
        waitFor(() -> find(label) != null && listener.invoke(current()) != null);
        display().commandAction(find(label), current());
    }

    private static Command find(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                return command;
            }
        }
        return null;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // The deadline is checked only after a false answer, so a condition that is true on its
        // last check still passes. On timeout, fail throws an AssertionError.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Paints the screen into a Graphics that keeps what it draws. */
    public static Screen paint(MenuScreen menu) {
        Screen screen = new Screen();
        menu.paint(screen);
        return screen;
    }

    public static Screen paint(MariaCanvas canvas) {
        Screen screen = new Screen();
        canvas.paint(screen);
        return screen;
    }

    /** A Graphics that keeps what a screen draws: its strings, its images and its sprites' frames. */
    public static final class Screen extends Graphics {
        public final List<String> texts = new ArrayList<String>();
        public final List<Image> images = new ArrayList<Image>();
        /** each sprite frame drawn: the width of its image, the frame's x in it, and where it was drawn */
        public final List<int[]> regions = new ArrayList<int[]>();
        /**
         * Kept so code that measures with getFont gets a real font; colour, rect and clip calls
         * are ignored.
         */
        private Font font = Font.getDefaultFont();

        public void drawString(String text, int x, int y, int anchor) {
            // Trimmed, so tests compare lines without the spaces that wrapping leaves.
            texts.add(text.trim());
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            images.add(image);
        }

        public void drawRegion(Image image, int xSource, int ySource, int width, int height, int transform,
                int x, int y, int anchor) {
            regions.add(new int[] {image.getWidth(), xSource, x, y});
        }

        public void setFont(Font font) {
            this.font = font;
        }

        public Font getFont() {
            return font;
        }

        public void setColor(int rgb) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void drawRect(int x, int y, int width, int height) {
        }

        public void setClip(int x, int y, int width, int height) {
        }
    }
}
