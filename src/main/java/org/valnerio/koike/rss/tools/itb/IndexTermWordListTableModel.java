package org.valnerio.koike.rss.tools.itb;

import javax.swing.table.AbstractTableModel;

import org.valnerio.koike.rss.tools.itb.search.QueryRecord;

/**
 * 索引語リストのテーブルモデル実装
 */
public class IndexTermWordListTableModel extends AbstractTableModel {

    /**
     * The column order here must match the case numbers in getValueAt: 0 is term, 1 is locations.
     */
    private static final String[] HEADER_LABELS = {
        "term",
        "locations",
    };
    
    //検索結果
    private QueryRecord[] searchResult;

    /* （非 Javadoc）
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return HEADER_LABELS.length;
    }

    /* （非 Javadoc）
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // Null results mean an empty table, not an error.
        return (searchResult == null) ? 0 : searchResult.length;
    }

    /* （非 Javadoc）
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /* （非 Javadoc）
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
        return HEADER_LABELS[columnIndex];
    }

    /* （非 Javadoc）
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows past the end of the results give an empty string instead of throwing.
        if ((searchResult == null) || (searchResult.length <= rowIndex))
            return "";

        QueryRecord r = searchResult[rowIndex];
        String rc = "";
        // Column indexes other than 0 and 1 give an empty string.
        switch(columnIndex) {
        case 0:
            rc = r.getTerm();
            break;
            
        case 1:
            rc = r.getLocation();
            break;
        }
        return rc;
    }
        
    /**
     * 検索結果を設定する
     * @param qrs 検索結果
     */
    public void setResults(QueryRecord[] qrs) {
        // The array is stored as given, and the table is told to show it.
        this.searchResult = qrs;
        fireTableDataChanged();
    }
}
