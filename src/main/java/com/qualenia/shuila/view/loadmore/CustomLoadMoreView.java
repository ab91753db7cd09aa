package com.qualenia.shuila.view.loadmore;

/**
 * The name one list uses for the app's load-more footer; it is the same row as LoadMoreView.
 */
public class CustomLoadMoreView extends LoadMoreView {
}
