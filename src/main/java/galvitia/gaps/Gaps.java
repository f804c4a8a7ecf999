package galvitia.gaps;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import galvitia.shared.Card;
import galvitia.shared.CardStack;
import galvitia.shared.Solitaire;

/** Gaps: four rows of 13 cards with the aces removed, and a limited
number of redeals.
*/

public class Gaps extends Solitaire {
    Button redeal;
    Label dealNum;

    public static void main(String args[]) {
	Frame f = new Frame("Gaps");
	Gaps g = new Gaps();
	f.add(g);
	f.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) { System.exit(0); }
	});
	f.setSize(960, 620);
	f.setVisible(true);
	g.buttonHandler(g.newGame);
    }

    private String dealStatus() {
	String s = "Deal "+(nRedeals+1);
	int max = nRedealsChoice.getValue();
	if (max != 0) {
	    s += "/"+max;
	}
	return s;
    }

    public boolean gameWon() {
	// Each seq must reach 12.
	int ar[] = findSeqLength();
	// Each row's count stops at 12 (a 2 through a King), so only four complete rows reach 48.
	if (ar[0]+ar[1]+ar[2]+ar[3] != 48) { return false; }
	return true;
    }

    public String[] stacksHelp() { return new String[0]; }

    public boolean validateStacks() {
	// The removed-rank bounds are zero only while the base check runs and are left at 16384
	// afterwards.
	maxRemovedRank = minRemovedRank = 0;
	boolean rc = super.validateStacks();
	maxRemovedRank = minRemovedRank = 16384;
	return rc;
     }

    // Reshuffle any cards not yet in sequence and redeal.

    private void reshuffle() {
	int ar[] = findSeqLength();

	// Round up the cards that follow each row's sequence.

	int vals[] = new int[52];
	int n = 0;
	int row, col;
	for (row=0, col=0; col<52; row++, col+=13) {
	    // The cards after the runs are the 48 non-ace cards outside the runs, which exactly fill
	    // each row's remaining slots less one gap per row.
	    for (int rnk=ar[row]; rnk<13; rnk++) {
		CardStack stk = stacks[col+rnk];
		if (!stk.isEmpty()) {
		    vals[n++] = stk.top().value();
		}
	    }
	}
	// Next, shuffle them.
	shuffle(vals, 0, n);

	// Now, redistribute them, leaving a gap right after each row's
	// sequence.
	for (n=0, row=0, col=0; col<52; row++, col+=13) {
	    for (int rnk=ar[row]; rnk<13; rnk++) {
		CardStack stk = stacks[col+rnk];
		stk.clear();
		if (rnk != ar[row]) {  // The first slot after the sequence stays empty.
		    stk.add(vals, n++, 1);
		}
		stk.update(null);
		stk.repaint();
	    }
	}
	// Count this redeal.
	nRedeals++;
	int max = nRedealsChoice.getValue();
	// A limit of 0 means unlimited. Otherwise the limit counts the first deal, so with 2 only one
	// redeal is allowed: after it nRedeals is 1, 1 > 1 fails, and the status reads "Deal 2/2".
	redeal.setEnabled(max == 0 || max-1 > nRedeals);
	// Logged moves refer to the layout before the redeal, so the undo and redo history is dropped.
	undo.setEnabled(false);
	redo.setEnabled(false);
	moveLog.removeAllElements();
	undoLog.removeAllElements();
	autoMove();
	// Put the updated statistics in to the status bar.
	statusBar.updateStats(statistics());
    }

    public void setOptions() {
	super.setOptions();
	// Reset the status bar.
	statusBar.updateStats(statistics());
    }

    public void gameInit() {				// one-time stuff
	stacks = new CardStack[52];
	buttonColumnStartSize = 1000;
	int ns[] = new int[52];

	/* Make 52 stacks of GapsCard's. */
	for (int i=0; i<stacks.length; i++) {
	    stacks[i] = new GapsCard(stacks, i);
	    ns[i] = 1;
	}
	nsCards = ns;

	final int width[] = {184, 327, 444, 613, 899, 1120, 1341, 1757};
	final int height[] = {146, 206, 274, 330, 478, 586, 702,  902};
	minWidths = width;
	minHeights = height;
    }

    public void layoutScreen() {
	int cs = cardSize;
	int x = defaultGap(cs);
	int y = x;

	/* Four rows of 13.
	*/
	for (int i=0; i<4; i++) {
	    layoutRow(x, y, i*13, 13, x);
	    // Rows are spaced by the same gap used for the margin.
	    y += x + Card.height(cs);
	}
    }

    public String statistics() {
	int n = 0, ar[] = findSeqLength();
	for (int i=0; i<4; i++) {
	    n += ar[i];
	}
	return dealStatus()+" "+(52-n)+"/"+n+" ";
    }

    public boolean buttonHandler(Object o) {
	if (o == redeal) {
	    reshuffle();
	    return true;
	}
	return super.buttonHandler(o);
    }

    public void startGame(long gameNum, int mv) {
	nRedealsChoice.changedAfterStart();
	super.startGame(gameNum, mv);
	statusBar.updateStats(statistics());
	redeal.setEnabled(nRedealsChoice.getValue() != 1);	// 1: the first deal only
    }

    public void initGameComponents() {
	nRedealsChoice.setDefault("2");
    }

    public void makeButtons() {
	super.makeButtons();

	redeal = makeButton("Redeal");
	dealNum = new Label();

	allButtons[5] = help;
	allButtons[4] = redeal;
	kbdShortcuts = new char[]{'n','o','u','r','d','h'};
    }

    public Panel optsPanel() {
	Panel p = new Panel();
	p.setLayout(new GridLayout(0, 1));
	p.add(dlgRow("Number of redeals:", nRedealsChoice));
	return p;
    }

    // Length of the in-sequence run at the start of each row.

    private int[] findSeqLength() {
	int ar[] = new int[4];
	// Count the cards in sequence from the 2 at the start of each row.
	for (int row=0, col=0; col<52; row++, col+=13) {
	    // A row whose first slot is empty keeps suit -1, so its run is 0.
	    int s = -1;
	    if (!stacks[col].isEmpty()) {
		s = stacks[col].top().suit();
	    }
	    // Column j must hold rank j+1 of the row's first suit, so column 0 needs a 2.
	    for (int j=0; j<12; j++) {
		CardStack stk = stacks[col+j];
		if (!stk.isEmpty() &&
		   stk.top().suit() == s &&
		   stk.top().rank()-1 == j) {
		    ar[row]++;
		} else {
		    break;
		}
	    }
	}
	return ar;
    }
}
