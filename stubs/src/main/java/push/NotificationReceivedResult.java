// Stand-in for the push service's received-notification result: the payload read from the extras
// of the push that started the NotificationExtender.
package push;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceivedResult {

    public static class Payload {
        public String title, body, bigPicture;
        public JSONObject additionalData;
    }

    public Payload payload = new Payload();

    public NotificationReceivedResult(Bundle extras) {
        payload.title = extras.getString("title");
        payload.body = extras.getString("body");
        payload.bigPicture = extras.getString("bigPicture");
        try {
            payload.additionalData = new JSONObject(extras.getString("additionalData", "{}"));
        } catch (JSONException e) {
            payload.additionalData = new JSONObject();
        }
    }
}
