package galvitia.gaps;

import galvitia.shared.CardStack;
import galvitia.shared.SpreadStack;

class GapsCard extends SpreadStack {
    CardStack stacks[];
    int stackIndex;				// [0..51] of this
    int column;			// which of 13 columns is this in

    GapsCard(CardStack all[], int index) {
	super(1);
	stacks = all;
	stackIndex = index;
	column = index % 13;
    }
    public void arrange() {			// auto-launch Aces
	// Rank 0 is the Ace, and taking it off leaves one of the four gaps.
	if (!isEmpty() && (top().rank() == 0)) {
	    remove(1);
	}
    }
    /**
     * s is the card that would move into this slot, and the test uses this slot's column and its
     * left neighbour.
     */
    public int canStart(CardStack s) {
	if (!(s instanceof GapsCard)) { return 0; }
	if (s.isEmpty()) { return 0; }
	if (column == 0) {
	    // Only a 2 can go in the first column.
	    return s.top().rank() == 1 ? 1 : 0;
	}
	// There has to be a card to my left that is not a King, and the
	// card has to be the same suit and one rank higher.
	if ((stacks[stackIndex-1].isEmpty()) ||
	    stacks[stackIndex-1].top().rank() == 12) {
	    return 0;
	}
	CardStack left = stacks[stackIndex-1];
	int nextRank = left.top().rank()+1;
	if (s.top().suit() == left.top().suit() &&
	    s.top().rank() == nextRank) {
	    return 1;
	}
	return 0;
    }
    public int canAdd(CardStack s) {
	return 0;				// never playable anywhere
    }
}
