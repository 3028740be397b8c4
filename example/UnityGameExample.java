/*
 * Runs the game's whole path in one Robolectric test and prints what happens instead of asserting
 * it. It starts BillingServer, opens the launch activity and calls startBilling. It then follows
 * each started activity with next, clicking buttons found by item and printing loaded URLs with
 * showWeb. Once the server is stopped, it registers the host disk's sizes for the data directory,
 * calls every plug-in with the Unity activity and waits for six messages under the Unity tag. Last
 * it broadcasts a GCM message, runs the service that was started, and prints the Unity messages
 * and the posted notification.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.telvinex.fantacygirl.MainLooper;
import com.telvinex.fantacygirl.R;
import com.telvinex.fantacygirl.StartBilling;

import billing.example.BillingServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import plugin.checkavailableblock.AndroidPlugin_CheckAvailableBlock;
import plugin.checkroot.AndroidPlugin_CheckRoot;
import plugin.checkusbdebug.AndroidPlugin_CheckUsbDebug;
import plugin.existapp.AndroidPlugin_ExistApp;
import plugin.push.AndroidPlugin_Push;
import plugin.push.GcmIntentService;

/**
 * The start: does the Unity game's part under Robolectric against the billing server stand-in, and
 * prints what each screen shows and what Unity receives.
 * Run: mvn -B test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	/**
	 * Polls the main looper until from has started an activity, then builds that activity with the
	 * same intent through setup, so it is created, started and resumed before it is returned. The
	 * one-element array lets the lambda keep the intent it polled.
	 */
	private static Activity next(Activity from) throws Exception {
		Intent[] it = new Intent[1];
		MainLooper.idleUntil(() -> (it[0] = shadowOf(from).getNextStartedActivity()) != null);
		// The class is loaded from the name in the intent's component, so the screen built is
		// whichever one the app asked for.
		Class<? extends Activity> screen = Class.forName(it[0].getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(screen, it[0]).setup().get();
		System.out.println("== " + screen.getSimpleName());
		return shown;
	}

	/**
	 * Prints the text of every row's button in the billing list so the output shows the choices,
	 * then returns the button at position. The rows come from the adapter's getView, and a click
	 * on the returned button runs whatever listener the adapter set on it.
	 */
	private static Button item(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.billing_listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  [" + ((Button) list.getAdapter().getView(i, null, list).findViewById(R.id.bt_item)).getText() + "]");
		}
		return (Button) list.getAdapter().getView(position, null, list).findViewById(R.id.bt_item);
	}

	/**
	 * Robolectric's WebView shadow records the URL it was asked to load and fetches nothing, so
	 * this prints where the page would go.
	 */
	private static void showWeb(Activity screen) {
		System.out.println("  WebView: " + shadowOf((WebView) screen.findViewById(R.id.content)).getLastLoadedUrl());
	}

	@Test
	public void play() throws Exception {
		// The server has to be up before startBilling, since the screens that follow send their
		// requests to it.
		HttpServer server = BillingServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The package's launch intent picks the activity the manifest marks as launcher, which
		// ScreensTest checks is StartBilling.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		StartBilling unity = Robolectric.buildActivity(StartBilling.class, launch).setup().get();

		unity.startBilling("player1", "dm", "1_oookk");
		Activity main = next(unity);
		System.out.println("  [" + ((Button) main.findViewById(R.id.bt1)).getText() + "] [" + ((Button) main.findViewById(R.id.bt2)).getText() + "]");
		// bt1 opens the online buy point and bt2 the price list, both started by main, so
		// next(main) follows each click.
		main.findViewById(R.id.bt1).performClick();
		showWeb(next(main));
		main.findViewById(R.id.bt2).performClick();
		Activity second = next(main);
		// Row 1 of the price list is 150. On the third screen row 0 is CreditCard, since
		// BillingServerTest expects the server's ATM row to be left out.
		item(second, 1).performClick();
		Activity third = next(second);
		item(third, 0).performClick();
		showWeb(next(third));
		server.stop(0);

		File disk = new File("/"); // the device's data filesystem: this machine's, in 4096-byte blocks
		// Shifting right by 12 divides bytes by 4096, and the int cast keeps the low 32 bits. For
		// example, a 500 GiB disk gives 536,870,912,000 >> 12 = 131,072,000 blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() >> 12),
				(int) (disk.getFreeSpace() >> 12), (int) (disk.getUsableSpace() >> 12));
		AndroidPlugin_CheckAvailableBlock.DebugCheckAvailableBlock(unity, "Plugins", "OnStorage");
		AndroidPlugin_CheckRoot.IsCheckRoot(unity, "Plugins", "OnRoot");
		AndroidPlugin_CheckUsbDebug.IsCheckUsbDebug(unity, "Plugins", "OnUsbDebug");
		AndroidPlugin_CheckUsbDebug.IsCheckMockLocation(unity, "Plugins", "OnMockLocation");
		AndroidPlugin_ExistApp.IsExistApp(unity, app.getPackageName(), "Plugins", "OnExistApp");
		AndroidPlugin_Push.GetGcmRegistrarID(unity, "Plugins", "OnRegId", "1234567890");
		// The six plug-in calls each log one Unity message. The push registration answers from
		// another thread, so the looper is polled until the count reaches six.
		MainLooper.idleUntil(() -> ShadowLog.getLogsForTag("Unity").size() == 6);

		// Robolectric only records the service that GcmBroadcastReceiver starts, so the next lines
		// fetch that intent and run GcmIntentService by hand.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Your gift is here"));
		// A condition that is already true runs the looper exactly once, which delivers the
		// broadcast before the started service is read.
		MainLooper.idleUntil(() -> true);
		Robolectric.buildService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message has no notification_id extra, so it is read back under id 1, as GcmPushTest
		// expects.
		MainLooper.idleUntil(() -> shadowOf(nm).size() > 0);
		System.out.println("== Unity receives");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("  " + item.msg);
		}
		Notification n = shadowOf(nm).getNotification(1);
		System.out.println("== Notification: " + n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
	}
}
