package ads;

import android.app.Activity;
import android.view.View;

/** The retry button: starts the splash again, which asks the config server anew. */
public class RetryClickListener implements View.OnClickListener {
    public SplashCallback callback;

    public RetryClickListener(Activity activity, SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onRestart();
    }
}
