/*
 * Abstract list adapter for Message rows. The list given at construction is the data,
 * `setMessages` replaces its contents, and each row comes from `R.layout.message_view` through
 * `ViewHolder.get` and is filled by the subclass's `bindView`. T is not used by any member.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Message;
import com.zentezo.lizhimobileshop.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息适配器
 */
public abstract class MessageAdapter<T> extends BaseAdapter {

	
	protected Context context;
	
	protected LayoutInflater inflater;
	
	protected List<Message> messages;
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param messages 数据集
	 */
	public MessageAdapter(Context context, List<Message> messages) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
	}
	
	public Message getMessage(int position) {
		return messages.get(position);
	}
	
	/**
	 * 绑定数据
	 * @param helper 存放显示控件的容器
	 * @param message 当前数据对象
	 * @param position 相对于container元素的位置
	 * @param convertView 单个元素视图对象
	 */
	public abstract void bindView(ViewHolder helper, Message message, int position, View convertView);
	
	/**
	 * With a list already held, its contents are replaced in place, so the list the caller passed
	 * in stays the data. The temporary copy keeps a call with that same list from being emptied by
	 * `clear()` before `addAll` reads it. Null clears all rows. With no list held, the argument is
	 * stored directly. The view is refreshed in every case.
	 */
	public void setMessages(List<Message> messages) {
		if (this.messages != null) {
			if (messages != null) {
				List<Message> tmpMessages = new ArrayList<Message>();
				tmpMessages.addAll(messages);
				this.messages.clear();
				this.messages.addAll(tmpMessages);
			} else {
				this.messages.clear();
			}
		} else this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (messages != null) ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The `convertView` handed to `bindView` is the original argument, so it is null when the
		// row was just inflated. The view returned is the holder's.
		ViewHolder vh = ViewHolder.get(context, convertView, parent, R.layout.message_view, position);
		bindView(vh, getMessage(position), position, convertView);
		return vh.getItemView();
	}

}
