/*
 * Puts two rows for one encoded term straight into inverted_index. It then checks that the term
 * panel counts them, lists them by document number and fires one table change per search,
 * including a search that finds nothing.
 */
package org.valnerio.koike.rss.tools.itb;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;
import org.valnerio.rss.TestDatabase;

public class IndexTermBrowserPanelTest {

    /**
     * Counts table-model change events across both searches.
     */
    private int changes = 0;

    @Test
    public void listsATermsRowsWithTheirCount() throws Exception {
        Connection con = TestDatabase.connect("rss");
        // "itbterm" as MySQLIndexAccessor encodes it
        PreparedStatement delete = con.prepareStatement("delete from inverted_index where term=?");
        // Old rows for the term are deleted first, so the count is exactly the two inserted below.
        delete.setString(1, "aXRidGVybQ==");
        delete.executeUpdate();
        PreparedStatement insert = con.prepareStatement("insert into inverted_index values (?, ?, ?)");
        insert.setString(1, "aXRidGVybQ==");
        insert.setLong(2, 8);
        insert.setString(3, "2");
        insert.executeUpdate();
        insert.setLong(2, 7);
        insert.setString(3, "0,5");
        insert.executeUpdate();
        con.close();

        IndexTermBrowserPanel panel = new IndexTermBrowserPanel();
        panel.model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                changes++;
            }
        });
        panel.termField.setText("itbterm");
        panel.button.doClick();
        assertEquals("2 件", panel.countLabel.getText());
        assertEquals(2, panel.model.getRowCount());
        assertEquals("itbterm", panel.model.getValueAt(0, 0));
        // Document 8 was inserted first, but 7 is listed first because the select orders by docno;
        // each location column reads "docno: location".
        assertEquals("7: 0,5", panel.model.getValueAt(0, 1));
        assertEquals("8: 2", panel.model.getValueAt(1, 1));
        assertEquals(1, changes);

        panel.termField.setText("nosuchterm");
        panel.button.doClick();
        assertEquals("0 件", panel.countLabel.getText());
        assertEquals(0, panel.model.getRowCount());
        assertEquals(2, changes);
        panel.close();
    }
}
