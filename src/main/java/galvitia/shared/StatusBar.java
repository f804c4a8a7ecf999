package galvitia.shared;

import java.awt.Label;

/** The game's statistics, then a message. */
public class StatusBar extends Label {
    /**
     * Follows the statistics directly, so the statistics text supplies any separator.
     */
    String msg = "";

    public void updateStats(String s) { setText(s+msg); }
}
