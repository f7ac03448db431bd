/*
 * Reads string and integer settings for the index term browser from the browser_index resource
 * bundle. The bundle is loaded lazily on the first lookup and kept in a static field shared by
 * both getters.
 */
package org.valnerio.koike.rss.tools.itb;

import java.util.ResourceBundle;

/**
 * 索引語ブラウザのプロパティの取得クラス
 */
public class BrowserProperties {

    // 索引語ブラウザのレジストリファイル
    public static final String PROPERTY_PREFIX = "browser_index";

    //レジストリリソース
    private static ResourceBundle resource;

    /**
     * インスタンスの生成が抑止されたコンストラクタ
     */
    private BrowserProperties() {
    }

    /**
     * 該当するプロパティを取り出します
     * @param key キー
     * @return 取り出したプロパティ、見つからなければnullを返す
     */
    public static final String getProperty(String key) {
        //プロパティのロード
        loadProperties();

        String value = null;
        // A missing key is swallowed here and turns into a null result. A missing bundle still
        // throws from loadProperties.
        try {
            value = resource.getString(key);
        } catch (Exception e) { 
        }
        return value;
    }

    /**
     * 該当するプロパティをIntegerとして取り出します
     * @param key キー
     * @return 取り出したプロパティ、見つからなければnullを返す
     */
    public static final Integer getIntegerProperty(String key) {
        String value = getProperty(key);
        if (value == null)
            return null;
        
        // A non-numeric value makes this throw NumberFormatException, which is not caught.
        Integer ivalue = new Integer(value);
        return ivalue;
    }

    /**
     * レジストリのロード
     */
    private static synchronized void loadProperties() {
        //既にロード済みの場合は何もしない
        if (resource != null)
            return;

        // Guarded by the null check under the class lock, so the bundle is looked up once per
        // class load.
        resource = ResourceBundle.getBundle(PROPERTY_PREFIX);
    }
}
