/*
 * Runs a blackjack game on a full-screen MIDP canvas, keeping all game state in fields and drawing
 * it in paint according to the status code and three overlay flags (rules, options, loan). Only
 * key presses in keyPressed and timed steps in updateAnims move the game between states, and each
 * change is followed by a repaint. Timed steps are re-armed through go, which replaces any pending
 * Timer with one fresh Animator run. A round goes bet, deal, optional insurance, play, result
 * (dealer cards revealed one by one), then payout (winnings counted down), and loops back to
 * betting or the menu. Cash and score totals are read from and written to a record store as
 * base-128 digits.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 *
 * This comprises all the graphics operations for displaying the cards,
 * chips, menus and game play.
 */

class BlackJackCanvas extends FullCanvas {

    /**
     * Screen size is read once here; layout, the rules word wrap and the clip resets all use these
     * values.
     */
    private int width, height;
    /**
     * The owning MIDlet, used only to exit the application from the menus.
     */
    private BlackJack blackjack;

    /**
     * Holds the one pending animation Timer; go replaces it, and keyPressed cancels it when a key
     * pre-empts a timed step.
     */
    private Timer timer = null;
    /**
     * Base frame interval in milliseconds, since Timer delays are in milliseconds; delays are
     * multiples of it, e.g. 15 frames (1500 ms) per intro scene, 20 for the deal pause and 5 per
     * dealer card reveal.
     */
    private static final int animtimer = 100; //how long between animation frames

    private Image xlrg_dealer; //big dealer image for insurance prompt
    private Image cashbox;
    private Image cashbox2;
    private Image chip1, chip1_down, chip5, chip5_down, chip10, chip10_down, chip50, chip50_down;
    private Image cardback;
    private Image done_button, done_button_down;
    private Image cardbottoms, buttonImg;
    private Image arrowImageUpBlack, arrowImageUpGrey, arrowImageDownBlack, arrowImageDownGrey;

    /**
     * 1-based: screen line i shows the text from ruleBreaks[menuItem + i - 1] to
     * ruleBreaks[menuItem + i], so menuItem ranges from 1 to menuLength - menuLines + 1.
     */
    private short menuItem; //index of the first rules line displayed
    private short menuLines; //number of lines of rules shown at once
    private short menuGraphicHeight; //number of pixels at the top of the menu screen, above all the lines of menu data
    private short menuLength; //total number of lines in the wrapped rules text

    /**
     * mycash starts at 5000 unless readRecords loads a saved value. The stake is taken out of it
     * when cards are dealt, so during play it excludes the bet on the table; mytotal and
     * dealertotal count one ace as 11 where that does not bust.
     */
    private int mycash = 5000, mybet = 0, mytotal = 0, dealertotal = 0;
    private int  totalbet = 0, totalwon = 0;
    private int mybankrupt = 0; //number of times the player has gone bankrupt

    /**
     * True while the hand holds an ace counted as 11, so a bust can be undone by taking 10 back
     * off the total.
     */
    private boolean myaces = false, dealeraces = false;
    /**
     * Hands are Vectors of Card; myHand is the hand in play and mySecondHand holds the other split
     * hand, null when there is no split.
     */
    private Vector dealersHand = null, myHand = null;
    private Vector mySecondHand = null;
    /**
     * isSplit is true while the first of two split hands is the one in myHand; isDouble and
     * isSecondDouble travel with their hands through reverseSplit.
     */
    private boolean isSplit = false, isDouble = false, isSecondDouble = false;
    private boolean showLoan = false, insPayout = false; //is true when displaying loan/insurance payout
    /**
     * Holds one of the status_ constants; paint and keyPressed branch on it only when no overlay
     * flag is set.
     */
    private short status;   //current status

    private Random random = new Random();
    private boolean showOptions = false, showRules = false;
    /**
     * Betting values 0 to 3 select the 1, 5, 10 and 50 chips and 4 selects DONE.
     */
    private int counter = 0; //cursor in betting, revealed dealer cards in results, remaining winnings in payout

    private Font font; //default font for all screen items
    private int fontheight; //height in pixels of the default font
    private int pagemargin; //width in pixels of the margin around menu items

    // various values used for "status":
    private static final short status_menu = 0; //swap display to menu mode
    /**
     * Status codes are spaced by ten and are only compared for equality, so their order carries no
     * meaning.
     */
    private static final short status_rules = 10; //swap display to show rules
    private static final short status_score = 20; //display scores
    private static final short status_bet = 30; //prepare to begin game, set the bet
    private static final short status_deal = 40; //display deal when first 2 cards are dealt
    private static final short status_ins = 50; //prompt and display responses to insurance bet
    private static final short status_game = 60; //main display when game or hand are running
    private static final short status_result = 70; //display the final hand plus hit/miss
    private static final short status_payout = 80; //animate payout
    private static final short status_split_res = 90; //display result of split hand
    private static final short status_intro = 100; //startup scene 1
    private static final short status_intro_2 = 110; //startup scene 2

    //various values used frequently for defining the menu stuff
    private static final short buttonheight = 7; //height of the button strip at the bottom of menu screen
    /**
     * Offsets are multiples of buttonheight because buttons.png stacks 7-pixel button strips;
     * ShowButtons shifts the image up by an offset to bring one strip into its clipped window.
     */
    private static final short button_select = 0; //y offset for select button
    private static final short button_close = 7; //y offset for close button
    private static final short button_options = 14; //y offset for options button
    private static final short button_decrease = 21; //y offset for decrease button when betting
    private static final short button_increase = 28; //y offset for increase button when betting

    /**
     * Start index of each wrapped rules line, followed by one closing index; built once in the
     * constructor and used by paint to cut lines out of the text.
     */
    private short[] ruleBreaks;


    /**
     * Loads the images, word-wraps the rules for this screen width, loads the saved scores and
     * draws the scroll arrows; status keeps its default of zero, the menu, until genIntroSequence
     * is called.
     */
    BlackJackCanvas(BlackJack midlet) {
        height = getHeight();
        width = getWidth();

        blackjack = midlet;

        // All text uses this small system font, and fontheight is the line step for every menu.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontheight = font.getHeight();
        pagemargin = 1;

        System.out.println("loading images");
        //load needed images
        xlrg_dealer = getImage("/xlrg_dealer.png");
        // getImage never returns null because a missing file yields a 1x1 image, so the drawing
        // code does not check these fields.
        cashbox = getImage("/cashbox.png");
        cashbox2 = getImage("/cashbox2.png");
        chip1 = getImage("/chip1.png");
        chip1_down = getImage("/chip1_down.png");
        chip5 = getImage("/chip5.png");
        chip5_down = getImage("/chip5_down.png");
        chip10 = getImage("/chip10.png");
        chip10_down = getImage("/chip10_down.png");
        chip50 = getImage("/chip50.png");
        chip50_down = getImage("/chip50_down.png");
        cardback = getImage("/cards/xx.png");
        done_button = getImage("/done_button.png");
        done_button_down = getImage("/done_button_down.png");
        buttonImg = getImage("/buttons.png");
        cardbottoms = getImage("/cardbottoms.png");

        System.out.println("finished loading images");

        // '~' marks a forced line break; the wrap loop below ends a line there and never shows the
        // character.
        StringBuffer rulesBuf = new StringBuffer();
        rulesBuf.append("Keys:~Left - 4~Right - 6~");
        rulesBuf.append("Bet that you will get closer to 21 points than the dealer, without exceeding 21 and going bust. ");
        rulesBuf.append("You and the dealer will each be dealt two cards, from a shoe containing four decks. ");
        rulesBuf.append("One of the dealer's cards remains hidden. You can draw more cards, double your bet, or stick ");
        rulesBuf.append("with the cards you have. A Jack, Queen, or King counts as 10, and an Ace can count as either ");
        rulesBuf.append("11 or 1. If you get a Blackjack - a score of 21 on your initial two cards - you win immediately.");
        rulesBuf.append("~Once your hand is finished, the dealer will complete his. He must keep drawing cards until he ");
        rulesBuf.append("reaches 17 or more. If the dealer busts then you win, provided you haven't bust too. If you both ");
        rulesBuf.append("have the same score the game is a draw, known as a 'Push', and your stake is returned. A Blackjack ");
        rulesBuf.append("beats three or more cards with a total of 21.~Blackjack pays 3 to 2.~Any other winning hand pays 1 to 1.");
        rulesBuf.append("~Options:~Hit - draw a card. You can draw as many as you like until your score reaches 21.~");
        rulesBuf.append("Stand - stick with the cards you have.~Double Down - Your bet is doubled and the dealer deals you one card. ");
        rulesBuf.append("You cannot draw any more cards. You can only do this after the initial deal, or after you have split a pair.~");
        rulesBuf.append("Split - If you are dealt two cards of the same denomination, you may split them into two hands and play ");
        rulesBuf.append("each separately. An additional bet equal to the original stake is placed on the second hand. The first hand ");
        rulesBuf.append("is played out before the second is started. When a pair of Aces is split, only one new card will be dealt per ");
        rulesBuf.append("hand. If this card has a value of 10, the hand will count as a 21 but not as a Blackjack - so a dealer's ");
        rulesBuf.append("Blackjack will beat it.~Insurance - If the dealer shows an Ace, you have the option of making an 'Insurance Bet'. ");
        rulesBuf.append("This bet is half your original bet. If you take insurance, the dealer will check his cards immediately. If the dealer's ");
        rulesBuf.append("hidden card has a value of 10, you win the insurance bet at odds of 2-1. You lose your original bet, but this has been ");
        rulesBuf.append("covered by the payout on the insurance bet, so you break even! The hand ends immediately. If the dealer's down card has ");
        rulesBuf.append("a value of less than 10 then you lose the insurance bet, but continue normally with the hand.");

        String rules = rulesBuf.toString();
        int rulesLength = rules.length();
        //record the start index of every line for word wrap
        Vector v = new Vector();

        // Each pass records where a line starts, then moves i to where the next line starts.
        int i = 0;
        while (i < rulesLength) {
            v.addElement(new Integer(i));
            int tempI = i;
            int lineSubLen = 0;
            // Add up character widths until the line reaches width - 10 pixels, the text ends or a
            // '~' is met; e.g. on a 96-pixel screen a line may grow to 86 pixels before it is cut.
            while ((lineSubLen < width - 10) && (i < rulesLength) && (rules.charAt(i) != '~')) {
                lineSubLen += font.charWidth(rules.charAt(i));
                i++;
            }
            // Too wide: the last character taken overran the limit, so step back one and search
            // backwards for a space to break at.
            if (lineSubLen >= width - 10) {
                i--; //back up one
                int tempI2 = i;
                //try to find a space to break on
                while (tempI2 > tempI && rules.charAt(tempI2) != ' ') {
                    tempI2--;
                }
                // The next line starts just after the space; if there is no space since the line
                // start, the break falls mid-word at i.
                if (tempI2 > tempI) { //we found a space
                    i = tempI2 + 1; //skip this next time through
                }
            } else { //hit a ~
                // Skip the '~' so the next line starts after it; this branch also runs when the
                // text simply ends, leaving i one past the last character.
                i++;
            }
        }
        // Closing index, so line n lies between entries n and n+1, and there is one more entry
        // than there are lines.
        v.addElement(new Integer(i));
        ruleBreaks = new short[v.size()];
        for (int n = v.size()-1; n >= 0; n--) {
            ruleBreaks[n] = (short) ((Integer) v.elementAt(n)).intValue();
        }
        // ruleBreaks holds lines plus one entries, so menuLength is the line count and the first
        // line is menuItem 1.
        menuLength = (short) (ruleBreaks.length - 1);
        menuItem = 1;
        // Height of the title band: one text line with a margin above and below.
        menuGraphicHeight = (short) (2 * pagemargin + fontheight);
        // Rows that fit between the title band and the button strip, capped at the line count;
        // e.g. height 128, fontheight 12 and menuGraphicHeight 14 give (128 - 14 - 7 - 1) / 12 = 8
        // rows.
        menuLines = (short) Math.min(((height - menuGraphicHeight - buttonheight - 1) / fontheight), menuLength); //'the 1' is just padding

        // Runs after the field defaults, so saved values overwrite the starting 5000.
        readRecords();


        //make images for up/down scrolling arrows
        arrowImageUpBlack = Image.createImage(7,4);
        // Arrows are 7x4 white triangles on the table green 0x6b00, the same colour as paint's
        // 0,107,0 background; up-arrow row j spans 3-j to 3+j, widening 1, 3, 5, 7 pixels
        // downwards.
        Graphics g = arrowImageUpBlack.getGraphics();
        g.setColor(0x6b00); g.fillRect(0,0,7,4); g.setColor(0xffffff);
        for (int j = 0; j < 4; j++) {
            g.drawLine(3-j,j,3+j,j);
        }
        arrowImageDownBlack = Image.createImage(7,4);
        g = arrowImageDownBlack.getGraphics();
        g.setColor(0x6b00); g.fillRect(0,0,7,4); g.setColor(0xffffff);
        for (int j = 0; j < 4; j++) {
            // Down-arrow row j spans j to 6-j, narrowing 7, 5, 3, 1 pixels.
            g.drawLine(j,j,6-j,j);
        }
        arrowImageUpGrey = Image.createImage(7,4);
        g = arrowImageUpGrey.getGraphics();
        // The grey versions copy the white arrow and draw green slanting lines over it, marking a
        // direction that cannot scroll any further.
        g.drawImage(arrowImageUpBlack,0,0,g.TOP|g.LEFT); g.setColor(0x6b00);
        for (int j = 0; j < 3; j++) {
            g.drawLine(1+2*j,3,4+  j,j);
        }
        arrowImageDownGrey = Image.createImage(7,4);
        g = arrowImageDownGrey.getGraphics();
        g.drawImage(arrowImageDownBlack,0,0,g.TOP|g.LEFT); g.setColor(0x6b00);
        for (int j = 0; j < 3; j++) {
            g.drawLine(1+2*j,0,4+j,3-j);
        }
    }

    /**
     * Starts the two-scene intro: after 15 frames updateAnims moves to the second scene and then
     * to the menu, and any key skips straight to the menu.
     */
    public void genIntroSequence() {
        status = status_intro;
        go(animtimer * 15);
    }

    /**
     * Loads the single saved record into cash and the score counters. A missing store is created
     * holding the current default values, and any other failure resets the fields to a fresh 5000
     * start.
     */
    private void readRecords() {
        int len = 0;
        try {
            RecordStore rs = RecordStore.openRecordStore("bj", false);
            byte[] record;
            // The store is closed even if reading record 1 throws, and before the bytes are
            // decoded.
            try {
                record = rs.getRecord(1);
            } finally {
                rs.closeRecordStore();
            }
            // Values are base-128 digits, most significant first, in writeRecords' layout: four
            // bytes each for cash, total bet and total won, then two for the bankrupt count. E.g.
            // bytes 0, 0, 39, 8 decode to 39*128 + 8 = 5000.
            mycash = record[len++]*128*128*128;
            mycash += record[len++]*128*128;
            mycash += record[len++]*128;
            mycash += record[len++];
            totalbet = record[len++]*128*128*128;
            totalbet += record[len++]*128*128;
            totalbet += record[len++]*128;
            totalbet += record[len++];
            totalwon = record[len++]*128*128*128;
            totalwon += record[len++]*128*128;
            totalwon += record[len++]*128;
            totalwon += record[len++];
            mybankrupt = record[len++]*128;
            mybankrupt += record[len++];
        } catch (RecordStoreNotFoundException rsnf) {
            // First run: there is no store yet, so writing the defaults creates it.
            writeRecords(); //initialize the records
        } catch (Exception e) {
            mycash = 5000; //reset the hoards and bankrupt count
            totalbet = 0;
            totalwon = 0;
            mybankrupt = 0;
            System.out.println("read: " + e.toString());
        }
    }

    /**
     * Saves cash, total bet, total won and bankrupt count as one 14-byte record in store "bj".
     * Each byte holds one base-128 digit, so for non-negative values every byte stays within 0 to
     * 127; a failure is only printed.
     */
    void writeRecords() {
        try {
            byte[] data = new byte[14];
            int len = 0;
            // E.g. 5000 / 16384 and 5000 / 2097152 are 0, 5000 / 128 = 39 and 5000 % 128 = 8,
            // giving 0, 0, 39, 8.
            data[len++] = (byte) ((mycash/(128*128*128)) % 128);
            data[len++] = (byte) ((mycash/(128*128)) % 128);
            data[len++] = (byte) ((mycash/(128)) % 128);
            data[len++] = (byte) (mycash % 128);
            data[len++] = (byte) ((totalbet/(128*128*128)) % 128);
            data[len++] = (byte) ((totalbet/(128*128)) % 128);
            data[len++] = (byte) ((totalbet/(128)) % 128);
            data[len++] = (byte) (totalbet % 128);
            data[len++] = (byte) ((totalwon/(128*128*128)) % 128);
            data[len++] = (byte) ((totalwon/(128*128)) % 128);
            data[len++] = (byte) ((totalwon/(128)) % 128);
            data[len++] = (byte) (totalwon % 128);
            data[len++] = (byte) ((mybankrupt/128) % 128);
            data[len++] = (byte) (mybankrupt % 128);

            RecordStore rs = RecordStore.openRecordStore("bj", true);
            // In a new store the added record is the first one and gets id 1, which is the id
            // readRecords reads; later saves overwrite it in place.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();

        } catch (Exception e) {
            System.out.println("write: " + e.toString());
        }
    }


    /***********************************************************
     **************          game logic         ***************
     ***********************************************************/

    private void DealCards() {
        // totalbet accumulates every stake placed, for the score screen.
        mycash -= mybet; //set aside the stake money
        totalbet += mybet;
        // Starts a round: with the stake set aside, every per-hand total and flag is reset, the
        // dealer gets an up card and a hole card, and the player gets two cards through Hit.
        mytotal = 0;
        dealertotal = 0;
        myaces = false;
        dealeraces = false;
        mySecondHand = null;
        isSplit = false;
        isDouble = false;
        isSecondDouble = false;
        insPayout = false;

        // status_deal shows the up card with the hole card face down; the go at the end fires
        // after 20 frames, and updateAnims then chooses insurance or play.
        status = status_deal;
        dealersHand = new Vector();
        // A card value of 1 is handled as an ace; the dealer's first ace always counts 11 because
        // the total is empty before it.
        Card c = new Card(random.nextInt());
        dealertotal += c.getCardVal();
        if (c.getCardVal() == 1) {
            dealeraces = true;
            dealertotal += 10;
        }
        dealersHand.addElement(c); //the up card
        c = new Card(random.nextInt()); //the hole card
        dealertotal += c.getCardVal();
        // A second ace counts 1, so a pair of aces totals 12.
        if (c.getCardVal() == 1 && dealertotal < 12) {
            dealeraces = true;
            dealertotal += 10;
        }
        dealersHand.addElement(c);

        myHand = new Vector();

        // Hit may already end the hand, since two cards totalling 21 send it straight to the
        // result.
        Hit(); //deal two cards
        Hit();

        // A two-card 21 skips insurance and play and shows the result with both dealer cards
        // revealed.
        if (mytotal == 21) { //I got a blackjack on the deal, skip to end
            status = status_result;
            counter = 2;
        }

        repaint();
        go(animtimer * 20); //sleep on this for a while
    }


// sets player total
    private void Hit() {
        // Deals one card to myHand and updates mytotal; at 21 or more it also ends the hand and
        // changes status, so callers read status afterwards.
        Card c = new Card(random.nextInt());
        mytotal += c.getCardVal();
        // An ace counts 11 only if its face value keeps the total under 12: e.g. 7 + ace gives 8,
        // so 18 with myaces set, while 15 + ace stays 16.
        if (c.getCardVal() == 1 && mytotal < 12) {
            myaces = true;
            mytotal += 10;
        }
        myHand.addElement(c);
        // Undoes a soft ace on a bust: soft 18 plus 9 gives 27, which becomes 17 and clears
        // myaces; only one ace is ever counted high, so this runs at most once.
        while (mytotal > 21 && myaces) {
            myaces = false;
            mytotal -= 10;
        }

        if (mytotal >= 21) {
            if (mySecondHand == null) {
                // Reaching 21 with three or more cards stands automatically so the dealer plays; a
                // two-card 21 or a bust goes to the result with the dealer's two cards shown.
                if (mytotal == 21 && myHand.size() > 2) { //hand got 21 but no blackjack so skip to the finish
                    Stand();
                } else { //busted or got blackjack on the hit so go to the end
                    status = status_result;
                    counter = dealersHand.size();
                }
            } else { //split hand must finish before result calculation
                // While a split is active, a hand at 21 or more waits in status_split_res until
                // the next key calls Stand.
                status = status_split_res;
                counter = dealersHand.size();
            }
        }
    }

    /**
     * Ends the player's hand. On the first split hand it only switches to the second; on the
     * second it swaps back to the first for display, marks it as first again and lets the dealer
     * draw; with no split the dealer draws straight away.
     */
    private void Stand() {

        if (isSplit) { //check if this is the end of the first of two split hands
            reverseSplit();
            return;
        } else if (mySecondHand != null) { //check if this is the end of the second of two split hands
            reverseSplit(); //always revert to first hand, for display purposes.
            isSplit = true;
        }

        Card c = null;


        //player is done getting cards or hit 21, so now let dealer hit until 17+
        while (dealertotal < 17) {
            // The dealer draws to 17 or more, counting an ace as 11 where it fits; a soft total
            // over 21 drops by 10, e.g. soft 16 plus 9 gives 25, then 15, and he draws again.
            c = new Card(random.nextInt());
            dealertotal += c.getCardVal();
            if (c.getCardVal() == 1 && dealertotal < 12) {
                dealeraces = true;
                dealertotal += 10;
            }
            dealersHand.addElement(c);
            if (dealertotal > 21 && dealeraces) {
                dealeraces = false;
                dealertotal -= 10;
            }
        }

        status = status_result;
        repaint();
        // counter starts at 2 so the result shows the two opening cards; if more were drawn, each
        // timed step reveals one more until counter equals the hand size.
        counter = 2; //start by showing the dealer's first two cards
        if (dealersHand.size() > 2) { //animate revealing the dealer's extra cards
            go(animtimer * 5);
        }
    }


    /**
     * Swaps myHand with mySecondHand and their double flags, and marks the hand now in play as the
     * second one (isSplit false). A hand of several cards has its total recomputed; a one-card
     * hand is the untouched second split hand and gets its second card from Hit.
     */
    private void reverseSplit() {

        Vector temp = mySecondHand; //swap the two hands
        mySecondHand = myHand;
        myHand = temp;
        temp = null;

        isSplit = false; //set the flags to first hand

        //swap the double flags along with the hands
        boolean tempDouble = isDouble;
        isDouble = isSecondDouble;
        isSecondDouble = tempDouble;

        // Recounts from scratch: every card at face value, then one ace raised to 11 if the total
        // is under 12, e.g. ace and 6 give 7, then 17.
        if (myHand.size() != 1) {
            mytotal = 0;
            myaces = false;
            int v = 0;
            for (int i = myHand.size() - 1; i >= 0; i--) {
                v = ((Card)myHand.elementAt(i)).getCardVal();
                mytotal += v;
                if (v == 1) {
                    myaces = true;
                }
            }
            if (myaces && mytotal < 12) {
                mytotal += 10;
            }
        } else { //deal the second cards of split hands
            // The lone card seeds the total before Hit adds the second card; mySecondHand is
            // non-null here, so a 21 from this Hit waits in status_split_res.
            mytotal =((Card) myHand.firstElement()).getCardVal();
            myaces = false;
            if (mytotal == 1) {
                myaces = true;
            }
            Hit();
        }

        repaint();
    }


// ****** getImage( String ) ************************************************************
    public Image getImage(String imagefile) {
        // Loads a resource image; when it cannot be read, a blank 1x1 image is returned instead,
        // so callers always get something to draw.
        Image img = null;
        try {
            img = Image.createImage(imagefile);
        } catch (IOException e) {
            System.out.println("can't find " + imagefile);
            img = Image.createImage(1,1); //placeholder image
        }
        return img;
    }


    /**
     * Schedules a single run of an Animator on a fresh Timer after i milliseconds, and repaints
     * now. The previous Timer is cancelled, so only the newest run is pending.
     */
    public synchronized void go(int i) {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        System.gc();
        timer = new Timer();
        timer.schedule(new Animator(this), i);
        repaint();
    }

    //create a card image by sticking a bottom strip on whatever
    private Image getCardImage(Card c) {
        // Builds a 14x22 card image: the card's picture file is drawn whole, then rows 8 to 21 are
        // covered by the suit's strip from cardbottoms, which stacks one 14-pixel strip per suit.
        // E.g. suit 2 draws cardbottoms at y = 8 - 28 = -20, so its rows 28 to 41 fill the window;
        // the picture file is loaded on every call.
        Image img = Image.createImage(14,22);
        Graphics g = img.getGraphics();
        Image t = getImage("/cards/" + c.getCardPic1() + ".png");
        g.drawImage(t, 0, 0, g.TOP|g.LEFT);
        g.setClip(0,8,14,14);
        g.drawImage(cardbottoms,0,8-14*c.getCardSuit(),g.TOP|g.LEFT);
        g.setClip(0,0,width,height);
        t = null;
        return img;
    }


// ****** paint() ************************************************************
//try and do all drawing with commands on graphics object

    public void paint(Graphics g) {

        // Clears to table green, then draws exactly one screen: the rules, options and loan
        // overlays in that priority, otherwise the screen for the current status.
        g.setColor(0, 107, 0);
        g.setClip(0, 0, width, height);
        g.fillRect(0, 0, width, height);
        g.setColor(255, 255, 255);
        g.setFont(font);

        if (showRules) {
            g.drawString("RULES", width / 2, pagemargin, g.TOP | g.HCENTER);
            for (int i = 0; i < menuLines; i++) {
                // Each line runs from its start to one before the next line's start, which leaves
                // out the '~' or space that ended it.
                g.drawString("Keys:~Left - 4~Right - 6~Bet that you will get closer to 21 points than the dealer, without exceeding 21 and going bust. You and the dealer will each be dealt two cards, from a shoe containing four decks. One of the dealer's cards remains hidden. You can draw more cards, double your bet, or stick with the cards you have. A Jack, Queen, or King counts as 10, and an Ace can count as either 11 or 1. If you get a Blackjack - a score of 21 on your initial two cards - you win immediately.~Once your hand is finished, the dealer will complete his. He must keep drawing cards until he reaches 17 or more. If the dealer busts then you win, provided you haven't bust too. If you both have the same score the game is a draw, known as a 'Push', and your stake is returned. A Blackjack beats three or more cards with a total of 21.~Blackjack pays 3 to 2.~Any other winning hand pays 1 to 1.~Options:~Hit - draw a card. You can draw as many as you like until your score reaches 21.~Stand - stick with the cards you have.~Double Down - Your bet is doubled and the dealer deals you one card. You cannot draw any more cards. You can only do this after the initial deal, or after you have split a pair.~Split - If you are dealt two cards of the same denomination, you may split them into two hands and play each separately. An additional bet equal to the original stake is placed on the second hand. The first hand is played out before the second is started. When a pair of Aces is split, only one new card will be dealt per hand. If this card has a value of 10, the hand will count as a 21 but not as a Blackjack - so a dealer's Blackjack will beat it.~Insurance - If the dealer shows an Ace, you have the option of making an 'Insurance Bet'. This bet is half your original bet. If you take insurance, the dealer will check his cards immediately. If the dealer's hidden card has a value of 10, you win the insurance bet at odds of 2-1. You lose your original bet, but this has been covered by the payout on the insurance bet, so you break even! The hand ends immediately. If the dealer's down card has a value of less than 10 then you lose the insurance bet, but continue normally with the hand.".substring(ruleBreaks[menuItem + i - 1], ruleBreaks[menuItem + i] - 1),
                    pagemargin, menuGraphicHeight + fontheight * i, g.LEFT | g.TOP);
            }
            //draw a slider on the side of the menu if it's longer than what we can display
            if (menuItem > 1 || menuItem + menuLines <= menuLength) {
                // temp is the pixel height of the text area. The track runs down its right edge,
                // and the thumb's offset and length are scaled by menuItem and menuLines over
                // menuLength, e.g. 8 of 40 lines in a 96-pixel area gives a thumb of 8*82/40 = 16
                // pixels.
                int temp = menuLines * fontheight;
                g.drawRect(width-pagemargin-7, menuGraphicHeight+pagemargin+5, 6, temp-11);
                g.fillRect(width-pagemargin-5, menuGraphicHeight+pagemargin+7+(menuItem-1)*(temp-14)/menuLength, 3, Math.max(menuLines*(temp-14)/menuLength,1));
                if (menuItem == 1) {
                    //display an empty up arrow
                    g.drawImage(arrowImageUpGrey, width-pagemargin, menuGraphicHeight+pagemargin, g.RIGHT|g.TOP);
                } else {
                    //display a full up arrow
                    g.drawImage(arrowImageUpBlack, width-pagemargin, menuGraphicHeight+pagemargin, g.RIGHT|g.TOP);
                }
                // This is the same bound keyPressed uses to refuse scrolling down: the last line
                // is already on screen.
                if (menuItem + menuLines > menuLength) {
                    //draw an empty down arrow
                    g.drawImage(arrowImageDownGrey, width - pagemargin, menuGraphicHeight + pagemargin + temp, g.BOTTOM | g.RIGHT);
                } else {
                    //draw a full down arrow
                    g.drawImage(arrowImageDownBlack, width - pagemargin, menuGraphicHeight + pagemargin + temp, g.BOTTOM | g.RIGHT);
                }
            }
            // -1 hides the left button, leaving only close, which matches the -7 and -5 keys that
            // leave the rules.
            ShowButtons(g, -1, button_close);

        } else if (showOptions) {

            g.drawString("OPTIONS", width / 2, pagemargin, g.TOP | g.HCENTER);
            g.drawString("1. Rules", pagemargin, fontheight * 2 + pagemargin, g.LEFT | g.TOP);
            g.drawString("2. Main Menu", pagemargin, fontheight * 3 + pagemargin, g.LEFT | g.TOP);
            g.drawString("3. Exit game", pagemargin, fontheight * 4 + pagemargin, g.LEFT | g.TOP);
            ShowButtons(g, -1, button_close); //show close button only

        } else if (showLoan) {
            // The text is drawn in black over the dealer image; any key, or the next timed step,
            // clears showLoan.
            g.drawImage(xlrg_dealer, width / 2, 1, g.TOP | g.HCENTER);
            g.setColor(0, 0, 0);
            g.drawString("You are bankrupt", width / 2, 4, g.TOP | g.HCENTER);
            g.drawString("The casino will", width / 2, 4 + fontheight, g.TOP | g.HCENTER);
            g.drawString("loan you $5000.", width / 2, 4 + 2 * fontheight, g.TOP | g.HCENTER);
            g.drawString("Press any key", width / 2, height - 2, g.BOTTOM | g.HCENTER);

        } else if (status == status_deal) {
            // Only the dealer's up card is face up, with the card back drawn in place of the hole
            // card; the player's cards are the first and last elements of myHand.
            g.drawString("Dealer", width / 2, pagemargin, g.TOP | g.HCENTER);
            g.drawImage(getCardImage((Card) dealersHand.firstElement()), pagemargin, fontheight + pagemargin, g.LEFT | g.TOP);
            g.drawImage(cardback, pagemargin + cardback.getWidth() + 1, fontheight + pagemargin, g.LEFT | g.TOP);
            g.drawString("$" + mybet, pagemargin, fontheight + pagemargin + cardback.getHeight(), g.LEFT | g.TOP);
            g.drawString((mySecondHand == null ? "You" : (isSplit ? "Hand1" : "Hand2")), width / 2, fontheight + pagemargin + cardback.getHeight() + 1, g.TOP | g.HCENTER);
            g.drawString("Pts:" + mytotal, width - pagemargin, fontheight + pagemargin + cardback.getHeight() + 1, g.TOP | g.RIGHT);
            g.drawImage(getCardImage((Card) myHand.firstElement()), pagemargin, cardback.getHeight() + 1 + pagemargin + 2 * fontheight, g.LEFT | g.TOP);
            g.drawImage(getCardImage((Card) myHand.lastElement()), pagemargin + cardback.getWidth() + 1, cardback.getHeight() + 1 + pagemargin + 2 * fontheight, g.LEFT | g.TOP);

        } else if (status == status_game) {

            // Cards are laid out left to right, one card width plus one pixel apart.
            int maxitems = myHand.size();
            Card c = (Card) myHand.firstElement();
            g.drawString((mySecondHand == null ? "You" : (isSplit ? "Hand1" : "Hand2")), pagemargin, pagemargin, g.LEFT | g.TOP);
            g.drawString("Pts:" + mytotal, width - pagemargin, pagemargin, g.TOP | g.RIGHT);
            g.drawImage(getCardImage(c), pagemargin, fontheight + pagemargin, g.LEFT | g.TOP);
            Card c2;
            for (int i = 1; i < maxitems; i++) {
                c2 = (Card) myHand.elementAt(i);
                g.drawImage(getCardImage(c2), pagemargin + i * (cardback.getWidth() + 1), fontheight + pagemargin, g.LEFT | g.TOP);
            }

            int console = fontheight + pagemargin + cardback.getHeight()+2;
            //draw the user prompt feedback stuff
            g.drawString("1. Hit", pagemargin, console, g.LEFT | g.TOP);
            g.drawString("2. Stand", pagemargin, console += fontheight, g.LEFT | g.TOP);
            // Double and split are offered only on a two-card hand, matching the two-card checks
            // in keyPressed.
            if (maxitems == 2) { //player will have two cards from deal
                g.drawString("3. Double", pagemargin, console += fontheight, g.LEFT | g.TOP);

                if ( ((Card) myHand.firstElement()).getCardVal() == ((Card) myHand.lastElement()).getCardVal() && mySecondHand == null) { //player has two cards of same val and no 2nd hand started
                    if (((Card) myHand.firstElement()).getCardVal() != 10) { //any pair other than ten-values can be split
                        g.drawString("4. Split", 50, fontheight + pagemargin + cardback.getHeight()+2, g.LEFT | g.TOP);
                    } else if (((Card) myHand.firstElement()).getCardPic1() == ((Card) myHand.lastElement()).getCardPic1()) { //a ten-value pair must show the same card to split
                        g.drawString("4. Split", 55, fontheight + pagemargin + cardback.getHeight()+2, g.LEFT | g.TOP);
                    }
                }
            }
            // The right soft button stands for options, which -7 and -5 open in keyPressed.
            ShowButtons(g, -1, button_options);

        } else if (status == status_result || status == status_split_res) {

            int top = pagemargin;
            if (status != status_split_res && mytotal < 22) { //show the dealer's hand unless the player bust or a split hand is pending
                g.drawString("Dealer", pagemargin, pagemargin, g.LEFT | g.TOP);
                int dealerPts = 0;
                boolean dealerAce = false;
                for (int i = 0; i < counter; i++) { //only the cards revealed so far
                    Card c = (Card) dealersHand.elementAt(i);
                    dealerPts += c.getCardVal();
                    if (c.getCardVal() == 1) {
                        dealerAce = true;
                    }
                    g.drawImage(getCardImage(c), pagemargin + i * (cardback.getWidth() + 1), fontheight + top, g.LEFT | g.TOP);
                }
                // The shown cards are recounted the same way as in reverseSplit so Pts follows the
                // reveal, e.g. ace and 5 show 16 before a third card appears.
                if (dealerAce && dealerPts < 12) {
                    dealerPts += 10;
                }
                g.drawString("Pts:" + dealerPts, width - pagemargin, pagemargin, g.TOP | g.RIGHT);
                top += fontheight + cardback.getHeight() + 1;
            }
            // The label reads "You" unless split, then Hand1 while isSplit marks the first hand
            // and Hand2 otherwise.
            g.drawString((mySecondHand == null ? "You" : (isSplit ? "Hand1" : "Hand2")), pagemargin, top, g.LEFT | g.TOP);
            g.drawString("Pts:" + mytotal, width - pagemargin, top, g.TOP | g.RIGHT);
            int maxitems = myHand.size();
            for (int i = 0; i < maxitems; i++) {
                g.drawImage(getCardImage((Card) myHand.elementAt(i)), pagemargin + i * (cardback.getWidth() + 1), fontheight + top, g.LEFT | g.TOP);
            }

            // "Press any key" appears only once every dealer card has been revealed.
            if (counter == dealersHand.size()) { //all dealer cards revealed
                g.setColor(0, 107, 0);
                int stringWidth = font.stringWidth("Press any key");
                g.fillRect((width - stringWidth) / 2, height - 2 - fontheight, stringWidth, fontheight);
                g.setColor(255, 255, 255);
                g.drawString("Press any key", width / 2, height - 2, g.BOTTOM | g.HCENTER);
            }

        } else if (status == status_payout) { //display the results of a split hand or of just the dealer's hand
            // Insurance payouts get their own title; otherwise the verdict names the player or the
            // split hand being settled.
            String t = "";
            if (!insPayout) {
                t = (mySecondHand == null ? "Player" : (isSplit ? "Hand1" : "Hand2"));
                // The verdict follows the settled totals: bust, a win if the dealer bust or is
                // beaten, a loss if below the dealer, otherwise a push.
                g.drawString((mytotal > 21 ? t + " bust!" : (dealertotal > 21 || mytotal > dealertotal ? t + " wins!" : (mytotal < dealertotal ? t + " loses!" : "It's a push!"))), width / 2, pagemargin, g.TOP | g.HCENTER);
            } else {
                t = "Insurance payout";
                g.drawString(t, width / 2, pagemargin, g.TOP | g.HCENTER);
            }

            int imgBorder = pagemargin + fontheight + 1;
            g.drawImage(cashbox2, width / 2, imgBorder, g.LEFT | g.TOP);
            g.drawString("Cash", width / 2 - 2, imgBorder + 4, g.TOP | g.RIGHT);
            g.setColor(0, 0, 0);
            // The shown cash trails the real mycash by counter, the winnings still counting down,
            // so both figures settle as counter reaches 0.
            g.drawString("" + (mycash - counter), width / 2 + 10, imgBorder + 4, g.LEFT | g.TOP);
            g.setColor(255, 255, 255);
            g.drawString("Winnings", width / 2 - 2, imgBorder + 16, g.TOP | g.RIGHT);
            g.drawString("" + counter, width / 2 + 10, imgBorder + 16, g.LEFT | g.TOP);

            // When the count finishes, a pending second split hand needs any key; otherwise the
            // left soft key plays again and right or select goes to the menu.
            if (counter == 0) {
                if (mySecondHand != null && isSplit) { //the other split hand is still to be settled
                    g.drawString("Press any key", width / 2, height - 2, g.BOTTOM | g.HCENTER);

                } else {
                    g.drawString("Again?", width / 2, height - fontheight - 3, g.BOTTOM | g.HCENTER);
                    g.drawString("YES", pagemargin + 3, height - 2, g.BOTTOM | g.LEFT);
                    g.drawString("NO", width - pagemargin - 3, height - 2, g.BOTTOM | g.RIGHT);
                }
            }

        } else if (status == status_menu) {
            g.drawString("BlackJack", width / 2, pagemargin, g.TOP | g.HCENTER);
            g.drawString("1. Play", pagemargin, fontheight + pagemargin + 2, g.LEFT | g.TOP);
            g.drawString("2. Rules", pagemargin, fontheight * 2 + pagemargin + 2, g.LEFT | g.TOP);
            g.drawString("3. Score", pagemargin, fontheight * 3 + pagemargin + 2, g.LEFT | g.TOP);
            g.drawString("4. Exit game", pagemargin, fontheight * 4 + pagemargin + 2, g.LEFT | g.TOP);

        } else if (status == status_score) {

            g.drawString("Scores", width / 2, pagemargin, g.TOP | g.HCENTER);
            g.drawString("Total cash $" + mycash, pagemargin, fontheight + pagemargin, g.LEFT | g.TOP);
            g.drawString("Total bet $" + totalbet, pagemargin, fontheight * 2 + pagemargin, g.LEFT | g.TOP);
            // A negative totalwon is shown as a positive loss.
            if (totalwon < 0) {
                g.drawString("Total lost $" + (0 - totalwon), pagemargin, fontheight * 3 + pagemargin, g.LEFT | g.TOP);
            } else {
                g.drawString("Total won $" + totalwon, pagemargin, fontheight * 3 + pagemargin, g.LEFT | g.TOP);
            }
            g.drawString("Bankrupt " + mybankrupt, pagemargin, fontheight * 4 + pagemargin, g.LEFT | g.TOP);
            ShowButtons(g, -1, button_close);

        } else if (status == status_ins) { //insurance display when init hand has an Ace
            // The question is drawn in black over the dealer image, with YES over the left soft
            // key (-6) and NO over the right.
            g.drawImage(xlrg_dealer, width / 2, height / 2, g.VCENTER | g.HCENTER);
            g.setColor(0, 0, 0);
            g.drawString("Would you like", width / 2, height / 2 - 28, g.TOP | g.HCENTER);
            g.drawString("to place an", width / 2, height / 2 - 28 + fontheight, g.TOP | g.HCENTER);
            g.drawString("insurance bet?", width / 2, height / 2 - 28 + 2 * fontheight, g.TOP | g.HCENTER);

            g.setColor(255, 255, 255);
            g.drawString("YES", pagemargin, height / 2 + 16, g.LEFT | g.TOP);
            g.drawString("NO", width - pagemargin, height / 2 + 16, g.TOP | g.RIGHT);

        } else if (status == status_bet) {
            // counter picks which chip, or DONE, is drawn pressed; the chips sit at fixed x
            // offsets 4, 19, 36 and 52 and DONE at 68.
            g.drawString("Place your bet", width / 2, pagemargin, g.TOP | g.HCENTER);
            int imgBorder = pagemargin + fontheight + 1;
            if (counter == 0) {
                g.drawImage(chip1_down, 4, imgBorder, g.LEFT | g.TOP);
            } else {
                g.drawImage(chip1, 4, imgBorder, g.LEFT | g.TOP);
            }
            if (counter == 1) {
                g.drawImage(chip5_down, 19, imgBorder, g.LEFT | g.TOP);
            } else {
                g.drawImage(chip5, 19, imgBorder, g.LEFT | g.TOP);
            }
            if (counter == 2) {
                g.drawImage(chip10_down, 36, imgBorder, g.LEFT | g.TOP);
            } else {
                g.drawImage(chip10, 36, imgBorder, g.LEFT | g.TOP);
            }
            if (counter == 3) {
                g.drawImage(chip50_down, 52, imgBorder, g.LEFT | g.TOP);
            } else {
                g.drawImage(chip50, 52, imgBorder, g.LEFT | g.TOP);
            }
            if (counter == 4) {
                g.drawImage(done_button_down, 68, imgBorder + 1, g.LEFT | g.TOP);
            } else {
                g.drawImage(done_button, 68, imgBorder + 1, g.LEFT | g.TOP);
            }

            imgBorder += chip1.getHeight() + 1;
            g.drawImage(cashbox, width / 2, imgBorder, g.TOP | g.HCENTER);
            g.setColor(0, 0, 0);
            // The left figure is the cash left after this bet; the right one is the bet itself.
            g.drawString("" + (mycash - mybet), width / 2 - 30, 4+imgBorder, g.LEFT | g.TOP);
            g.setColor(255, 255, 255);
            g.drawString("" + mybet, width / 2 + 10, 4+imgBorder, g.LEFT | g.TOP);
            imgBorder += cashbox.getHeight();

            // While a chip is selected the soft buttons show increase and decrease; on DONE they
            // show select and options.
            if (counter < 4) {
                ShowButtons(g, button_increase, button_decrease);
            } else {
                ShowButtons(g, button_select, button_options);
            }
        } else if (status == status_intro) {
            // The intro scene images are loaded from file each time the screen is painted.
            g.setColor(0,0,0);
            g.fillRect(0,0, width, height);
            g.drawImage(getImage("/nGame.png"), width/2, height/2, g.HCENTER|g.VCENTER);
        } else if (status == status_intro_2) {
            g.drawImage(getImage("/Blackjack.png"), width/2, height/2, g.HCENTER|g.VCENTER);
        }

    }

    /**
     * Draws up to two soft-button labels from the stacked buttons.png: s picks the strip for the
     * left button and o for the right, each drawn through a 41x7 clip at its bottom corner, and a
     * negative value hides that button.
     */
    private void ShowButtons(Graphics g, int s, int o) { //take select and options values as signals to show buttons
	if (s >= 0)
		{
        g.setClip(pagemargin, height - buttonheight, 41, buttonheight);
        // Shifting the image up by the offset puts that strip inside the clip, e.g. button_close 7
        // draws the image at height - 14 so its rows 7 to 13 show.
        g.drawImage(buttonImg, pagemargin, height - buttonheight - s, g.LEFT | g.TOP);
		}
	if (o >= 0)
		{
        g.setClip(width-41-pagemargin, height - buttonheight, 41, buttonheight);
        g.drawImage(buttonImg, width - pagemargin, height - buttonheight - o, g.RIGHT | g.TOP);
		}
    }


    //soft keys: -6 left, -7 right, -5 select
    protected void keyPressed(int keycode) {
        // Branches are tried in order: intro skip and score exit, then the rules, options and loan
        // overlays, then the status, so an overlay takes every key while it is shown.
        if (status == status_intro || status == status_intro_2 || (status == status_score && (keycode == -7 || keycode == -5))) { //skip the intro or leave the score screen
		    // Cancelling the pending intro step stops it from overwriting status after the skip.
		    if (timer != null) {
		        timer.cancel();
		        timer = null;
		    }
			status = status_menu;
			repaint();
        } else if (showRules) {
            if (getGameAction(keycode) == Canvas.UP && menuItem > 1) {
                menuItem--;
            } else if ((getGameAction(keycode) == Canvas.DOWN || keycode == Canvas.KEY_NUM5) && menuItem + menuLines <= menuLength) {
                menuItem++;
            } else if (keycode == -7 || keycode == -5) {
                showRules = false;
                // Resetting means the rules reopen at the top.
                menuItem = 1; //reset the menu
            }
            repaint();
        } else if (showOptions) {
            // The rules open over the options and showOptions stays set, so closing the rules
            // returns here.
            if (keycode == Canvas.KEY_NUM1) { //show options functions
                showRules = true;
            } else if (keycode == Canvas.KEY_NUM2) {
                showOptions = false;
                status = status_menu;
            } else if (keycode == Canvas.KEY_NUM3) {
                blackjack.midletExit();
            } else if (keycode == -7 || keycode == -5) { //leave the menu and return to the game
                showOptions = false;
            }
            repaint();
        } else if (showLoan) {
            // Any key dismisses the loan notice; the money was added when the notice was raised.
            showLoan = false;
            repaint();

        } else if (status == status_split_res) { //for now, just show next hand.
            // Leaves the split pause: Stand moves from the first hand to the second or, after the
            // second, back to the first with the dealer playing.
            status = status_game;
            Stand();

        } else if (status == status_payout) {
            // A key overrides the pending countdown step.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // The winnings are already in mycash, so skipping only zeroes the shown remainder.
            if (counter > 0) { //skip/cancel the payout animation
                counter = 0;
                repaint();
                go(animtimer * 5);
                return;
            } else if (mySecondHand == null || (!isSplit && mySecondHand != null)) {
                //place new bet after asking if player wants to play again
                if (mycash <= 0) {
                    // Bankruptcy is checked when a round fully ends, before the next bet: cash of
                    // zero or less adds a 5000 loan and counts one bankruptcy.
                    showLoan = true;
                    mybankrupt++;
                    mycash += 5000;
                }
                // Plays again with the last bet, capped to cash, and DONE preselected so a single
                // key deals.
                if (keycode == -6) { //again game loop
                    status = status_bet;
                    if (mybet > mycash) {
                        mybet = mycash;
                    }
                    counter = 4;
                } else if (keycode == -7 || keycode == -5) { //exit to menu
                    status = status_menu;
                }
            } else { //settle the other split hand
                // The first split hand is settled, so switch to the second and show its result
                // with every dealer card revealed.
                reverseSplit();
                status = status_result;
                counter = dealersHand.size();
                go(animtimer * 10);
            }
            repaint();
        } else if (status == status_result) { //settle the hand and go to the payout
            if (insPayout) {
                // A won insurance bet adds mybet to cash and shows it as the payout to count down.
                counter = mybet;
                mycash += mybet;
                status = status_payout;
                repaint();
                go(150);
                return;
            }
            // A double's extra stake is only taken now, at settlement: a bet of 20 takes another
            // 20 and settles on 40, then mybet returns to 20 below.
            if (isDouble) {
                mycash -= mybet; //the double is money sunk on this hand so do some sums
                totalbet += mybet;
                mybet = 2 * mybet;
            }
            if (mytotal > 21) {
                counter = 0;
            } else if (dealertotal > 21 || mytotal > dealertotal) {
                // Only an unsplit two-card 21 pays 3 to 2, e.g. a bet of 25 gives 75 / 2 = 37 in
                // integer maths; any other win pays 1 to 1.
                if (mytotal == 21 && myHand.size() == 2 && mySecondHand == null) {
                    counter = 3 * mybet / 2;
                } else {
                    counter = mybet; //this will be added to mycash by the payout, to facilitate animation.
                }
            } else if (mytotal < dealertotal) {
                counter = 0;
            } else {
                mycash += mybet;
                counter = 0; //push, so the stake is returned
            }
            if (counter > 0) {
                // A win returns the stake plus winnings at once, so counter only drives the
                // countdown display that go starts.
                mycash += mybet + counter;
                totalwon += counter;
                go(150);
            }
            //clean up
            if (isDouble) {
                mybet /= 2; //revert to initial bet
            }
            status = status_payout;

            repaint();
        } else if (status == status_bet) {
            //'*' or left soft key raises the selected chip, '#' or the other soft keys lower it; left/right or 1/3 move the selection
            if (keycode == Canvas.KEY_STAR || keycode == -6) {
                switch (counter) {
                    case 0:
                        // Each increase is refused if it would take the bet past 250, e.g. +5
                        // needs a bet under 246 and +50 one under 201.
                        if (mybet < 250) {
                            mybet++;
                            repaint();
                        }
                        break;
                    case 1:
                        if (mybet < 246) {
                            mybet += 5;
                            repaint();
                        }
                        break;
                    case 2:
                        if (mybet < 241) {
                            mybet += 10;
                            repaint();
                        }
                        break;
                    case 3:
                        if (mybet < 201) {
                            mybet += 50;
                            repaint();
                        }
                        break;
                    case 4: //deal when DONE is selected
                        // DONE deals only for a bet from 1 to 250.
                        if (mybet > 0 && mybet < 251) {//sanity check
                            DealCards();
                        }
                }
            } else if (keycode == Canvas.KEY_POUND || keycode == -7 || keycode == -5) {
                switch (counter) {
                    case 0:
                        // Each decrease is refused if it would take the bet below 0.
                        if (mybet > 0) {
                            mybet--;
                            repaint();
                        }
                        break;
                    case 1:
                        if (mybet > 4) {
                            mybet -= 5;
                            repaint();
                        }
                        break;
                    case 2:
                        if (mybet > 9) {
                            mybet -= 10;
                            repaint();
                        }
                        break;
                    case 3:
                        if (mybet > 49) {
                            mybet -= 50;
                            repaint();
                        }
                        break;
                    case 4:
                        // Decrease on DONE opens the options instead.
                        showOptions = true;
                        repaint();
                }
            } else if (getGameAction(keycode) == Canvas.RIGHT || keycode == Canvas.KEY_NUM3) {
                counter++;
                // Moving right skips DONE while the bet is 0 and wraps to 0; moving left from 0
                // wraps to DONE, or to the 50 chip when the bet is 0.
                if ((mybet == 0 && counter == 4) || counter > 4) {
                    counter = 0;
                }
                repaint();
            } else if (getGameAction(keycode) == Canvas.LEFT || keycode == Canvas.KEY_NUM1) {
                counter--;
                if (counter < 0) {
                    if (mybet == 0) {
                        counter = 3;
                    } else {
                        counter = 4;
                    }
                }
                repaint();
            }
            // && binds first, so a loan is raised when the bet exceeds cash in betting or when
            // cash is negative; serviceRepaints makes the notice paint before the handler returns.
            if (status == status_bet && mybet > mycash || mycash < 0) {
                showLoan = true;
                mybankrupt++;
                mycash += 5000;
                repaint();
                this.serviceRepaints();
            }

        } else if (status == status_ins) {

            // Declining keeps the hand going with no extra cost.
            if (keycode == -7 || keycode == -5) {
                status = status_game; //user declines insurance
                repaint();
            } else if (keycode == -6) {
                // A hole card worth 10 beside an ace means a dealer blackjack: the hand ends at
                // the result with both cards shown and insPayout set.
                if (((Card) dealersHand.elementAt(0)).getCardVal() == 1) {
                    if (((Card) dealersHand.elementAt(1)).getCardVal() == 10) {
                        insPayout = true; //insurance bet pays out
                        status = status_result;
                        counter = 2;
                        repaint();
                        return;
                    } else { //dealer's hole card is not a ten and player loses insurance bet
                        // A lost insurance bet costs half the bet, e.g. 25 on a bet of 50, and
                        // play continues.
                        mycash -= mybet / 2; //subtract out the insurance bet
                        status = status_game;
                        repaint();
                    }
                } else {
                    // Any other up card abandons the round, drops both hands and returns to the
                    // menu.
                    System.out.println("placeInsBet doesn't have Ace first!");
                    status = status_menu;
                    dealersHand = null;
                    myHand = null;
                    repaint();
                }
            }
        } else if (status == status_menu) {

            switch (keycode) {
                case Canvas.KEY_NUM1:
                    // Entering betting caps the remembered bet to cash and preselects DONE when a
                    // bet is already set.
                    status = status_bet;
                    if (mybet > mycash) {
                        mybet = mycash;
                    }
                    counter = 0;
                    if (mybet > 0) {
                        counter = 4;
                    }
                    repaint();
                    break;
                case Canvas.KEY_NUM2:
                    showRules = true;
                    counter = 0;
                    repaint();
                    break;
                case Canvas.KEY_NUM3:
                    status = status_score;
                    repaint();
                    break;
                case Canvas.KEY_NUM4:
                    blackjack.midletExit();
                    break;
                case -7:
                case -5:
                    showOptions = true;
                    repaint();
            }

        } else if (status == status_game) {
            switch (keycode) {

                case Canvas.KEY_NUM1:
                    // Hit may end the hand and change status itself.
                    Hit();
                    repaint();
                    break;

                case Canvas.KEY_NUM2:
                    Stand();
                    break;

                case -7: //options functions
                case -5:
                    showOptions = true;
                    repaint();
                    break;
                case Canvas.KEY_NUM3:
                    // Double takes one card and then stands, unless that card left a split hand
                    // waiting in status_split_res.
                    if (myHand.size() == 2) {
                        isDouble = true;
                        Hit(); //hit one card then stand on new total
                        if (status != status_split_res) { //a split hand at 21 or more waits for a key first
                            Stand();
                        }
                        repaint();
                    }
                    break;
                case Canvas.KEY_NUM4:
                    if (myHand.size() == 2 && mySecondHand == null) {
                            //if the two cards show the same picture and player has no second hand, split them into two seperate hands
                        if (((Card) myHand.firstElement()).getCardPic1() == ((Card) myHand.lastElement()).getCardPic1()) {
                            // The second hand's stake is taken now, and both hands then settle on
                            // the same mybet.
                            mycash -= mybet; //set aside the stake money
                            totalbet += mybet;
                            isSplit = true;
                            mySecondHand = new Vector();
                            Card c = (Card) myHand.elementAt(1);
                            mySecondHand.addElement(c); //second card starts the second hand
                            myHand.removeElementAt(1); //reduce to just the first card
                            // The moved card's face value comes off the total before the first
                            // hand gets its card.
                            mytotal -= c.getCardVal();
                            Hit(); //hit on first hand
                            // Split aces get one card each: reverseSplit switches to the second
                            // hand and Hit deals its card, then Stand switches back and lets the
                            // dealer play.
                            if (c.getCardVal() == 1) { //all aces only get one card
                                reverseSplit();
                                Stand();
                            }
                            repaint();
                        }
                    }
                    break;
            }

        } else if (status == status_deal && (keycode == -7 || keycode == -5)) {
            // During the deal pause only the options can be opened.
            showOptions = true;
            repaint();
        }
    }

    /**
     * Advances whichever timed state is current by one step, re-arming go only where more steps
     * remain, and repaints.
     */
    public void updateAnims() {
        if (status == status_intro) {
            status = status_intro_2;
            go(animtimer*15);
        } else if (status == status_intro_2) {
            status = status_menu;
        } else if (showLoan) {
            // A timed step also clears the loan notice.
            showLoan = false;
        } else if (status == status_deal) {
            // After the deal pause, an ace up card offers insurance before play.
            if (((Card) dealersHand.firstElement()).getCardVal() == 1) {
                status = status_ins;
            } else {
                status = status_game;
            }
        } else if (status == status_result) {
            // One more dealer card is revealed every 5 frames until all are shown.
            if (counter < dealersHand.size()) { //for each frame
                counter++;
                go(animtimer * 5);
            }
        } else if (status == status_payout) {
            if (counter > 0) {
                // The winnings count down by a tenth of the bet per 150 ms step, e.g. a 50 win on
                // a bet of 50 takes 10 steps; bets under 10 count down by 1.
                if (mybet >= 10) {
                    counter -= mybet / 10;
                    if (counter < 0) {
                        counter = 0;
                    }
                } else {
                    counter--;
                }
                go(150);
            }
        }
        repaint();
    }

} //end class
