/*
 * Entry point of the MIDlet: builds the loading, title, menu and game screens once and switches
 * the display between them. ScreenNo records where the user is, so startApp and showCurrentScreen
 * can return to the loading screen, the menu, the game or a fresh game.
 */
package allanex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MariaTheCowGirl extends MIDlet {
    private LoadingScreen startScreen;
    private ImageScaler titleScreen;
    private MenuScreen menuScreen;
    MariaCanvas gameScreen;
    public static MariaTheCowGirl instance;   
    /**
     * 0 means loading, 1 the menu, 2 the game as it was left and 3 a fresh game; showCurrentScreen
     * sends any other value to the title screen.
     */
    public static int ScreenNo;
    static String appId = "";
    public static String isSoundOn = "";

    public MariaTheCowGirl() {
        // These are read before any screen is built; ScreenConfig copies appId when it first
        // loads.
        appId = getAppProperty("App-ID");
        isSoundOn = getAppProperty("IsSoundOn");

        instance = this;
        ScreenNo = 0;
        startScreen = new LoadingScreen(this);
        titleScreen = new ImageScaler(this);
        menuScreen = new MenuScreen(this);
        gameScreen = new MariaCanvas(this);
        
    }

    protected final void showCurrentScreen() {
        if(ScreenNo==1){
            showMenuScreen();
            return;
        }
        if(ScreenNo==2){
            showGameScreen();
            return;
        }
        if(ScreenNo==3){
            startGame();
            return;
        }
        Display.getDisplay(this).setCurrent(titleScreen);
    }

    public void constructorMainApp() {
    }

    public void startApp() {
        if (ScreenNo == 0) {
            startScreen.start(true);
            Display.getDisplay(this).setCurrent(startScreen);
        } else{
            if(ScreenNo==1)
                showMenuScreen();
            else if(ScreenNo ==2)
                showGameScreen();
             else if(ScreenNo ==3)
                startGame();

        }
    }


    private void showGameScreen() {
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    final void exit() {
        destroyApp(false);
        notifyDestroyed();
    }

    protected void pauseApp() {
       
    }

    final void showMenuScreen() {
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(menuScreen);
    }

    final void startGame() {
        // Starting a game resets play every time, so resuming with ScreenNo 3 restarts the game.
        ScreenNo = 3;
        gameScreen.reset();
        MariaCanvas.state = MariaCanvas.STATE_PLAY;
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    /**
     * Both timers are cancelled here; exit calls this before notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
        menuScreen.refreshTimer.cancel();
        gameScreen.timer.cancel();
    }


    public void openUrl(String url) {
        System.out.println("oepn URL"+ url);
        try {
            this.platformRequest(url);
        } catch (Exception ex) {
        }
    }

  

}
