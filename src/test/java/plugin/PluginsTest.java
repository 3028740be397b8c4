/*
 * Each test calls a plug-in's static entry with the activity, a game object name and a method
 * name. It then reads the newest line under the Unity tag, which the UnityPlayer stub writes as
 * object.method(message). Storage sizes come from ShadowStatFs, root from the host's PATH, and the
 * two settings from Robolectric's content resolver. Push answers come from the GCM stub and arrive
 * on another thread, so that test polls the looper.
 */
package plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telvinex.fantacygirl.MainLooper;
import com.telvinex.fantacygirl.StartBilling;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import plugin.checkavailableblock.AndroidPlugin_CheckAvailableBlock;
import plugin.checkroot.AndroidPlugin_CheckRoot;
import plugin.checkusbdebug.AndroidPlugin_CheckUsbDebug;
import plugin.existapp.AndroidPlugin_ExistApp;
import plugin.push.AndroidPlugin_Push;

/** Calls each plug-in as the Unity game does and reads what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	private final Activity unity = Robolectric.buildActivity(StartBilling.class).setup().get();

	/**
	 * received() returns null while nothing is logged. It takes the latest entry because earlier
	 * calls in the same test stay in the log.
	 */
	private static String received() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void storageReportsAvailableAndTotalBytes() {
		// 4096-byte blocks: 1,000,000 available (past the int range), 1,310,720 in all (5 GB)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1310720, 1000000, 1000000);
		AndroidPlugin_CheckAvailableBlock.GetCheckAvailableBlock(unity, "Storage", "OnFree");
		// 1,000,000 × 4096 = 4,096,000,000, which is above Integer.MAX_VALUE, so this holds only
		// if the plug-in multiplies in long. The total is 1,310,720 × 4096 = 5,368,709,120.
		assertEquals("Storage.OnFree(4096000000)", received());
		AndroidPlugin_CheckAvailableBlock.GetCheckMaximumBlock(unity, "Storage", "OnTotal");
		assertEquals("Storage.OnTotal(5368709120)", received());
		AndroidPlugin_CheckAvailableBlock.DebugCheckAvailableBlock(unity, "Storage", "OnText");
		// Available comes first, then total, on separate lines, each given in GB, MB, KB and B by
		// integer division. For example, 4,096,000,000 / 1024³ = 3 (3.81), / 1024² = 3906, and /
		// 1024 = 4,000,000.
		assertEquals("Storage.OnText(3 GB 3906 MB 4000000 KB 4096000000 B\n"
				+ "5 GB 5120 MB 5242880 KB 5368709120 B)", received());
	}

	@Test
	public void rootIsReportedWhenSuCanBeStarted() {
		// The expected value depends on the host: it is 1 when an executable su sits in any PATH
		// directory, because the plug-in runs on this machine.
		String expected = "0";
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			if (new File(dir, "su").canExecute()) {
				expected = "1";
			}
		}
		AndroidPlugin_CheckRoot.IsCheckRoot(unity, "Device", "OnRoot");
		assertEquals("Device.OnRoot(" + expected + ")", received());
	}

	@Test
	public void usbDebugAndMockLocationFollowTheirSettings() {
		AndroidPlugin_CheckUsbDebug.IsCheckUsbDebug(unity, "Device", "OnUsb");
		assertEquals("Device.OnUsb(0)", received());
		AndroidPlugin_CheckUsbDebug.IsCheckMockLocation(unity, "Device", "OnMock");
		assertEquals("Device.OnMock(0)", received());

		Settings.Secure.putInt(unity.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
		// Writing 2 still expects 1, so the plug-in reports any nonzero setting as 1.
		Settings.Secure.putInt(unity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 2);
		AndroidPlugin_CheckUsbDebug.IsCheckUsbDebug(unity, "Device", "OnUsb");
		assertEquals("Device.OnUsb(1)", received());
		AndroidPlugin_CheckUsbDebug.IsCheckMockLocation(unity, "Device", "OnMock");
		assertEquals("Device.OnMock(1)", received());
	}

	@Test
	public void existAppTellsInstalledPackages() {
		AndroidPlugin_ExistApp.IsExistApp(unity, unity.getPackageName(), "Apps", "OnExist");
		assertEquals("Apps.OnExist(1)", received());
		// no.such.app is not installed in Robolectric's package manager, so the answer is 0.
		AndroidPlugin_ExistApp.IsExistApp(unity, "no.such.app", "Apps", "OnExist");
		assertEquals("Apps.OnExist(0)", received());
	}

	@Test
	public void gcmRegistrationSendsTheIdOrEmpty() throws Exception {
		// The stub derives the id from the package and the sender, so asking it directly gives the
		// same id the plug-in should pass on.
		String id = GoogleCloudMessaging.getInstance(unity).register("1234567890");
		AndroidPlugin_Push.GetGcmRegistrarID(unity, "Push", "OnRegId", "1234567890");
		MainLooper.idleUntil(() -> received() != null);
		assertEquals("Push.OnRegId(" + id + ")", received());

		// Clearing the log keeps received() null until the second answer arrives. An empty sender
		// makes the stub's register throw, and the test then expects an empty message.
		ShadowLog.clear();
		AndroidPlugin_Push.GetGcmRegistrarID(unity, "Push", "OnRegId", "");
		MainLooper.idleUntil(() -> received() != null);
		assertEquals("Push.OnRegId()", received());
	}
}
