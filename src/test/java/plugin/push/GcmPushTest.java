/*
 * Runs the push path as the platform would. push sends the GCM broadcast and checks that
 * GcmBroadcastReceiver started GcmIntentService while holding a wake lock. It then runs the
 * service by hand, since Robolectric only records started services, and waits until the lock is
 * released. The tests then read the posted notifications through the shadow NotificationManager.
 */
package plugin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prime31.UnityPlayerNativeActivity;
import com.telvinex.fantacygirl.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Delivers a GCM broadcast, runs the service the receiver starts, and waits for the wake lock's release. */
	private void push(Intent message) throws InterruptedException {
		app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
		// One looper run delivers the broadcast to the receiver before the started service is
		// read.
		MainLooper.idleUntil(() -> true);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The latest wake lock is the one that startWakefulService took.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
		// The service releases the lock through completeWakefulIntent from its worker thread, so
		// the looper is polled until it is let go.
		MainLooper.idleUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void messageBecomesANotificationThatOpensTheGame() throws Exception {
		push(new Intent().putExtra("message", "Your gift is here").putExtra("notification_id", "7"));

		// Id 7 comes from the notification_id extra, which is sent as a string. The title is the
		// app_name string, looked up by name.
		Notification n = notifications.getNotification(7);
		assertEquals(app.getString(app.getResources().getIdentifier("app_name", "string", app.getPackageName())),
				n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your gift is here", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void missingIdPostsUnderOneAndDeletedMessagesPostNothing() throws Exception {
		// deleted_messages is the stub's MESSAGE_TYPE_DELETED, and the test expects no
		// notification to be posted for it.
		push(new Intent().putExtra("message_type", "deleted_messages").putExtra("message", "gone"));
		assertEquals(0, notifications.size());

		// Without a notification_id extra, the notification is expected under id 1.
		push(new Intent().putExtra("message", "hello"));
		assertEquals("hello", notifications.getNotification(1).extras.getString(Notification.EXTRA_TEXT));
	}
}
