/*
 * Shows a page of comment rows for a designer's works, with back controls and a network-failure
 * layout whose views are looked up here. onCreate sets the content view and hands off to
 * setupLayout. The view-lookup, adapter-wiring and listener-setting methods each depend on fields
 * filled by the ones before them: views must be found first, then the RecyclerView gets its
 * wrapped adapter and layout manager, then click listeners are attached. The inner adapter fills
 * each row and opens the designer page when a row is tapped.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.HeaderSpanSizeLookup;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.DesignerInfoWorksListModel;
import com.zentezo.lizhimobileshop.view.MoreImageView;

import java.util.List;

/**
 * 设计师作品更多评价页
 */
public class DesignerWorksMoreEvaluationActivity extends BaseActivity implements View.OnClickListener{
	//返回上一页按钮
	private ImageView backIcon;
	//返回按钮
	private LinearLayout backLayout;
	//评论总布局
	private LinearLayout commentLayout;
	//评论布局
	private LinearLayout commentsLayout;
	//评论RecyclerView
	private RecyclerView commentRecyclerView;
	/**
	 * Inner adapter that supplies the rows; it is wrapped by the header/footer adapter rather than
	 * set on the RecyclerView directly.
	 */
	private CommentAdapter adapter;
	//RecylerView的增强Adapter
	private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
	//网络异常布局
	private RelativeLayout networkFailLayout;
	private ImageView networkFailIcon;
	private TextView networkFailBigText;
	private TextView networkFailSmallText;
	private Button retryButton;
	@Override
	public void initView() {
		backIcon= (ImageView) findViewById(R.id.collete_iv_back);
		backLayout= (LinearLayout) findViewById(R.id.coupon_back);
		//评论布局
		commentLayout= (LinearLayout) findViewById(R.id.designer_works_comment_ll);
		commentsLayout= (LinearLayout) findViewById(R.id.designer_works_comments_ll);
		//评论内容RecyclerView
		commentRecyclerView= (RecyclerView) findViewById(R.id.designer_more_comment_rv);
		//网络异常布局
		networkFailIcon= (ImageView) findViewById(R.id.networkfail_iv);
		networkFailBigText= (TextView) findViewById(R.id.networkfail_tv_big);
		networkFailSmallText= (TextView) findViewById(R.id.networkfail_tv_small);
		retryButton= (Button) findViewById(R.id.networkfail_btn);
		//没有网络布局
		networkFailLayout= (RelativeLayout) findViewById(R.id.networkfail_rl);

	}

	@Override
	public void bindListeners() {
		// The plain adapter is wrapped so the RecyclerView sees the wrapper, which can add header
		// and footer views around the comment rows.
		adapter=new CommentAdapter(this);
		wrapperAdapter=new HeaderAndFooterRecyclerViewAdapter(adapter);
		commentRecyclerView.setAdapter(wrapperAdapter);
		// With a span count of 1 every row fills the width, so this grid manager behaves as a
		// vertical list.
		final GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
		// Reads the adapter back from the RecyclerView, so it depends on setAdapter having run on
		// the line above; the lookup gets the wrapper and the span count to size header and footer
		// rows.
		linearLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter)commentRecyclerView.getAdapter(),linearLayoutManager.getSpanCount()));
		commentRecyclerView.setLayoutManager(linearLayoutManager);
	}

	@Override
	public void initData() {
		// Needs the views found earlier, otherwise these calls hit null fields.
		backIcon.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The back icon closes the page and returns to the previous screen.
			case R.id.collete_iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order cannot be
		// swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_designer_works_more_evaluation);
		super.setupLayout();
	}


	public class CommentAdapter extends RecyclerView.Adapter{
		private List<DesignerInfoWorksListModel> data;
		private Context context;
		private LayoutInflater inflater;

		public CommentAdapter(Context context) {
			this.context=context;
			inflater=LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			// Reports zero rows while the list is null, so an empty page is shown instead of a
			// crash.
			return data==null?0:data.size();
		}
		public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
			// Inflates against the parent for correct layout params but with attach set to false,
			// because RecyclerView attaches the row view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.designer_more_comment_item, parent, false);
			return new CommentViewHolder(view);

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createCommentViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The cast holds because onCreateViewHolder only ever returns CommentViewHolder.
			bindComment((CommentViewHolder) holder,position);
		}
		public void bindComment(CommentViewHolder holder, int position) {
			holder.nameText.setText("Lucy");
			holder.descText.setText("设计师不只是一个很会设计的人，而是抱着设计概念来过生活的人,活下去的人。");
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the designer page without any extras, so every row leads to the same
					// screen.
					Intent intent=new Intent(context, DesignerNameActivity.class);
					context.startActivity(intent);
				}
			});

		}

		/**
		 * Caches the row's views once per holder so binding does not search the view tree again.
		 */
		public class CommentViewHolder extends RecyclerView.ViewHolder {
			TextView nameText;
			TextView descText;
			MoreImageView headImage;
			RelativeLayout itemLayout;
			public CommentViewHolder(View view) {
				super(view);
				//名称TextView
				nameText= (TextView) view.findViewById(R.id.designer_name_tv);
				//评论描述TextView
				descText= (TextView) view.findViewById(R.id.designer_comment_desc_tv);
				//头像
				headImage= (MoreImageView) view.findViewById(R.id.designer_head_mimgv);
				//item布局
				itemLayout= (RelativeLayout) view.findViewById(R.id.designer_works_more_comment_rl);
			}
		}
	}
}
