/*
 * Application entry point: builds the canvas up front, generates its intro sequence before making
 * it current on start, and writes its records before dropping the canvas on destroy.
 */
import javax.microedition.lcdui.Display;

import ngame.midlet.RegisteredMIDlet;

public class BlackJack extends RegisteredMIDlet
{
	BlackJackCanvas bjCanvas;

	public BlackJack()
	{
		super();
		bjCanvas = new BlackJackCanvas(this);
	}

	protected void startRegisteredApp()
	{
		 bjCanvas.genIntroSequence();
		 Display.getDisplay(this).setCurrent(bjCanvas);
	}

	public void destroyApp(boolean unconditional)
	{
		bjCanvas.writeRecords();
		bjCanvas = null;
	}

	public void midletExit()
	{
		exit();
	}
}
