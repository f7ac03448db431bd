package org.valnerio.rss.util;

/**
 * Makes a document id "cid:digest" from a contents row, and gives the cid back from one.
 */
public final class DocumentIdGenerator {
  public static String getDocumentId(long cid, String digest) {
    return cid + ":" + digest;
  }

  public static long getDocumentNo(String documentId) {
    return Long.parseLong(documentId.substring(0, documentId.indexOf(':')));
  }
}
