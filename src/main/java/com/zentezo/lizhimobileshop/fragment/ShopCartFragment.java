/*
 * Every server call here is sent with one of the REQUEST_ codes and this fragment as callback, and
 * onSuccess routes each reply by that code. The cart is flattened into two parallel lists,
 * products and shopNames, which showCart rebuilds on every list reply and the adapter reads by
 * position. Check-box and 全选 changes are applied to the lines first, then the total is redrawn and
 * the full selection is sent; count and delete replies trigger a fresh list load and a badge
 * refresh. A spec change stores its line in specProduct before the detail request, and the dialog
 * reads that line once the reply arrives.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ConfirmOrderActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.bootstrap.DataCallback;
import com.zentezo.lizhimobileshop.bootstrap.ErrorListener;
import com.zentezo.lizhimobileshop.bootstrap.ShopApi;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.model.ShopCar;
import com.zentezo.lizhimobileshop.model.ShopProduct;
import com.zentezo.lizhimobileshop.model.Sort;
import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CartListRequest2;
import com.zentezo.lizhimobileshop.request.CartSelectRequest;
import com.zentezo.lizhimobileshop.request.GoodDetailRequest;
import com.zentezo.lizhimobileshop.request.UpdateToCartRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.CartResponse;
import com.zentezo.lizhimobileshop.response.GoodsDetailResponse;
import com.zentezo.lizhimobileshop.utils.ShopCartManager;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.view.SpecDialog;
import com.zentezo.lizhimobileshop.view.TagContainerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车: the cart tab of MainActivity, also shown by ShopCarActivity. It lists the cart of the
 * stored ticket grouped by shop, keeps the server's selection (cart_sel) in step with the check
 * boxes, changes a line's count (update_to_cart) or spec (SpecDialog), deletes a line, shows the
 * total of the selected lines and checks them out to ConfirmOrderActivity. Without a ticket the
 * cart stays empty; MainActivity sends the user to log in before showing this tab.
 */
public class ShopCartFragment extends BaseFragment implements ApiRequest.Callback, View.OnClickListener {

    /**
     * Tells onSuccess and onError2 which request a reply belongs to; each request below is built
     * with one of these four.
     */
    private static final int REQUEST_GOODS_DETAIL = 11;
    private static final int REQUEST_CART_LIST = 161;
    private static final int REQUEST_CART_SELECT = 162;
    private static final int REQUEST_UPDATE_COUNT = 163;

    private ListView cartListView;
    private TextView emptyView;
    private CheckBox allCheck;
    private TextView totalText;
    private Button settleButton;

    /** The cart lines of all shops in shown order; shopNames holds a shop's name at its first line. */
    private List<ShopProduct> products = new ArrayList<ShopProduct>();
    /**
     * Always rebuilt alongside products by showCart, so the two stay the same length and index i
     * of both describes one row.
     */
    private List<String> shopNames = new ArrayList<String>();
    private CartAdapter adapter;
    /** The line whose spec is being changed while its goods detail loads. */
    private ShopProduct specProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        setupView(view);
        return view;
    }

    @Override
    public void initViews(View view) {
        cartListView = (ListView) view.findViewById(R.id.cart_listv);
        emptyView = (TextView) view.findViewById(R.id.cart_empty_txtv);
        allCheck = (CheckBox) view.findViewById(R.id.cart_all_chk);
        totalText = (TextView) view.findViewById(R.id.cart_total_txtv);
        settleButton = (Button) view.findViewById(R.id.cart_settle_btn);
    }

    @Override
    public void bindListeners() {
        adapter = new CartAdapter();
        cartListView.setAdapter(adapter);
        // With no cart lines the list view hides itself and shows emptyView instead.
        cartListView.setEmptyView(emptyView);
        allCheck.setOnClickListener(this);
        settleButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        refreshCartList();
    }

    /**
     * A hidden tab is shown again without a new view, so the cart is reloaded each time the tab
     * becomes visible and reflects changes made on other screens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshCartList();
        }
    }

    /**
     * 刷新购物车列表
     */
    public void refreshCartList() {
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        // No stored ticket clears both lists and sets the cart count to 0 without calling the
        // server.
        if (TextUtils.isEmpty(ticket)) {
            showCart(null);
            return;
        }
        // The reply arrives in onSuccess under REQUEST_CART_LIST and, when its result is 1, is
        // passed to showCart.
        Map<String, String> params = new ApiParams().buildTicketParams(ticket);
        CartListRequest2 request = new CartListRequest2(getActivity(), params, REQUEST_CART_LIST);
        request.setCallback(this);
        request.send();
    }

    /**
     * Rebuilds both lists from the server's shops; null, or a shop with a null list, adds no rows.
     */
    private void showCart(List<ShopCar> cars) {
        products.clear();
        shopNames.clear();
        if (cars != null) {
            for (ShopCar car : cars) {
                if (car.getList() == null) {
                    continue;
                }
                for (int i = 0; i < car.getList().size(); i++) {
                    products.add(car.getList().get(i));
                    // For shop A with lines a1, a2 and shop B with b1, products becomes [a1, a2,
                    // b1] and shopNames ["A", null, "B"].
                    shopNames.add(i == 0 ? car.getSupplier_name() : null);
                }
            }
        }
        // The stored count is the number of cart lines, not the sum of their quantities.
        ShopCartManager.getInstance(getActivity()).setCount(products.size());
        adapter.notifyDataSetChanged();
        updateTotal();
    }

    /**
     * Shows the sum of price times count of the selected lines, and checks "全选" when every line
     * is selected.
     */
    private void updateTotal() {
        double total = 0;
        // Starts false for an empty cart, so 全选 stays unchecked when there is nothing to select.
        boolean allSelected = products.size() > 0;
        for (ShopProduct product : products) {
            if ("1".equals(product.getSelected())) {
                // goods_price must parse as a double and goods_num as an int, or this throws; a
                // price of "12.50" with count "2" adds 25.0, shown as 合计：¥25.00.
                total += Double.parseDouble(product.getGoods_price()) * Integer.parseInt(product.getGoods_num());
            } else {
                allSelected = false;
            }
        }
        totalText.setText(String.format("合计：¥%.2f", total));
        allCheck.setChecked(allSelected);
    }

    /**
     * Joins the cart ids of selected lines in list order, with commas only between them: ids 5 and
     * 9 give "5,9", and none gives an empty string.
     */
    private String selectedCartIds() {
        StringBuilder ids = new StringBuilder();
        for (ShopProduct product : products) {
            if ("1".equals(product.getSelected())) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(product.getCart_id());
            }
        }
        return ids.toString();
    }

    /**
     * Sends the ids of all selected lines (empty when none is selected).
     */
    private void sendSelection() {
        // The total is redrawn from the local flags at once, before the server has answered.
        updateTotal();
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        // The whole current selection is sent, not only the line that changed, so the server
        // receives exactly what the boxes show.
        Map<String, String> params = new ApiParams().buildCartIdsParams(ticket, selectedCartIds());
        CartSelectRequest request = new CartSelectRequest(getActivity(), params, REQUEST_CART_SELECT);
        request.setCallback(this);
        request.send();
    }

    /**
     * number is the line's new absolute count, not a change by one; a successful reply reloads the
     * list and refreshes the badge.
     */
    private void updateCount(ShopProduct product, int number) {
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        Map<String, String> params = new ApiParams().buildCartParams(ticket, product.getCart_id(), number);
        UpdateToCartRequest request = new UpdateToCartRequest(getActivity(), params, REQUEST_UPDATE_COUNT);
        request.setCallback(this);
        request.send();
    }

    private void deleteLine(ShopProduct product) {
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        // On success the list and badge are reloaded from the server rather than the row being
        // removed locally; on failure only the message is toasted.
        ShopApi.deleteCartItem(product.getCart_id(), ticket, new DataCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                refreshCartList();
                refreshBadge();
            }
        }, new ErrorListener() {
            @Override
            public void onError(String msg, int code) {
                showToast(getActivity(), msg);
            }
        });
    }

    /**
     * Loads the goods detail of the line, whose specs the dialog offers.
     */
    private void changeSpec(ShopProduct product) {
        // Kept because the detail reply comes back later in onSuccess, where showSpecDialog needs
        // this line's cart id; a second tap before the reply replaces it.
        specProduct = product;
        String ticket = SpUtils.getString(getActivity(), "ticket", null);
        Map<String, String> params = new ApiParams().buildGoodsTicketParams(product.getGoods_id(), ticket);
        GoodDetailRequest request = new GoodDetailRequest(getActivity(), params, REQUEST_GOODS_DETAIL);
        request.setCallback(this);
        request.send();
    }

    /**
     * Builds the spec tags the way the product detail screen does: one level gives flat tags, two
     * levels give the second level under every tag of the first. The dialog saves the chosen spec
     * for this cart line itself.
     */
    private void showSpecDialog(PriductDetailModel goods) {
        List<TagBean> tagBeans = new ArrayList<TagBean>();
        // With one spec level each tag also carries the goods' store count and shop price, which
        // must parse as an int and a double; with more than two levels no tags are built.
        if (1 == goods.getPro_list().size()) {
            List<Sort> sorts = goods.getPro_list().get(0).getSortList();
            for (int i = 0; i < sorts.size(); i++) {
                TagBean tagBean = new TagBean();
                tagBean.setTitle(sorts.get(i).getItem());
                tagBean.setAmount(Integer.valueOf(goods.getStore_count()));
                tagBean.setPrice(Double.valueOf(goods.getShop_price()));
                tagBean.setSpec_id(sorts.get(i).getS_id());
                tagBeans.add(tagBean);
            }
        } else if (2 == goods.getPro_list().size()) {
            // Second-level tags are built first so the same list can be attached to every
            // first-level tag.
            List<Sort> sorts2 = goods.getPro_list().get(1).getSortList();
            List<TagBean> tagBeans2 = new ArrayList<TagBean>();
            for (int i = 0; i < sorts2.size(); i++) {
                TagBean tagBean = new TagBean();
                tagBean.setTitle(sorts2.get(i).getItem());
                tagBean.setSpec_id(sorts2.get(i).getS_id());
                tagBeans2.add(tagBean);
            }
            List<Sort> sorts1 = goods.getPro_list().get(0).getSortList();
            for (int i = 0; i < sorts1.size(); i++) {
                TagBean tagBean = new TagBean();
                tagBean.setTitle(sorts1.get(i).getItem());
                tagBean.setSpec_id(sorts1.get(i).getS_id());
                // Every first-level tag gets the same tagBeans2 instance, not a copy.
                tagBean.setTagBean(tagBeans2);
                tagBeans.add(tagBean);
            }
        }
        SpecDialog.OnSpecChosenListener listener = new SpecDialog.OnSpecChosenListener() {
            @Override
            public void onSpecChosen(String colorName, String colorValue, String sizeValue) {
                // The chosen values are not used here; the list is simply reloaded so the row
                // shows the line's new spec.
                refreshCartList();
            }
        };
        // The three styles are the disabled, normal and selected tag looks.
        new SpecDialog.Builder(getActivity(), goods, listener, specProduct.getCart_id())
                .setColorTagListener(new TagContainerLayout.TagStyle(Color.parseColor("#ffffff"), Color.parseColor("#333333"),
                        ContextCompat.getColor(getActivity(), R.color.text_black)))
                .setSizeTagListener(new TagContainerLayout.TagStyle())
                .setExtraTagListener(new TagContainerLayout.TagStyle(ContextCompat.getColor(getActivity(), R.color.white),
                        ContextCompat.getColor(getActivity(), R.color.textColorNormal),
                        ContextCompat.getColor(getActivity(), R.color.textColorNormal)))
                .setTagBeans(tagBeans)
                .create().show();
    }

    private void refreshBadge() {
        // Skipped when MainActivity.getInstance() returns null.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().refreshCartBadge();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_all_chk:
                // The box has already toggled when onClick runs, so isChecked is the new state
                // that every line takes.
                for (ShopProduct product : products) {
                    product.setSelected(allCheck.isChecked() ? "1" : "0");
                }
                // Redraws the rows so their boxes match before the selection is sent.
                adapter.notifyDataSetChanged();
                sendSelection();
                break;
            case R.id.cart_settle_btn:
                String cartIds = selectedCartIds();
                // No selected line means an empty id string, so the user is told to pick goods
                // instead of checkout opening.
                if (TextUtils.isEmpty(cartIds)) {
                    showToast(getActivity(), "请选择要结算的商品");
                } else {
                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    // ConfirmOrderActivity receives the same comma-joined ids, e.g. "5,9", under
                    // the key cartID.
                    intent.putExtra("cartID", cartIds);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // None of this fragment's codes (11, 161, 162, 163) equals 110, so every failed request
        // here is toasted.
        if (requestCode != 110) {
            showToast(getActivity(), error.getMessage());
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        if (REQUEST_CART_LIST == requestCode) {
            CartResponse cartResponse = (CartResponse) response;
            // Result 1 shows the cart and 0 toasts the server's message; any other result leaves
            // the list as it was.
            if (1 == cartResponse.result) {
                showCart(cartResponse.carList);
            } else if (cartResponse.result == 0) {
                showToast(getActivity(), cartResponse.getInfo());
            }
        } else if (REQUEST_CART_SELECT == requestCode) {
            // A refused selection is shown and the list is read again from the server.
            if (1 != response.result) {
                showToast(getActivity(), response.getInfo());
                refreshCartList();
            }
        } else if (REQUEST_UPDATE_COUNT == requestCode) {
            // Success reloads the list, which redraws the count and total, and refreshes the
            // badge.
            if (1 == response.result) {
                refreshCartList();
                refreshBadge();
            } else {
                showToast(getActivity(), response.getInfo());
            }
        } else if (REQUEST_GOODS_DETAIL == requestCode) {
            GoodsDetailResponse detailResponse = (GoodsDetailResponse) response;
            if (1 == detailResponse.result) {
                // The dialog opens only when the goods detail has at least one spec level.
                if (detailResponse.goods != null && detailResponse.goods.getPro_list().size() > 0) {
                    showSpecDialog(detailResponse.goods);
                }
            } else if (detailResponse.result == 0) {
                showToast(getActivity(), detailResponse.getInfo());
            }
        }
    }

    /**
     * One row per cart line, with the shop's name above the first line of each shop.
     */
    class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows map one-to-one to products; shop names are drawn inside rows, not as rows of
            // their own.
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CartViewHolder holder;
            // A recycled row reuses the views found when it was first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_cart, parent, false);
                holder = new CartViewHolder();
                holder.shopName = (TextView) convertView.findViewById(R.id.cart_shop_name_txtv);
                holder.check = (CheckBox) convertView.findViewById(R.id.cart_item_chk);
                holder.image = (ImageView) convertView.findViewById(R.id.cart_item_imgv);
                holder.name = (TextView) convertView.findViewById(R.id.cart_item_name_txtv);
                holder.spec = (TextView) convertView.findViewById(R.id.cart_item_spec_txtv);
                holder.price = (TextView) convertView.findViewById(R.id.cart_item_price_txtv);
                holder.number = (TextView) convertView.findViewById(R.id.cart_item_num_txtv);
                holder.minus = (Button) convertView.findViewById(R.id.cart_item_minus_btn);
                holder.plus = (Button) convertView.findViewById(R.id.cart_item_plus_btn);
                holder.delete = (Button) convertView.findViewById(R.id.cart_item_delete_btn);
                convertView.setTag(holder);
            } else {
                holder = (CartViewHolder) convertView.getTag();
            }
            final ShopProduct product = products.get(position);
            String shopName = shopNames.get(position);
            // Only the first line of a shop shows the shop name; other rows hide the header
            // entirely.
            holder.shopName.setVisibility(shopName == null ? View.GONE : View.VISIBLE);
            holder.shopName.setText(shopName);
            holder.check.setChecked("1".equals(product.getSelected()));
            Glide.with(getActivity()).load(product.getOriginal_img())
                    .placeholder(R.mipmap.product_default)
                    .into(holder.image);
            holder.name.setText(product.getGoods_name());
            holder.spec.setText(product.getSpec_key_name());
            holder.price.setText("¥" + product.getGoods_price());
            holder.number.setText(product.getGoods_num());

            // Listeners are set again on every bind so a recycled row acts on its current line; a
            // click listener is used so the setChecked above does not count as a user change.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates this line's flag, then sends the whole selection, which also redraws
                    // the total.
                    product.setSelected(((CheckBox) v).isChecked() ? "1" : "0");
                    sendSelection();
                }
            });
            holder.spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSpec(product);
                }
            });
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens at a count of 1, so this button never takes a line below 1;
                    // removal goes through the delete button.
                    int number = Integer.parseInt(product.getGoods_num());
                    if (number > 1) {
                        updateCount(product, number - 1);
                    }
                }
            });
            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = Integer.parseInt(product.getGoods_num());
                    // Stock is checked locally first: with a count of 3 and a store count of 3, 4
                    // exceeds 3 and 库存不足 is shown without a request.
                    if (number + 1 > Integer.parseInt(product.getStore_count())) {
                        showToast(getActivity(), "库存不足");
                    } else {
                        updateCount(product, number + 1);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteLine(product);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's views and is stored as the row's tag, so getView looks them up only once per
     * inflated row.
     */
    static class CartViewHolder {
        TextView shopName;
        CheckBox check;
        ImageView image;
        TextView name;
        TextView spec;
        TextView price;
        TextView number;
        Button minus;
        Button plus;
        Button delete;
    }
}
