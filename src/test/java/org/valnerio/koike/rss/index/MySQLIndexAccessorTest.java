/*
 * Checks how createInvertedIndex packs documents into 64-document blocks. Docnos 3 and 63 land in
 * block 0 as bits 3 and 63, and docnos 64 and 70 land in block 1 as bits 0 and 6. Each block keeps
 * all its documents' locations, 2+1 and 1+1.
 */
package org.valnerio.koike.rss.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.valnerio.koike.core.search.InvertedIndex;
import org.valnerio.koike.core.search.KoikeIndexResultSet;

public class MySQLIndexAccessorTest {

	@Test
	public void blocksHold64DocumentsOneBitEach() throws Exception {
		MySQLIndexAccessor accessor = new MySQLIndexAccessor() {
			// Overridden as empty, so the accessor is built without running its init.
			protected void init() {
			}
		};
		KoikeIndexResultSet rs = accessor.createInvertedIndex(null, 3, "0,7");
		rs = accessor.createInvertedIndex(rs, 63, "2");
		rs = accessor.createInvertedIndex(rs, 64, "5");
		rs = accessor.createInvertedIndex(rs, 70, "1");

		InvertedIndex first = rs.getInvertedIndex("", 0);
		assertEquals((1L << 3) | (1L << 63), first.getDocumentAvailability());
		assertEquals(3, first.getLocations().size());
		InvertedIndex second = rs.getInvertedIndex("", 1);
		assertEquals((1L << 0) | (1L << 6), second.getDocumentAvailability());
		assertEquals(2, second.getLocations().size());
		assertNull(rs.getInvertedIndex("", 2));
	}
}
