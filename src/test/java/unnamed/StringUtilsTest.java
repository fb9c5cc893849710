package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The call time texts the call screens and the float window show: milliseconds in, mm:ss below an hour, hh:mm:ss from one. */
public class StringUtilsTest {
    @Test
    public void callTimeIsShownInWholeSecondsAsTheScreensFormatIt() {
        assertEquals("00:00", StringUtils.formatMinuteSecond(999));
        assertEquals("01:05", StringUtils.formatMinuteSecond(65_000));
        assertEquals("59:59", StringUtils.formatMinuteSecond(3_599_999));
        assertEquals("01:00:00", StringUtils.formatHourMinuteSecond(3_600_000));
        assertEquals("26:02:05", StringUtils.formatHourMinuteSecond(93_725_000));
    }
}
