// Stand-in for BRVAH 2.9.x (BaseRecyclerViewAdapterHelper): a RecyclerView adapter over a data list, with
// item/child click listeners, an empty view, footers, load-more states and expandable rows. Not the real library.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    private static final int LOADING_VIEW = 0x10000222;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private RecyclerView mRecyclerView;

    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    OnItemChildClickListener onItemChildClickListener;
    OnItemChildLongClickListener onItemChildLongClickListener;

    private View emptyView;
    private LinearLayout footerLayout;
    private boolean animationOn;
    private int lastAnimatedPosition = -1;

    private RequestLoadMoreListener loadMoreListener;
    private LoadMoreView loadMoreView;
    private boolean loadMoreEnable;
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void addData(T item) {
        mData.add(item);
        inserted(mData.size() - 1, 1);
    }

    public void addData(Collection<? extends T> items) {
        mData.addAll(items);
        inserted(mData.size() - items.size(), items.size());
    }

    private void inserted(int start, int count) {
        if (mData.size() == count) {
            notifyDataSetChanged(); // was empty: the empty view and load-more row change too
        } else {
            notifyItemRangeInserted(start, count);
        }
    }

    /** Shows the children of the IExpandable item at position right below it. */
    public void expand(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return;
        }
        IExpandable expandable = (IExpandable) item;
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        if (subItems != null && !subItems.isEmpty()) {
            mData.addAll(position + 1, subItems);
            notifyItemRangeInserted(position + 1, subItems.size());
        }
    }

    /** Hides the children shown below the IExpandable item at position. */
    public void collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return;
        }
        IExpandable expandable = (IExpandable) item;
        expandable.setExpanded(false);
        List subItems = expandable.getSubItems();
        int count = 0;
        while (subItems != null && position + 1 < mData.size() && subItems.contains(mData.get(position + 1))) {
            mData.remove(position + 1);
            count++;
        }
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
    }

    // ---- setup ----

    public void openLoadAnimation() {
        animationOn = true;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** Inflated against the bound RecyclerView; shown instead of the rows while the data list is empty. */
    public void setEmptyView(@LayoutRes int layoutResId) {
        emptyView = LayoutInflater.from(mRecyclerView.getContext()).inflate(layoutResId, mRecyclerView, false);
        notifyDataSetChanged();
    }

    /** Footers stack in one row after the data rows; returns the footer's index in that row. */
    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int index = footerLayout.getChildCount();
        footerLayout.addView(footer, index);
        if (index == 0 && !showsEmptyView()) {
            notifyItemInserted(mData.size());
        }
        return index;
    }

    @Nullable
    public View getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    // ---- load more ----

    /** Switches load-more on: when its row is shown, listener.onLoadMoreRequested() is posted once. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        changeLoadMoreRow(listener, loadMoreView, true);
    }

    public void setLoadMoreView(LoadMoreView view) {
        changeLoadMoreRow(loadMoreListener, view, loadMoreEnable);
    }

    public void setEnableLoadMore(boolean enable) {
        changeLoadMoreRow(loadMoreListener, loadMoreView, enable);
    }

    private void changeLoadMoreRow(RequestLoadMoreListener listener, LoadMoreView view, boolean enable) {
        int oldCount = loadMoreCount();
        int position = mData.size() + footerCount();
        loadMoreListener = listener;
        loadMoreView = view;
        loadMoreEnable = enable;
        int newCount = loadMoreCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(position);
        } else if (oldCount == 0 && newCount == 1) {
            loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
            notifyItemInserted(position);
        }
    }

    /** The requested page has arrived; the next one is asked for when the row is shown again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** No more pages: the row shows its end view and asks for nothing more. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    /** The row shows its fail view; a tap on it asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        if (loadMoreCount() == 0) {
            return;
        }
        loadMoreStatus = status;
        notifyItemChanged(mData.size() + footerCount());
    }

    /** Turns load-more off, and back on once the bound list is laid out, if its rows don't all fit on screen. */
    public void disableLoadMoreIfNotFullPage() {
        setEnableLoadMore(false);
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.post(() -> {
            if (manager.findFirstCompletelyVisibleItemPosition() != 0
                    || manager.findLastCompletelyVisibleItemPosition() + 1 != getItemCount()) {
                setEnableLoadMore(true);
            }
        });
    }

    // ---- RecyclerView.Adapter ----

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int loadMoreCount() {
        return loadMoreListener != null && loadMoreView != null && loadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : mData.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        if (position < mData.size()) {
            return itemTypeAt(position);
        }
        return position == mData.size() && footerCount() == 1 ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** View type of the data row at position (one type unless overridden). */
    int itemTypeAt(int position) {
        return 0;
    }

    /** Layout for a data row of viewType. */
    int layoutForType(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case EMPTY_VIEW:
                return createHolder(detached(emptyView));
            case FOOTER_VIEW:
                return createHolder(detached(footerLayout));
            case LOADING_VIEW:
                final K loadHolder = createHolder(LayoutInflater.from(mContext).inflate(loadMoreView.getLayoutId(), parent, false));
                loadHolder.itemView.setOnClickListener(v -> {
                    if (loadMoreStatus == LoadMoreView.STATUS_FAIL) {
                        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                    }
                });
                return loadHolder;
            default:
                final K holder = createHolder(LayoutInflater.from(mContext).inflate(layoutForType(viewType), parent, false));
                holder.itemView.setOnClickListener(v -> {
                    int position = holder.getLayoutPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(this, v, position);
                    }
                });
                holder.itemView.setOnLongClickListener(v -> {
                    int position = holder.getLayoutPosition();
                    return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                            && onItemLongClickListener.onItemLongClick(this, v, position);
                });
                return holder;
        }
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                if (loadMoreStatus == LoadMoreView.STATUS_DEFAULT) {
                    loadMoreStatus = LoadMoreView.STATUS_LOADING;
                    final RequestLoadMoreListener listener = loadMoreListener;
                    mRecyclerView.post(listener::onLoadMoreRequested);
                }
                loadMoreView.convert(holder, loadMoreStatus);
                break;
            default:
                holder.adapter = this;
                convert(holder, mData.get(position));
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        int position = holder.getLayoutPosition();
        if (animationOn && type != EMPTY_VIEW && type != FOOTER_VIEW && type != LOADING_VIEW && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
