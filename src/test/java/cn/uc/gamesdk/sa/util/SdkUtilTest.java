package cn.uc.gamesdk.sa.util;

import static org.junit.Assert.assertEquals;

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

		assertEquals("May 007", DateFormatter.format("MMMM fff", may.getTime()));
		assertEquals("17 007", DateFormatter.format("d fff", may.getTime()));
	}
}
