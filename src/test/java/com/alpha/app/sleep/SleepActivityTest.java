/*
 * Tests the sleep screen under Robolectric by passing JSON text with DeepTime and TotalTime
 * minutes to the static setSleepDate. Each test then checks the hours:minutes texts, the quality
 * caption and the ratio image. Each test starts from a fresh screen whose captions and no-data
 * image are shown before any data.
 */
package com.alpha.app.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alpha.app.TestHost;
import com.ztesmart.D1.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {
	private SleepActivity screen;

	@Before
	public void setUp() {
		TestHost.front(SleepActivity.class);
		screen = Robolectric.buildActivity(SleepActivity.class).setup().get();
	}

	private String shown(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private int image() {
		// Identifies the shown image by the resource it was built from, so tests compare drawable
		// ids.
		return shadowOf(screen.findViewById(R.id.sleepView).getBackground()).getCreatedFromResId();
	}

	/**
	 * Minutes go as quoted strings; 90 and 300 show as 01:30 and 05:00.
	 */
	private static void sleep(int deep, int total) {
		SleepActivity.setSleepDate("{\"DeepTime\":\"" + deep + "\",\"TotalTime\":\"" + total + "\"}");
	}

	@Test
	public void screenShowsCaptionsAsksWatchOnceAndBackCloses() {
		assertEquals(screen.getString(R.string.sleep_code_6), shown(R.id.sleep_quality));
		assertEquals(screen.getString(R.string.sleep_code_5), shown(R.id.sleep_deeptime));
		assertEquals(screen.getString(R.string.sleep_code_4), shown(R.id.sleep_totaltime));
		assertEquals(R.drawable.pedo_view, image());
		// Unlike the pedometer screen, ten idle seconds still hold one command, so this screen
		// does not poll.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("type22 type22 0 0 5 sleep"), TestHost.sentCommands());
		screen.findViewById(R.id.sleepBack).performClick();
		assertTrue(screen.isFinishing());

		// A second screen checks the back key path, since the first is already finishing.
		SleepActivity again = Robolectric.buildActivity(SleepActivity.class).setup().get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	@Test
	public void sleepDataShowsTimesQualityAndRatioImage() {
		sleep(90, 300);
		assertEquals(screen.getString(R.string.sleep_code_5) + ":01:30", shown(R.id.sleep_deeptime));
		assertEquals(screen.getString(R.string.sleep_code_4) + ":05:00", shown(R.id.sleep_totaltime));
		assertEquals(screen.getString(R.string.sleep_code_3), shown(R.id.sleep_quality));
		// three tenths pick sleep_img[4]
		assertEquals(R.drawable.calory_04, image());
	}

	@Test
	public void qualityBandsEndAt120And240Minutes() {
		// Total minutes 120 give sleep_code_1 while 121 and 240 give sleep_code_2, so each band
		// includes its upper end.
		int[][] bands = { { 120, R.string.sleep_code_1 }, { 121, R.string.sleep_code_2 }, { 240, R.string.sleep_code_2 } };
		for (int[] band : bands) {
			sleep(0, band[0]);
			assertEquals(screen.getString(band[1]), shown(R.id.sleep_quality));
		}
	}

	@Test
	public void dataThatIsNotJsonOrLacksATimeLeavesScreenAsIs() {
		// Neither plain text nor JSON without TotalTime changes anything: the first-shown captions
		// and image remain.
		SleepActivity.setSleepDate("sleep");
		SleepActivity.setSleepDate("{\"DeepTime\":\"90\"}");
		assertEquals(screen.getString(R.string.sleep_code_6), shown(R.id.sleep_quality));
		assertEquals(screen.getString(R.string.sleep_code_5), shown(R.id.sleep_deeptime));
		assertEquals(R.drawable.pedo_view, image());
	}

	@Test
	public void noSleepShowsNoDataImageAndDeepAboveTotalTheLast() {
		// A total of 0 keeps the no-data image, and deep minutes above the total pick the last
		// image, calory_10.
		sleep(0, 0);
		assertEquals(R.drawable.pedo_view, image());
		sleep(400, 300);
		assertEquals(R.drawable.calory_10, image());
	}

	@Test
	public void hoursOfHundredOrMoreKeepAllDigits() {
		// 6000 minutes is 100:00 and 6075 is 101:15: hours are not cut to two digits.
		sleep(6000, 6075);
		assertEquals(screen.getString(R.string.sleep_code_5) + ":100:00", shown(R.id.sleep_deeptime));
		assertEquals(screen.getString(R.string.sleep_code_4) + ":101:15", shown(R.id.sleep_totaltime));
	}
}
