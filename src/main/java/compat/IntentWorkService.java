package compat;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Base of the app's background jobs: androidx's JobIntentService under the name the services use.
 * enqueueWork and onHandleWork come from it; enqueue is the same call under its short name.
 */
public abstract class IntentWorkService extends JobIntentService {

    public static void enqueue(Context context, Class cls, int jobId, Intent work) {
        enqueueWork(context, cls, jobId, work);
    }
}
