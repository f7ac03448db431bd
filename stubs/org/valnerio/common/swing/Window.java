// Stand-in for the maker's common library (org.valnerio.common), which no registry serves.
package org.valnerio.common.swing;

import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A frame holding one panel; a null width or height lets the panel decide the size.
 */
public class Window extends JFrame {
  public Window(String title, JPanel panel, Integer width, Integer height) {
    super(title);
    getContentPane().add(panel);
    pack();
    if (width != null && height != null) {
      setSize(width.intValue(), height.intValue());
    }
  }

  /**
   * Replaces every window listener with the given one.
   */
  public void changeWindowListener(WindowListener listener) {
    WindowListener[] listeners = getWindowListeners();
    for (int i = 0; i < listeners.length; i++) {
      removeWindowListener(listeners[i]);
    }
    addWindowListener(listener);
  }
}
