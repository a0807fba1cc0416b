/*
 * Builds ReminderWorker from only the Context and WorkerParameters given at run time. It has no
 * injected dependencies and holds no state, so create() returns one shared instance from a holder
 * class that the JVM initializes on first use.
 */
package ch.fenrino.app.work;

import android.content.Context;

import androidx.work.WorkerParameters;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ReminderWorker_Factory {
  public ReminderWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params);
  }

  public static ReminderWorker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReminderWorker newInstance(Context context, WorkerParameters params) {
    return new ReminderWorker(context, params);
  }

  private static final class InstanceHolder {
    private static final ReminderWorker_Factory INSTANCE = new ReminderWorker_Factory();
  }
}
