/*
 * Swing panel that shows a stored document's text. Pressing the button builds a query from the URL
 * field, or from the number field when the URL is blank, and runs it through a Select opened in
 * the constructor. The area then shows the text, a not-found message or the error message. close()
 * ends that connection and ignores any failure in doing so.
 */
package org.valnerio.koike.rss.tools.docb;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.valnerio.koike.rss.tools.DataSourceException;
import org.valnerio.koike.rss.tools.docb.impl.MySQLSelect;

/**
 * 文書ブラウザパネル
 * URLまたは文書番号で文書を照会し、そのコンテンツを表示します。
 */
public class DocumentBrowserPanel extends JPanel implements ActionListener {

    final JTextField urlField = new JTextField(30);

    final JTextField docnoField = new JTextField(8);

    final JButton button = new JButton("表示");

    final JTextArea contentsArea = new JTextArea(25, 80);

    private final Select select = new MySQLSelect();

    /**
     * browser_document の jdbc.connect.str に接続したパネルを作成します
     * @throws DataSourceException データベースに接続できない場合の例外
     */
    public DocumentBrowserPanel() throws DataSourceException {
        super(new BorderLayout());
        select.open(BrowserProperties.getProperty("jdbc.connect.str"));

        JPanel north = new JPanel();
        north.add(new JLabel("URL"));
        north.add(urlField);
        north.add(new JLabel("文書番号"));
        north.add(docnoField);
        north.add(button);
        button.addActionListener(this);
        contentsArea.setEditable(false);
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(contentsArea), BorderLayout.CENTER);
    }

    /**
     * URLがあればURLで、なければ文書番号で照会します
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Query q = new Query();
        q.setUrl(urlField.getText());
        try {
            // Only a blank URL makes the number field be read; a non-numeric or too-large number
            // throws NumberFormatException, which the catch below shows as its message instead of
            // querying.
            if (urlField.getText().trim().length() == 0)
                q.setDocno(Integer.parseInt(docnoField.getText().trim()));
            String contents = select.executeQuery(q);
            contentsArea.setText((contents == null) ? "文書が見つかりません" : contents);
        } catch (Exception ex) {
            contentsArea.setText(ex.getMessage());
        }
        // Scrolls the area back to its start after each result, so a long document opens at the
        // top.
        contentsArea.setCaretPosition(0);
    }

    /**
     * データベースから切断します
     */
    public void close() {
        try {
            select.close();
        } catch (DataSourceException e) {
        }
    }
}
