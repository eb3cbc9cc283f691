/*
 * Base for runnable tasks that carry a submission time and task context; both fields stay
 * reassignable after construction.
 */
package app.dispatch;

import tasks.TaskContext;

public abstract class ScheduledTask implements Runnable {
  public long submissionTime;
  public TaskContext taskContext;

  public ScheduledTask(long time, TaskContext taskContext) {
    this.submissionTime = time;
    this.taskContext = taskContext;
  }
}
