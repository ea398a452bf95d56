/*
 * Drives a LoadingFooter at the bottom of a RecyclerView wrapped in com.cundong's
 * HeaderAndFooterRecyclerViewAdapter. showFooter adds or reuses the footer once the inner list
 * reaches mSize items, sets its state and scrolls to it. getLoadingState and setLoadingState read
 * or change the state of a footer already added, and leave the list alone when there is none.
 */
package com.zentezo.lizhimobileshop.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentezo.lizhimobileshop.view.LoadingFooter;
import com.zentezo.lizhimobileshop.view.LoadingFooter.State;

/**
 * 显示Footer状态的Helper类
 * 
 */
public class LoadingFooterHelper {

	/**
	 * RecyclerView 底部显示信息和 点击事件
	 * 
	 * @param currentState
	 */
	public static void showFooter(Activity mActivity,
			RecyclerView mRecyclerView, int mSize, State currentState,
			View.OnClickListener onClick) {
		// A null or finishing activity returns before any view is built, so no footer is created
		// for an activity that is going away.
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
		// Only the header/footer wrapper adapter is handled; any other adapter leaves the list untouched.
		if (adapter != null && adapter instanceof com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) {
			// The footer appears only when the inner adapter, counted without headers or footers,
			// holds at least mSize items; with mSize 10 and 9 items nothing changes.
			com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter headerAndFooterWrapper = (com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) adapter;

			/**
			 * 如果 数据大于 要展示的条数，则在- IndicatorFooterView 并添加HeaderFooterView
			 */
			if (headerAndFooterWrapper.getInnerAdapter().getItemCount() >= mSize) {
				// 如果已经有 Footview
				if (headerAndFooterWrapper.getFooterViewCount() > 0) {
					// Reuses the footer from getFooterView, cast to LoadingFooter, so repeated
					// calls update one footer rather than stacking new ones.
					LoadingFooter footer = (LoadingFooter) headerAndFooterWrapper.getFooterView();
					footer.setState(currentState);
					if (currentState == State.NetWorkError) {
						// Only the network error state gets the click listener; other states keep
						// whatever listener was set before.
						footer.setOnClickListener(onClick);
					}
					mRecyclerView.scrollToPosition(headerAndFooterWrapper.getItemCount() - 1);
				} else {
					// 实例化 指示信息的 FooterView 并添加HeaderFooterView
					LoadingFooter mFooter = new LoadingFooter(mActivity);
					mFooter.setState(currentState);
					if (currentState == State.NetWorkError) {
						mFooter.setOnClickListener(onClick);
					}
					// The footer is added before scrolling, so the item count already includes it
					// and getItemCount() - 1 lands on it.
					headerAndFooterWrapper.addFooterView(mFooter);
					mRecyclerView.scrollToPosition(headerAndFooterWrapper.getItemCount() - 1);
				}
			}
		}
	}

	/**
	 * 获取当前 FootView 显示状态
	 * 
	 * @param recyclerView
	 * @return
	 */
	public static State getLoadingState(RecyclerView recyclerView) {
		RecyclerView.Adapter adp = recyclerView.getAdapter();
		if (adp != null && adp instanceof com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) {
			com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter mWapAdapter = (com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) adp;
			// Here the footer is cast without a type check, so it must be a LoadingFooter; with no
			// footer the state is Normal.
			if (mWapAdapter.getFooterViewCount() > 0) {
				LoadingFooter lFooter = (LoadingFooter) mWapAdapter.getFooterView();
				State state = lFooter.getState();
				return state;
			}
		}
		return LoadingFooter.State.Normal;
	}

	/**
	 * 设置底部显示信息
	 * 
	 * @param recyclerView
	 * @param state
	 */
	public static void setLoadingState(RecyclerView recyclerView, State state) {
		// Changes only a footer that already exists; unlike showFooter, it does not check the
		// activity or the item count, and it does not scroll.
		RecyclerView.Adapter adp = recyclerView.getAdapter();
		if (adp != null && adp instanceof com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) {
			com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter mWapAdapter = (com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter) adp;
			if (mWapAdapter.getFooterViewCount() > 0) {
				LoadingFooter lFooter = (LoadingFooter) mWapAdapter.getFooterView();
				lFooter.setState(state);
			}
		}
	}
}
