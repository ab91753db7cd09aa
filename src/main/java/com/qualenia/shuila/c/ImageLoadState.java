/*
 * Lists image load states; only a success state is defined.
 */
package com.qualenia.shuila.c;

/**
 * 图片加载状态
 */
public enum ImageLoadState {
    IMAGE_LOADER_SUCCESS
}
