// Stand-in for the maker's console library (org.valnerio.console), which no registry serves.
package org.valnerio.console;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A window with an output area and an input line: each typed line goes to the pack and its
 * answer, or the exception's message, is printed.
 */
public class SimpleConsoleWnd extends JFrame implements ActionListener {
  private final ApplicationPack pack;
  private final JTextArea output = new JTextArea(25, 80);
  private final JTextField input = new JTextField();

  public SimpleConsoleWnd(String title, ApplicationPack pack) {
    super(title);
    this.pack = pack;
  }

  public void initApplication() {
    output.setEditable(false);
    input.addActionListener(this);
    getContentPane().add(new JScrollPane(output), BorderLayout.CENTER);
    getContentPane().add(input, BorderLayout.SOUTH);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    pack();
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
    String line = input.getText();
    input.setText("");
    output.append("> " + line + "\n");
    try {
      output.append(pack.execute(line) + "\n");
    } catch (Exception ex) {
      output.append(ex.getMessage() + "\n");
    }
  }
}
