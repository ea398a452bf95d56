/*
 * Shows and reads a LoadingFooter at the end of a RecyclerView whose adapter is a
 * HeaderFooterAdapter. showFooter acts only while the activity is alive and the inner adapter
 * holds at least mSize items. It reuses the existing footer or adds a new one, sets its state, and
 * scrolls to the last position. getLoadingState reads that footer's state back and defaults to
 * Normal.
 */
package com.zentezo.lizhimobileshop.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zentezo.lizhimobileshop.adapter.HeaderFooterAdapter;
import com.zentezo.lizhimobileshop.view.LoadingFooter;
import com.zentezo.lizhimobileshop.view.LoadingFooter.State;

/**
 * 显示Footer状态的Helper类
 */
public class LizhiFooterHelper {

	/**
	 * RecyclerView 底部显示信息和 点击事件
	 * @param mActivity
	 * @param mRecyclerView
	 * @param mSize
	 * @param currentState
	 * @param onClick
	 */
	public static void showFooter(Activity mActivity,
			RecyclerView mRecyclerView, int mSize, State currentState,
			View.OnClickListener onClick) {
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}

		RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
		if (adapter != null && adapter instanceof HeaderFooterAdapter) {
			// With mSize 10, an inner list of 8 items leaves the list unchanged, while 10 or more
			// shows the footer.
			HeaderFooterAdapter headerAndFooterWrapper = (HeaderFooterAdapter) adapter;

			/**
			 * 如果 数据大于 要展示的条数，则在- IndicatorFooterView 并添加HeaderFooterView
			 */
			if (headerAndFooterWrapper.getInnerAdapter().getItemCount() >= mSize) {
				// 如果已经有 Footview
				if (headerAndFooterWrapper.getFooterViewCount() > 0) {
					// The footer from getFooterView is assumed here to be a LoadingFooter, whereas
					// getLoadingState checks the type first.
					LoadingFooter footer = (LoadingFooter) headerAndFooterWrapper.getFooterView();
					footer.setState(currentState);
					// The click listener is set only for the network error state, and a listener
					// set earlier stays attached when later states are shown.
					if (currentState == State.NetWorkError) {
						footer.setOnClickListener(onClick);
					}
					// The footer sits at the last adapter position, so scrolling there brings the
					// new state into view.
					mRecyclerView.scrollToPosition(headerAndFooterWrapper.getItemCount() - 1);
				} else {
					// 实例化 指示信息的 FooterView 并添加HeaderFooterView
					LoadingFooter mFooter = new LoadingFooter(mActivity);
					mFooter.setState(currentState);
					if (currentState == State.NetWorkError) {
						mFooter.setOnClickListener(onClick);
					}
					headerAndFooterWrapper.addFooterView(mFooter);
					mRecyclerView.scrollToPosition(headerAndFooterWrapper.getItemCount() - 1);
				}
			}
		}
	}
	/**
	 * 获取当前 FootView 显示状态
	 * @param recyclerView
	 * @return
	 */
	public static State getLoadingState(RecyclerView recyclerView) {
		RecyclerView.Adapter adp = recyclerView.getAdapter();
		if (adp != null && adp instanceof HeaderFooterAdapter) {
			HeaderFooterAdapter mWapAdapter = (HeaderFooterAdapter) adp;
			// When there is no footer, or it is not a LoadingFooter, the state reported is Normal.
			if (mWapAdapter.getFooterViewCount() > 0
					&& mWapAdapter.getFooterView() instanceof LoadingFooter) {
				LoadingFooter lFooter = (LoadingFooter) mWapAdapter.getFooterView();
				State state = lFooter.getState();
				return state;
			}
		}
		return LoadingFooter.State.Normal;
	}
}
