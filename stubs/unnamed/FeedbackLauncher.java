package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * Stand-in for the feedback SDK: starts an intent for its feedback screen, with the params and
 * the app key as extras.
 */
public class FeedbackLauncher {
    public static final String ACTION_FEEDBACK = "unnamed.feedback.OPEN";

    public static void launch(Activity activity, Map<String, String> params, String appKey) {
        Intent intent = new Intent(ACTION_FEEDBACK);
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        intent.putExtra("appKey", appKey);
        activity.startActivity(intent);
    }
}
