package galvitia.shared;

import java.awt.Choice;

/** A number for an option; 0 means no limit. */
public class OptionChoice extends Choice {
    int atStart;				// the index when the game began

    public OptionChoice(int max) {
	for (int i=0; i<=max; i++) { add(""+i); }
    }
    public void setDefault(String s) { select(s); }
    public int getValue() { return Integer.parseInt(getSelectedItem()); }
    // Whether the choice changed since the last game began; a new one begins now.
    public boolean changedAfterStart() { return atStart != (atStart = getSelectedIndex()); }
}
