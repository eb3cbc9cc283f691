/*
 * Routes tasks into the default dispatcher's scheduler queue under one shared task context,
 * ignoring the context argument. Plain and yield dispatch differ only in the boolean passed as
 * enqueue's last argument.
 */
package app.dispatch;

import concurrent.DispatcherBase;

import runtime.ContextBase;

import tasks.TaskContext;

public final class NonBlockingDispatcher extends DispatcherBase {
  public static final NonBlockingDispatcher instance = new NonBlockingDispatcher();

  @Override
  public final void dispatch(ContextBase context, Runnable task) {
    SchedulerDispatcher dispatcher = Defaults.dispatcher;
    TaskContext taskContext = TaskContexts.sharedContext;
    dispatcher.scheduler.enqueue(task, taskContext, false);
  }

  @Override
  public final void dispatchYield(ContextBase context, Runnable task) {
    SchedulerDispatcher dispatcher = Defaults.dispatcher;
    TaskContext taskContext = TaskContexts.sharedContext;
    dispatcher.scheduler.enqueue(task, taskContext, true);
  }
}
