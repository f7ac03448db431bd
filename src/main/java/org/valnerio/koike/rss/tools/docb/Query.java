package org.valnerio.koike.rss.tools.docb;

/**
 * 文書ブラウザへの問い合わせ
 * url とdocnoを文書ブラウザに渡します。
 * urlが指定されている場合、docnoは無視されます。
 */
public class Query {
    //問い合わせURL
    private String url;

    //問い合わせ文書番号
    private int docno;

    /**
     * 問い合わせ文書番号を取り出します
     * @return 問い合わせ文書番号
     */
    public int getDocno() {
        // Used only when the URL is null or blank. It is 0 if never set.
        return docno;
    }

    /**
     * 問い合わせURLを取り出します
     * @return 問い合わせURL
     */
    public String getUrl() {
        return url;
    }
    /**
     * 問い合わせ文書番号を設定します
     * @param i 問い合わせ文書番号
     */
    public void setDocno(int i) {
        docno = i;
    }

    /**
     * 問い合わせURLを設定します。
     * @param string 問い合わせURL
     */
    public void setUrl(String string) {
        // A null, empty or whitespace-only URL counts as unset, so docno is used instead.
        url = string;
    }

}
