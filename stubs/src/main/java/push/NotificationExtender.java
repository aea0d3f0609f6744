// Stand-in for the push service's notification extender: a service that is started with a received
// push in its start intent's extras ("title", "body", "bigPicture", "additionalData" as JSON text)
// and hands it to processNotification on a worker thread.
package push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtender extends Service {

    public abstract boolean processNotification(NotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final NotificationReceivedResult result = new NotificationReceivedResult(intent.getExtras());
        new Thread(new Runnable() {
            @Override
            public void run() {
                processNotification(result);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
