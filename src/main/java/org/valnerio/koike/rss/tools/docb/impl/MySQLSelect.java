/*
 * Fetches one stored content body from a MySQL contents table, either by URL key or by document
 * number. open must run first, because it sets the connection and filter that executeQuery uses.
 * Each query prepares and closes its own statement and result set, while the connection is shared
 * across calls until close drops it.
 */
package org.valnerio.koike.rss.tools.docb.impl;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.koike.rss.tools.DataSourceException;
import org.valnerio.koike.rss.tools.docb.Query;
import org.valnerio.koike.rss.tools.docb.Select;
import org.valnerio.rss.rcm.df.DataFilter;
import org.valnerio.rss.rcm.df.DataFilterFactory;

/**
 * MySQLのセレクタ実装
 */
public class MySQLSelect implements Select {

    //Driver名
    public static final String JDBC_DRIVER = "com.mysql.jdbc.Driver";

    //URLで検索するクエリー
    public static final String QUERY_BY_URL = "SELECT contents FROM contents WHERE mkey=?";
    
    //docnoで検索するクエリー
    public static final String QUERY_BY_DOCNO = "SELECT contents FROM contents WHERE cid=?";
    
    //ロガー
    private static final Log log = LogFactory.getLog(MySQLSelect.class);

    //データベースのコネクション
    private Connection con;

    //フィルタ
    private DataFilter filter = null;

    /**
     * コンストラクタ
     */
    public MySQLSelect() {
    }

    /**
     * データベースに接続します
     * @param connstr 接続文字列
     * @throws DataSourceException データベースに接続できない場合の例外
     */
    public void open(String connstr) throws DataSourceException {
        // Every failure here is logged and rethrown wrapped in DataSourceException, whether it
        // comes from loading the driver, connecting, or getting the filter.
        try {
            Class.forName(JDBC_DRIVER);

            con = DriverManager.getConnection(connstr);

            //フィルタの取得
            filter = DataFilterFactory.getFilter(1);
        } catch (Exception e) {
            log.error("JDBCドライバのロードに失敗しました:", e);
            throw new DataSourceException(e);
        }
    }

    /**
     * データベースから切断します。
     * 既に切断している場合、何もしません
     * @throws DataSourceException 切断中にエラーが発生した場合の例外
     */
    public void close() throws DataSourceException {
        if (con != null) {
            // Close errors are ignored, and con is reset to null either way, so a second close
            // does nothing.
            try { con.close(); } catch (SQLException e) { }
            finally { con = null; }
        }
    }

    /**
     * 問い合わせを発行します
     * @param q 問い合わせ
     * @return 問い合わせ結果、0件の場合はnullが返る
     * @throws DataSourceException 問い合わせエラー時の例外
     */
    public String executeQuery(Query q) throws DataSourceException {
        //ログの出力
        log.trace("コンテンツを照会しています");

        //urlの取得
        String url = q.getUrl();

        //PreparedStatement
        PreparedStatement pstmt = null;

        //問い合わせ結果
        ResultSet rs = null;

        //コンテンツ
        String contents = null;
        
        // Any exception in this block is wrapped in DataSourceException, including the
        // NullPointerException raised when open was never called.
        try {
            //問い合わせの発行
            if (((url != null) && (url.trim().length() > 0))) {
                //プリペアードステートメントの作成
                pstmt = con.prepareStatement(QUERY_BY_URL);
                // The URL goes through the filter before it is matched against mkey.
                pstmt.setString(1, filter.filterURL(url));
                log.debug(QUERY_BY_URL);
            } else {
                //プリペアードステートメントの作成
                pstmt = con.prepareStatement(QUERY_BY_DOCNO);
                // Reached when url is null or trims to empty, e.g. "  ". A docno that was never
                // set is 0.
                pstmt.setInt(1, q.getDocno());
                log.debug(QUERY_BY_DOCNO);
            }
            rs = pstmt.executeQuery();

            //問い合わせ結果の取り出し
            if (rs.next()) {
                log.trace("コンテンツの照会完了．コンテンツをデコードしています");
                Blob blob = rs.getBlob("contents");
                // Blob positions start at 1, so this reads the whole blob from the first byte.
                byte[] bstream = blob.getBytes(1, (int)blob.length());
                // Only the first row is used. Its bytes are decompressed by the filter and decoded
                // with the platform default charset; with no row, contents stays null.
                contents = new String(filter.decompressContents(bstream));
            }
            log.trace("完了．");
            return contents;

        } catch (Exception e) {
            throw new DataSourceException(e);
        } finally {
            // Close errors are swallowed so they cannot replace the returned value or the
            // exception already thrown.
            try {
                if (rs != null)
                    rs.close();
                if (pstmt != null)
                    pstmt.close();
            } catch (SQLException e) { }
        }
    }

    
}
