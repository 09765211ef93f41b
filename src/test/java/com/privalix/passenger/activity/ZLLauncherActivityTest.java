/*
 * Tests the launcher's first-start and later-start routes. Each test builds the launcher, runs its
 * main looper past the start delay and reads which screen it opened. On a first start, the
 * launcher speaks a greeting, stores the app version under "versionName", finishes itself and
 * opens the guide pages. The last guide page then leads to the main screen. Once that stored
 * version matches the current one, a later start goes straight to the main screen. Robolectric
 * gives each test fresh preferences, so the first test always starts with nothing stored.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privalix.passenger.tool.ZLToolBox;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZLLauncherActivityTest {

	/**
	 * Sets the launcher fully up, then advances the main looper by 1500 ms so that a delayed jump
	 * can run. It returns the first activity the launcher started, or null if it started none in
	 * that time.
	 */
	private Intent launchAndWait(ActivityController<ZLLauncherActivity> launcher) {
		launcher.setup();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		return shadowOf(launcher.get()).getNextStartedActivity();
	}

	@Test
	public void firstStartSpeaksThenGuidePagesToTheMainScreen() {
		ActivityController<ZLLauncherActivity> launcher = Robolectric.buildActivity(ZLLauncherActivity.class);
		Intent next = launchAndWait(launcher);
		// The text-to-speech engine never calls its own init listener here, so the test fires
		// SUCCESS by hand. Only after that does the launcher's speech show as the last spoken
		// text.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(shadowOf(tts).getLastSpokenText().startsWith("星途出行"));
		assertEquals(ZLGuidePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.get().isFinishing());
		assertEquals(ZLToolBox.getVersionName(), ZLToolBox.getPreferences("versionName", ""));

		ZLGuidePageActivity guide = Robolectric.buildActivity(ZLGuidePageActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll_dots);
		// For each of the three pages, only the dot at the same index should show cirle01 and the
		// other two cirle02. For example, on page 1 the dots read cirle02, cirle01, cirle02.
		// Idling after setCurrentItem lets the page-change listener run first.
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page);
			ShadowLooper.idleMainLooper();
			for (int dot = 0; dot < 3; dot++) {
				int expected = dot == page ? R.drawable.cirle01 : R.drawable.cirle02;
				assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(dot)).getDrawable()).getCreatedFromResId());
			}
		}
		// The enter button exists on every page's fragment, but only the last page shows it. Page
		// 1 is checked as a sample of the hidden ones.
		View lastEnter = findEnterOnPage(pager, 2);
		assertEquals(View.VISIBLE, lastEnter.getVisibility());
		assertEquals(View.GONE, findEnterOnPage(pager, 1).getVisibility());
		lastEnter.performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(ZLMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterStartWithTheSameVersionGoesStraightToTheMainScreen() {
		// Storing the current version first makes the launcher treat this as a start it has
		// already greeted. So it skips the guide and opens the main screen.
		ZLToolBox.setPreferences("versionName", ZLToolBox.getVersionName());
		Intent next = launchAndWait(Robolectric.buildActivity(ZLLauncherActivity.class));
		assertEquals(ZLMainActivity.class.getName(), next.getComponent().getClassName());
	}

	private View findEnterOnPage(ViewPager pager, int page) {
		Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
		return fragment.getView().findViewById(R.id.btn_enter);
	}
}
