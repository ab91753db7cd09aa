/*
 * Supplies two named task groups for recording, a wrapper group and the recorder's own group. Both
 * are fetched from TaskGroupManager at IMMEDIATE priority.
 */
package com.qualenia.shuila.media;

import com.edus.apollo.common.priority.Priority;
import com.edus.apollo.common.priority.Task;
import com.edus.apollo.common.task.priority.TaskGroupManager;

/**
 * 提供录音工作组
 */
public class RecordGroups {

    //录音工作组
    private static final String RECORD_WRAPPER_GROUP_NAME = "MediaRecordWrapper";

    //录音工作组
    private static final String RECORD_GROUP_NAME = "RecordRealGroup";
    /**
     * Both groups use this value, so each gets a concurrent count of 1 on every fetch.
     */
    private static final int RECORD_GROUP_SIZE = 1;


    public static Task createRecordWrapperGroup() {
        Task task = TaskGroupManager.getInstance().getGroup(RECORD_WRAPPER_GROUP_NAME, Priority.IMMEDIATE);
        task.setConcurrentCount(RECORD_GROUP_SIZE);
        return task;
    }

    public static Task createRecordGroup() {
        Task task = TaskGroupManager.getInstance().getGroup(RECORD_GROUP_NAME, Priority.IMMEDIATE);
        task.setConcurrentCount(RECORD_GROUP_SIZE);
        return task;
    }

}
