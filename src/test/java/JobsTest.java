/*
 * Drives the game canvas through each job it offers, using scripted key presses and fixed card
 * orders, then reads its private fields by name to check status, cash, bets and flags. Cash starts
 * at 5000, as the records test asserts. The tests call canvas.updateAnims() by hand to step the
 * deal or result animation, so key presses and animation steps must come in the order shown.
 */
import static org.junit.Assert.*;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test for each job in the game's list, in its order.
 */
public class JobsTest extends GameCase
{
	@Test
	public void startShowsTheIntroThenTheMenu() throws Exception
	{
		start();
		// The intro must still show after 800 ms. Each intro screen must then give way within
		// about two seconds, which is 40 polls of 50 ms.
		assertEquals(INTRO, num("status"));
		Thread.sleep(800);
		assertEquals(INTRO, num("status"));
		for (int i = 0; i < 40 && num("status") == INTRO; i++)
		{
			Thread.sleep(50);
		}
		assertEquals(INTRO_2, num("status"));
		for (int i = 0; i < 40 && num("status") == INTRO_2; i++)
		{
			Thread.sleep(50);
		}
		assertEquals(MENU, num("status"));

		// A second start checks that a key press skips the intro straight to the menu.
		start();
		key(Canvas.KEY_NUM7);
		assertEquals(MENU, num("status"));
	}

	@Test
	public void mainMenuOpensEachScreen() throws Exception
	{
		key(Canvas.KEY_NUM3);
		assertEquals(SCORE, num("status"));
		// RIGHT_SOFT leaves each screen before the next menu key. Two SELECT presses in the
		// options must leave the options open.
		key(RIGHT_SOFT, Canvas.KEY_NUM2);
		assertTrue(flag("showRules"));
		key(RIGHT_SOFT, RIGHT_SOFT);
		assertTrue(flag("showOptions"));
		key(SELECT, SELECT);
		assertTrue(flag("showOptions"));
		key(RIGHT_SOFT, Canvas.KEY_NUM1);
		assertEquals(BET, num("status"));
	}

	@Test
	public void betChipsMoveRaiseLowerAndCapAt250() throws Exception
	{
		shoe("t7t9");
		key(Canvas.KEY_NUM1);
		// Moving left from the first chip wraps to counter 3, and moving right wraps back to 0.
		key(action(Canvas.LEFT));
		assertEquals(3, num("counter"));
		key(action(Canvas.RIGHT));
		assertEquals(0, num("counter"));
		key(Canvas.KEY_STAR, LEFT_SOFT, LEFT_SOFT, LEFT_SOFT, Canvas.KEY_POUND, RIGHT_SOFT, SELECT);
		assertEquals(1, num("mybet"));
		key(Canvas.KEY_NUM3, Canvas.KEY_STAR, Canvas.KEY_NUM3, Canvas.KEY_STAR);
		assertEquals(16, num("mybet"));
		key(action(Canvas.RIGHT), Canvas.KEY_STAR, Canvas.KEY_STAR, Canvas.KEY_STAR, Canvas.KEY_STAR, Canvas.KEY_STAR);
		assertEquals(216, num("mybet"));
		key(Canvas.KEY_NUM1, Canvas.KEY_STAR, Canvas.KEY_STAR, Canvas.KEY_STAR, Canvas.KEY_STAR);
		assertEquals(246, num("mybet"));
		// Five raises with the bet at 250 must leave it held at the cap.
		key(Canvas.KEY_NUM1, Canvas.KEY_STAR, Canvas.KEY_NUM1);
		for (int i = 0; i < 5; i++)
		{
			key(Canvas.KEY_STAR);
		}
		assertEquals(250, num("mybet"));
		key(action(Canvas.LEFT), RIGHT_SOFT);
		assertTrue(flag("showOptions"));
		key(RIGHT_SOFT, LEFT_SOFT);
		assertEquals(DEAL, num("status"));
		// Confirming takes the 250 stake at once: 5000 - 250 = 4750.
		assertEquals(4750, num("mycash"));
	}

	@Test
	public void handHitsAndStandsThenDealerDrawsTo17() throws Exception
	{
		deal(10, "t6a592");
		assertEquals(DEAL, num("status"));
		// The timer is kept so the test can check that ending the hand cancelled it.
		// java.util.Timer rejects schedule() with IllegalStateException once it is cancelled.
		Timer dealt = (Timer) field(canvas, "timer");
		// One animation step ends the deal and hands play to the player.
		canvas.updateAnims();
		assertEquals(GAME, num("status"));
		assertEquals(16, num("mytotal"));
		key(Canvas.KEY_NUM1);
		// A hit takes a soft 16 to 15 rather than to a bust, because the ace drops from 11 to 1.
		assertEquals(15, num("mytotal"));
		key(Canvas.KEY_NUM3);
		// Doubling after a hit is refused.
		assertFalse(flag("isDouble"));
		key(Canvas.KEY_NUM2);
		assertEquals(RESULT, num("status"));
		assertEquals(18, num("dealertotal"));
		// In RESULT, each updateAnims call advances counter by one.
		assertEquals(2, num("counter"));
		canvas.updateAnims();
		assertEquals(3, num("counter"));
		assertThrows(IllegalStateException.class, () -> dealt.schedule(new Animator(canvas), 0));
	}

	@Test
	public void winPaysEvenMoneyAndAgainReturnsToTheBet() throws Exception
	{
		deal(20, "t7t9");
		canvas.updateAnims();
		key(Canvas.KEY_NUM2, Canvas.KEY_NUM0);
		assertEquals(PAYOUT, num("status"));
		assertEquals(20, num("counter"));
		// The stake taken at the deal comes back twice over on a win: 5000 - 20 + 40 = 5020.
		assertEquals(5020, num("mycash"));
		settle();
		key(LEFT_SOFT);
		assertEquals(BET, num("status"));
		assertEquals(4, num("counter"));
		key(LEFT_SOFT);
		canvas.updateAnims();
		key(Canvas.KEY_NUM2, Canvas.KEY_NUM0, Canvas.KEY_NUM0);
		assertEquals(0, num("counter"));
		assertEquals(5040, num("mycash"));
		key(RIGHT_SOFT);
		assertEquals(MENU, num("status"));
	}

	@Test
	public void insuranceAgainstATenHoleCardReturnsTheStake() throws Exception
	{
		deal(20, "at99");
		canvas.updateAnims();
		assertEquals(INS, num("status"));
		key(LEFT_SOFT);
		// Insurance costs half the stake, which is 10. Against a ten in the hole it pays 2 to 1,
		// which is 30, so cash ends at 5000 although the hand loses.
		assertTrue(flag("insPayout"));
		assertEquals(RESULT, num("status"));
		key(Canvas.KEY_NUM0);
		assertEquals(PAYOUT, num("status"));
		assertEquals(5000, num("mycash"));
	}

	@Test
	public void splitHandsAreCountedAndSettledApart() throws Exception
	{
		deal(20, "t7882a");
		canvas.updateAnims();
		key(Canvas.KEY_NUM4);
		// Splitting takes a second 20 stake: 5000 - 20 - 20 = 4960. totalbet counts both stakes.
		assertEquals(4960, num("mycash"));
		assertEquals(40, num("totalbet"));
		assertEquals(10, num("mytotal"));
		key(Canvas.KEY_NUM2);
		assertEquals(19, num("mytotal"));
		key(Canvas.KEY_NUM2);
		assertEquals(RESULT, num("status"));
		assertEquals(10, num("mytotal"));
		// Hands are settled one at a time. The 10 loses and leaves cash at 4960, then key 0 moves
		// to the 19, whose win adds 40.
		settle();
		assertEquals(4960, num("mycash"));
		key(Canvas.KEY_NUM0);
		assertEquals(19, num("mytotal"));
		settle();
		assertEquals(5000, num("mycash"));
	}

	@Test
	public void rulesScrollAndReopenAtTheTop() throws Exception
	{
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		key(Canvas.KEY_NUM2);
		assertTrue(flag("showRules"));
		key(action(Canvas.UP), action(Canvas.DOWN), Canvas.KEY_NUM5);
		assertEquals(3, num("menuItem"));
		key(action(Canvas.UP));
		assertEquals(2, num("menuItem"));
		// The screen is painted between presses. 100 presses reach the end, where menuItem must
		// stop so that the last page stays full.
		for (int i = 0; i < 100; i++)
		{
			canvas.paint(screen.getGraphics());
			key(action(Canvas.DOWN));
		}
		assertEquals(num("menuLength") - num("menuLines") + 1, num("menuItem"));
		key(SELECT);
		assertFalse(flag("showRules"));
		key(Canvas.KEY_NUM2);
		assertEquals(1, num("menuItem"));
	}

	@Test
	public void scoresShowTheTotalsAndClose() throws Exception
	{
		deal(20, "t7t9");
		canvas.updateAnims();
		key(Canvas.KEY_NUM2);
		settle();
		key(RIGHT_SOFT, Canvas.KEY_NUM3);
		assertEquals(SCORE, num("status"));
		canvas.paint(Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics());
		assertEquals(5020, num("mycash"));
		// After one win on a 20 stake, both totals read 20.
		assertEquals(20, num("totalbet"));
		assertEquals(20, num("totalwon"));
		key(Canvas.KEY_NUM1);
		assertEquals(SCORE, num("status"));
		key(SELECT);
		assertEquals(MENU, num("status"));
	}

	@Test
	public void optionsOpenFromTheGameAndLeadToRulesAndMenu() throws Exception
	{
		deal(20, "t7t9");
		key(RIGHT_SOFT);
		assertTrue(flag("showOptions"));
		key(SELECT);
		canvas.updateAnims();
		key(SELECT, Canvas.KEY_NUM1);
		assertTrue(flag("showRules"));
		key(RIGHT_SOFT);
		assertTrue(flag("showOptions"));
		key(Canvas.KEY_NUM2);
		assertFalse(flag("showOptions"));
		assertEquals(MENU, num("status"));
	}

	@Test
	public void recordsAreWrittenOnExitAndReadAtStart() throws Exception
	{
		assertEquals(5000, num("mycash"));
		deal(20, "t7t9");
		canvas.updateAnims();
		key(Canvas.KEY_NUM2);
		settle();
		key(RIGHT_SOFT, Canvas.KEY_NUM4);
		// Exiting from the options writes record 1 of the "bj" store. A new BlackJack has read it
		// back by the time its canvas is fetched.
		RecordStore rs = RecordStore.openRecordStore("bj", false);
		assertArrayEquals(new byte[] {0, 0, 39, 28, 0, 0, 0, 20, 0, 0, 0, 20, 0, 0}, rs.getRecord(1));
		rs.closeRecordStore();
		canvas = (BlackJackCanvas) field(new BlackJack(), "bjCanvas");
		assertEquals(5020, num("mycash"));
		assertEquals(20, num("totalwon"));
	}

	@Test
	public void exitFromMenuOrOptionsEndsTheMidlet() throws Exception
	{
		// Exit must clear bjCanvas and leave the MIDlet no longer current, both from the menu and
		// from the options.
		key(Canvas.KEY_NUM4);
		assertNull(field(midlet, "bjCanvas"));
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		startAtMenu();
		key(RIGHT_SOFT, Canvas.KEY_NUM3);
		assertNull(field(midlet, "bjCanvas"));
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
