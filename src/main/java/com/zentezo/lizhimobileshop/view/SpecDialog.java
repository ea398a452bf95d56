/*
 * A bottom-sheet dialog in which the user picks one or two spec values for a product from rows of
 * tags, sees stock and price for the pick, and confirms. Confirming sends an update-to-cart
 * request and reports the choice to an OnSpecChosenListener. The Builder stores the product and
 * source in static fields, applies tag data and styles, then create runs setupTags. setupTags
 * inflates the layout and picks single-row or two-row mode from the shape of tagBeans. Each tag
 * click goes through a TagFactory that returns CLICK or UNCLICK; the handlers keep spec ids,
 * positions and selection flags in fields, and the confirm button reads them. Network replies come
 * back to onSuccess or onError2, keyed by request code.
 */
package com.zentezo.lizhimobileshop.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.ShopCarActivity;
import com.zentezo.lizhimobileshop.model.ChcekInventoryModel;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.model.TagFactory;
import com.zentezo.lizhimobileshop.model.TagFactory.ClickStatus;
import com.zentezo.lizhimobileshop.model.TagView;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.request.CheckInventoryRequest;
import com.zentezo.lizhimobileshop.request.UpdateToCartRequest;
import com.zentezo.lizhimobileshop.response.BaseResponse;
import com.zentezo.lizhimobileshop.response.InventoryResponse;
import com.zentezo.lizhimobileshop.response.StatusResponse3;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.ToastHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecDialog extends Dialog implements ApiRequest.Callback {

    /**
     * Request codes tell the shared callbacks which request replied, and onSuccess casts the
     * response type from them.
     */
    private static final int REQUEST_INVENTORY = 143;
    private static final int REQUEST_ADD_TO_CART = 153;
    /*静态变量*/
    private static PriductDetailModel product;
    /**
     * These two fields are static, so they are shared by every SpecDialog. Only the four-argument
     * Builder writes them, and initViews reads product, so that Builder must have run at least
     * once before any create.
     */
    private static String sourceTag;
    /*选择提示*/
    private TextView chooseView;
    /*图片*/
    private ImageView productImage;
    /*价格*/
    private TextView priceView;
    /*商品名称*/
    private TextView nameView;
    /*库存*/
    private TextView stockView;
    /*颜色容器*/
    private TagContainerLayout colorContainer;
    /*大小容器*/
    private TagContainerLayout sizeContainer;
    /*标题*/
    private TextView sizeLabel;
    private TextView colorLabel;

    public MainActivity mainActivity;
    /**
     * tag点击状态
     */
    private ClickStatus colorStatus, sizeStatus;
    /*wrapper*/
    private PercentRelativeLayout specLayout;

    /**
     * Spec ids come from tagBeans and are joined with commas for the inventory and cart requests;
     * a value equal to the text "null" skips the inventory query.
     */
    private String sizeSpecId;
    private String colorSpecId;

    /*dialog点击回调接口对象*/
    OnSpecChosenListener listener;

    private ShopCarActivity cartActivity;
    private TagFactory tagFactory;

    /**
     * The confirm button refuses to proceed unless both flags are true; a tag click that deselects
     * clears the matching flag.
     */
    private boolean colorSelected;
    private boolean sizeSelected;

    /**
     * The defaults hold until the Builder setters replace them; they must be replaced before
     * create, since setupTags hands them to the tag factory.
     */
    private TagContainerLayout.TagStyle colorTagState = new TagContainerLayout.TagStyle();
    private TagContainerLayout.TagStyle sizeTagState = new TagContainerLayout.TagStyle();
    private TagContainerLayout.TagStyle extraTagState = new TagContainerLayout.TagStyle();

    /**
     * The last clicked position in each row. Lookups in the other row's nested beans use them, and
     * both start at 0, matching the tags preselected in two-row mode.
     */
    private int sizePosition;
    private int colorPosition;
    private String colorTitle;
    private String colorValue;
    private ChcekInventoryModel inventory;
    /*布局视图中集合*/
    private List<TagBean> tagBeans = null;
    /**
     * -1 means nothing chosen in that row; the deselect handlers read these to pick the prompt
     * text.
     */
    private int colorChosen = -1;
    private int sizeChosen = -1;
    private TextView sizeTitleView;

    /**
     * The spec string sent with the last add-to-cart request, reused when its success reply
     * notifies the listener.
     */
    private String selectedSpec;
    ToastHelper toaster = new ToastHelper();

    /**
     * The context must be a ShopCarActivity or a MainActivity, or the cast fails. Toasts and the
     * Glide call use the dialog's own context, which works from either screen.
     */
    private SpecDialog(Context context, OnSpecChosenListener listener) {
        super(context, R.style.ShopTabDialog);
        // Only one of cartActivity and mainActivity is ever set, depending on the screen that
        // built the dialog.
        if (context instanceof ShopCarActivity) {
            this.cartActivity = (ShopCarActivity) context;
        } else {
            this.mainActivity = (MainActivity) context;
        }
        this.listener = listener;
    }

    /**
     * Sends the spec ids and the product's goods id to the server; the reply lands in onSuccess
     * under REQUEST_INVENTORY, which updates stock and price. For example, size id "12" and color
     * id "7" are sent as "12,7".
     */
    private void loadInventory(String specIds) {
        Map<String, String> params = new ApiParams().buildGoodsAttrParams(specIds, product.getGoods_id());
        CheckInventoryRequest request = new CheckInventoryRequest(getContext(), params, REQUEST_INVENTORY);
        request.setCallback(this);
        request.send();
    }

    /**
     * @description:dialog改变为两个类型
     */
    private void setupTags() {
        // initViews must run first, because both spec setups and the visibility changes use the
        // views it finds.
        initViews();
        setupSizeTags();
        setupColorTags();
        // A null list hides the whole spec area. If the first bean has no nested list, only one
        // row is shown; otherwise the second row is made visible too. A non-null list must have at
        // least one element, since get(0) is read.
        if (tagBeans == null) {
            specLayout.setVisibility(View.GONE);
        } else if (tagBeans.get(0).getTagBean() == null) {
            setupSingleSpec();
        } else {
            sizeTitleView.setVisibility(View.VISIBLE);
            sizeContainer.setVisibility(View.VISIBLE);
            setupDoubleSpec();
        }
    }

    private void setupColorTags() {
    }

    private void setupSizeTags() {

    }

    /**
     * A single spec row uses colorContainer alone. Tag 0 is preselected through the factory and
     * both flags start true, so confirming works at once without a click.
     */
    private void setupSingleSpec() {
        chooseView.setText("请选择 " + product.getPro_list().get(0).getName());
        List<String> titles = new ArrayList<>();
        for (TagBean bean : tagBeans) {
            titles.add(bean.getTitle());
        }
        colorContainer.setTitles(titles);
        // This default id matches tag 0, which is preselected just below.
        colorSpecId = tagBeans.get(0).getSpec_id();
        // The factory receives the beans, the container's tag views and the three styles, and
        // reports for each click whether the tag became selected (CLICK) or deselected (UNCLICK).
        tagFactory = new TagViewFactory(tagBeans, colorContainer.getAllChildViews(), colorTagState, sizeTagState, extraTagState);
        colorSelected = true;
        sizeSelected = true;
        tagFactory.onColorTagClick(0);
        colorValue = colorContainer.getTagText(0);
        colorContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tag, int position, String text) {
                // colorValue takes the clicked tag's text before the status is known, so it
                // changes even when the click deselects.
                colorValue = colorContainer.getTagText(position);
                colorStatus = tagFactory.onColorTagClick(position);
                if (colorStatus == ClickStatus.CLICK) {
                    colorSelected = true;
                    colorSpecId = tagBeans.get(position).getSpec_id();
                    // In single-row mode the stock comes from the bean's own amount, with no
                    // inventory request.
                    stockView.setText("库存" + tagBeans.get(position).getAmount() + "件");
                    chooseView.setText("已选择 " + tagBeans.get(position).getTitle());
                } else if (colorStatus == ClickStatus.UNCLICK) {
                    // Deselecting clears only the flag; colorSpecId keeps its last value, and the
                    // confirm button is blocked by the flag check.
                    colorSelected = false;
                    chooseView.setText("请选择 " + product.getPro_list().get(0).getName());
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    /**
     * Outer tagBeans fill the first row and the first bean's nested list fills the second. Every
     * outer bean needs a nested list at least as long, in the same order, because size ids are
     * looked up by position under whichever color is chosen.
     */
    private void setupDoubleSpec() {
        chooseView.setText("请选择 " + product.getPro_list().get(0).getName() + "  " + product.getPro_list().get(1).getName());
        List<String> colorTitles = new ArrayList<>();
        List<String> sizeTitles = new ArrayList<>();
        for (TagBean bean : tagBeans) {
            colorTitles.add(bean.getTitle());
        }
        for (TagBean bean : tagBeans.get(0).getTagBean()) {
            sizeTitles.add(bean.getTitle());
        }
        colorContainer.setTitles(colorTitles);
        sizeContainer.setTitles(sizeTitles);
        colorSpecId = tagBeans.get(0).getSpec_id();
        // The initial size id is nested bean 0 under outer bean 0, matching the two tags
        // preselected below.
        sizeSpecId = tagBeans.get(0).getTagBean().get(0).getSpec_id();
        if (!"null".equals(sizeSpecId)) {
            // The inventory query sends the size id first, e.g. "12,7", while the cart request at
            // confirm puts the color id first.
            loadInventory(sizeSpecId + "," + colorSpecId);
        }
        tagFactory = new SkuTagFactory(tagBeans, colorContainer.getAllChildViews(), sizeContainer.getAllChildViews(), colorTagState, sizeTagState, extraTagState);
        tagFactory.onColorTagClick(0);
        tagFactory.onSizeTagClick(0);
        colorSelected = true;
        sizeSelected = true;
        // colorTitle holds the first-row text and colorValue the second-row text; they are passed
        // to the listener's first two arguments.
        colorTitle = colorContainer.getTagText(0);
        colorValue = sizeContainer.getTagText(0);
        colorContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tag, int position, String text) {
                colorTitle = colorContainer.getTagText(position);
                colorStatus = tagFactory.onColorTagClick(position);
                if (colorStatus == ClickStatus.CLICK) {
                    // Remembered so that size clicks look up nested beans under this color.
                    colorPosition = position;
                    colorSelected = true;
                    colorSpecId = tagBeans.get(position).getSpec_id();
                    // Keeps the size position chosen earlier, looked up under the new color, so
                    // the stock queried matches the chosen size.
                    sizeSpecId = tagBeans.get(position).getTagBean().get(sizePosition).getSpec_id();
                    if (!"null".equals(sizeSpecId)) {
                        loadInventory(sizeSpecId + "," + colorSpecId);
                    }
                } else if (colorStatus == ClickStatus.UNCLICK) {
                    colorSelected = false;
                    colorChosen = -1;
                    // The prompt depends on whether the other row still has a choice.
                    if (sizeChosen == -1) {
                        chooseView.setText("请选择 " + product.getPro_list().get(0).getName() + "  " +
                                product.getPro_list().get(1).getName());
                    } else {
                        chooseView.setText("已选择 " + tagBeans.get(position).getTagBean().get(sizeChosen).getTitle() +
                                " 请选择" + product.getPro_list().get(0).getName());
                    }
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
        sizeContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tag, int position, String text) {
                // The second-row text is stored before the guard, so it changes even if the click
                // is refused below.
                colorValue = sizeContainer.getTagText(position);
                // colorSpecId is set at setup, so this is empty only if the first outer bean has
                // an empty id.
                if (TextUtils.isEmpty(colorSpecId)) {
                    toaster.makeText(getContext(), "请先选择" + product.getPro_list().get(0).getName())
                            .setStyle(-1, R.drawable.toast_radius).show();
                    return;
                }
                sizeStatus = tagFactory.onSizeTagClick(position);
                if (sizeStatus == ClickStatus.CLICK) {
                    sizePosition = position;
                    sizeSelected = true;
                    // Looks up the size under the remembered color. For example, colorPosition 2
                    // and position 1 read tagBeans[2]'s nested bean 1, and colorPosition stays 0
                    // until a first-row tag is clicked.
                    sizeSpecId = tagBeans.get(colorPosition).getTagBean().get(position).getSpec_id();
                    loadInventory(sizeSpecId + "," + colorSpecId);
                } else if (sizeStatus == ClickStatus.UNCLICK) {
                    sizeSelected = false;
                    sizeChosen = -1;
                    if (colorChosen == -1) {
                        chooseView.setText("请选择 " + product.getPro_list().get(0).getName() + "  " +
                                product.getPro_list().get(1).getName());
                    } else {
                        chooseView.setText("已选择 " + tagBeans.get(colorChosen).getTitle() +
                                " 请选择" + product.getPro_list().get(1).getName());
                    }
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    /**
     * Inflates the layout, places the window as a bottom sheet, finds all views, and wires the
     * close and confirm buttons. It then fills labels, image, price, stock and name from the
     * static product.
     */
    private void initViews() {
        setContentView(R.layout.car_tab_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        priceView = (TextView) findViewById(R.id.price);
        specLayout = (PercentRelativeLayout) findViewById(R.id.specification);
        stockView = (TextView) findViewById(R.id.amount);
        chooseView = (TextView) findViewById(R.id.choose);
        nameView = (TextView) findViewById(R.id.product_name);
        colorLabel = (TextView) findViewById(R.id.color_label);
        sizeLabel = (TextView) findViewById(R.id.size_label);
        productImage = (ImageView) findViewById(R.id.image_product);
        colorContainer = (TagContainerLayout) findViewById(R.id.color_tag_container);
        sizeContainer = (TagContainerLayout) findViewById(R.id.size_tag_container);
        // Same id as sizeLabel, so both fields refer to one view.
        sizeTitleView = (TextView) findViewById(R.id.size_label);

        //点击关闭按钮关闭对话框
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Confirm first checks the selection, then builds the spec string from the number of spec
        // groups in pro_list, sends it to the cart, tells the listener and dismisses.
        findViewById(R.id.sure_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With at least one spec group and no first-row id, a toast is shown and the
                // dialog stays open.
                if (TextUtils.isEmpty(colorSpecId)&& (product.getPro_list().size()>0)) {
                    toaster.makeText(getContext(), "请先选择规格").setStyle(-1, R.drawable.toast_radius).show();
                } else {
                    // When spec groups exist, both flags must be true; in single-row mode
                    // sizeSelected is always true, so only the color flag matters there.
                    if (product.getPro_list().size() > 0) {
                        if (!colorSelected) {
                            toaster.makeText(getContext(), "请先选择规格").setStyle(-1, R.drawable.toast_radius).show();
                            return;
                        }
                        if (!sizeSelected) {
                            toaster.makeText(getContext(), "请先选择规格").setStyle(-1, R.drawable.toast_radius).show();
                            return;
                        }
                    }
                    // One group sends the color id alone. The listener is also told immediately,
                    // before the cart reply, and again on success.
                    if (product.getPro_list().size() == 1) {
                        if (!TextUtils.isEmpty(colorSpecId)) {
                            selectedSpec = colorSpecId;
                            addToCart(sourceTag, selectedSpec);
                            listener.onSpecChosen(colorTitle, colorValue, colorSpecId);
                        } else {
                            listener.onSpecChosen(product.getDefault_spe(), "", colorSpecId);
                        }
                    } else if (product.getPro_list().size() == 2) {
                        if (!TextUtils.isEmpty(colorSpecId)) {
                            if (!TextUtils.isEmpty(sizeSpecId)) {
                                selectedSpec = colorSpecId + "," + sizeSpecId;
                                addToCart(sourceTag, selectedSpec);
                                listener.onSpecChosen(colorTitle, colorValue, colorSpecId + "," + sizeSpecId);
                            } else {
                                selectedSpec = colorSpecId;
                                addToCart(sourceTag, selectedSpec);
                                listener.onSpecChosen(product.getDefault_spe(), "", colorSpecId);
                            }
                        }
                    } else if (product.getPro_list().size() < 1) {
                        selectedSpec = colorSpecId;
                        addToCart(sourceTag, selectedSpec);
                        listener.onSpecChosen(product.getDefault_spe(), "", colorSpecId);
                    } else {
                        listener.onSpecChosen(product.getDefault_spe(), "", product.getDefault_spe_attr());
                    }
                    // Reached by every branch past the validation checks; the early returns above
                    // keep the dialog open.
                    dismiss();
                }
            }
        });
        // Labels exist only for the first two spec groups; with no group or more than two, both
        // keep their layout text.
        if (1 == product.getPro_list().size()) {
            colorLabel.setText(product.getPro_list().get(0).getName());
        } else if (2 == product.getPro_list().size()) {
            colorLabel.setText(product.getPro_list().get(0).getName());
            sizeLabel.setText(product.getPro_list().get(1).getName());
        }
        // 加载图片
        try {
            // An exception thrown while starting the image load is printed, and the rest of setup
            // still runs.
            Glide.with(getContext()).load(product.getOriginal_img())
                    .placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(productImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Price and stock start from the product and are replaced when an inventory reply arrives.
        priceView.setText("¥" + product.getShop_price());
        stockView.setText("库存" + product.getStore_count() + "件");
        nameView.setText(product.getGoods_name());
    }

    @Override
    public void onError2(VolleyError error, int requestCode) {
        // Both request types share one failure toast; other request codes are ignored.
        if (requestCode == REQUEST_INVENTORY || requestCode == REQUEST_ADD_TO_CART) {
            toaster.makeText(getContext(), "网络请求失败，请重试").setStyle(-1, R.drawable.toast_radius).show();
        }
    }

    @Override
    public void onSuccess(BaseResponse response, int requestCode) {
        // The cast depends on the request code matching the request that was sent. A result of 1
        // updates stock and price, 0 shows the server's message, and any other value is ignored.
        if (requestCode == REQUEST_INVENTORY) {
            InventoryResponse inventoryResponse = (InventoryResponse) response;
            if (inventoryResponse.result == 1) {
                inventory = inventoryResponse.inventory;
                stockView.setText("库存" + inventory.getStore_count() + "件");
                priceView.setText("¥" + inventory.getShop_price());
            } else if (inventoryResponse.getResult() == 0) {
                toaster.makeText(getContext(), inventoryResponse.info).setStyle(-1, R.drawable.toast_radius).show();
            }
        } else if (requestCode == REQUEST_ADD_TO_CART) {
            // The cast relies on REQUEST_ADD_TO_CART being used only for UpdateToCartRequest.
            StatusResponse3 statusResponse3 = (StatusResponse3) response;
            if (statusResponse3.getResult() == 1) {
                // The cart line now has the chosen spec: the listener is told again, so it can show it.
                listener.onSpecChosen(colorTitle, colorValue, selectedSpec);
            } else if (statusResponse3.getResult() == 0) {
                toaster.makeText(getContext(), statusResponse3.info).setStyle(-1, R.drawable.toast_radius).show();
            }
        }
    }

    /**
     * Without a stored login ticket nothing is sent and no message is shown, though the confirm
     * button still notifies the listener.
     */
    public void addToCart(String source, String specifId) {
        String ticket = SpUtils.getString(getContext(), "ticket", null);
        if (!TextUtils.isEmpty(ticket)) {
            Map<String, String> params = new ApiParams().buildCartAttrParams(ticket, source, specifId);
            UpdateToCartRequest request = new UpdateToCartRequest(getContext(), params, REQUEST_ADD_TO_CART);
            request.setCallback(this);
            request.send();
        }
    }

    /***************************************************************************
     *    静态Builder类
     ***************************************************************************/
    public static class Builder {

        /**
         * The dialog is created in the Builder's constructor; the setters change it and create
         * finishes it.
         */
        private SpecDialog dialog;

        /**
         * This form leaves the static product and source as an earlier four-argument Builder left
         * them.
         */
        public Builder(Context context, OnSpecChosenListener listener) {
            this.dialog = new SpecDialog(context, listener);
        }

        public Builder(Context context, PriductDetailModel model,
                       OnSpecChosenListener listener, String source) {
            this.dialog = new SpecDialog(context, listener);
            // Because these fields are static, this overwrites them for every SpecDialog,
            // including ones already open, whose click handlers read them.
            product = model;
            sourceTag = source;
        }

        public Builder setColorTagListener(TagContainerLayout.TagStyle onColorStyleChanged) {
            this.dialog.colorTagState = onColorStyleChanged;
            return this;
        }

        /**
         * A null list makes setupTags hide the spec area.
         */
        public Builder setTagBeans(List<TagBean> tagBeans) {
            this.dialog.tagBeans = tagBeans;
            return this;
        }

        public Builder setSizeTagListener(TagContainerLayout.TagStyle onSizeStyleChanged) {
            this.dialog.sizeTagState = onSizeStyleChanged;
            return this;
        }

        public Builder setExtraTagListener(TagContainerLayout.TagStyle onExtraStyleChanged) {
            this.dialog.extraTagState = onExtraStyleChanged;
            return this;
        }

        /**
         * Runs setupTags, which inflates the layout and preselects tags; calling it again repeats
         * all of that on the same dialog.
         */
        public SpecDialog create() {
            this.dialog.setupTags();
            return this.dialog;
        }
    }


    /**
     * 点击按钮回调
     */
    public interface OnSpecChosenListener {
        /**
         * Callers pass the first-row tag text (or the default spec), the second-row text (or an
         * empty string), and the chosen spec id string.
         */
        public void onSpecChosen(String colorName, String colorValue, String sizeValue);
    }
}
