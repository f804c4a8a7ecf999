package galvitia.shared;

import java.awt.Graphics;

/** A stack that shows its top cards. */
public class SpreadStack extends CardStack {
    int spread;					// how many cards show

    public SpreadStack(int n) { spread = n; }
    public void paint(Graphics g) {
	// At most spread cards, 12 pixels apart; the top card always lands at y = (spread-1)*12, so
	// short stacks start lower.
	for (int i=Math.max(0, n-spread); i<n; i++) {
	    new Card(cards[i]).paint(g, 0, (i+spread-n)*12, getWidth(), getHeight());
	}
    }
}
