/*
 * Stores one gzip-compressed document directly in the contents table, then drives the browser
 * panel by URL, by the generated number and by an unknown URL, checking the text shown each time.
 */
package org.valnerio.koike.rss.tools.docb;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;
import org.valnerio.rss.TestDatabase;
import org.valnerio.rss.rcm.df.DataFilterFactory;

public class DocumentBrowserPanelTest {

    @Test
    public void showsADocumentByUrlAndByNumber() throws Exception {
        Connection con = TestDatabase.connect("rss");
        PreparedStatement insert = con.prepareStatement(
            "insert into contents (mkey, url, contents) values (?, ?, ?)",
            Statement.RETURN_GENERATED_KEYS);
        insert.setString(1, "http://example.org/docb");
        insert.setString(2, "http://example.org/docb");
        insert.setBytes(3, DataFilterFactory.getFilter(1).compressContents("文書 body".getBytes()));
        insert.executeUpdate();
        ResultSet keys = insert.getGeneratedKeys();
        keys.next();
        long cid = keys.getLong(1);
        con.close();

        DocumentBrowserPanel panel = new DocumentBrowserPanel();
        panel.urlField.setText("http://example.org/docb");
        panel.button.doClick();
        assertEquals("文書 body", panel.contentsArea.getText());

        panel.urlField.setText("");
        // The URL must be blank for the number field to be read, and the number is parsed as an
        // int, so the cid has to fit one.
        panel.docnoField.setText("" + cid);
        // Cleared so the assertion below cannot pass on the text left by the previous lookup.
        panel.contentsArea.setText("");
        panel.button.doClick();
        assertEquals("文書 body", panel.contentsArea.getText());

        panel.urlField.setText("http://example.org/none");
        panel.button.doClick();
        assertEquals("文書が見つかりません", panel.contentsArea.getText());
        panel.close();
    }
}
