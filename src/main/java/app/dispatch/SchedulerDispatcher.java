/*
 * Owns a single TaskScheduler built from the constructor's worker counts, idle wait and key, and
 * sends every dispatched task through TaskScheduler.dispatchDefaults. The context argument is
 * ignored; yield dispatch passes true with 2, plain dispatch false with 6.
 */
package app.dispatch;

import concurrent.ExecutorDispatcher;

import runtime.ContextBase;

public abstract class SchedulerDispatcher extends ExecutorDispatcher {
  public final TaskScheduler scheduler;

  public SchedulerDispatcher(
      int maxWorkers, int blockingWorkers, long idleWaitNanos, String key
  ) {
    this.scheduler = new TaskScheduler(
      maxWorkers, blockingWorkers, idleWaitNanos, key
    );
  }

  @Override
  public final void dispatch(ContextBase context, Runnable task) {
    TaskScheduler.dispatchDefaults(this.scheduler, task, false, 6);
  }

  @Override
  public final void dispatchYield(ContextBase context, Runnable task) {
    TaskScheduler.dispatchDefaults(this.scheduler, task, true, 2);
  }
}
