/*
 * Loads a scaled button image, cuts it into a sprite and places that sprite on a circle around a
 * base point. Call loadImages before createSprite, and createSprite before setPosition or draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import allanex.ImageScaler;
import allanex.MariaCanvas;

public final class Clothing
{
	private MariaCanvas canvas;	
	private Image buttonImage;
	private Sprite buttonSprite;

	private int radius;
	private int x;
	private int y;
	private float targetAngle;
	private float angle;

	public Clothing(MariaCanvas canvas, int numButtons, int width)
	{
		this.canvas = canvas;

		// Spacing between buttons. For example, width 240 with 5 buttons gives 60. One button
		// divides by zero.
		this.radius = width / (numButtons - 1);
	}
   
	
	public final void loadImages()
	{
		try
		{
			
			// A 240-wide canvas gives 2 * 30 = 60 pixels, so each of the sprite's two frames is 30
			// wide.
			int w = 2 * (int)(canvas.getWidth() * 0.125);
			int h = (int)(canvas.getHeight() * 0.0875);

			this.buttonImage = 
			    ImageScaler.scale(
			    		Image.createImage("/res/items/button/button.png"), w, h);
		}
		catch(Exception e)
		{
			// On failure buttonImage stays null, so createSprite then fails.
			System.out.println("Exception in loading Buttons " + e);
		}		

	}

	public final void createSprite()
	{
		// Frames are half the image wide and the full image high, giving two frames side by side.
		this.buttonSprite = 
			new Sprite(Image.createImage(this.buttonImage),
				this.buttonImage.getWidth() / 2, 
				this.buttonImage.getHeight());
	}

	public final Sprite getSprite()
	{
		return this.buttonSprite;
	}


	public final void setAngle(float angle)
	{
		this.targetAngle = angle;
		this.angle = this.targetAngle;
	}

	public final void setPosition(int baseX, int baseY)
	{
		// angle is in degrees; 0.017453292F converts it to radians
		this.x = baseX + (int)(Math.sin(this.angle * 0.017453292F) * this.radius);
		// Sine drives x and cosine drives y. Angle 0 puts the sprite radius pixels below the base
		// point, and 90 puts it to the right.
		this.y = baseY + (int)(Math.cos(this.angle * 0.017453292F) * this.radius);
		this.buttonSprite.setPosition(this.x, this.y);
	}

	
	public final void draw(Graphics g)
	{
		buttonSprite.paint(g);
	}	
}
