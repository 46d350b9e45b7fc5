/*
 * Checks three codec pieces of the data interface library. LocalUtils must encode text and decode
 * it back. The JSON DataParser must turn a reply into a ResponseResult of Row beans. Verification
 * must survive a Parcel round trip. Row is the bean the parser fills, and a field missing from the
 * reply keeps its default.
 */
package com.jaldara.lib.datainterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.jaldara.lib.datainterface.dao.local.LocalUtils;
import com.jaldara.lib.datainterface.domain.ResponseResult;
import com.jaldara.lib.datainterface.domain.Verification;
import com.jaldara.lib.datainterface.parser.DataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

	public static class Row {
		private String cardno;
		private int balance;

		public String getCardno() {
			return cardno;
		}

		public void setCardno(String cardno) {
			this.cardno = cardno;
		}

		public int getBalance() {
			return balance;
		}

		public void setBalance(int balance) {
			this.balance = balance;
		}
	}

	@Test
	public void localUtilsRoundTripsText() throws Exception {
		String text = "user 用户/密码?+=";
		String encoded = LocalUtils.encode(text);
		assertNotEquals(text, encoded);
		// Encoded output may use only letters, digits, underscore, hyphen and equals, so the
		// Chinese text, slash, question mark and plus must all be transformed.
		assertTrue(encoded.matches("[A-Za-z0-9_=-]+"));
		assertEquals(text, LocalUtils.decode(encoded));
	}

	@Test(expected = IllegalArgumentException.class)
	public void localUtilsRefusesWhatItDidNotEncode() throws Exception {
		// decode must reject input that encode did not produce, by throwing
		// IllegalArgumentException rather than returning text.
		LocalUtils.decode("bm90IGVuY3J5cHRlZA");
	}

	@Test
	public void dataParserReadsJsonReply() throws Exception {
		DataParser parser = DataParser.DataParserFactory.getParser("application/json");
		ResponseResult<Row> result = parser.parse(
				"{\"code\":1,\"msg\":\"ok\",\"rows\":[{\"cardno\":\"c1\",\"balance\":30},{\"cardno\":\"c2\"}]}",
				Row.class, null, null);
		assertEquals(1, result.getCode());
		assertEquals(2, result.getRows().size());
		assertEquals("c1", result.getRows().get(0).getCardno());
		assertEquals(30, result.getRows().get(0).getBalance());

		// A reply with no rows key must still give a list, empty rather than null, since size() is
		// called on it.
		assertEquals(0, parser.parse("{\"code\":0}", Row.class, null, null).getRows().size());
	}

	@Test
	public void verificationComesBackFromAParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(new Verification(), 0);
		// Rewinding to position 0 is needed before reading. Without it, readParcelable would start
		// after the written data.
		parcel.setDataPosition(0);
		assertTrue(parcel.readParcelable(Verification.class.getClassLoader()) instanceof Verification);
		parcel.recycle();
	}
}
