/*
 * Timer task whose every run asks the shared canvas to advance its animations.
 */
import java.util.TimerTask;

class Animator extends TimerTask
{
	private BlackJackCanvas bjCanvas;

	 Animator(BlackJackCanvas bjCanv)
	{
		super();
		bjCanvas=bjCanv;
	}

	public void run()
	{
		bjCanvas.updateAnims();
	}
}
