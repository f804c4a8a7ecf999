/*
 * Maps a card value 0–51 to suit and rank, gives pixel sizes for eight card sizes, and draws a
 * card face as a bordered box with its rank and suit symbol.
 */
package galvitia.shared;

import java.awt.*;

/** A playing card: value is suit*13+rank, rank 0 the Ace and 12 the King. */
public class Card {
    static final int WIDTHS[] = {12, 21, 29, 41, 62, 78, 94, 125};
    int v;

    Card(int value) { v = value; }
    public int value() { return v; }
    public int suit() { return v/13; }
    public int rank() { return v%13; }
    public static int width(int cs) { return WIDTHS[cs]; }	// cs: card size
    /**
     * Integer arithmetic, so size 7 gives 125*7/5 = 175.
     */
    public static int height(int cs) { return WIDTHS[cs]*7/5; }

    void paint(Graphics g, int x, int y, int w, int h) {
	g.setColor(Color.white);
	g.fillRect(x, y, w-1, h-1);
	g.setColor(suit() == 1 || suit() == 2 ? Color.red : Color.black);
	g.drawRect(x, y, w-1, h-1);
	g.setFont(new Font("Dialog", Font.BOLD, w/3+1));
	// Rank 9 is drawn as "10" because that slot in the rank string is a space.
	g.drawString((rank() == 9 ? "10" : "A23456789 JQK".charAt(rank())+"")+"\u2660\u2665\u2666\u2663".charAt(suit()), x+2, y+w/3+2);
    }
}
