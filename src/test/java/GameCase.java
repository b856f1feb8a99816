import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts BlackJack in the headless emulator and drives its canvas as the emulator does.
 */
abstract class GameCase
{
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5;
	static final int INTRO = 100, INTRO_2 = 110, MENU = 0, SCORE = 20, BET = 30, DEAL = 40, INS = 50, GAME = 60, RESULT = 70, PAYOUT = 80, SPLIT_RES = 90;

	MIDlet midlet;
	BlackJackCanvas canvas;

	/**
	 * Deals the cards in the order given, ranks as "a23456789tjqk": dealer up, hole, then the
	 * player's two, then every later card.
	 */
	static class Shoe extends Random
	{
		String cards;
		int next;

		Shoe(String cards)
		{
			this.cards = cards;
		}

		public int nextInt()
		{
			return "a23456789tjqk".indexOf(cards.charAt(next++ % cards.length()));
		}
	}

	@Before
	public void startAtMenu() throws Exception
	{
		start();
		key(Canvas.KEY_NUM0);
	}

	/**
	 * Ends the game, so that the next start does not destroy it into the new emulator's store.
	 */
	@After
	public void exit() throws Exception
	{
		if (field(midlet, "bjCanvas") != null)
		{
			((BlackJack) midlet).midletExit();
		}
	}

	void start() throws Exception
	{
		if (midlet != null)
		{
			exit();
		}
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "BlackJack"});
		midlet = MIDletBridge.getCurrentMIDlet();
		canvas = null;
		for (int i = 0; canvas == null && i < 200; i++)
		{
			Thread.sleep(10);
			canvas = (BlackJackCanvas) Display.getDisplay(midlet).getCurrent();
		}
	}

	/**
	 * Queues the keys on the display's event thread, as the emulator does, and waits for them.
	 */
	void key(int... codes) throws Exception
	{
		Display display = Display.getDisplay(midlet);
		for (int i = 0; i < codes.length; i++)
		{
			MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(codes[i]);
		}
		CountDownLatch done = new CountDownLatch(1);
		display.callSerially(done::countDown);
		done.await(1, TimeUnit.SECONDS);
	}

	int action(int gameAction)
	{
		return canvas.getKeyCode(gameAction);
	}

	Object field(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	int num(String name) throws Exception
	{
		return ((Number) field(canvas, name)).intValue();
	}

	boolean flag(String name) throws Exception
	{
		return ((Boolean) field(canvas, name)).booleanValue();
	}

	void shoe(String cards) throws Exception
	{
		Field f = BlackJackCanvas.class.getDeclaredField("random");
		f.setAccessible(true);
		f.set(canvas, new Shoe(cards));
	}

	/**
	 * From the menu of a new game: bets with the 1 chip, moves to DONE and deals.
	 */
	void deal(int bet, String cards) throws Exception
	{
		shoe(cards);
		key(Canvas.KEY_NUM1);
		for (int i = 0; i < bet; i++)
		{
			key(Canvas.KEY_STAR);
		}
		key(action(Canvas.LEFT), LEFT_SOFT);
	}

	/**
	 * Settles the hand on screen and lets the winnings count up.
	 */
	void settle() throws Exception
	{
		key(Canvas.KEY_NUM0);
		while (num("counter") > 0)
		{
			canvas.updateAnims();
		}
	}
}
