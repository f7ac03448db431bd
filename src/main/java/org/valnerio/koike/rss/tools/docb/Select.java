package org.valnerio.koike.rss.tools.docb;

import org.valnerio.koike.rss.tools.DataSourceException;

/**
 * コンテンツセレクタ
 * データベースからcontentsテーブルのカラムを
 * 検索するときに使うインタフェース。
 */
public interface Select {
    
    /**
     * データベースに接続します
     * @param connstr 接続文字列
     * @throws DataSourceException データベースに接続できない場合の例外
     */
    public void open(String connstr) throws DataSourceException;

    /**
     * データベースから切断します。
     * 既に切断している場合、何もしません
     * @throws DataSourceException 切断中にエラーが発生した場合の例外
     */
    public void close() throws DataSourceException;

    /**
     * 問い合わせを発行します
     * @param q 問い合わせ
     * @return 問い合わせ結果、0件の場合はnullが返る
     * @throws DataSourceException 問い合わせエラー時の例外
     */
    public String executeQuery(Query q) throws DataSourceException;
}
