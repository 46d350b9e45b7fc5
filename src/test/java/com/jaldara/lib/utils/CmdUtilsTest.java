/*
 * Runs shell helpers on the test host. Neither root check may report root. execute returns the
 * exit status of a list of commands run together. The df helpers match a filesystem name in df's
 * first column.
 */
package com.jaldara.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CmdUtilsTest {

	@Test
	public void shellCommandsRunWithoutRoot() {
		assertFalse(CmdUtils.haveRoot());
		assertFalse(RootUtils.haveRoot());
		assertEquals(0, CmdUtils.execute(List.of("cd /", "true")));
		// The first command exits with 3, so the echo never runs and 3 is returned. A null list
		// returns 0.
		assertEquals(3, CmdUtils.execute(List.of("false || exit 3", "echo unreached")));
		assertEquals(0, CmdUtils.execute(null));
	}

	@Test
	public void dfLookupsMatchTheFirstColumn() throws Exception {
		Process df = Runtime.getRuntime().exec("df");
		String[] lines = new String(df.getInputStream().readAllBytes()).split("\n");
		String filesystem = lines[1].split(" ")[0];
		// The name from df's second line is upper-cased yet still counted, so the lookup ignores
		// case. An unknown mount counts 0.
		assertTrue(CmdUtils.getItemCountFromDf(filesystem.toUpperCase()) >= 1);
		assertEquals(0, CmdUtils.getItemCountFromDf("/no/such/mount"));
		assertEquals("", CmdUtils.getItemDelStringFromDf(filesystem));
	}
}
