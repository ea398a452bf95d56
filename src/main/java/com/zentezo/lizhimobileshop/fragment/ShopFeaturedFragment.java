/*
 * Shows a one-column list of suppliers, each row with a logo, name, introduction and star rating,
 * loaded page by page from a supplier-list request. loadData checks the stored token expiry and
 * either loads page 0 or fetches a new token; the token's success handler saves it and then loads
 * page 0. Each request names this fragment as its callback and is told apart by code: 8 for a
 * first page that replaces the list, 100 for a next page that is appended, and 1 for the token.
 * Pull-to-refresh restarts from page 0. Scrolling to the end asks for currentPage + 1 while
 * currentPage is below totalPages. Tapping a row opens that supplier's shop and logs an analytics
 * event.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.SellerProductInfoActivity;
import com.zentezo.lizhimobileshop.model.ShopBean;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.SupplierListRequest;
import com.zentezo.lizhimobileshop.request.TokenRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.SupplierListResponse;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.TokenStore;
import com.zentezo.lizhimobileshop.view.StarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 精选
 *
 */
public class ShopFeaturedFragment extends BaseFragment implements View.OnClickListener, ApiRequest.Callback {

	private PtrClassicFrameLayout refreshFrame;
	private LRecyclerView recyclerView;
	private FeaturedAdapter adapter;
	/**
	 * Holds the list from the last first-page reply. setItems hands this same list object to the
	 * adapter, so appended pages also land in it.
	 */
	public List<ShopBean> shops;
	//当前第几页
	private int currentPage=0;
	//总页数
	private int totalPages;
	/**
	 * Wraps the FeaturedAdapter for LRecyclerView. After an appended page it is notified as a
	 * whole, on top of the inner adapter's range insert.
	 */
	private LRecyclerViewAdapter wrapperAdapter;
	/**
	 * Reset by refreshData and set from each page's row count in onSuccess.
	 */
	boolean noMore;
	/**
	 * Cleared after each saved token, so every new run of refusals gets its own single retry.
	 */
	private boolean tokenRetried;

	@Override
	public void bindListeners() {
		recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {

				// Pages count from 0, and totalPages comes from the first page's count field. For
				// example, with totalPages 3 the list asks for pages 1, 2 and 3, then reports no
				// more once currentPage reaches 3.
				if (currentPage < totalPages) {
					// Advanced before sending, so onError2 and a result-0 reply can step it back
					// and let the next scroll retry the same page.
					currentPage++;
					recyclerView.setRefreshProgressStyle(23);
					recyclerView.setLoadingMoreProgressStyle(22);
					loadNextPage(currentPage);

				} else {

					recyclerView.setNoMore(true);
				}

			}
		});
		refreshFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshData();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_featured_fragment, null, false);
		// Both views are looked up here, since initViews is empty and bindListeners and loadData
		// dereference them.
		recyclerView = (LRecyclerView) view.findViewById(R.id.shop_featured_rl);
		refreshFrame = (PtrClassicFrameLayout) view.findViewById(R.id.shop_featured_pc);
		super.setupView(view);
		return view;
	}

	/**
	 * Resets paging and requests page 0 with code 8, whose reply replaces the adapter's list
	 * rather than appending to it.
	 */
	public void refreshData() {
		currentPage = 0;
		noMore = false;
		loadPage(currentPage);
	}

	@Override
	public void onError2(VolleyError error, int requestCode) {
		// Only a failed next page rolls currentPage back. For example, a failed request for page 2
		// leaves currentPage at 1, so the next scroll asks for page 2 again. The pull-to-refresh
		// indicator is closed for every failing code.
		if (100 == requestCode) {
			currentPage--;
			recyclerView.refreshComplete(currentPage);
		}
		refreshFrame.refreshComplete();
	}

	@Override
	public void onSuccess(BaseResponse response, int requestCode) {

		if (8 == requestCode) {
			SupplierListResponse lgrs = (SupplierListResponse) response;

			shops = lgrs.supplierList;
			// The limit that the load-more listener checks against currentPage.
			totalPages = lgrs.count;

			if (1 == lgrs.result) {

				if (shops != null && shops.size() > 0) {

					// At least the response's size field in rows keeps loading open; a smaller
					// count turns load-more off.
					if (shops.size() >= lgrs.size) {
						noMore = false ;
					} else {
						noMore = true;
						refreshFrame.setLoadMoreEnable(false);
					}

					// The adapter adopts this list as is. When a first page comes back empty,
					// setItems is not called and the rows already shown stay.
					adapter.setItems(shops);

				} else {
					noMore = true;
					refreshFrame.setLoadMoreEnable(false);
				}

				// The pull-to-refresh indicator is closed for result 1; result 0 shows the
				// server message and closes it too.
				refreshFrame.refreshComplete();

			} else if (0  == lgrs.result ) {
				showToast(getContext(), lgrs.getInfo());
				refreshFrame.refreshComplete();
			}
		} else if (100 == requestCode) {
			// A next page is appended to the list the adapter already holds.
			SupplierListResponse lgrs = (SupplierListResponse) response;
			List<ShopBean> list = lgrs.supplierList;

			if (1 == lgrs.result) {

				// A null or empty supplierList here is treated as no more pages.
				if (list != null && list.size() > 0) {

					noMore = false;
					// Relies on an earlier setItems having given the adapter a list. The range
					// insert is followed by a full notify on the wrapper.
					adapter.appendItems(list);

					recyclerView.refreshComplete(currentPage);
					wrapperAdapter.notifyDataSetChanged();

				} else {
					noMore = true;
					recyclerView.setNoMore(true);
				}

				refreshFrame.refreshComplete();
			} else if (0  == lgrs.result) {
				showToast(getContext(), lgrs.getInfo());
				// A refused next page steps currentPage back, so the same page is asked for on the
				// next scroll.
				currentPage--;
				recyclerView.refreshComplete(currentPage);
			}
		}

		else if (1 == requestCode) {
			TokenResponse tr = (TokenResponse) response;
			if (1 == tr.result) {
				tokenRetried = false;
				// Token and expiry are stored before reloading, so loadData's expiry check passes
				// on later starts until that time is reached.
				TokenStore.saveToken(getContext(), tr.token.getToken());
				ConfigPrefs.putConfig(getContext(), "expir_time", tr.token.getExpir_time());
				refreshData();
			} else if (0  == tr.result && !tokenRetried) {
				// A refused token request is retried at once, only once.
				tokenRetried = true;
				fetchToken();
			}

		}
	}

	@Override
	public void loadData() {

		// The adapter and its wrapper are built before any request is sent, so the first reply has
		// an adapter to fill.
		adapter = new FeaturedAdapter(getContext());
		// A span count of 1 lays the rows out as a single column.
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));


		wrapperAdapter = new LRecyclerViewAdapter(adapter);
		recyclerView.setAdapter(wrapperAdapter);

		//加载数据
		if ((long) ConfigPrefs.getConfig(getContext(), "expir_time", 0l) > (System.currentTimeMillis() / 1000)) {

			// expir_time is kept in seconds and compared with the current time divided by 1000.
			// The default 0 sends a first run to fetchToken.
			refreshData();
		} else {

			// The first page is loaded once the new token has been saved.
			fetchToken();
		}


	}

	/**
	 * Requests a token with the app credentials under code 1. onSuccess stores it and then loads
	 * page 0.
	 */
	public void fetchToken() {
		Map<String, String> p = new ApiParams().buildAppCredentialsParams();
		TokenRequest tr = new TokenRequest(getContext(), p, 1);
		tr.setCallback(this);
		tr.send();
	}

	@Override
	public void initViews(View view) {

	}

	/**
	 * 精选middle页面
	 */
	public void loadPage(int pageNum) {
		// The same request as loadNextPage apart from code 8, which makes onSuccess replace the
		// list and read the page count.
		Map<String, String> p = new ApiParams().buildLogPageParams(pageNum + "");
		SupplierListRequest lgr = new SupplierListRequest(getContext(), p, 8);
		lgr.setCallback(this);
		lgr.send();
	}

	/**
	 * 精选下一页
	 */
	public void loadNextPage(int pageNum) {
		Map<String, String> p = new ApiParams().buildLogPageParams(pageNum + "");
		// Code 100 routes the reply to the append branch in onSuccess and to the page rollback in
		// onError2.
		SupplierListRequest lgr = new SupplierListRequest(getContext(), p, 100);
		lgr.setCallback(this);
		lgr.send();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Binds each supplier to the shop_featured_item layout. It holds the list passed to setItems
	 * by reference.
	 */
	public class FeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Context context;
		private LayoutInflater inflater;
		private List<ShopBean> items;

		public FeaturedAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public class FeaturedViewHolder extends RecyclerView.ViewHolder {
			ImageView logoView;
			TextView nameView;
			TextView descView;
			StarView ratingView;
			RelativeLayout itemLayout;

			public FeaturedViewHolder(View itemView) {
				super(itemView);
				this.logoView = (ImageView) itemView.findViewById(R.id.shop_featured_imgv);
				this.nameView = (TextView) itemView.findViewById(R.id.shop_featured_name_txtv);
				this.descView = (TextView) itemView.findViewById(R.id.shop_featured_desc_txtv);
				this.ratingView = (StarView) itemView.findViewById(R.id.shop_featured_star_num);
				this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.shop_featured_item);

			}
		}

		private void appendItems(List<ShopBean> addItems) {
			// The size is taken before addAll so the insert range starts at the old end; for
			// example, 10 rows plus 5 gives notifyItemRangeInserted(10, 5). An empty addItems
			// makes addAll return false, and nothing is notified.
			final int oldListSize = items.size();
			if (items.addAll(addItems)) {
				notifyItemRangeInserted(oldListSize, addItems.size());
			}
		}

		@Override
		public int getItemCount() {
			// Zero until setItems has run.
			return items == null ? 0 : items.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		public FeaturedViewHolder createHolder(ViewGroup parent, int viewType) {
			// Inflated against parent with attachToRoot false, so the layout params come from the
			// parent and the RecyclerView attaches the row itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_featured_item, parent, false);
			FeaturedViewHolder holder = new FeaturedViewHolder(v);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((FeaturedViewHolder) holder, position);
		}

		public void bindHolder(FeaturedViewHolder holder, int position) {
			final ShopBean shop = items.get(position);
			String logoUrl = shop.getLogo_img();

			holder.nameView.setText(shop.getSupplier_name());
			holder.descView.setText(shop.getIntroduction());
			// The parsed number minus one is passed on; for example, "4" becomes selectStar(3).
			holder.ratingView.selectStar(Integer.parseInt(shop.getNumber()) - 1);
			// DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and product_default
			// is shown until the logo loads.
			Glide.with(context)
					.load(logoUrl)
					.placeholder(R.mipmap.product_default)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(holder.logoView);
			// A new listener is set on every bind, so a recycled row opens the shop it currently
			// shows.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到供应商商城
					Intent intent = new Intent(context, SellerProductInfoActivity.class);
					intent.putExtra("supplier_id", shop.getSupplier_id());
					startActivity(intent);

					HashMap<String, String> map = new HashMap<String, String>();
					// The analytics event records the supplier id under the key type.
					map.put("type",shop.getSupplier_id());
					MobclickAgent.onEvent(getContext(), "supplier", map);

				}
			});

		}

		public void setItems(List<ShopBean> shops) {
			// A null list becomes an empty one, so appendItems and getItemCount have a list to
			// work on. Otherwise the caller's list object is kept as is.
			if (shops == null) {
				items = new ArrayList<ShopBean>();
			} else {
				items = shops;
			}
			notifyDataSetChanged();
		}
	}
}
