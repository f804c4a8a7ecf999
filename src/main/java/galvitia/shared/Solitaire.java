/*
 * Builds a patience panel whose subclass hooks run first in the constructor, so stacks and size
 * tables exist before buttons and the table are made. A deal seeds Random with the game number,
 * shuffles 0..51 and hands stacks consecutive runs sized by nsCards. Every move goes through move,
 * which logs {from, to}. Undo and redo replay a logged entry reversed into the other log. After
 * each deal or move, autoMove refreshes the buttons and the status bar.
 */
package galvitia.shared;

import java.awt.*;
import java.awt.event.*;
import java.util.Random;
import java.util.Vector;

/** The table, buttons, status bar and dialogs of a patience game. */

public abstract class Solitaire extends Panel {
    public CardStack stacks[];
    /**
     * minWidths and minHeights are indexed by card size 0..7; nsCards[i] is how many cards stack i
     * is dealt.
     */
    public int nsCards[], minWidths[], minHeights[], cardSize, buttonColumnStartSize, nRedeals;
    public int minRemovedRank, maxRemovedRank;
    public OptionChoice nRedealsChoice = new OptionChoice(5);
    public StatusBar statusBar = new StatusBar();
    public Button newGame, options, undo, redo, help, allButtons[];
    public char kbdShortcuts[];
    public Vector<CardStack[]> moveLog = new Vector<>(), undoLog = new Vector<>();	// {from, to}
    Panel table = new Panel(null);
    Random rnd;
    Dialog dlg;
    Button ok;

    public Solitaire() {
	super(new BorderLayout());
	gameInit();
	initGameComponents();
	makeButtons();
	Panel p = new Panel();
	for (Button b : allButtons) { p.add(b); }
	add(p, "North");
	add(table);
	add(statusBar, "South");
	MouseListener m = new MouseAdapter() {	// drops a card where it is let go
	    public void mouseReleased(MouseEvent e) {
		CardStack s = (CardStack)e.getComponent();
		// Adds the stack's position to convert the release point into table coordinates. An empty
		// target is asked canStart, any other canAdd.
		if (table.getComponentAt(s.getX()+e.getX(), s.getY()+e.getY()) instanceof CardStack d &&
		    (d.isEmpty() ? d.canStart(s) : d.canAdd(s)) > 0) {
		    // A new move drops the redo history.
		    undoLog.removeAllElements();
		    move(s, d, moveLog);
		}
	    }
	};
	for (CardStack s : stacks) {
	    table.add(s);
	    s.addMouseListener(m);
	}
    }

    public abstract void gameInit();
    public abstract void initGameComponents();
    public abstract void layoutScreen();
    public abstract Panel optsPanel();
    public abstract String statistics();
    public abstract boolean gameWon();
    public abstract String[] stacksHelp();

    public void makeButtons() {
	allButtons = new Button[]{newGame = makeButton("New"), options = makeButton("Options"),
	    undo = makeButton("Undo"), redo = makeButton("Redo"), help = makeButton("Help"), null};
    }

    protected Button makeButton(String s) {
	Button b = new Button(s);
	b.addActionListener(e -> buttonHandler(b));
	b.addKeyListener(new KeyAdapter() {
	    public void keyTyped(KeyEvent e) {
		// The typed key's index in kbdShortcuts picks the button at the same index, so both arrays
		// must line up; keys typed on OK are ignored.
		int i = new String(kbdShortcuts).indexOf(e.getKeyChar());
		if (i >= 0 && b != ok && allButtons[i].isEnabled()) { buttonHandler(allButtons[i]); }
	    }
	});
	return b;
    }

    public void startGame(long gameNum, int mv) {
	rnd = new Random(gameNum);
	int deck[] = java.util.stream.IntStream.range(0, 52).toArray();
	shuffle(deck, 0, 52);
	// k sums earlier counts: with nsCards {4, 3}, stack 0 gets deck[0..3] and stack 1 gets
	// deck[4..6].
	for (int i=0, k=0; i<stacks.length; k += nsCards[i++]) {
	    stacks[i].clear();
	    stacks[i].add(deck, k, nsCards[i]);
	    // update only re-arranges and does not paint.
	    stacks[i].update(null);
	}
	nRedeals = 0;
	moveLog.removeAllElements();
	undoLog.removeAllElements();
	autoMove();
    }

    public boolean buttonHandler(Object o) {
	if (o == newGame) {
	    startGame(new Random().nextLong(), 0);
	} else if (o == undo || o == redo) {	// a logged move back, into the other log
	    Vector<CardStack[]> from = o == undo ? moveLog : undoLog;
	    CardStack m[] = from.remove(from.size()-1);
	    // Moving the pair's target back to its source logs it reversed. A→B logged {A,B} is undone
	    // as B→A into undoLog, and redo moves it A→B into moveLog again.
	    move(m[1], m[0], o == undo ? undoLog : moveLog);
	} else if (o == options || o == help) {
	    // Modal, so setVisible(true) blocks until OK disposes it.
	    dlg = new Dialog((Frame)getParent(), ((Button)o).getLabel(), true);
	    Panel p = new Panel(new GridLayout(0, 1));
	    for (int i=0; i<allButtons.length; i++) { p.add(new Label(allButtons[i].getLabel()+": "+kbdShortcuts[i])); }
	    for (String s : stacksHelp()) { p.add(new Label(s)); }
	    dlg.add(o == help ? p : optsPanel());
	    // Keeping ok lets buttonHandler route OK to setOptions.
	    dlg.add(ok = makeButton("OK"), "South");
	    dlg.pack();
	    dlg.setVisible(true);
	} else if (o == ok) {
	    setOptions();
	} else {
	    return false;
	}
	return true;
    }

    void move(CardStack s, CardStack d, Vector<CardStack[]> log) {
	// Only the top card moves.
	d.add(s.cards, s.n-1, 1);
	s.remove(1);
	s.update(null);
	d.update(null);
	log.add(new CardStack[]{s, d});
	autoMove();
    }

    public void setOptions() { dlg.dispose(); }

    protected Panel dlgRow(String s, Component c) {
	Panel p = new Panel();
	p.add(new Label(s));
	p.add(c);
	return p;
    }

    public void doLayout() {			// the largest card size that fits
	super.doLayout();
	// Counts down from 7 to the first size whose minimums fit the table, stopping at 0 if none
	// fit.
	for (cardSize=7; cardSize>0 && (minWidths[cardSize] > table.getWidth() ||
					minHeights[cardSize] > table.getHeight()); cardSize--);
	layoutScreen();
    }

    protected void layoutRow(int x, int y, int first, int n, int gap) {
	for (int i=first; i<first+n; i++, x += gap+Card.width(cardSize)) {
	    stacks[i].setBounds(x, y, Card.width(cardSize), Card.height(cardSize));
	}
    }

    /**
     * For example, size 7 gives a gap of 9 pixels.
     */
    protected int defaultGap(int cs) { return cs+2; }

    protected void shuffle(int a[], int off, int n) {
	// Fisher–Yates on a[off..off+n) with the seeded rnd, so one game number always gives the same
	// order.
	for (int i=n-1; i>0; i--) {
	    int j = off+rnd.nextInt(i+1), t = a[off+i];
	    a[off+i] = a[j];
	    a[j] = t;
	}
    }

    // After a deal or a move.
    protected void autoMove() {
	undo.setEnabled(!moveLog.isEmpty());
	redo.setEnabled(!undoLog.isEmpty());
	// A lost or duplicated card is reported before a win.
	statusBar.msg = !validateStacks() ? "Cards are lost!" : gameWon() ? "You won!" : "";
	statusBar.updateStats(statistics());
	table.repaint();
    }

    public boolean validateStacks() {
	int seen[] = new int[52];
	for (CardStack s : stacks) {
	    for (int i=0; i<s.n; i++) { seen[s.cards[i]]++; }
	}
	for (int v=0; v<52; v++) {
	    // Ranks inside [minRemovedRank, maxRemovedRank] must be absent, all others present once;
	    // with both 0, 48 cards and no Aces.
	    if (seen[v] != (v%13 < minRemovedRank || v%13 > maxRemovedRank ? 1 : 0)) { return false; }
	}
	return true;
    }
}
