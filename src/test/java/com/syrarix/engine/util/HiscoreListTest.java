/*
 * Checks ordering on a five-row HiscoreList. Entries sort highest first in whatever order they
 * arrive, a new score must beat the last row to enter, and a tie ranks below the entry already
 * there.
 */
package com.syrarix.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HiscoreListTest {

	/**
	 * Added unsorted and held as A 500, B 400, C 300, D 200, E 100.
	 */
	private HiscoreList filled() {
		HiscoreList list = new HiscoreList(5, "");
		list.add(100, "E", 0);
		list.add(500, "A", 0);
		list.add(300, "C", 0);
		list.add(400, "B", 0);
		list.add(200, "D", 0);
		return list;
	}

	@Test
	public void scoresStaySortedHighestFirstAndTheLastRowDrops() {
		HiscoreList list = filled();
		list.clearSelectedProperties();
		// 350 lands between B 400 and C 300 and pushes E 100 off the end. Places in the text are
		// the index plus one, so index 2 reads "3.".
		list.addV2(350, "NEW", "Hard", "2-1", 1);

		String tags = "";
		for (HiscoreEntry e : list.getList()) {
			tags += e.tag;
		}
		assertEquals("ABNEWCD", tags);
		assertEquals(350, list.getScore(2));
		assertEquals("3. NEW 350", list.getTextForPlace(2));
		assertEquals("4. C 300", list.getTextForPlace(3));
		assertSame(list.getList()[2], list.getLatest());
		assertEquals("Hard", list.getLatest().difficulty);
		assertEquals(1, list.getFirstEntryFor("NEW").selectedProperty);
		assertEquals(0, list.getFirstEntryFor("A").selectedProperty);
	}

	@Test
	public void onlyAScoreAboveTheLastRowQualifies() {
		HiscoreList list = filled();
		assertFalse(list.willQualifyForList(100));
		assertTrue(list.willQualifyForList(101));

		// 50 is below the last row's 100, so the list is unchanged.
		list.add(50, "LOW", 1);
		assertEquals(null, list.getFirstEntryFor("LOW"));
		assertEquals(100, list.getScore(4));
	}

	@Test
	public void anEqualScoreGoesBelowTheOlderEntry() {
		HiscoreList list = filled();
		list.add(300, "SAME", 0);
		assertEquals("C", list.getList()[2].tag);
		assertEquals("SAME", list.getList()[3].tag);
	}
}
