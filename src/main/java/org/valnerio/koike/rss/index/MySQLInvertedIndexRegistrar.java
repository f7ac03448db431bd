/*
 * Daemon thread that batches term positions per document number and writes them into the
 * inverted_index table. add merges positions into the shared queue under its monitor and wakes the
 * thread. run waits while the queue is empty, then calls register, which snapshots and clears the
 * queue under the lock and issues one multi-row insert per document. In the loop, register runs
 * while run still holds the lock, so add blocks until the inserts finish.
 */
package org.valnerio.koike.rss.index;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.StringUtils;
import org.valnerio.koike.core.indexer.IndexAccessException;
import org.valnerio.koike.core.parser.Term;
import org.valnerio.rss.util.DocumentIdGenerator;

public class MySQLInvertedIndexRegistrar extends Thread {

	private static final Log log = LogFactory.getLog(MySQLInvertedIndexRegistrar.class);

	/**
	 * Maps document number to a map from term text to a comma-separated list of offsets. All
	 * access is guarded by this map's own monitor.
	 */
	private HashMap queue = new HashMap(); // <Long,HashMap<String,String>>

	private final Connection con;
	
	private final Base64 base64 = new Base64();

	public MySQLInvertedIndexRegistrar(Connection c) {
		this.con = c;
		// As a daemon, the thread does not keep the JVM alive, and shutdown stops it through
		// interrupt.
		this.setDaemon(true);
	}

	/**
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		try {
			while (true) {
				synchronized (this.queue) {
					// When the thread is interrupted, wait throws, the terms still queued are
					// written and run returns. An interrupt that arrives during register is seen at
					// the next wait.
					while (this.queue.size() == 0) {
						this.queue.wait();
					}

					try {
						// A failure here is only logged, so the loop keeps serving later batches.
						this.register();
					} catch (Exception iae) {
						log.warn("索引語の登録中に例外が発生しました:", iae);
					}
				}
			}
		} catch (InterruptedException e) {
			try {
				this.register();
			} catch (Exception iae) {
				log.warn("索引語の登録中に例外が発生しました:", iae);
			}
			return;
		}
	}

	/**
	 * @param digest
	 * @param term
	 * @throws IndexAccessException
	 *             単語の追加処理でエラーが発生した場合に発火する例外
	 */
	protected void add(String digest, Term[] term) throws IndexAccessException {
		synchronized (this.queue) {
			// The same digest always gives the same queue entry, so repeated adds for a document
			// before a flush merge into one map.
			long recordNo = DocumentIdGenerator.getDocumentNo(digest);
			Long queueId = new Long(recordNo);

			HashMap recordQueue = (HashMap) this.queue.get(queueId);
			if (recordQueue == null) {
				recordQueue = new HashMap();
			}

			for (int i = 0; i < term.length; i++) {
				// Offsets are appended to any pending list, so pending "3,17" plus offsets 25 and
				// 40 gives "3,17,25,40". Duplicates are kept.
				String locations = (String) recordQueue.get(term[i].getTerm());
				if (locations == null) {
					locations = "";
				}
				for (Iterator it = term[i].iterator(); it.hasNext();) {
					Integer offset = (Integer) it.next();
					if (!StringUtils.isEmpty(locations)) {
						locations = locations + ",";
					}
					locations = locations + offset;

					// The put happens only inside the offset loop, so a term with no offsets is
					// never queued.
					recordQueue.put(term[i].getTerm(), locations);
				}
			}

			this.queue.put(queueId, recordQueue);
			this.queue.notifyAll();
		}
	}

	protected void register() throws IndexAccessException {
		String term;
		String location;

		Long qid;
		HashMap rq;

		HashMap map = null;

		synchronized (this.queue) {
			// The clone is shallow, so each inner map is replaced by its own clone before the
			// originals are cleared. This keeps the snapshot intact.
			map = (HashMap) this.queue.clone();

			for (Iterator it = this.queue.keySet().iterator(); it.hasNext();) {
				qid = (Long) it.next();
				rq = (HashMap) this.queue.get(qid);
				if (rq != null) {
					map.put(qid, rq.clone());
					rq.clear();
				}
			}
			this.queue.clear();
		}

		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			qid = (Long) it.next();
			rq = (HashMap) map.get(qid);

			if (rq == null || rq.size() == 0)
				continue;
			// JDBCを使ってレコードを追加
			StringBuffer sb = new StringBuffer();
			sb.append("insert into inverted_index values");
			// One (?,?,?) group is added per term, with columns term, document number and
			// locations. For example, 3 terms give 9 parameters.
			int length = rq.keySet().size();
			for (int i = 0; i < length; i++) {
				if (i > 0)
					sb.append(",");
				sb.append("(?,?,?)");
			}
			PreparedStatement pstmt = null;
			try {
				pstmt = this.con.prepareStatement(sb.toString());
			} catch (SQLException se) {
				log.error("登録処理中にエラーが発生しました:", se);
				continue;
			}

			try {
				int paramCnt = 1;
				for (Iterator qit = rq.keySet().iterator(); qit.hasNext();) {
					term = (String) qit.next();
					location = (String) rq.get(term);

					term = new String(this.base64.encode(term.getBytes()));
					pstmt.setString(paramCnt++, term);
					pstmt.setLong(paramCnt++, qid.longValue());
					pstmt.setString(paramCnt++, location);
				}
				pstmt.executeUpdate();

				// A failed batch is logged and dropped, not requeued.
				rq.clear();
			} catch (Exception se) {
				log.warn("登録に失敗: ", se);
			} finally {
				try {
					// pstmt cannot be null here, because a failed prepare skips to the next
					// document.
					pstmt.close();
				} catch (SQLException se) {
				}
			}
		}

		map.clear();
	}

	protected void shutdown() {
		// The interrupt makes the waiting run loop throw, which triggers the final flush of
		// still-queued terms.
		this.interrupt();
	}
}
