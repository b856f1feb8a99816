package ngame.midlet;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class RegisteredMIDlet extends MIDlet
{
	protected void startApp()
	{
		startRegisteredApp();
	}

	protected void pauseApp()
	{
	}

	protected abstract void startRegisteredApp();

	public void exit()
	{
		// destroyApp saves what the game keeps before the MIDlet ends.
		try
		{
			destroyApp(true);
		}
		catch (MIDletStateChangeException e)
		{
		}
		notifyDestroyed();
	}
}
