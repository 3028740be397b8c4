package plugin.push;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.prime31.UnityPlayerNativeActivity;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;       
    public Intent m_intent = null;
    
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Keeps only the first intent this instance handles; later intents never replace it.
        if (m_intent == null) {
            m_intent = intent;
        }

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // 구글 에러
        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            // 구글에서 메시지를 삭제 ! 
        // Post notification of received message.
        } else {
        	// The "message" extra may be null, and the notification text is then empty.
        	String strMessage = intent.getStringExtra("message");
            String strNotificationId = intent.getStringExtra("notification_id");
            // Id 1 is used when no notification_id extra is present. The extra must be a decimal
            // integer string, or parseInt throws NumberFormatException.
            int nNotificationId = NOTIFICATION_ID;
            if (strNotificationId != null) {
            	nNotificationId = Integer.parseInt(strNotificationId);
            }
            
            sendNotification(strMessage, nNotificationId);
        }
        
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String strMessage, int nNotificationId) {
    	Resources res = getResources();
    	
        // look up resource ids by name
    	int app_icon = res.getIdentifier("app_icon","drawable", getPackageName());
    	// Resources are looked up by name, so the app must define drawable "app_icon" and string
    	// "app_name". getIdentifier returns 0 when a name is absent.
    	int app_name = res.getIdentifier("app_name","string", getPackageName());
        NotificationManager mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification opens UnityPlayerNativeActivity. Request code 0 and flags 0
        // mean every notification shares the same PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, UnityPlayerNativeActivity.class), 0);
                        
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
        .setSmallIcon(app_icon)
        .setContentTitle(getResources().getString(app_name))
        .setStyle(new NotificationCompat.BigTextStyle().bigText(strMessage))
        .setContentText(strMessage)
        .setWhen(System.currentTimeMillis());
        
        // The notification is dismissed when tapped.
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);
        // Cancelling first removes any notification with this id, so notify posts it afresh
        // instead of updating it in place.
        mNotificationManager.cancel(nNotificationId);      
        mNotificationManager.notify(nNotificationId, mBuilder.build());    
    }
}
