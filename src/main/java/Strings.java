/**
 * Holds the fixed English text of a blackjack game as static final String constants, numbered
 * string1 to string45 rather than named for their use, plus one long rules text. By content, the
 * constants fall into groups: a rules and options menu, a bankruptcy and loan notice, labels for
 * dealer, player, hands, cash and points, numbered action and main-menu entries, and outcome
 * suffixes that start with a space so they can follow a name. Score labels end in "$" so an amount
 * can follow, and the insurance prompt is split over three lines. ruleString marks the breaks
 * between its headings and paragraphs with '~' rather than newline characters.
 */
class Strings
{
    public static final String string1 = "RULES";
    public static final String string2 = "OPTIONS";
    public static final String string3 = "1. Rules";
    public static final String string4 = "2. Main Menu";
    public static final String string5 = "3. Exit game";
    public static final String string6 = "You are bankrupt";
    public static final String string7 = "The casino will";
    public static final String string8 = "loan you $5000.";
    public static final String string9 = "Press any key";
    public static final String string10 = "Dealer";
    public static final String string11 = "$";
    public static final String string12 = "You";
    public static final String string13 = "Hand1";
    public static final String string14 = "Hand2";
    public static final String string15 = "Pts:";
    public static final String string16 = "1. Hit";
    public static final String string17 = "2. Stand";
    public static final String string18 = "3. Double";
    public static final String string19 = "4. Split";
    public static final String string20 = "BlackJack";
    public static final String string21 = "1. Play";
    public static final String string22 = "2. Rules";
    public static final String string23 = "3. Score";
    public static final String string24 = "4. Exit game";
    public static final String string25 = "Player";
    public static final String string26 = " bust!";
    public static final String string27 = " wins!";
    public static final String string28 = " loses!";
    public static final String string29 = "It's a push!";
    public static final String string30 = "Insurance payout";
    public static final String string31 = "Cash";
    public static final String string32 = "Winnings";
    public static final String string33 = "Again?";
    public static final String string34 = "YES";
    public static final String string35 = "NO";
    public static final String string36 = "Scores";
    public static final String string37 = "Total cash $";
    public static final String string38 = "Total bet $";
    public static final String string39 = "Total lost $";
    public static final String string40 = "Total won $";
    public static final String string41 = "Bankrupt ";
    public static final String string42 = "Would you like";
    public static final String string43 = "to place an";
    public static final String string44 = "insurance bet?";
    public static final String string45 = "Place your bet";
    public static final String ruleString = "Keys:~Left - 4~Right - 6~Bet that you will get closer to 21 points than the dealer, without exceeding 21 and going bust. You and the dealer will each be dealt two cards, from a shoe containing four decks. One of the dealer's cards remains hidden. You can draw more cards, double your bet, or stick with the cards you have. A Jack, Queen, or King counts as 10, and an Ace can count as either 11 or 1. If you get a Blackjack - a score of 21 on your initial two cards - you win immediately.~Once your hand is finished, the dealer will complete his. He must keep drawing cards until he reaches 17 or more. If the dealer busts then you win, provided you haven't bust too. If you both have the same score the game is a draw, known as a 'Push', and your stake is returned. A Blackjack beats three or more cards with a total of 21.~Blackjack pays 3 to 2.~Any other winning hand pays 1 to 1.~Options:~Hit - draw a card. You can draw as many as you like until your score reaches 21.~Stand - stick with the cards you have.~Double Down - Your bet is doubled and the dealer deals you one card. You cannot draw any more cards. You can only do this after the initial deal, or after you have split a pair.~Split - If you are dealt two cards of the same denomination, you may split them into two hands and play each separately. An additional bet equal to the original stake is placed on the second hand. The first hand is played out before the second is started. When a pair of Aces is split, only one new card will be dealt per hand. If this card has a value of 10, the hand will count as a 21 but not as a Blackjack - so a dealer's Blackjack will beat it.~Insurance - If the dealer shows an Ace, you have the option of making an 'Insurance Bet'. This bet is half your original bet. If you take insurance, the dealer will check his cards immediately. If the dealer's hidden card has a value of 10, you win the insurance bet at odds of 2-1. You lose your original bet, but this has been covered by the payout on the insurance bet, so you break even! The hand ends immediately. If the dealer's down card has a value of less than 10 then you lose the insurance bet, but continue normally with the hand.";
}
