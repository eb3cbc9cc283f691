/*
 * Adapts a Runnable into a ScheduledTask that keeps its submission time and task context. run
 * simply delegates to the wrapped runnable, and toString formats all three for debug output.
 */
package app.dispatch;

import concurrent.DebugUtil;

import tasks.TaskContext;

public final class RunnableTask extends ScheduledTask {
  public final Runnable runnable;

  public RunnableTask(Runnable r, long time, TaskContext taskContext) {
    super(time, taskContext);
    this.runnable = r;
  }

  @Override
  public final void run() {
    this.runnable.run();
  }

  @Override
  public final String toString() {
    Runnable task = this.runnable;
    // Shows the wrapped runnable's simple class name and hex identity, so tasks of the same class
    // can still be told apart in logs.
    return "Task[" + task.getClass().getSimpleName() + "@" + DebugUtil.hexIdentity(task) + ", " + this.submissionTime + ", " + this.taskContext + "]";
  }
}
