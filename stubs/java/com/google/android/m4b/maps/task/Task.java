// Stand-in for the map engine's background task.
package com.google.android.m4b.maps.task;

import java.util.concurrent.Executor;

public abstract class Task implements Runnable {
  private final Executor executor;

  public Task(Executor executor) {
    this.executor = executor;
  }

  public abstract void execute();

  @Override
  public void run() {
    execute();
  }

  public void submit() {
    executor.execute(this);
  }
}
