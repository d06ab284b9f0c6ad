package allanex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MariaTheCowGirl extends MIDlet {
    private LoadingScreen startScreen;
    private ImageScaler menuScreen;
    private MenuScreen dressScreen;
    MariaCanvas resultScreen;
    public static MariaTheCowGirl Jigsaw;   
    public static int ScreenNo;
    static String appId = "";
    public static String isSoundOn = "";

    public MariaTheCowGirl() {
        appId = getAppProperty("App-ID");
        isSoundOn = getAppProperty("IsSoundOn");

        Jigsaw = this;
        ScreenNo = 0;
        startScreen = new LoadingScreen(this);
        menuScreen = new ImageScaler(this);
        dressScreen = new MenuScreen(this);
        resultScreen = new MariaCanvas(this);
        
    }

    protected final void showCurrentScreen() {
        if(ScreenNo==1){
            showDressScreen();
            return;
        }
        if(ScreenNo==2){
            showResultScreen();
            return;
        }
        if(ScreenNo==3){
            showFinalScreen();
            return;
        }
        Display.getDisplay(this).setCurrent(menuScreen);
    }

    public void constructorMainApp() {
    }

    public void startApp() {
        if (ScreenNo == 0) {
            startScreen.start(true);
            Display.getDisplay(this).setCurrent(startScreen);
        } else{
            if(ScreenNo==1)
                showDressScreen();
            else if(ScreenNo ==2)
                showResultScreen();
             else if(ScreenNo ==3)
                showFinalScreen();

        }
    }


    private void showResultScreen() {
        Display.getDisplay(this).setCurrent(resultScreen);
    }

    final void exit() {
        destroyApp(false);
        notifyDestroyed();
    }

    protected void pauseApp() {
       
    }

    final void showDressScreen() {
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(dressScreen);
    }

    final void showFinalScreen() {
        ScreenNo = 3;
        resultScreen.reset();
        MariaCanvas.state = MariaCanvas.STATE_PLAY;
        Display.getDisplay(this).setCurrent(resultScreen);
    }

    public void destroyApp(boolean unconditional) {
        dressScreen.refreshTimer.cancel();
        resultScreen.timer.cancel();
    }


    public void iOpenUrl(String iGoURL) {
        System.out.println("oepn URL"+ iGoURL);
        try {
            this.platformRequest(iGoURL);
        } catch (Exception ex) {
        }
    }

  

}
