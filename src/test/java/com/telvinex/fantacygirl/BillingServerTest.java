/*
 * Drives the billing screens against BillingServer and checks what each one hands on. It covers
 * the URL the online buy point loads, the organisation rows of the third page, the payment URL,
 * and the error dialog shown when nothing answers. Each test that starts a server keeps it in
 * server, so stopServer closes it after the test, pass or fail, and frees the port for the next
 * test. awaitStarted polls the looper for the next started activity, checks its class and returns
 * its intent, so callers can build the screen with the same extras.
 */
package com.telvinex.fantacygirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import billing.example.BillingServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingServerTest {
	private HttpServer server;

	@After
	public void stopServer() {
		// server stays null in the no-answer test, which never starts one.
		if (server != null) {
			server.stop(0);
		}
	}

	static Intent awaitStarted(Activity from, Class<?> screen) throws InterruptedException {
		Intent[] started = new Intent[1];
		MainLooper.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	static Button item(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.billing_listView);
		return (Button) list.getAdapter().getView(position, null, list).findViewById(R.id.bt_item);
	}

	private static SecondPage secondPage() {
		return Robolectric.buildActivity(SecondPage.class, new Intent()
				.putExtra("userid", "u1").putExtra("product", "dm").putExtra("facextra", "x1")).setup().get();
	}

	/**
	 * Clicking a price row makes SecondPage query the server, so ThirdPage is built only once
	 * awaitStarted has seen its intent.
	 */
	private static ThirdPage thirdPage(SecondPage second, int pricePosition) throws InterruptedException {
		item(second, pricePosition).performClick();
		return Robolectric.buildActivity(ThirdPage.class, awaitStarted(second, ThirdPage.class)).setup().get();
	}

	@Test
	public void bt1LoadsTheOnlineBuyPointFromTheServersAnswer() throws Exception {
		server = BillingServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("userid", "u1").putExtra("product", "dm").putExtra("facextra", "x1")).setup().get();
		main.findViewById(R.id.bt1).performClick();
		OnlineBuyPoint page = Robolectric.buildActivity(OnlineBuyPoint.class,
				awaitStarted(main, OnlineBuyPoint.class)).setup().get();

		// The server's hash is the hex hashCode of the raw query it received, so this string has
		// to match MainActivity's query exactly, key faceextra included. A different key or order
		// gives a different hash. The authCode is likewise the hex hashCode of "u1dm".
		String hash = Integer.toHexString("userid=u1&product=dm&faceextra=x1".hashCode());
		assertEquals("http://billing.example/billing/gf_api/phone/onlinePoint.aspx?authCode="
				+ Integer.toHexString("u1dm".hashCode()) + "&tradeType=dm&hash=" + hash + "&facMemId=u1&facId=x1",
				shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadedUrl());
	}

	@Test
	public void priceButtonListsTheOrganisationsWithoutAtm() throws Exception {
		server = BillingServer.start();
		ThirdPage third = thirdPage(secondPage(), 1);

		ListView list = (ListView) third.findViewById(R.id.billing_listView);
		// The server sends three rows (CreditCard, ATM, Telecom), so a count of two means the page
		// drops ATM. Telecom's tag dm3150-150 is the server's StoreProductServiceId: game dm, row
		// number 3 and price 150, followed by -150.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("CreditCard", item(third, 0).getText().toString());
		assertEquals("Telecom", item(third, 1).getText().toString());
		assertEquals("dm3150-150", item(third, 1).getTag());
	}

	@Test
	public void organisationButtonPaysWithTheValuesFromTheStart() throws Exception {
		server = BillingServer.start();
		// Row 7 is the 1000 price, so CreditCard, the first row, carries serviceid dm11000 (dm,
		// row 1, 1000). The test expects item diamond600 for that price.
		ThirdPage third = thirdPage(secondPage(), 7);
		item(third, 0).performClick();
		BillingPay pay = Robolectric.buildActivity(BillingPay.class, awaitStarted(third, BillingPay.class)).setup().get();

		assertEquals("http://billing.example/billing/gf_api/phone/billingUrl.aspx?serviceid=dm11000&price=1000"
				+ "&userid=u1&item=diamond600&product=dm&facextra=x1",
				shadowOf((WebView) pay.findViewById(R.id.content)).getLastLoadedUrl());
	}

	@Test
	public void noAnswerShowsTheConnectionErrorDialog() throws Exception {
		// No server is started here, so both requests fail to connect.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SecondPage second = secondPage();
		Runnable[] clicks = { () -> main.findViewById(R.id.bt1).performClick(), () -> item(second, 0).performClick() };
		for (Runnable click : clicks) {
			// The reset keeps getLatestDialog from returning the dialog of the previous click.
			ShadowDialog.reset();
			click.run();
			// ProgressDialog extends AlertDialog, so it is excluded in order to wait past the
			// loading dialog for the error dialog.
			MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("連線錯誤", shadowOf(dialog).getTitle().toString());
			assertEquals(main.getString(R.string.ok_label),
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			// After the failure, neither screen may start another activity.
			assertNull(shadowOf(main).getNextStartedActivity());
			assertNull(shadowOf(second).getNextStartedActivity());
		}
	}
}
