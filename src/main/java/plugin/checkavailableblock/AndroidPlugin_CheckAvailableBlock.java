/*
 * Reports the size of the data filesystem to a Unity object. Each method posts a Runnable to the
 * activity's UI thread, reads the block size and block counts through StatFs, and multiplies them
 * into a byte count. The result is delivered as a string through UnityPlayer.UnitySendMessage to
 * the given object and method names. Callers get no return value; the answer arrives only through
 * that message.
 */
package plugin.checkavailableblock;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class AndroidPlugin_CheckAvailableBlock {
	static final boolean DEBUG = false;	
	
	public static void GetCheckAvailableBlock(final Activity activity, final String objName, final String funcName)
	{
		activity.runOnUiThread( 
				new Runnable() {
					public void run() 
					{
						// Stays 0 when the data directory is null, so Unity still receives a
						// message, "0", instead of none.
						long nResult = 0;
					    File path = Environment.getDataDirectory();
					    
					    // Get the st_blksize and avail_blocks
					    // of the data-filesystem.
					    if (path != null) {
					        StatFs sf = new StatFs(path.getPath());
					        long blockSize = sf.getBlockSize();
					        // Free bytes are the block size times the blocks available to the app.
					        // For example, 4096-byte blocks with 1000 free gives 4096000, sent as
					        // "4096000".
					        long availableBlockSize = sf.getAvailableBlocks();
					        
					        // Available space in the data-filesystem.
					        nResult = blockSize * availableBlockSize;
					    }
                     
						String strResult = String.valueOf(nResult);
						UnityPlayer.UnitySendMessage(objName, funcName, strResult);	
					}
				}
				); 
	}
	
	public static void GetCheckMaximumBlock(final Activity activity, final String objName, final String funcName)
	{
		activity.runOnUiThread( 
				new Runnable() {
					public void run() 
					{
						long nResult = 0;
					    File path = Environment.getDataDirectory();
					    
					    // Get the st_blksize and blocks
					    // of the data-filesystem.
					    if (path != null) {
					        StatFs sf = new StatFs(path.getPath());
					        long blockSize = sf.getBlockSize();
					        // Uses the total block count instead of the available count, so the
					        // same product gives the filesystem's full capacity.
					        long blockCountSize = sf.getBlockCount();
					        
					        // data-filesystem max space
					        nResult = blockSize * blockCountSize;
					    }
                     
						String strResult = String.valueOf(nResult);
						UnityPlayer.UnitySendMessage(objName, funcName, strResult);	
					}
				}
				); 		
	}
	
	// drawResult convert 
	// 1) GB
	// 2) MB
	// 3) KB
	// 4) B	
	public static void DebugCheckAvailableBlock(final Activity activity, final String objName, final String funcName)
	{
		activity.runOnUiThread( 
				new Runnable() {
					public void run() 
					{
						// Both totals start at 0, so a null path produces a report that is zero in
						// every unit.
						long nResult = 0;
						long nResult_max = 0;
						
					    File path = Environment.getDataDirectory();
					    
					    // Get the st_blksize and avail_blocks * blocks
					    // of the data-filesystem.
					    if (path != null) {
					        StatFs sf = new StatFs(path.getPath());
					        long blockSize = sf.getBlockSize();
					        long availableBlockSize = sf.getAvailableBlocks();					        
					        nResult = blockSize * availableBlockSize;
					        
					        long blockCountSize = sf.getBlockCount();					        
					        nResult_max = blockSize * blockCountSize;
					    }
					    
					    // Each unit is the whole byte count shifted down and truncated, not a
					    // remainder. For example, 3221225472 bytes gives 3 GB, 3072 MB, 3145728
					    // KB.
					    String strResult_gb = String.valueOf(nResult >> 30);					    
					    String strResult_mb = String.valueOf(nResult >> 20);
					    String strResult_kb = String.valueOf(nResult >> 10);
					    String strResult_b = String.valueOf(nResult);
					    
					    String strResult_max_gb = String.valueOf(nResult_max >> 30);	
					    String strResult_max_mb = String.valueOf(nResult_max >> 20);
					    String strResult_max_kb = String.valueOf(nResult_max >> 10);																
					    String strResult_max_b = String.valueOf(nResult_max);
					    
						// The first line holds the free amounts and the second line the total
						// amounts, each in GB, MB, KB, B order.
						String drawResult = strResult_gb +" GB "+
								strResult_mb +" MB "+
								strResult_kb  +" KB "+
								strResult_b+" B\n"+
								strResult_max_gb+" GB "+
								strResult_max_mb+" MB "+
								strResult_max_kb+" KB "+
								strResult_max_b+" B";
                     
						UnityPlayer.UnitySendMessage(objName, funcName, drawResult);	
					}
				}
				); 
	}
}
