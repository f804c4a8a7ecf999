/*
 * Plays game 1 of Gaps in a visible Frame. Before each test it searches every from/to stack pair
 * for a legal move into a gap and keeps it in m. Tests set stack contents directly, send
 * mouse-release events and call buttonHandler. They then check top cards, button states and status
 * text.
 */
package galvitia.gaps;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import org.junit.*;
import galvitia.shared.CardStack;

public class GapsTest {
    Frame f = new Frame();
    Gaps g = new Gaps();
    CardStack s[] = g.stacks;
    int m[];					// a legal {from, to}

    @Before public void deal() {
	f.add(g);
	f.setSize(960, 620);
	f.setVisible(true);
	g.startGame(1, 0);
	// i encodes a pair, source i/52 and target i%52: i=105 means from 2 to 1. The last legal pair
	// found is kept.
	for (int i=0; i<52*52; i++) {
	    if (s[i%52].isEmpty() && s[i%52].canStart(s[i/52]) > 0) { m = new int[]{i/52, i%52}; }
	}
    }
    @After public void close() { f.dispose(); }

    boolean status(String t) { return g.statusBar.getText().contains(t); }
    int top(int i) { return s[i].isEmpty() ? -1 : s[i].top().value(); }
    void set(int i, int v) {
	s[i].clear();
	// A negative v adds zero cards, leaving the stack empty.
	s[i].add(new int[]{v}, 0, v < 0 ? 0 : 1);
    }
    void press(Object b) { g.buttonHandler(b); }
    void drag(int from, int to) {
	s[from].dispatchEvent(new MouseEvent(s[from], MouseEvent.MOUSE_RELEASED, 0, 0,
	    s[to].getX()-s[from].getX()+2, s[to].getY()-s[from].getY()+2, 1, false));
    }
    Dialog open(Button b) throws Exception {	// b's modal dialog
	// Pressed on the event thread because the modal dialog blocks; the loop polls every 20 ms for
	// a showing owned window.
	EventQueue.invokeLater(() -> press(b));
	for (;; Thread.sleep(20)) {
	    for (Window w : f.getOwnedWindows()) {
		if (w.isShowing()) { return (Dialog)w; }
	    }
	}
    }

    @Test public void dealsFourGapsWithoutAces() {
	int n = 0, sum = 0;
	for (int i=0; i<52; i++) {
	    // With g gaps and a Aces n = g + 9a, so n == 4 only for four gaps and no Aces.
	    n += top(i) < 0 ? 1 : top(i)%13 == 0 ? 9 : 0;	// an Ace counts 9
	    // A position-weighted sum of tops, compared against a second deal of game 1 to show the
	    // same deal.
	    sum += i*top(i);
	}
	g.startGame(1, 0);
	for (int i=0; i<52; i++) { sum -= i*top(i); }
	assertTrue(n == 4 && sum == 0 && status("Deal 1/2 "));
    }

    @Test public void moveFillsAGapOnlyByTheRules() {
	int v = top(m[0]);
	drag(m[0], (m[1]+1)%52);			// refused
	drag(m[0], m[1]);
	assertEquals(v, top(m[1]));
	set(1, 1); set(3, 25); set(13, 2); set(14, 15);
	assertEquals(1, s[0].canStart(s[1]) + s[0].canStart(s[13]));	// only a 2 in column 0
	assertEquals(1, s[2].canStart(s[13]) + s[2].canStart(s[14]));	// 3 after 2, same suit
	assertEquals(0, s[4].canStart(s[13]));		// nothing after a King
    }

    @Test public void undoAndRedo() {
	int v = top(m[0]);
	drag(m[0], m[1]);
	press(g.undo);
	assertTrue(top(m[0]) == v && g.redo.isEnabled() && !g.undo.isEnabled());
	press(g.redo);
	press(g.undo);
	// A fresh drag must clear the redo log.
	drag(m[0], m[1]);
	assertTrue(top(m[1]) == v && !g.redo.isEnabled());
    }

    @Test public void redealKeepsRunsUpToTheLimit() {
	for (int k=0; k<104; k++) {			// row 2 starts 2, 3 of spades
	    // Moves value 1 into stack 13 and value 2 into stack 14, swapping out their cards.
	    if (top(k%52) == k/52+1) { set(k%52, top(13+k/52)); set(13+k/52, k/52+1); }
	}
	press(g.redeal);
	assertTrue(top(14) == 2 && top(15) == -1 && status("Deal 2/2 ") && !g.redeal.isEnabled());
	g.nRedealsChoice.select("1");
	press(g.newGame);
	assertFalse(g.redeal.isEnabled());
    }

    @Test public void newGameStartsOver() {
	drag(m[0], m[1]);
	press(g.redeal);
	press(g.newGame);
	assertTrue(status("Deal 1/2 ") && g.redeal.isEnabled() && !g.undo.isEnabled());
    }

    @Test(timeout=9000) public void optionsAndHelp() throws Exception {
	Dialog d = open(g.options);
	g.nRedealsChoice.select("0");
	// The OK button is the dialog's second component.
	press(d.getComponent(1));			// OK
	assertTrue(status("Deal 1 ") && !d.isShowing());
	d = open(g.help);
	assertEquals("Redeal: d", ((Label)((Panel)d.getComponent(0)).getComponent(4)).getText());
    }

    @Test public void keysWorkTheButtons() {
	drag(m[0], m[1]);
	// A shortcut works from any button: 'u' typed on redo undoes.
	g.redo.getKeyListeners()[0].keyTyped(new KeyEvent(g.redo, 0, 0, 0, 0, 'u'));
	assertEquals(-1, top(m[1]));
    }

    @Test public void lastMoveWins() {
	// Stack i holds i+1, so each row runs 2 to King of one suit; only the last row's King, in
	// stack 51, is out of place.
	for (int i=0; i<52; i++) { set(i, i == 51 ? 51 : i%13 == 12 || i == 50 ? -1 : i+1); }
	drag(51, 50);
	assertTrue(status("You won!"));
    }

    @Test public void cardSizeFollowsTheWindow() {
	f.setSize(700, 620);
	f.validate();
	int cs = g.cardSize, w = s[0].getParent().getWidth();
	// The chosen size fits the table width, the next size up does not, and the last stack ends
	// inside.
	assertTrue(g.minWidths[cs] <= w && g.minWidths[cs+1] > w && s[51].getX()+s[51].getWidth() < w);
    }

    @Test public void selfCheckShowsLostCards() {
	set((m[1]+1)%52, top((m[1]+2)%52));
	drag(m[0], m[1]);
	assertTrue(status("Cards are lost!"));
    }
}
