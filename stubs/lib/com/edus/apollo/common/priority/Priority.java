// Stand-in for the apollo task library (com.edus.apollo.common): the priority of a task group. Not the real library.
package com.edus.apollo.common.priority;

public enum Priority {
    IMMEDIATE
}
