/*
 * Checks two SDK utilities. DateFormatter.format must pad milliseconds under "fff" even when
 * another field's text is longer or shorter than its pattern letters. Md5Util.md5OfFile must hash
 * an empty file and close it afterwards.
 */
package cn.uc.gamesdk.sa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {

	@Test
	public void theMillisecondsAreFilledInWhereTheDateTextIsShorterOrLongerThanThePattern() {
		GregorianCalendar may = new GregorianCalendar(2026, 4, 17, 10, 30, 5);
		may.set(GregorianCalendar.MILLISECOND, 7);

		// "MMMM" yields the three letters "May" and "d" yields the two digits "17". In both, fff
		// turns the 7 ms into "007".
		assertEquals("May 007", DateFormatter.format("MMMM fff", may.getTime()));
		assertEquals("17 007", DateFormatter.format("d fff", may.getTime()));
	}

	@Test
	public void theMd5OfAFileLeavesTheFileClosed() throws Exception {
		File fds = new File("/proc/self/fd");
		File file = File.createTempFile("plugin", ".apk");
		file.deleteOnExit();

		// This is the MD5 of zero bytes, since the temp file is empty.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5OfFile(file));
		// On Linux each entry of /proc/self/fd links to an open file. If none resolves to the temp
		// file, md5OfFile left no descriptor open.
		for (File fd : fds.listFiles()) {
			assertNotEquals(file.getCanonicalPath(), fd.getCanonicalPath());
		}
	}
}
