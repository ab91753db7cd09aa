// Stand-in for the apollo task library (com.edus.apollo.common): a named task group with a priority and a
// limit on how many of its tasks run at once. Not the real library.
package com.edus.apollo.common.priority;

public class Task {
    private final String name;
    private final Priority priority;
    private int concurrentCount = 1;

    public Task(String name, Priority priority) {
        this.name = name;
        this.priority = priority;
    }

    public void setConcurrentCount(int count) {
        concurrentCount = count;
    }
}
