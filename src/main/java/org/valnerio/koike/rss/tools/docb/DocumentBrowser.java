/*
 * Starts the document browser. It reads the window title and size from the browser_document
 * settings, builds the panel, and wraps it in a window. That window gets a listener that closes
 * the panel and exits, and is then shown.
 */
package org.valnerio.koike.rss.tools.docb;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.swing.Window;

/**
 * 文書ブラウザ
 */
public class DocumentBrowser {

    private static final Log log = LogFactory.getLog(DocumentBrowser.class);

    /**
     * 文書ブラウザ起動
     * @param args 引数はなし
     * @throws Exception 起動中エラー
     */
    public static final void main(String[] args) throws Exception {
        //パネルのプロパティの取得
        String title = BrowserProperties.getProperty("window.title");
        // Width and height are null when their keys are absent. A non-numeric value throws and
        // aborts startup.
        Integer width = BrowserProperties.getIntegerProperty("window.width");
        Integer height = BrowserProperties.getIntegerProperty("window.height");
               
        //パネル作成
        DocumentBrowserPanel panel = new DocumentBrowserPanel();
               
        //ウィンドウの作成
        Window window = new Window(title, panel, width, height);
        window.changeWindowListener(new BrowserWindowListener(panel));
        window.setVisible(true);
        log.trace("索引語ブラウザが開始されました");
    }
}
