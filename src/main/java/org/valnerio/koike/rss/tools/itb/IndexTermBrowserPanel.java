/*
 * Swing panel that lists a term's rows in the inverted index. The button first counts the rows for
 * the trimmed term, then fetches them with the query's upper bound set to that count. The rows go
 * to the table model and the count is written beside the field. The Select is opened in the
 * constructor and released by close(), which ignores failure.
 */
package org.valnerio.koike.rss.tools.itb;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.valnerio.koike.rss.tools.DataSourceException;
import org.valnerio.koike.rss.tools.itb.search.Query;
import org.valnerio.koike.rss.tools.itb.search.Select;
import org.valnerio.koike.rss.tools.itb.search.impl.MySQLSelect;

/**
 * 索引語ブラウザパネル
 * 索引語の件数と、その索引語と出現位置の一覧を表示します。
 */
public class IndexTermBrowserPanel extends JPanel implements ActionListener {

    final JTextField termField = new JTextField(20);

    final JButton button = new JButton("検索");

    final JLabel countLabel = new JLabel();

    final IndexTermWordListTableModel model = new IndexTermWordListTableModel();

    private final Select select = new MySQLSelect();

    /**
     * browser_index の jdbc.connect.str に接続したパネルを作成します
     * @throws DataSourceException データベースに接続できない場合の例外
     */
    public IndexTermBrowserPanel() throws DataSourceException {
        super(new BorderLayout());
        select.open(BrowserProperties.getProperty("jdbc.connect.str"));

        JPanel north = new JPanel();
        north.add(new JLabel("索引語"));
        north.add(termField);
        north.add(button);
        north.add(countLabel);
        button.addActionListener(this);
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }

    /**
     * 索引語の件数を数え、その全件を表示します
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Query q = new Query();
        q.setTerm(termField.getText().trim());
        try {
            int count = select.countQuery(q);
            // Setting the end to the count makes the single fetch cover every counted row;
            // MySQLSelect turns it into a LIMIT of the end minus the start.
            q.setTo(count);
            model.setResults(select.executeQuery(q));
            countLabel.setText(count + " 件");
        } catch (DataSourceException ex) {
            model.setResults(null);
            countLabel.setText(ex.getMessage());
        }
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
