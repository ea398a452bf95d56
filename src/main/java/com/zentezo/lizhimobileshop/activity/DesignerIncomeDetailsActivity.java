/*
 * Lists a designer's income records in a paged RecyclerView. refresh requests page 0 with code
 * 106; its reply replaces the adapter's data, stores the page count and shows the empty layout
 * when there are no rows. Scrolling to the footer runs onLoadNextPage, which advances page and
 * requests it with code 107, and that reply is appended below the existing rows. isLoading is set
 * when a next-page request is sent and cleared on its reply or on any error, so the scroll
 * listener does not start another meanwhile. DetailsAdapter holds the rows and is wrapped in a
 * HeaderAndFooterRecyclerViewAdapter so LoadingFooterHelper can show the loading or end footer.
 */
package com.zentezo.lizhimobileshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cundong.recyclerview.EndlessFooterRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.DesignerInComeDetailsModel;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.IncomeListRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.DesignerIncomeDetailsResponse;
import com.zentezo.lizhimobileshop.utils.LoadingFooterHelper;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DesignerIncomeDetailsActivity extends BaseActivity implements View.OnClickListener, ApiRequest.Callback {

    private ImageView backIv;
    private LinearLayout backLayout;
    private LinearLayout emptyLayout;

    /** ---------------------------- Model 变量 ------------------------- **/
    private List<DesignerInComeDetailsModel> models;

    /** ---------------------------- 界面变量 --------------------------- **/
    private RecyclerView recyclerView;

    /** ---------------------------- 适配器变量 ------------------------- **/
    private HeaderAndFooterRecyclerViewAdapter endlessAdapter;
    private DetailsAdapter adapter;

    /**
     * Page count taken from the response's count field; next pages are requested while page is
     * below it.
     */
    private int totalPages;

    /** ---------------------------- 分页变量 --------------------------- **/
    private int pageStart = 0; // 分页起始页（从0开始）
    private int page = pageStart;
    /**
     * Set only while a code-107 request is outstanding; loadInitialPage does not set it.
     */
    private boolean isLoading;

    /** -------------------------- 底部刷新事件 ------------------------ **/
    private EndlessFooterRecyclerOnScrollListener scrollListener = new EndlessFooterRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // Ignores scroll events while a next page is being fetched, so the same page is not
            // requested twice.
            if (isLoading) {
                return;
            }

            // Example: with totalPages 3, successive scrolls request pages 1, 2 and 3; at page 3
            // the test fails and the end footer is shown instead.
            if (page < totalPages) {
                page++;//第一次load的是第一页，上拉后应该加载下一页，page加1
                LoadingFooterHelper.showFooter(DesignerIncomeDetailsActivity.this, recyclerView, models.size(), LoadingFooter.State.Loading, null);
                loadNextPage(page);
            } else {
                LoadingFooterHelper.showFooter(DesignerIncomeDetailsActivity.this, recyclerView, models.size(), LoadingFooter.State.TheEnd, null);
            }

            // This only logs; the state read here does not change what is loaded.
            LoadingFooter.State state = LoadingFooterHelper.getLoadingState(recyclerView);

            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
            }
        }
    };

    /**
     * 获取收益明细
     * @param page 第几页
     */
    private void loadInitialPage(int page) {
        /** --------------获取用户的TICKET----------------*/
        String ticket = SpUtils.getString(this, "ticket", null);

        if (!TextUtils.isEmpty(ticket)) {
            // The page number is sent as a decimal string, e.g. 0 becomes "0".
            Map<String, String> params = new ApiParams().buildTicketPageParams(page + "", ticket);
            // Code 106 marks a first load, so onSuccess replaces the data instead of appending to
            // it.
            IncomeListRequest request = new IncomeListRequest(this, params, 106);
            request.setCallback(this);
            request.send();
        }
    }

    @Override
    public void onError2(VolleyError error, int what) {
        isLoading = false;
    }

    @Override
    public void onSuccess(BaseResponse resp, int what) {
        if (what == 106) {
            DesignerIncomeDetailsResponse response = (DesignerIncomeDetailsResponse) resp;
            if (1 == response.getResult()) {
                models = response.incomeDetails;
                totalPages = response.count;
                // A non-empty list is handed to the adapter by reference; a null or empty list
                // shows the empty layout instead.
                if (models != null && models.size() > 0) {
                    adapter.setData(models);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    // setData turns null into an empty ArrayList; an empty but non-null list
                    // leaves the adapter's items as they were.
                    if (models == null) {
                        adapter. setData((List<DesignerInComeDetailsModel>)null);
                    }
                }
            } else if (response.getResult() == 0) {
                showToast(DesignerIncomeDetailsActivity.this, response.info);
            }

        } else if (what == 107) {
            isLoading = false;
            DesignerIncomeDetailsResponse response = (DesignerIncomeDetailsResponse) resp;
            List<DesignerInComeDetailsModel> item = response.incomeDetails;

            // An empty page marks the end. appendData adds nothing, because addAll of an empty
            // list returns false and so no insert is notified, and the footer is switched to
            // TheEnd.
            if (null != item && item.size() < 1) {
                adapter.appendData(item);// 收尾
                LoadingFooterHelper.showFooter(DesignerIncomeDetailsActivity.this, recyclerView, models.size(), LoadingFooter.State.TheEnd, null);
            }

            // Non-empty rows go after the existing ones, and the footer is set back to Normal so
            // the next scroll can load again.
            if (response.getResult() == 1 && item != null) {
                adapter.appendData(item);
                LoadingFooterHelper.setLoadingState(recyclerView, LoadingFooter.State.Normal);
            } else if (response.getResult() == 0) {
                showToast(this, response.info);
            }
        }
    }

    /**
     * 分页加载收益明细
     * @param page 页数
     */
    public void loadNextPage(int page) {

        /** --------------获取用户的TICKET----------------*/
        String ticket = SpUtils.getString(this, "ticket", null);

        if (!TextUtils.isEmpty(ticket)) {
            Map<String, String> params = new ApiParams().buildTicketPageParams(page + "", ticket);
            IncomeListRequest request = new IncomeListRequest(this, params, 107);
            request.setCallback(this);
            // Set before send so that onLoadNextPage ignores scrolls during the request; when the
            // ticket is missing, the flag stays false.
            isLoading = true;
            request.send();
        }
    }

    /**
     * Binds income rows; items starts null and counts as zero rows until setData runs.
     */
    public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ItemViewHolder> {

        private List<DesignerInComeDetailsModel> items;
        private Context context;
        private LayoutInflater inflater;

        public DetailsAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * 分页数据填充
         * @param appendItem 后续的数据
         */
        private void appendData(List<DesignerInComeDetailsModel> appendItem) {
            // Example: with 10 rows and 5 appended, positions 10 to 14 are reported as inserted,
            // so only the new rows are bound. items must already be set by setData.
            int oldLastIndex = items.size();
            if (items.addAll(appendItem))
                notifyItemRangeInserted(oldLastIndex, appendItem.size());

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public DetailsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // With attachToRoot false, the RecyclerView attaches the row itself while parent still
            // supplies the layout params.
            View convertView = layoutInflater.inflate(R.layout.designer_incom_details_item, parent, false);
            return new ItemViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
            bindItem(viewHolder, position);
        }

        /**
         * ViewHolder
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView amountText;
            TextView timeText;
            TextView fromText;
            TextView incomeText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                amountText = (TextView) itemView.findViewById(R.id.designer_income_num_tv);
                timeText = (TextView) itemView.findViewById(R.id.designer_income_time);
                fromText = (TextView) itemView.findViewById(R.id.designer_incom_commefrom_tv);
                incomeText = (TextView) itemView.findViewById(R.id.designer_income_tv);
            }
        }

        /**
         * 绑定子项数据
         * @param holder ViewHolder
         * @param position 位置索引
         */
        public void bindItem(ItemViewHolder holder, int position) {
            // Each row shows the model's user money, cash time, description and prompt strings.
            DesignerInComeDetailsModel model = items.get(position);
            holder.amountText.setText(model.getUser_money());
            holder.timeText.setText(model.getCash_time());
            holder.fromText.setText(model.getDesc());
            holder.incomeText.setText(model.getPrompt());
        }

        public void setData(List<DesignerInComeDetailsModel> data) {
            // Keeps the given list itself rather than a copy, which is why appended rows also show
            // up in the activity's models field.
            if (data == null)
                items = new ArrayList<>();
            else
                items = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.collete_iv_backs);
        backLayout = (LinearLayout) findViewById(R.id.designer_join_back);
        emptyLayout = (LinearLayout) findViewById(R.id.designer_income_non_ll);
        recyclerView = (RecyclerView) findViewById(R.id.designer_income_details_rv);
    }

    @Override
    public void bindListeners() {
        // The request is sent before the adapter exists, and onSuccess uses adapter, so this
        // relies on the reply arriving after this method returns.
        refresh();
        adapter = new DetailsAdapter(this);

        endlessAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);

        recyclerView.setAdapter(endlessAdapter);

        // A span count of 1 gives a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void initData() {
        backIv.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /* 刷新事件 */
    public void refresh() {
        // Resets paging, so after this first page the next scroll asks for page 1.
        page = 0;
        isLoading = false;
        // 获取数据
        loadInitialPage(page);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collete_iv_backs:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉标题栏
        this.setContentView(R.layout.activity_designer_income_details);

        super.setupLayout();
    }

}
