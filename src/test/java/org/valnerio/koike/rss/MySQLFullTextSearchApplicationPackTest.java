/*
 * End-to-end test of the console pack against a local MySQL database and a queue server started
 * in-process. Two documents are registered and indexed, then searched, one word is removed, and
 * the index is searched again. The expected offsets are traced by hand from the documents' text.
 */
package org.valnerio.koike.rss;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;
import org.valnerio.rss.TestDatabase;
import org.valnerio.rss.oqs4r.ObjectQueueServerImpl;
import org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessor;

public class MySQLFullTextSearchApplicationPackTest {

	@Test
	public void indexesSearchesAndRemoves() throws Exception {
		ObjectQueueServerImpl.main(new String[0]);
		Connection con = TestDatabase.connect("rss");
		con.createStatement().executeUpdate("delete from inverted_index");
		DbmysqlContentsAccessor accessor = new DbmysqlContentsAccessor();
		accessor.init("jdbc:mysql://localhost/rss?user=rss_ap&password=PASSWORD_PLACEHOLDER");
		accessor.unregistAll();
		accessor.regist("http://example.org/a", "hello world, hello 継続");
		accessor.regist("http://example.org/b", "the world 2026");
		accessor.close();
		// a and b are the two cids in ascending order; the assertions take a as the first
		// registered document.
		ResultSet rs = con.createStatement().executeQuery("select cid from contents order by cid");
		rs.next();
		long a = rs.getLong(1);
		rs.next();
		long b = rs.getLong(1);

		MySQLFullTextSearchApplicationPack pack = new MySQLFullTextSearchApplicationPack();
		assertEquals("2 documents indexed.", pack.execute("index"));
		// Waits up to 100 polls of 100 ms for six rows: hello, world and 継続 from the first text,
		// plus the, world and 2026 from the second.
		for (int i = 0; i < 100; i++) {
			rs = con.createStatement().executeQuery("select count(*) from inverted_index");
			rs.next();
			if (rs.getInt(1) == 6) {
				break;
			}
			Thread.sleep(100);
		}
		assertEquals("document " + a + ": 0,13", pack.execute("search hello"));
		assertEquals("document " + a + ": 6\ndocument " + b + ": 4", pack.execute("search world"));
		assertEquals("document " + a + ": 19", pack.execute("search 継続"));
		pack.execute("remove world");
		assertEquals("[world] is not found.", pack.execute("search world"));
		// In "the world 2026" the number starts at character 10, and removing world left it
		// untouched.
		assertEquals("document " + b + ": 10", pack.execute("search 2026"));
		assertEquals(MySQLFullTextSearchApplicationPack.USAGE, pack.execute(""));
		con.close();
	}
}
