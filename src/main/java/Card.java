class Card
{
    /* num mod 13 = rank of card.
       (num / 13) mod 4 = suit */
    private int myvalue, suit;
    private char mypic1;

    Card(int num)
    {
	int r;

	 num = Math.abs(num);
	 r = num % 13;
	 suit = (num / 13) % 4;

	 // Rank becomes 1..13, ace worth 1. For example, num 50 gives rank 12 and suit 3, so 'q' worth
	 // 10.
	 r++;
	 if(r < 10)
	{
	    myvalue = r;
	    //Assign the char number to mypic1
	    mypic1 = ("" + r).charAt(0);
	}
       else
	 {
	    myvalue = 10;
	    if(r == 10)
	   mypic1 = 't';
	    else if(r == 11)
	   mypic1 = 'j';
	    else if(r == 12)
	   mypic1 = 'q';
	    else if(r == 13)
	   mypic1 ='k';
	 }
    }

    public char getCardPic1()
    {
	return(mypic1);
    }

    public int getCardSuit(){
    return(suit);
    }

    public int getCardVal()
    {
	return(myvalue);
    }
}
