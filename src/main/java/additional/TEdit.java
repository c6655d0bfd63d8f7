/*
 * Creates a hidden text field that runs doJob when Tab or Enter is released, or when it loses
 * focus with its text changed since it gained focus; doJob is empty here.
 */
package additional;

import java.awt.Button;
import java.awt.Color;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class TEdit extends TextField {
    public Button bt = null;
    public String old_value;


    public TEdit(int w, int h, Color color, Button bt) {
        this.bt = bt;
        setSize(w, h);
        setBackground(color);
        setVisible(false);
        addListeners();
    }


    public void addListeners() {
        addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
            }

            public void keyReleased(KeyEvent e) {
                switch (e.getKeyCode()) {
                    // After doJob, focus moves to the linked button if one was given.
                    case KeyEvent.VK_TAB:
                    case KeyEvent.VK_ENTER:
                        doJob();
                        if (bt != null) bt.requestFocus();
                }
            }

            public void keyTyped(KeyEvent e) {
            }
        });

        addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                // This snapshot is compared on focus loss to detect an edit.
                old_value = getText();
            }

            public void focusLost(FocusEvent e) {
                if (e.getID() == FocusEvent.FOCUS_LOST && !old_value.equals(getText()))
                    doJob();
            }
        });
    }


    public void doJob() {
    }
}
