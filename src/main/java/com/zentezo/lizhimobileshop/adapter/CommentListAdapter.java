/*
 * Abstract list adapter for comment models. It owns the list and the row lookup, and it builds or
 * reuses each row through ViewHolder.get with the layout id given at construction. Filling the row
 * is left to the subclass's bindView.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.model.DesignerWorksCommentModel;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<DesignerWorksCommentModel> comments;
	protected int layoutId;
	protected LayoutInflater inflater;
	
	public CommentListAdapter(Context context, List<DesignerWorksCommentModel> comments, int layoutId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.comments = comments;
		this.layoutId = layoutId;
	}
	
	public DesignerWorksCommentModel getComment(int pos) {
		return comments.get(pos);
	}
	
	public abstract void bindView(ViewHolder holder, DesignerWorksCommentModel comment, int pos, View convertView);

	/**
	 * The new items are first copied to a temporary list, so passing the adapter's own list does
	 * not empty it before the copy. An existing list object is kept and refilled, and a null
	 * argument clears it. Only when no list is held yet is the argument itself adopted.
	 */
	public void setComments(List<DesignerWorksCommentModel> comments) {
		if (this.comments != null) {
			if (comments != null) {
				List<DesignerWorksCommentModel> tempComments = new ArrayList<>();
				tempComments.addAll(comments);
				this.comments.clear();
				this.comments.addAll(tempComments);
			} else {
				this.comments.clear();
			}
		} else {
			this.comments = comments;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getComment is not reached for it.
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return getComment(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, view, parent, layoutId, pos);
		bindView(holder, getComment(pos), pos, view);
		return holder.getItemView();
	}

}
