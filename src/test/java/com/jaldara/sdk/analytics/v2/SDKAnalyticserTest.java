package com.jaldara.sdk.analytics.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKAnalyticserTest {

	@Test
	public void eventsLandInTheLogAsLines() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SDKAnalyticser.click(context, EventIDS.CLICK_LOGIN, "s1");
		SDKAnalyticser.useraction(context, EventIDS.USERACTION_LOGIN, "s1", 1, -1);
		SDKAnalyticser.pay(context, EventIDS.PAY_ERROR, "s1", "gold", null, "6", "o9", 3, 42);

		List<String> lines = Files.readAllLines(new File(context.getFilesDir(), SDKAnalyticser.LOG_FILE).toPath());
		assertEquals(3, lines.size());
		String[] click = lines.get(0).split("\u0001", -1);
		assertEquals(4, click.length);
		assertEquals(String.valueOf(EventIDS.CLICK_LOGIN), click[0]);
		assertEquals("s1", click[1]);
		assertEquals(context.getPackageName(), click[3]);
		assertArrayEquals(new String[] { "1", "-1" }, Arrays.copyOfRange(lines.get(1).split("\u0001"), 4, 6));
		assertArrayEquals(new String[] { "gold", "", "6", "o9", "3", "42" },
				Arrays.copyOfRange(lines.get(2).split("\u0001", -1), 4, 10));
	}
}
