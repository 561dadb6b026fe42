/*
 * Task queues the main activity provides; Global's run methods forward to them.
 */
package com.valtador.towermasters.common;

public interface IQueueableActivity {
    void Queue(Runnable qitem);
    void QueueUITask(Runnable qitem);
    void QueueUITask(Runnable qitem, long delayMillis);
    void ExecuteUITasks();
}
