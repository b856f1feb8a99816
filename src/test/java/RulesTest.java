/*
 * Checks the card rules behind the jobs by playing fixed card orders through the canvas and
 * asserting totals, hand sizes, cash and counters. Cash starts at 5000 and each stake is taken at
 * the deal, so every expected cash value is the running balance plus payouts. shoe() loads the
 * cards for the next round, and two LEFT_SOFT presses then start that round.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The rules the jobs rest on: counting, the dealer's play, payouts, insurance, splits and loans.
 */
public class RulesTest extends GameCase
{
	@Test
	public void acesCountElevenOrOneAndHandsEndAtBustOrTwoCard21() throws Exception
	{
		deal(10, "t7aa9k");
		canvas.updateAnims();
		// Two aces count 11 + 1 = 12. A hit to 21 ends the hand without a stand.
		assertEquals(12, num("mytotal"));
		key(Canvas.KEY_NUM1);
		assertEquals(21, num("mytotal"));
		assertEquals(RESULT, num("status"));
		settle();

		// A two-card 21 goes straight to RESULT.
		shoe("t7ak");
		key(LEFT_SOFT, LEFT_SOFT);
		assertEquals(RESULT, num("status"));
		assertEquals(2, num("counter"));
		settle();

		shoe("t7a59k");
		key(LEFT_SOFT, LEFT_SOFT);
		canvas.updateAnims();
		key(Canvas.KEY_NUM1);
		assertEquals(15, num("mytotal"));
		key(Canvas.KEY_NUM1);
		// A bust ends the hand at 25, and the dealer draws nothing, keeping two cards.
		assertEquals(25, num("mytotal"));
		assertEquals(RESULT, num("status"));
		assertEquals(2, ((java.util.Vector) field(canvas, "dealersHand")).size());
	}

	@Test
	public void dealerStandsOnSoft17AndDemotesAnAceOverTwentyOne() throws Exception
	{
		deal(10, "6at9");
		canvas.updateAnims();
		key(Canvas.KEY_NUM2);
		// The dealer stands on a soft 17 with two cards. In the next round an ace counted as 11
		// would pass 21, so it drops to 1 and drawing goes on to 17 with four cards.
		assertEquals(17, num("dealertotal"));
		assertEquals(2, ((java.util.Vector) field(canvas, "dealersHand")).size());
		settle();

		shoe("5at992");
		key(LEFT_SOFT, LEFT_SOFT);
		canvas.updateAnims();
		key(Canvas.KEY_NUM2);
		assertEquals(17, num("dealertotal"));
		assertEquals(4, ((java.util.Vector) field(canvas, "dealersHand")).size());
	}

	@Test
	public void payoutsForBlackjackPushBustAndDouble() throws Exception
	{
		deal(25, "t7ak");
		settle();
		// Blackjack pays 3 to 2, rounded down: 25 * 3 / 2 = 37.
		assertEquals(5037, num("mycash"));
		assertEquals(37, num("totalwon"));

		shoe("t8t8");
		key(LEFT_SOFT, LEFT_SOFT);
		canvas.updateAnims();
		key(Canvas.KEY_NUM2);
		settle();
		assertEquals(5037, num("mycash"));

		shoe("t6t57");
		key(LEFT_SOFT, LEFT_SOFT);
		canvas.updateAnims();
		key(Canvas.KEY_NUM1);
		settle();
		// A push leaves cash unchanged. A bust then loses the 25: 5037 - 25 = 5012.
		assertEquals(5012, num("mycash"));

		shoe("t756t");
		key(LEFT_SOFT, LEFT_SOFT);
		canvas.updateAnims();
		key(Canvas.KEY_NUM3);
		settle();
		// A won double pays on 50, giving 5062. mybet stays 25 while totalbet reaches 25 + 25 + 25
		// + 50 = 125.
		assertEquals(5062, num("mycash"));
		assertEquals(25, num("mybet"));
		assertEquals(125, num("totalbet"));
	}

	@Test
	public void lostOrDeclinedInsurancePlaysOn() throws Exception
	{
		deal(25, "a6t8");
		canvas.updateAnims();
		key(LEFT_SOFT);
		assertEquals(GAME, num("status"));
		// Insurance costs half of 25, rounded down: 5000 - 25 - 12 = 4963. Losing it lets play go
		// on.
		assertEquals(4963, num("mycash"));
		key(Canvas.KEY_NUM2);
		settle();
		assertEquals(5013, num("mycash"));
		key(LEFT_SOFT, LEFT_SOFT);
		canvas.updateAnims();
		key(SELECT);
		assertEquals(GAME, num("status"));
		// Declining with SELECT costs only the stake: 5013 - 25 = 4988.
		assertEquals(4988, num("mycash"));
	}

	@Test
	public void splitAcesTakeOneCardEachAndPayEvenMoney() throws Exception
	{
		deal(20, "t7aa9k");
		canvas.updateAnims();
		key(Canvas.KEY_NUM4);
		// Each split ace takes one card and the hand goes straight to RESULT. A 21 there pays an
		// even 20, not the blackjack rate.
		assertEquals(RESULT, num("status"));
		assertEquals(20, num("mytotal"));
		key(Canvas.KEY_NUM0);
		assertEquals(20, num("counter"));
		settle();
		key(Canvas.KEY_NUM0);
		assertEquals(21, num("mytotal"));
		key(Canvas.KEY_NUM0);
		assertEquals(20, num("counter"));
	}

	@Test
	public void splitHandPausesAt21AfterAHitOrADoubleBeforeTheNextHand() throws Exception
	{
		for (int move : new int[] {Canvas.KEY_NUM1, Canvas.KEY_NUM3})
		{
			startAtMenu();
			deal(20, "t7883k5");
			canvas.updateAnims();
			key(Canvas.KEY_NUM4, move);
			// A hit or a double that makes 21 on the first split hand waits in SPLIT_RES until key
			// 0 moves to the next hand.
			assertEquals(SPLIT_RES, num("status"));
			assertEquals(21, num("mytotal"));
			key(Canvas.KEY_NUM0);
			assertEquals(GAME, num("status"));
			assertEquals(13, num("mytotal"));
		}
	}

	@Test
	public void loansAtZeroCashAndForABetAboveTheCash() throws Exception
	{
		// Twenty losses at 250 spend all 5000. The next start lends 5000 and sets mybankrupt to 1.
		deal(250, "tt2t");
		for (int i = 1; i < 20; i++)
		{
			canvas.updateAnims();
			key(Canvas.KEY_NUM2, Canvas.KEY_NUM0, LEFT_SOFT, LEFT_SOFT);
		}
		canvas.updateAnims();
		key(Canvas.KEY_NUM2, Canvas.KEY_NUM0);
		assertEquals(0, num("mycash"));
		key(LEFT_SOFT);
		assertEquals(1, num("mybankrupt"));
		assertEquals(5000, num("mycash"));
		key(Canvas.KEY_NUM0);

		for (int i = 0; i < 19; i++)
		{
			key(LEFT_SOFT);
			canvas.updateAnims();
			key(Canvas.KEY_NUM2, Canvas.KEY_NUM0, LEFT_SOFT);
		}
		key(action(Canvas.LEFT), Canvas.KEY_POUND, action(Canvas.RIGHT), LEFT_SOFT);
		canvas.updateAnims();
		key(Canvas.KEY_NUM2, Canvas.KEY_NUM0, LEFT_SOFT);
		assertEquals(50, num("mybet"));
		// Raising the bet beyond the cash held also lends, setting mybankrupt to 2 and showing the
		// loan notice.
		key(action(Canvas.LEFT), Canvas.KEY_STAR);
		assertEquals(2, num("mybankrupt"));
		assertEquals(5050, num("mycash"));
		assertTrue(flag("showLoan"));
	}
}
