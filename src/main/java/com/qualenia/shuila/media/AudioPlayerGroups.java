/*
 * Hands out two named task groups from the shared TaskGroupManager, one for player work and one
 * for playback, each fetched at IMMEDIATE priority and given a concurrent count of 1 before being
 * returned.
 */
package com.qualenia.shuila.media;

import com.edus.apollo.common.priority.Priority;
import com.edus.apollo.common.priority.Task;
import com.edus.apollo.common.task.priority.TaskGroupManager;

public class AudioPlayerGroups {

    private static final String PLAYER_GROUP_NAME = "AudioPlayerGroup";
    private static final int PLAYER_GROUP_SIZE = 1;

    private static final String PLAY_GROUP_NAME = "AudioPlayerPlayGroup";
    private static final int PLAY_GROUP_SIZE = 1;


    public static Task createPlayerGroup() {
        Task task = TaskGroupManager.getInstance().getGroup(PLAYER_GROUP_NAME, Priority.IMMEDIATE);
        // The count is applied on every call, so the group holds a count of 1 after each fetch.
        task.setConcurrentCount(PLAYER_GROUP_SIZE);
        return task;
    }


    public static Task createPlayGroup() {
        Task task = TaskGroupManager.getInstance().getGroup(PLAY_GROUP_NAME, Priority.IMMEDIATE);
        task.setConcurrentCount(PLAY_GROUP_SIZE);
        return task;
    }


}
