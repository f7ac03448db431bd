/*
 * When the index term browser window is asked to close, closes its panel and then terminates the
 * JVM with status 0.
 */
package org.valnerio.koike.rss.tools.itb;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 索引語ブラウザウィンドウ終了時のリスナー
 * 終了処理を発動させる
 */
public class BrowserWindowListener extends WindowAdapter {

    private final IndexTermBrowserPanel panel;
    
    public BrowserWindowListener(IndexTermBrowserPanel p) {
        this.panel = p;
    }

    /* （非 Javadoc）
     * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent e) {
        super.windowClosing(e);
        // This must come before System.exit, which ends the process so no later code runs.
        this.panel.close();
        System.exit(0);
    }
}
