/*
 * Starts the local ad server and the MIDlet, goes to the menu and taps Exit. It then expects a
 * second loading screen, chooses that screen's Exit command and waits for the emulator's MIDlet
 * list, which shows the MIDlet has ended.
 */
package allanex;

import static allanex.Emulator.current;
import static allanex.Emulator.waitFor;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitShowsTheExitAdThenEndsTheMidlet() throws Exception {
        Emulator.startAdServer();
        Emulator.start("allanex.MariaTheCowGirl");
        LoadingScreen firstLoading = (LoadingScreen) current();
        MariaTheCowGirl.instance.showMenuScreen();
        waitFor(() -> current() instanceof MenuScreen);
        ((MenuScreen) current()).pointerPressed(120, 335); // Exit, the fifth item
        // Comparing with firstLoading keeps the wait from passing on the start-up loading screen.
        waitFor(() -> current() instanceof LoadingScreen && current() != firstLoading);
        // Waits until both commands are on the new screen before choosing one.
        waitFor(() -> Emulator.display().getCurrentUI().getCommandsUI().size() == 2);
        Emulator.command("Exit");
        waitFor(() -> current() instanceof List); // the host's launcher is back
    }
}
