/*
 * Runs on a timer to repaint the menu and refill either empty ad slot with the default image and
 * link. It also requests fresh ads on every 25th run.
 */
package allanex;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {
 
	private MenuScreen owner;
	 private int tickCount = 1;
	
     public AdRefreshTask(final MenuScreen owner) {
    	 this.owner = owner;
     }

    
     public final void run() {
    	 owner.flush();
    	 if(MenuScreen.topAdImage == null){
 			MenuScreen.topAdImage = owner.defaultAdImage;
 			MenuScreen.topAdUrl = "http://www.studio.example/";
    	 }
    	 if(MenuScreen.bottomAdImage == null){
 			MenuScreen.bottomAdImage = owner.defaultAdImage;
 			MenuScreen.bottomAdUrl = "http://www.studio.example/";
    	 }
    	 // tickCount starts at 1, so the first request comes on the 25th run; resetting to 0
    	 // before the increment keeps that 25-run spacing.
    	 if ((tickCount % 25) == 0) {
    		 owner.loadAds();
    		 tickCount = 0;
    	 }
    	 tickCount++;
     }

 
}
