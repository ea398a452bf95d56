/*
 * Lets the user pick a product's specification tags and a quantity in a bottom sheet, then passes
 * the choice to an OnSpecConfirmListener. The dialog is made only through SpecDialogBuilder: its
 * setters fill in the styles and tag beans, and build() inflates the views and lays out the tags,
 * so the setters must come first. Product data is read from the hosting ProductDetailTabActivity,
 * which must be the context. Each tag selection sends an inventory request, and its success
 * callback stores that SKU's stock and price. The quantity buttons and the confirm button then
 * check against that stock, or against the product's total stock while no reply has arrived.
 */
package com.zentezo.lizhimobileshop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CheckInventoryRequest;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.InventoryResponse;
import com.zentezo.lizhimobileshop.model.ChcekInventoryModel;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.model.TagFactory;
import com.zentezo.lizhimobileshop.model.TagView;
import com.zentezo.lizhimobileshop.utils.ConfirmDialog;
import com.zentezo.lizhimobileshop.utils.ToastHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择规格弹窗
 */
public class ProductSpecDialog extends Dialog implements ApiRequest.Callback {
    private PercentRelativeLayout specLayout;
    private ImageView productImageView;
    private TextView priceView, stockView, chooseView, productNameView, colorLabelView, quantityView, sizeLabelView, sizeTitleView;
    private TagContainerLayout colorContainer, sizeContainer;
    public ProductDetailTabActivity activity;
    /**
     * These are the default styles for normal, selected and disabled tags; the builder can replace
     * each one before build().
     */
    private TagContainerLayout.TagStyle tagStyle = new TagContainerLayout.TagStyle();
    private TagContainerLayout.TagStyle tagSelectedStyle = new TagContainerLayout.TagStyle();
    private TagContainerLayout.TagStyle tagDisabledStyle = new TagContainerLayout.TagStyle();
    private TagFactory tagFactory;
    /**
     * Null means the product has no specification tags. If the first bean has its own nested list,
     * the tags are two-level (a first row, then a second row); otherwise they are one-level.
     */
    private List<TagBean> tagBeans = null;
    /**
     * A value of -1 means nothing is chosen; these indexes decide which prompt text appears after
     * a tag is deselected.
     */
    private int colorChosenIndex = -1;
    private int sizeChosenIndex = -1;

    /**
     * These are the spec ids of the chosen tags; the confirm button joins them into the id string
     * passed to the listener.
     */
    private String sizeSpecId, colorSpecId;

    OnSpecConfirmListener listener;

    ToastHelper toastMaker = new ToastHelper();

    int initialQuantity = 1;
    /**
     * These tag texts go to the listener as spec1 and spec2. In one-level mode only selectedSpec2
     * is set, from the chosen tag.
     */
    private String selectedSpec1, selectedSpec2;
    /**
     * These indexes are used to look up the size spec id, and both start at 0 to match the first
     * tags preselected in setupColorSizeTags. sizeTagIndex is the second-row column applied when
     * the first-row tag changes; chosenColorIndex is the first-row entry used when a second-row
     * tag is clicked.
     */
    private int sizeTagIndex;
    private int chosenColorIndex;

    public static class SpecDialogBuilder {
        private ProductSpecDialog dialog;

        public SpecDialogBuilder(Context context, OnSpecConfirmListener listener) {
            this.dialog = new ProductSpecDialog(context, listener);
        }

        public SpecDialogBuilder setTagStyle(TagContainerLayout.TagStyle tagStyle) {
            this.dialog.tagStyle = tagStyle;
            return this;
        }

        public SpecDialogBuilder setSelectedStyle(TagContainerLayout.TagStyle tagSelectedStyle) {
            this.dialog.tagSelectedStyle = tagSelectedStyle;
            return this;
        }

        public SpecDialogBuilder setDisabledStyle(TagContainerLayout.TagStyle tagDisabledStyle) {
            this.dialog.tagDisabledStyle = tagDisabledStyle;
            return this;
        }

        public SpecDialogBuilder setTagBeans(List<TagBean> tagBeans) {
            this.dialog.tagBeans = tagBeans;
            return this;

        }

        /**
         * build() calls showTags, which reads tagBeans and the three styles at that moment, so
         * every setter must be called before it.
         */
        public ProductSpecDialog build() {
            dialog.showTags();
            return dialog;
        }
    }

    /**
     * Because of the cast, the context must be a ProductDetailTabActivity or a ClassCastException
     * is thrown; product data and the elapsed time are read from it later.
     */
    private ProductSpecDialog(Context context, OnSpecConfirmListener listener) {
        super(context, R.style.ShopTabDialog);
        this.activity = (ProductDetailTabActivity) context;
        this.listener = listener;
    }

    /**
     * Chooses the layout. With no tag beans the whole spec area is hidden. If the first bean has
     * no nested list, only the first tag row is used; otherwise the second row and its title are
     * shown as well. The first bean alone decides the mode, and the list must not be empty because
     * get(0) is read.
     */
    private void showTags() {
        initViews();
        if (tagBeans == null) {
            specLayout.setVisibility(View.GONE);
        } else {
            if (tagBeans.get(0).getTagBean() == null) {
                setupColorTags();
            } else {
                sizeTitleView.setVisibility(View.VISIBLE);
                sizeContainer.setVisibility(View.VISIBLE);
                setupColorSizeTags();
            }
        }
    }

    public interface OnSpecConfirmListener {
        /**
         * Receives the two tag texts, the spec id string (one id, or two ids joined by a comma)
         * and the quantity text.
         */
        void onSpecConfirmed(String spec1, String spec2, String id, String quantity);
    }

    /**
     * Inflates the layout, puts the window at the bottom at full width and content height, and
     * wires the close, quantity, confirm, minus and plus actions. productDetail is copied from the
     * activity near the end of this method. The listeners only run once the dialog is shown, so
     * they see it already set.
     */
    private void initViews() {
        setContentView(R.layout.shop_tab_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        priceView = (TextView) findViewById(R.id.price);
        specLayout = (PercentRelativeLayout) findViewById(R.id.specification);
        stockView = (TextView) findViewById(R.id.amount);
        chooseView = (TextView) findViewById(R.id.choose);
        productNameView = (TextView) findViewById(R.id.product_name);
        colorLabelView = (TextView) findViewById(R.id.color_label);
        quantityView = (TextView) findViewById(R.id.detail_count_dtxtv);
        sizeLabelView = (TextView) findViewById(R.id.size_label);
        productImageView = (ImageView) findViewById(R.id.image_product);
        colorContainer = (TagContainerLayout) findViewById(R.id.color_tag_container);
        sizeContainer = (TagContainerLayout) findViewById(R.id.size_tag_container);
        // This is the same view as sizeLabelView; showTags makes it visible in two-level mode.
        sizeTitleView = (TextView) findViewById(R.id.size_label);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        quantityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh input view is inflated on each tap and kept in quantityInput so the
                // confirm callback can read it.
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.shopcart_dialoginput, null);
                quantityInput = (EditText) dialogView.findViewById(R.id.editText);
                showInputDialog(dialogView, "修改数量", new ConfirmDialog.OnItemSelectedListener() {
                    @Override
                    public void onSelected(int position) {
                        // A blank entry changes nothing. The field takes at most nine digits.
                        if (quantityInput.getText().toString().trim().isEmpty()) {
                            return;
                        }
                        // When SKU stock is known, it is parsed again and any value above it is
                        // cut down to the stock: typing 10 with a stock of 6 shows 6 and a
                        // low-stock toast. An entry of zero or less then changes nothing. When no
                        // SKU stock is known, the product's total stock is the limit and zero gets
                        // its own toast.
                        long input = Long.parseLong(quantityInput.getText().toString().trim());
                        if (inventory != null) {
                            stockCount = Integer.parseInt(inventory.getStore_count());
                            if (input > 0 && input <= stockCount) {
                                quantityView.setText(quantityInput.getText().toString().trim());
                                toastMaker.makeText(activity, "修改数量成功").setStyle(-1, R.drawable.toast_radius).show();
                            } else if (input > 0 && input > stockCount) {
                                quantityView.setText(inventory.getStore_count());
                                toastMaker.makeText(activity, "库存不足").setStyle(-1, R.drawable.toast_radius).show();
                            }
                        } else {
                            if (input > 0 && input > Integer.parseInt(productDetail.getStore_count())) {
                                quantityView.setText(productDetail.getStore_count());
                                toastMaker.makeText(activity, "库存不足").setStyle(-1, R.drawable.toast_radius).show();
                            } else if (input > 0 && input <= Integer.parseInt(productDetail.getStore_count())) {
                                quantityView.setText(quantityInput.getText().toString().trim());
                                toastMaker.makeText(activity, "修改数量成功").setStyle(-1, R.drawable.toast_radius).show();
                            } else {
                                toastMaker.makeText(activity, "亲，数量不能为0哦!").setStyle(-1, R.drawable.toast_radius).show();
                            }
                        }
                    }
                }, 1);

            }
        });

        // Confirm runs its checks in order. A product with spec groups needs a spec id and both
        // selection flags. Then a known stock of 0 or less blocks it. Only when every check passes
        // is the listener called and the dialog dismissed.
        findViewById(R.id.sure_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(colorSpecId) && productDetail.getPro_list().size() > 0) {
                    toastMaker.makeText(activity, "请先选择规格").setStyle(-1, R.drawable.toast_radius).show();
                } else {
                    if (productDetail.getPro_list().size() > 0) {
                        if (!colorSelected) {
                            toastMaker.makeText(activity, "请先选择规格").setStyle(-1, R.drawable.toast_radius).show();
                            return;
                        }
                        if (!sizeSelected) {
                            toastMaker.makeText(activity, "请先选择规格").setStyle(-1, R.drawable.toast_radius).show();
                            return;
                        }

                    }
                    // storeCount is set only by an inventory reply; while it is empty this stock
                    // check is skipped.
                    if (!TextUtils.isEmpty(storeCount) && Integer.parseInt(storeCount) <= 0) {
                        toastMaker.makeText(activity, "库存不足,请选择其他规格").setStyle(-1, R.drawable.toast_radius).show();
                    } else {
                        // The id sent depends on how many spec groups the product has. With one
                        // group, the chosen tag's id is sent. With two, the ids are sent first row
                        // then second row, such as "12,34". With none, colorSpecId is sent as it
                        // is; with more than two, the product's default attribute string is sent.
                        // When a needed id is empty, the default spec name is sent instead of the
                        // tag texts.
                        if (productDetail.getPro_list().size() == 1) {
                            if (!TextUtils.isEmpty(colorSpecId)) {
                                listener.onSpecConfirmed(selectedSpec1, selectedSpec2, colorSpecId, quantityView.getText().toString().trim());
                            } else {
                                listener.onSpecConfirmed(productDetail.getDefault_spe(), "", colorSpecId, quantityView.getText().toString().trim());
                            }
                        } else if (productDetail.getPro_list().size() == 2) {
                            if (!TextUtils.isEmpty(colorSpecId)) {
                                if (!TextUtils.isEmpty(sizeSpecId)) {
                                    listener.onSpecConfirmed(selectedSpec1, selectedSpec2, colorSpecId + "," + sizeSpecId, quantityView.getText().toString().trim());
                                } else {
                                    listener.onSpecConfirmed(productDetail.getDefault_spe(), "", colorSpecId, quantityView.getText().toString().trim());
                                }
                            }
                        } else if (productDetail.getPro_list().size() < 1) {
                            listener.onSpecConfirmed(productDetail.getDefault_spe(), "", colorSpecId, quantityView.getText().toString().trim());
                        } else {
                            listener.onSpecConfirmed(productDetail.getDefault_spe(), "", productDetail.getDefault_spe_attr(), quantityView.getText().toString().trim());
                        }
                        dismiss();
                    }

                }
            }
        });

        // The row labels follow the spec group names: with one group only the first row is named,
        // with two both rows are named.
        productDetail = activity.productDetail;
        if (1 == productDetail.getPro_list().size()) {
            colorLabelView.setText(productDetail.getPro_list().get(0).getName());
        } else if (2 == productDetail.getPro_list().size()) {
            colorLabelView.setText(productDetail.getPro_list().get(0).getName());
            sizeLabelView.setText(productDetail.getPro_list().get(1).getName());
        }
        // Any exception while starting the image load is caught and printed, so the rest of the
        // view setup still runs.
        try {
            Glide.with(activity)
                    .load(productDetail.getOriginal_img())
                    .placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(productImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These are the starting price and total stock; an inventory reply later replaces both
        // with the chosen SKU's values.
        priceView.setText("¥" + productDetail.getShop_price());
        stockView.setText("库存" + productDetail.getStore_count() + "件");
        productNameView.setText(productDetail.getGoods_name());
        // The count text is parsed on each tap, and the count never goes below 1.
        findViewById(R.id.detail_minus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quantityString = quantityView.getText().toString().trim();
                quantity = Integer.parseInt(quantityString);
                if (quantity > 1) {
                    quantity = quantity - 1;
                    quantityView.setText(quantity + "");
                } else {
                    toastMaker.makeText(activity, "不能再减了").setStyle(-1, R.drawable.toast_radius).show();
                }

            }
        });

        findViewById(R.id.detail_plus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the product's total stock. It is used as the limit below when no SKU
                // stock has been received yet.
                int currentValue = Integer.parseInt(productDetail.getStore_count());
                // stockCount holds the SKU stock from the last inventory reply. For activity
                // products it becomes the limit once any reply has arrived.
                int activityStockLimit = inventory != null ? stockCount : currentValue;
                // 活动商品先判断活动类型和活动时间，再判断加一后是否超过所选规格库存和每人限购数量
                if ("1".equals(activity.productDetail.is_activity)) {// 本商品支持活动
                    // Type "2" limits by stock and the per-person buy limit at all times. Type "1"
                    // applies the buy limit only inside the activity time window and otherwise
                    // counts the item as a normal product. For example, with a count of 3, stock
                    // of 10 and buy limit of 3, a tap shows the buy-limit toast. Any other type
                    // value leaves the count as it is.
                    if ("2".equals(activity.productDetail.act_type)) {
                        quantityString = quantityView.getText().toString().trim();
                        quantity = Integer.parseInt(quantityString);
                        if (quantity + 1 <= activityStockLimit) {
                            if (quantity + 1 <= Integer.parseInt(activity.productDetail.getBuy_limit())) {
                                quantity = quantity + 1;
                                quantityView.setText(quantity + "");
                            } else {
                                toastMaker.makeText(activity, "每人限购" + activity.productDetail.getBuy_limit()).setStyle(-1, R.drawable.toast_radius).show();
                            }
                        } else {
                            toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(-1, R.drawable.toast_radius).show();
                        }
                    } else if ("1".equals(activity.productDetail.act_type)) {
                        // Both bounds are strict, so at exactly the start or end second the buy
                        // limit is not applied.
                        if (activity.elapsedSeconds < Long.valueOf(activity.productDetail.getEnd_time())
                                && activity.elapsedSeconds > Long.valueOf(activity.productDetail.getStart_time())) {// 活动时间开始了
                            quantityString = quantityView.getText().toString().trim();
                            quantity = Integer.parseInt(quantityString);
                            if (quantity + 1 <= activityStockLimit) {
                                if (quantity + 1 <= Integer.parseInt(activity.productDetail.getBuy_limit())) {
                                    quantity = quantity + 1;
                                    quantityView.setText(quantity + "");
                                } else {
                                    toastMaker.makeText(activity, "每人限购" + activity.productDetail.getBuy_limit()).setStyle(-1, R.drawable.toast_radius).show();
                                }
                            } else {
                                toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(-1, R.drawable.toast_radius).show();
                            }
                        } else {// 支持活动但是不在活动时间内，则当做普通商品
                            quantityString = quantityView.getText().toString().trim();
                            quantity = Integer.parseInt(quantityString);
                            if (quantity + 1 <= activityStockLimit) {
                                quantity = quantity + 1;
                                quantityView.setText(quantity + "");
                            } else {
                                toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(-1, R.drawable.toast_radius).show();
                            }
                        }
                    }
                } else {// 不支持活动，如果所选规格库存不大于0（如未获取到），则按商品总库存判断
                    quantityString = quantityView.getText().toString().trim();
                    quantity = Integer.parseInt(quantityString);
                    // stockCount is 0 before any reply, and the product's total stock is then the
                    // limit. For example, with a stock of 4 and a count of 4, a tap shows the
                    // low-stock toast.
                    if (stockCount <= 0) {
                        if (quantity + 1 <= currentValue) {
                            quantity = quantity + 1;
                            quantityView.setText(quantity + "");
                        } else {
                            toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(-1, R.drawable.toast_radius).show();
                        }
                    } else {
                        if (quantity + 1 <= stockCount) {
                            quantity = quantity + 1;
                            quantityView.setText(quantity + "");
                        } else {
                            toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(-1, R.drawable.toast_radius).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a confirm dialog with the given view and title. OK first dismisses it and then passes
     * position to the listener, so the listener runs after the dialog has closed; Cancel only
     * dismisses.
     */
    public void showInputDialog(View view, String title,
                                final ConfirmDialog.OnItemSelectedListener selectListener,
                                final int position) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setContentView(view);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (selectListener != null) {
                    selectListener.onSelected(position);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    String quantityString;
    int quantity;

    /**
     * Sends an inventory check for the given spec id string and this product, with this dialog as
     * the callback. Request id 143 ties the reply to the branch in onSuccess.
     */
    private void loadInventory(String skuString) {
        ApiParams params = new ApiParams();
        Map<String, String> query = params.buildGoodsAttrParams(skuString, productDetail.getGoods_id());
        CheckInventoryRequest request = new CheckInventoryRequest(getContext(), query, 143);
        request.setCallback(ProductSpecDialog.this);
        request.send();
    }

    /**
     * The code treats CLICK as a new selection and UNCLICK as a deselection of the tapped tag.
     */
    private TagFactory.ClickStatus colorClickStatus, sizeClickStatus;
    /**
     * Confirm needs both flags true when the product has spec groups. One-level mode sets
     * sizeSelected to true because there is no second row.
     */
    private boolean colorSelected, sizeSelected;

    /**
     * Builds one row of tags from the bean titles. The first tag is selected at the start and its
     * stock is requested, so the dialog opens with a choice already made. Deselecting clears
     * colorSelected but keeps colorSpecId, so it is the flag that then blocks confirm.
     */
    private void setupColorTags() {
        chooseView.setText("请选择 " + productDetail.getPro_list().get(0).getName());
        List<String> text = new ArrayList<>();
        for (TagBean bean : tagBeans) {
            text.add(bean.getTitle());
        }
        colorContainer.setTitles(text);
        colorSpecId = tagBeans.get(0).getSpec_id();
        tagFactory = new TagViewFactory(tagBeans, colorContainer.getAllChildViews(), tagStyle, tagSelectedStyle, tagDisabledStyle);
        colorSelected = true;
        sizeSelected = true;
        tagFactory.onColorTagClick(0);
        selectedSpec2 = colorContainer.getTagText(0);
        colorSpecId = tagBeans.get(0).getSpec_id();
        loadInventory(colorSpecId);
        colorContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String tag) {
                selectedSpec2 = colorContainer.getTagText(position);
                colorClickStatus = tagFactory.onColorTagClick(position);
                if (colorClickStatus == TagFactory.ClickStatus.CLICK) {
                    colorSelected = true;
                    colorSpecId = tagBeans.get(position).getSpec_id();
                    loadInventory(colorSpecId);
                } else if (colorClickStatus == TagFactory.ClickStatus.UNCLICK) {
                    colorSelected = false;
                    chooseView.setText("请选择 " + productDetail.getPro_list().get(0).getName());
                }
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagLongClick(int position, String tag) {

            }
        });

    }

    /**
     * Builds two rows: the first from the top-level beans, the second from the first bean's nested
     * list. Second-row indexes are then used in any bean's nested list, so each list must be at
     * least as long as the first one. Both first tags are preselected and their SKU stock is
     * requested.
     */
    private void setupColorSizeTags() {
        chooseView.setText("请选择 " + productDetail.getPro_list().get(0).getName() + "  " + productDetail.getPro_list().get(1).getName());
        List<String> colorText = new ArrayList<>();
        List<String> sizeText = new ArrayList<>();
        for (TagBean bean : tagBeans) {
            colorText.add(bean.getTitle());
        }
        for (TagBean bean : tagBeans.get(0).getTagBean()) {
            sizeText.add(bean.getTitle());
        }
        colorContainer.setTitles(colorText);
        sizeContainer.setTitles(sizeText);
        colorSpecId = tagBeans.get(0).getSpec_id();
        sizeSpecId = tagBeans.get(0).getTagBean().get(0).getSpec_id();
        // The literal string "null" marks a size without a spec id, and no request is sent for it.
        if (!"null".equals(sizeSpecId)) {
            // The query puts the size id before the color id: size "34" and color "12" give
            // "34,12", while confirm sends "12,34".
            loadInventory(sizeSpecId + "," + colorSpecId);
        }
        tagFactory = new SkuTagFactory(tagBeans, colorContainer.getAllChildViews(), sizeContainer.getAllChildViews(), tagStyle, tagSelectedStyle, tagDisabledStyle);
        tagFactory.onColorTagClick(0);
        tagFactory.onSizeTagClick(0);
        colorSelected = true;
        sizeSelected = true;
        selectedSpec1 = colorContainer.getTagText(0);
        selectedSpec2 = sizeContainer.getTagText(0);
        colorContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String tag) {
                selectedSpec1 = colorContainer.getTagText(position);
                colorClickStatus = tagFactory.onColorTagClick(position);
                if (colorClickStatus == TagFactory.ClickStatus.CLICK) {
                    // Keeps this row so that a later second-row click reads its sizes from this
                    // bean's nested list.
                    chosenColorIndex = position;
                    colorSelected = true;
                    colorSpecId = tagBeans.get(position).getSpec_id();
                    // On a color change the size id is taken from the chosen color's size list at
                    // the current size tag index. The size tag index is not reset.
                    sizeSpecId = tagBeans.get(position).getTagBean().get(sizeTagIndex).getSpec_id();
                    if (!"null".equals(sizeSpecId)) {
                        loadInventory(sizeSpecId + "," + colorSpecId);
                    }
                } else if (colorClickStatus == TagFactory.ClickStatus.UNCLICK) {
                    colorSelected = false;
                    colorChosenIndex = -1;
                    if (sizeChosenIndex == -1) {// 没有选过size,显示默认文字
                        chooseView.setText("请选择 " + productDetail.getPro_list().get(0).getName() + "  " + productDetail.getPro_list().get(1).getName());
                    } else {
                        chooseView.setText("已选择 " + tagBeans.get(position).getTagBean().get(sizeChosenIndex).getTitle() + " 请选择" + productDetail.getPro_list().get(0).getName());
                    }
                }
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagLongClick(int position, String tag) {

            }
        });

        sizeContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, int position, String tag) {
                selectedSpec2 = sizeContainer.getTagText(position);
                // A second-row click only prompts, without selecting, while colorSpecId is empty;
                // the setup preselection fills colorSpecId unless the first bean's id is empty.
                if (TextUtils.isEmpty(colorSpecId)) {// 请先选择颜色
                    toastMaker.makeText(activity, "请先选择" + productDetail.getPro_list().get(0).getName()).setStyle(-1, R.drawable.toast_radius).show();
                } else {
                    sizeClickStatus = tagFactory.onSizeTagClick(position);
                    if (sizeClickStatus == TagFactory.ClickStatus.CLICK) {
                        // Records the column so a later first-row change keeps the same size. The
                        // id comes from the chosen first-row bean's own nested list.
                        sizeTagIndex = position;
                        sizeSelected = true;
                        sizeSpecId = tagBeans.get(chosenColorIndex).getTagBean().get(position).getSpec_id();
                        loadInventory(sizeSpecId + "," + colorSpecId);
                    } else if (sizeClickStatus == TagFactory.ClickStatus.UNCLICK) {
                        sizeSelected = false;
                        sizeChosenIndex = -1;
                        if (colorChosenIndex == -1) {// 没有选过颜色,显示默认文字
                            chooseView.setText("请选择 " + productDetail.getPro_list().get(0).getName() + "  " + productDetail.getPro_list().get(1).getName());
                        } else {
                            chooseView.setText("已选择 " + tagBeans.get(colorChosenIndex).getTitle() + " 请选择" + productDetail.getPro_list().get(1).getName());
                        }
                    }

                }
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagLongClick(int position, String tag) {

            }
        });
    }

    /**
     * This is copied from the activity in initViews. Every listener and tag setup reads it, so it
     * must not be null by then.
     */
    private PriductDetailModel productDetail;

    @Override
    public void onError2(VolleyError error, int requestId) {

    }

    /**
     * storeCount is the raw stock text from the last SKU reply, inventory is that reply's model
     * and stockCount is its parsed stock. They stay empty, null or 0 until the first successful
     * reply.
     */
    private String storeCount;
    private ChcekInventoryModel inventory;
    private int stockCount;
    private EditText quantityInput;

    /**
     * Only replies with id 143 are handled. A result of 1 stores the SKU model, shows its stock
     * and price, and cuts the count down to the stock: a count of 5 with a stock of 2 becomes 2,
     * and a stock of 0 sets it to 0. A result of 0 shows the server's info text; any other result
     * is ignored.
     */
    @Override
    public void onSuccess(BaseResponse result, int requestId) {
        if (requestId == 143) {

            InventoryResponse inventoryResponse = (InventoryResponse) result;
            if (inventoryResponse.result == 1) {
                this.inventory = inventoryResponse.inventory;
                storeCount = inventory.getStore_count();
                stockView.setText("库存" + inventory.getStore_count() + "件");
                priceView.setText("¥" + inventory.getShop_price());
                int currentQuantity = Integer.parseInt(quantityView.getText().toString().trim());
                stockCount = Integer.parseInt(inventory.getStore_count());
                if (currentQuantity > stockCount) {
                    quantityView.setText(inventory.getStore_count());
                }
            } else if (inventoryResponse.getResult() == 0) {
                toastMaker.makeText(activity, inventoryResponse.info).setStyle(-1, R.drawable.toast_radius).show();
            }
        }
    }
}
