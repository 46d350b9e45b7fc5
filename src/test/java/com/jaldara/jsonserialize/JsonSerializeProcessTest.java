/*
 * Exercises the JsonSerializeProcess instance. Objects saved under a tag and a user id must load
 * back per user or per tag, be found by haveData, and disappear with clean or cleanAll. Observers
 * registered for a class hear additions and removals. Card is the bean being stored, Broken makes
 * serialization throw, and Seen records what an observer is told. Every test takes the same
 * getInstance() object, so the first test empties its users before saving, and the later ones use
 * their own tags and users.
 */
package com.jaldara.jsonserialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonSerializeProcessTest {

	/**
	 * A public static bean with a getter and setter pair for cardno, which is the only value the
	 * tests compare after loading.
	 */
	public static class Card {
		private String cardno;

		public Card() {
		}

		Card(String cardno) {
			this.cardno = cardno;
		}

		public String getCardno() {
			return cardno;
		}

		public void setCardno(String cardno) {
			this.cardno = cardno;
		}
	}

	/** A class whose serialization fails. */
	public static class Broken {
		/**
		 * Any serializer that reads cardno fails here, which lets a test check that a failed save
		 * sends no dataAdded.
		 */
		public String getCardno() {
			throw new IllegalStateException();
		}
	}

	/** What an observer of the tag was told: "added" and "removed". */
	static class Seen implements JsonDataObserver<Object> {
		final List<String> got = new ArrayList<String>();
		/**
		 * Returned by getTagName. With t1 the observer hears the t1 save and clean but not the t2
		 * save; null is used when saving without a tag.
		 */
		final String tag;

		Seen(String tag) {
			this.tag = tag;
		}

		public void dataAdded(Object data) {
			got.add("added");
		}

		public void dataRemoved(Object data) {
			got.add("removed");
		}

		public String getTagName() {
			return tag;
		}
	}

	/**
	 * Sorting makes the comparison independent of the order in which the loader returns rows.
	 */
	private static List<String> numbers(List<Card> cards) {
		List<String> numbers = new ArrayList<String>();
		for (Card card : cards) {
			numbers.add(card.getCardno());
		}
		java.util.Collections.sort(numbers);
		return numbers;
	}

	@Test
	public void savesLoadsAndCleansPerUserAndTag() {
		JsonSerializeProcess process = JsonSerializeProcess.getInstance();
		// Both users are emptied first, so rows already stored for them cannot change the counts.
		process.cleanAll("u1", null);
		process.cleanAll("u2", null);
		process.saveProcess(new Card("a1"), "a1", "u1");
		process.saveProcess(new Card("a2"), "a2", "u1");
		process.saveProcess(new Card("b1"), "b1", "u2");

		assertEquals(List.of("a1", "a2"), numbers(process.loadAllDatas(Card.class, "u1", null)));
		// Loading by tag b1 with a null user id still finds u2's row.
		assertEquals(List.of("b1"), numbers(process.loadDatasByTagName(Card.class, "b1", null)));
		assertTrue(process.haveData(null, "a2", "u1"));

		// A fresh Card with the same number is passed rather than the saved instance, so removal
		// cannot depend on object identity.
		process.clean(new Card("a2"), "a2", "u1");
		assertFalse(process.haveData(null, "a2", "u1"));
		assertEquals(List.of("a1"), numbers(process.loadAllDatas(Card.class, "u1", null)));

		// cleanAll for u1 must leave u2's row in place, as the last assertion checks.
		process.cleanAll("u1", null);
		assertEquals(List.of(), numbers(process.loadAllDatas(Card.class, "u1", null)));
		assertEquals(List.of("b1"), numbers(process.loadAllDatas(Card.class, "u2", null)));
	}

	@Test
	public void savesAndCleansWithoutUserId() {
		JsonSerializeProcess process = JsonSerializeProcess.getInstance();
		Seen seen = new Seen(null);
		process.registerObserver(Card.class, seen);
		// The one-argument saveProcess and clean carry no tag or user id, yet the observer still
		// gets exactly one added and one removed.
		process.saveProcess(new Card("n1"));
		process.clean(new Card("n1"));
		process.unregisterObserver(Card.class, seen);
		assertEquals(List.of("added", "removed"), seen.got);
	}

	@Test
	public void failedSaveIsNotReportedAsAdded() {
		JsonSerializeProcess process = JsonSerializeProcess.getInstance();
		Seen seen = new Seen(null);
		process.registerObserver(Broken.class, seen);
		process.saveProcess(new Broken(), "x", "u1");
		// Unregistering before the assertion keeps this observer from hearing later tests even if
		// the assertion fails.
		process.unregisterObserver(Broken.class, seen);
		assertEquals(List.of(), seen.got);
	}

	@Test
	public void observerOfATagHearsOnlyThatTag() {
		JsonSerializeProcess process = JsonSerializeProcess.getInstance();
		Seen seen = new Seen("t1");
		process.registerObserver(Card.class, seen);
		// The t2 save comes first, so an observer that heard every tag would record an extra
		// "added" at the front of the list.
		process.saveProcess(new Card("n2"), "t2", "u3");
		process.saveProcess(new Card("n1"), "t1", "u3");
		process.clean(new Card("n1"), "t1", "u3");
		process.unregisterObserver(Card.class, seen);
		assertEquals(List.of("added", "removed"), seen.got);
	}
}
