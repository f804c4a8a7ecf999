package galvitia.shared;

import java.awt.*;

/** A stack of cards, and the rules of what it takes. */
public abstract class CardStack extends Component {
    /**
     * Holds at most 52 cards, bottom first in cards[0..n-1]; adding past 52 makes System.arraycopy
     * throw.
     */
    int cards[] = new int[52], n;

    public boolean isEmpty() { return n == 0; }
    public int nCards() { return n; }
    /**
     * Needs a non-empty stack.
     */
    public Card top() { return new Card(cards[n-1]); }
    public void clear() { n = 0; }
    public void add(int vals[], int off, int k) {
	System.arraycopy(vals, off, cards, n, k);
	n += k;
    }
    /**
     * Only lowers the count; the values stay until overwritten.
     */
    public void remove(int k) { n -= k; }
    public void update(Graphics g) { arrange(); }	// not a paint
    public void arrange() {}
    public int canStart(CardStack s) { return 0; }	// > 0: takes s's top when empty
    public int canAdd(CardStack s) { return 0; }	// > 0: this takes s's top
}
