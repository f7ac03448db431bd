/*
 * Gives the search core index access over JDBC, with settings read from the resource bundle named
 * mysql. Construction opens one auto-commit connection and prepares the remove and search
 * statements. It also starts a background registrar thread that shares the connection, so addTerm
 * only queues work. getValue looks rows up by the Base64 form of the term and folds each
 * comma-separated position list into per-block inverted index entries. close stops the registrar
 * before closing the statements and connection.
 */
package org.valnerio.koike.rss.index;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.StringUtils;
import org.valnerio.koike.core.indexer.IndexAccessException;
import org.valnerio.koike.core.indexer.IndexAccessor;
import org.valnerio.koike.core.parser.Term;
import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;
import org.valnerio.koike.core.search.Location;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;

public class MySQLIndexAccessor implements IndexAccessor,
		MySQLInterfaceConstant {

	private static final Log log = LogFactory.getLog(MySQLIndexAccessor.class);

	/**
	 * Set to null by close, and isClosed reports closed exactly when this is null.
	 */
	private Connection con;

	private PreparedStatement pstmtRemove;

	private PreparedStatement pstmtQuery;

	private DataFilter filter;

	private MySQLInvertedIndexRegistrar registrar;
	
	private final Base64 base64 = new Base64();

	public MySQLIndexAccessor() throws Exception {
		this.init();
	}

	/**
	 * The driver class is loaded before getConnection is called. If preparing either statement
	 * fails, whatever was already opened is closed and the SQLException is rethrown.
	 */
	protected void init() throws Exception {
		ResourceBundle rb = ResourceBundle.getBundle("mysql");

		// JDBCドライバのロード
		Class.forName(rb.getString(PKEY_JDBC_DRIVER_CLASS));

		// 検索対象となるデータストアに対する接続
		this.con = DriverManager.getConnection(rb
				.getString(PKEY_INDEX_CONNECT_STR));
		// Auto-commit makes each registrar insert and each remove take effect at once, with no
		// explicit commit anywhere.
		this.con.setAutoCommit(true);
		try {
			this.pstmtRemove = con.prepareStatement(rb
					.getString(PKEY_INDEX_REMOVE_SQL));
			this.pstmtQuery = con.prepareStatement(rb
					.getString(PKEY_INDEX_SEARCH_SQL));
		} catch (SQLException se) {
			if (this.pstmtRemove != null) {
				this.pstmtRemove.close();
				this.pstmtRemove = null;
			}
			if (this.pstmtQuery != null) {
				this.pstmtQuery.close();
				this.pstmtQuery = null;
			}
			if (this.con != null) {
				this.con.close();
			}
			throw se;
		}

		this.filter = DataFilterFactory.getFilter(1);
		this.registrar = new MySQLInvertedIndexRegistrar(this.con);
		// The registrar writes through this same connection, so it must be stopped before the
		// connection is closed.
		this.registrar.start();
	}

	/**
	 * @see org.valnerio.koike.core.indexer.IndexAccessor#isClosed()
	 */
	public boolean isClosed() {
		return this.con == null;
	}

	/**
	 * @throws IndexAccessException
	 * @see org.valnerio.koike.core.indexer.IndexAccessor#close()
	 */
	public void close() throws IndexAccessException {
		// Stopping the registrar first lets its interrupt path flush still-queued terms while the
		// connection is open. If this thread is interrupted during join, the wait is abandoned but
		// the reference is still dropped.
		if (this.registrar != null) {
			this.registrar.shutdown();
			try {
				this.registrar.join();
			} catch (InterruptedException e) {
				;
			} finally {
				this.registrar = null;
			}
		}
		if (this.con != null) {
			try {
				if (pstmtRemove != null) {
					this.pstmtRemove.close();
					this.pstmtRemove = null;
				}
				if (pstmtQuery != null) {
					this.pstmtQuery.close();
					this.pstmtQuery = null;
				}
				this.con.close();
				this.con = null;
			} catch (SQLException se) {
				throw new IndexAccessException(se);
			}
		}
	}

	/**
	 * @param digest
	 * @param term
	 * @see org.valnerio.koike.core.indexer.IndexAccessor#addTerm(java.lang.String,
	 *      org.valnerio.koike.core.parser.Term[])
	 */
	public void addTerm(String digest, Term[] term)
			throws IndexAccessException {
		// Returns as soon as the terms are queued, and the rows are inserted later on the
		// registrar thread.
		this.registrar.add(digest, term);
	}

	/**
	 * @param key
	 * @throws IndexAccessException
	 * @see org.valnerio.koike.core.indexer.IndexAccessor#removeTerm(java.lang.String)
	 */
	public Object removeTerm(String key) throws IndexAccessException {
		try {
			// Rows hold the term Base64-encoded, as getValue encodes its key.
			this.pstmtRemove.setString(1, new String(this.base64.encode(key.getBytes())));
			this.pstmtRemove.executeUpdate();
			return null;
		} catch (SQLException se) {
			throw new IndexAccessException(se);
		}
	}

	/*
	 * @see org.valnerio.koike.core.indexer.IndexAccessor#getValue(java.lang.String)
	 */
	public KoikeIndexResultSet getValue(String key) throws IndexAccessException {
		KoikeIndexResultSet kirs = new KoikeIndexResultSet();

		// The elapsed time is used only for the trace log after the query.
		double begin = System.currentTimeMillis();

		ResultSet rs = null;

		try {
			// 単語 key のエンコード
			String term = new String(this.base64.encode(key.getBytes()));

			// 索引項目の取得
			this.pstmtQuery.setString(1, term);
			rs = this.pstmtQuery.executeQuery();

			int cnt = 0;
			// cnt counts every returned row, including rows skipped below for an empty location.
			while (rs.next()) {
				cnt++;
				long docno = rs.getLong("docno");
				String location = rs.getString("location");

				if (StringUtils.isEmpty(location)) {
					continue;
				}

				kirs = this.createInvertedIndex(kirs, (int) docno, location);
			}
			log.trace("term [" + key + "] is found in [" + cnt + "] rows.");
		} catch (SQLException se) {
			throw new IndexAccessException(se);
		} catch (Exception e) {
			throw new IndexAccessException(e);
		} finally {
			// Only the result set is closed, because the prepared statement is reused for later
			// queries.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException se) {
				throw new IndexAccessException(se);
			}
		}

		double fin = System.currentTimeMillis();

		log.trace("検索時間: " + ((fin - begin) / 1000.0) + "sec.");

		return kirs;
	}

	/**
	 * Each position in value becomes a Location in the entry for block docno / 64, with bit docno
	 * % 64 set. For example, docno 130 with value "3,17" gives block 2, bit mask 1L << 2 = 4, and
	 * locations 3 and 17. Bits already set on an existing entry are ORed in, so documents
	 * accumulate across rows. The node id is always the empty string, and a null rs is replaced by
	 * a new set.
	 */
	protected KoikeIndexResultSet createInvertedIndex(KoikeIndexResultSet rs,
			int docno, String value) {

		if (rs == null) {
			rs = new KoikeIndexResultSet();
		}

		String nodeId = "";

		InvertedIndex iidx = null;

		String[] values = value.split(",");

		for (int i = 0; i < values.length; i++) {
			// A non-numeric token throws NumberFormatException, which getValue wraps in an
			// IndexAccessException.
			int pos = Integer.parseInt(values[i]);
			// 64文書ずつ1ブロックとし、ブロック内の文書の有無をビットで表す
			int blkno = docno / 64;

			long documents = 1L << /* document_seq */
			(docno - blkno * 64);

			iidx = rs.getInvertedIndex(nodeId, blkno);

			if (iidx != null) {
				documents |= iidx.getDocumentAvailability();
			} else {
				iidx = new InvertedIndex(nodeId, blkno, 0);
			}

			iidx.setDocumentAvailability(documents, false);
			iidx.addLocation(new Location(nodeId, docno, pos));

			rs.addInvertedIndex(iidx);
		}

		return rs;
	}
}
