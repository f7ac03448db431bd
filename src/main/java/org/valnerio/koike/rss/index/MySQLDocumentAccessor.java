/*
 * Fetches a document's text by id. The number before the id's first colon is bound to a query
 * statement that the constructor prepares once from keys of the mysql bundle, and the row's
 * contents column is gunzipped and decoded. Every call reuses that one statement, overwriting its
 * parameter.
 */
package org.valnerio.koike.rss.index;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import org.valnerio.koike.core.document.DocumentAccessor;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;
import org.valnerio.rss.util.DocumentIdGenerator;

/**
 * Reads a document's contents from the contents table by the number in its document id.
 */
public class MySQLDocumentAccessor implements DocumentAccessor,
		MySQLInterfaceConstant {

	private final PreparedStatement pstmtQuery;

	private final DataFilter filter = DataFilterFactory.getFilter(1);

	public MySQLDocumentAccessor() throws Exception {
		ResourceBundle rb = ResourceBundle.getBundle("mysql");

		Class.forName(rb.getString(PKEY_JDBC_DRIVER_CLASS));
		Connection con = DriverManager.getConnection(rb
				.getString(PKEY_DOCUMENT_CONNECT_STR));
		this.pstmtQuery = con.prepareStatement(rb
				.getString(PKEY_DOCUMENT_SEARCH_SQL));
	}

	/**
	 * @see org.valnerio.koike.core.document.DocumentAccessor#getDocument(java.lang.String)
	 */
	public String getDocument(String documentId) throws Exception {
		// An id with no colon makes getDocumentNo throw before the query runs.
		this.pstmtQuery.setLong(1, DocumentIdGenerator.getDocumentNo(documentId));
		ResultSet rs = this.pstmtQuery.executeQuery();
		try {
			// No matching row gives null, which index() skips; the bytes become text in the
			// platform default charset.
			return rs.next() ? new String(this.filter.decompressContents(rs
					.getBytes("contents"))) : null;
		} finally {
			rs.close();
		}
	}
}
