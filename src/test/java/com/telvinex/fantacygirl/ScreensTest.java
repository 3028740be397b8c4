/*
 * Checks the screens that need no server. The launcher and both forms of startBilling must pass
 * user id, product and extra on to MainActivity. bt2 must open SecondPage with ten price rows, and
 * TestActivity2 must show its name extra and close on its button. openMain reads the activity an
 * earlier call started straight away, without polling the looper, so those starts have to be
 * recorded before the call returns.
 */
package com.telvinex.fantacygirl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static MainActivity openMain(Activity from) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, it).setup().get();
	}

	@Test
	public void launcherOpensBillingWithTheGamesExtras() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartBilling.class.getName(), launch.getComponent().getClassName());
		StartBilling unity = Robolectric.buildActivity(StartBilling.class, launch).setup().get();

		unity.startBilling("u1", "dm", "x1");
		// getUserInfo is expected to give user id, product and extra in that order.
		assertArrayEquals(new String[] { "u1", "dm", "x1" }, openMain(unity).getUserInfo());

		// In the static form, a null user id and a null extra fall back to test and 1_oookk, while
		// the product passes through unchanged.
		StartBilling.startBilling(unity, null, "p2", null);
		assertArrayEquals(new String[] { "test", "p2", "1_oookk" }, openMain(unity).getUserInfo());
	}

	@Test
	public void bt2ListsTheTenPricesAndHandsTheUserOn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("userid", "u1").putExtra("product", "dm").putExtra("facextra", "x1")).setup().get();
		main.findViewById(R.id.bt2).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(SecondPage.class.getName(), it.getComponent().getClassName());
		assertEquals("u1", it.getStringExtra("userid"));
		assertEquals("dm", it.getStringExtra("product"));
		assertEquals("x1", it.getStringExtra("facextra"));

		SecondPage second = Robolectric.buildActivity(SecondPage.class, it).setup().get();
		ListView list = (ListView) second.findViewById(R.id.billing_listView);
		ListAdapter prices = list.getAdapter();
		// Each row's button shows the price followed by the dollar string and holds the bare price
		// as its tag. Row 1 is 150, the price whose server ids BillingServerTest checks.
		String[] expected = { "50", "150", "300", "350", "400", "450", "500", "1000", "1150", "2000" };
		assertEquals(expected.length, prices.getCount());
		for (int i = 0; i < expected.length; i++) {
			Button bt = (Button) prices.getView(i, null, list).findViewById(R.id.bt_item);
			assertEquals(expected[i] + second.getString(R.string.dollar), bt.getText().toString());
			assertEquals(expected[i], bt.getTag());
		}
	}

	@Test
	public void testScreenShowsTheNameAndCloses() {
		TestActivity2 screen = Robolectric.buildActivity(TestActivity2.class,
				new Intent().putExtra("name", "Alice")).setup().get();
		assertEquals("Alice", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
		screen.findViewById(R.id.button0).performClick();
		// isFinishing turns true once finish() has been called on the activity.
		assertTrue(screen.isFinishing());
	}
}
