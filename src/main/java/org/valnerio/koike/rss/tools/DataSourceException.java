package org.valnerio.koike.rss.tools;

import org.valnerio.koike.rss.tools.itb.search.Query;

/**
 * Checked exception for data source errors. It may carry the Query that failed.
 */
public class DataSourceException extends Exception {

    /**
     * Stays null unless a constructor taking a Query was used, and getQuery returns it as is.
     */
    private Query query;

    /**
     * パラメータのない例外を生成します
     */
    public DataSourceException() {
        super();
    }

    /**
     * エラーメッセージをもった例外を生成します。
     * @param msg エラーメッセージ
     */
    public DataSourceException(String msg) {
        super(msg);
    }

    /**
     * 親例外をもった例外を作成します。
     * @param e 親例外
     */
    public DataSourceException(Exception e) {
        super(e);
    }

    /**
     * 問合せをもった例外を生成します
     * @param q 問い合わせ
     */
    public DataSourceException(Query q) {
        super();
        this.query = q;
    }

    /**
     * 問合せ、エラーメッセージ付きの例外を生成します。
     * @param msg エラーメッセージ
     * @param q 問い合わせ
     */
    public DataSourceException(String msg, Query q) {
        super(msg);
        this.query = q;
    }

    /**
     * 問合せ、親例外付きの例外を生成します。
     * @param e 親例外
     * @param q 問い合わせ
     */
    public DataSourceException(Exception e, Query q) {
        super(e);
        this.query = q;
    }

    /**
     * 問合せを取り出します
     * @return 問い合わせ
     */
    public Query getQuery() { return this.query; }
}
