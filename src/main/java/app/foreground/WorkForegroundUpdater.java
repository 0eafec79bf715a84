/*
 * Moves a running work item into the foreground from a background task and returns a future for
 * the outcome. The task reads the work's state from the DAO and refuses work that is unknown or
 * already finished. Otherwise it asks the foreground processor to start, then starts a service
 * with an intent built for the work id and foreground info. Any throwable, including that refusal,
 * completes the future exceptionally, and success completes it with null.
 */
package app.foreground;

import work.ExecutionListener;
import work.ForegroundInfo;
import work.Logger;
import work.WorkState;
import processor.ForegroundProcessor;
import model.WorkSpecDao;
import concurrent.ListenableFuture;
import executor.TaskExecutor;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.UUID;

public class WorkForegroundUpdater implements ExecutionListener
{
    private static final String tag = Logger.tagWithPrefix("WMFgUpdater");

    final ForegroundProcessor foregroundProcessor;
    final WorkSpecDao workSpecDao;
    private final TaskExecutor taskExecutor;

    public WorkForegroundUpdater(
            @NonNull WorkDatabase workDatabase,
            @NonNull ForegroundProcessor foregroundProcessor,
            @NonNull TaskExecutor workTaskExecutor)
    {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = workTaskExecutor;
        // The DAO is fetched once from the database at construction.
        this.workSpecDao = workDatabase.B();
    }

    @NonNull
    @Override
    public ListenableFuture setForegroundAsync2(
            @NonNull Context context,
            @NonNull final UUID id,
            @NonNull final ForegroundInfo foregroundInfo)
    {

        // Returned at once; it completes only when the background task has run.
        final SettableFuture future = SettableFuture.create();
        taskExecutor.executeOnBackground(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // A future cancelled before the task runs skips all steps, and the later
                    // set(null) leaves it cancelled.
                    if (!future.isCancelled())
                    {
                        String workSpecId = id.toString();
                        WorkState state = workSpecDao.getState(workSpecId);
                        // A null state means no record exists for this id.
                        if (state == null || state.isFinished())
                        {
                            throw new IllegalStateException(
                                    "Calls to setForegroundAsync() must complete before a "
                                            + "ListenableWorker signals completion of work by "
                                            + "returning an instance of Result.");
                        } else
                        {
                            foregroundProcessor.startForeground(workSpecId, foregroundInfo);
                        }
                        // Runs only after startForeground returns normally, since the refusal
                        // throws past it.
                        Intent intent = androidx.work.impl.foreground.a_2.a(
                                context, workSpecId, foregroundInfo);
                        context.startService(intent);
                    }
                    future.set(null);
                } catch (Throwable throwable)
                {
                    // Delivers the failure to the caller through the future instead of letting it
                    // escape on the executor thread.
                    future.setException(throwable);
                }
            }
        });
        return future;
    }
}
