/*
 * Supplies the ReviewScheduler from AppModule, which needs no inputs, so this factory holds no
 * fields and one shared factory instance serves every caller.
 */
package ch.fenrino.app.di;

import ch.fenrino.domain.learning.srs.ReviewScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ReviewSchedulerFactory implements Factory<ReviewScheduler> {
  @Override
  public ReviewScheduler get() {
    return reviewScheduler();
  }

  public static AppModule_ReviewSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReviewScheduler reviewScheduler() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.reviewScheduler());
  }

  /**
   * The holder class creates the shared factory only when create() first runs, and JVM class
   * initialisation makes that creation happen once even across threads.
   */
  private static final class InstanceHolder {
    private static final AppModule_ReviewSchedulerFactory INSTANCE = new AppModule_ReviewSchedulerFactory();
  }
}
