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
		process.cleanAll("u1", null);
		process.cleanAll("u2", null);
		process.saveProcess(new Card("a1"), "a1", "u1");
		process.saveProcess(new Card("a2"), "a2", "u1");
		process.saveProcess(new Card("b1"), "b1", "u2");

		assertEquals(List.of("a1", "a2"), numbers(process.loadAllDatas(Card.class, "u1", null)));
		assertEquals(List.of("b1"), numbers(process.loadDatasByTagName(Card.class, "b1", null)));
		assertTrue(process.haveData(null, "a2", "u1"));

		process.clean(new Card("a2"), "a2", "u1");
		assertFalse(process.haveData(null, "a2", "u1"));
		assertEquals(List.of("a1"), numbers(process.loadAllDatas(Card.class, "u1", null)));

		process.cleanAll("u1", null);
		assertEquals(List.of(), numbers(process.loadAllDatas(Card.class, "u1", null)));
		assertEquals(List.of("b1"), numbers(process.loadAllDatas(Card.class, "u2", null)));
	}
}
