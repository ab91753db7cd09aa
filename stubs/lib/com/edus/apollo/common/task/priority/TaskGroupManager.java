// Stand-in for the apollo task library (com.edus.apollo.common): hands out one task group per name. Not the real library.
package com.edus.apollo.common.task.priority;

import com.edus.apollo.common.priority.Priority;
import com.edus.apollo.common.priority.Task;

import java.util.HashMap;
import java.util.Map;

public class TaskGroupManager {
    private static final TaskGroupManager INSTANCE = new TaskGroupManager();
    private final Map<String, Task> groups = new HashMap<>();

    public static TaskGroupManager getInstance() {
        return INSTANCE;
    }

    /** The group of that name, made on first use. */
    public synchronized Task getGroup(String name, Priority priority) {
        Task task = groups.get(name);
        if (task == null) {
            task = new Task(name, priority);
            groups.put(name, task);
        }
        return task;
    }
}
