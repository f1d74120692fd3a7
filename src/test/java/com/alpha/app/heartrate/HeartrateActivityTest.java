/*
 * Tests the heart-rate screen under Robolectric by feeding readings, as JSON text, through the
 * static setHeartRateData. Each test then checks the ten time and rate rows, the chart and what
 * HeartrateXmlTools reads back from storage. setUp pins the time zone and the front screen before
 * each test opens the activity.
 */
package com.alpha.app.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alpha.app.TestHost;
import com.github.mikephil.charting.charts.LineChart;
import com.ztesmart.D1.R;

import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HeartrateActivityTest {
	/**
	 * TIMES[i] and RATES[i] are the time and rate views of the same row, top row first, so one
	 * counter indexes both.
	 */
	private static final int[] TIMES = { R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7, R.id.t8, R.id.t9, R.id.t10 };
	private static final int[] RATES = { R.id.h1, R.id.h2, R.id.h3, R.id.h4, R.id.h5, R.id.h6, R.id.h7, R.id.h8, R.id.h9, R.id.h10 };

	@Before
	public void setUp() {
		// The expected clock strings are fixed, so the default zone is pinned to UTC; otherwise
		// they would move with the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		TestHost.front(HeartrateActivity.class);
	}

	private static HeartrateActivity open() {
		return Robolectric.buildActivity(HeartrateActivity.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Both fields go as quoted strings and time is in seconds: each 60 added moves the shown
	 * minute by one, and 1600000000 shows as 04:26 AM.
	 */
	private static void reading(int heartRate, long time) {
		HeartrateActivity.setHeartRateData("{\"HeartRate\":\"" + heartRate + "\",\"Time\":\"" + time + "\"}");
	}

	@Test
	public void screenAsksWatchOnceAndBackCloses() {
		HeartrateActivity screen = open();
		// Ten seconds of looper time still leave one command, so this screen asks the watch once
		// and does not poll.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("type23 type23 0 0 9 heartrate"), TestHost.sentCommands());
		screen.findViewById(R.id.HrBack).performClick();
		assertTrue(screen.isFinishing());

		HeartrateActivity again = open();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	@Test
	public void readingFillsNextRowAndIsStored() {
		HeartrateActivity screen = open();
		reading(72, 1600000000L);
		assertEquals("04:26 AM", text(screen, R.id.t1));
		assertEquals("72", text(screen, R.id.h1));
		HeartrateXmlTools stored = new HeartrateXmlTools(screen);
		assertEquals("72", stored.getHeartrate());
		assertEquals("04:26 AM", stored.getTime());
		assertEquals(1, stored.getRecordCount());
		// A reading turns the stored type to 1; the ignored-input test shows it stays 0 without
		// one.
		assertEquals("1", stored.getType());
	}

	@Test
	public void reopenRestoresStoredRows() {
		open();
		reading(72, 1600000000L);
		reading(80, 1600000060L);
		HeartrateActivity reopened = open();
		assertEquals("04:26 AM", text(reopened, R.id.t1));
		assertEquals("72", text(reopened, R.id.h1));
		assertEquals("04:27 AM", text(reopened, R.id.t2));
		assertEquals("80", text(reopened, R.id.h2));
		assertEquals("", text(reopened, R.id.h3));
		assertNotNull(((LineChart) reopened.findViewById(R.id.chart)).getData());
	}

	@Test
	public void readingThatIsNotJsonOrLacksTimeIsIgnored() {
		HeartrateActivity screen = open();
		HeartrateActivity.setHeartRateData("heartrate");
		HeartrateActivity.setHeartRateData("{\"HeartRate\":\"72\"}");
		assertEquals("", text(screen, R.id.h1));
		assertEquals("0", new HeartrateXmlTools(screen).getType());
	}

	@Test
	public void eleventhReadingDropsTheOldestAndRowsMoveUp() {
		HeartrateActivity screen = open();
		// Readings 60 to 70 arrive at 04:26 to 04:36; the eleventh pushes out 60 at 04:26, so 61
		// at 04:27 heads the list and 70 at 04:36 ends it.
		for (int i = 0; i <= 10; i++) {
			reading(60 + i, 1600000000L + 60 * i);
		}
		for (int row = 0; row < 10; row++) {
			assertEquals(String.valueOf(61 + row), text(screen, RATES[row]));
			assertEquals(String.format("04:%02d AM", 27 + row), text(screen, TIMES[row]));
		}
		HeartrateXmlTools stored = new HeartrateXmlTools(screen);
		assertEquals(10, stored.getRecordCount());
		assertEquals("61,62,63,64,65,66,67,68,69,70", stored.getHeartrate());
	}

	@Test
	public void twentyFourHourSettingFormatsWithoutAmPm() {
		HeartrateActivity screen = open();
		// The setting is changed after the screen opens and still applies, and 1600043200 is
		// twelve hours after 1600000000, so the row reads 16:26 rather than 04:26 PM.
		Settings.System.putString(screen.getContentResolver(), Settings.System.TIME_12_24, "24");
		reading(72, 1600043200L);
		assertEquals("16:26", text(screen, R.id.t1));
	}
}
