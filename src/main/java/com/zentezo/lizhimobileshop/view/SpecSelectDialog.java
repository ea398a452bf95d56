/*
 * Shows a bottom dialog where the user picks one or two levels of product spec and a quantity for
 * the product held by the hosting DesignerSellingWorksDetailsActivity, then passes the choice to
 * an OnConfirmListener. The Builder stores tag data and styles; build calls refreshSpecs, which
 * inflates and wires the layout in initViews and then binds either a single row or two linked rows
 * of tags. Tag clicks go through a TagFactory that reports CLICK or UNCLICK, and the handlers keep
 * the chosen spec ids, the indexes and the summary text in step. Quantity lives in the quantity
 * field and is mirrored in countView.
 */
package com.zentezo.lizhimobileshop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.DesignerSellingWorksDetailsActivity;
import com.zentezo.lizhimobileshop.model.PriductDetailModel;
import com.zentezo.lizhimobileshop.model.TagBean;
import com.zentezo.lizhimobileshop.model.TagFactory;
import com.zentezo.lizhimobileshop.model.TagView;
import com.zentezo.lizhimobileshop.utils.ConfirmDialog;
import com.zentezo.lizhimobileshop.utils.ToastHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecSelectDialog extends Dialog {
    private ImageView productImage;
    private TextView amountView;
    private TextView priceView;
    private TextView chosenSpecView;
    private TextView colorLabelView;
    private TextView sizeLabelView;
    private TextView sizeNameView;
    private TextView countView;
    private TagContainerLayout colorTagContainer;
    private TagContainerLayout sizeTagContainer;
    private PercentRelativeLayout specLayout;

    /**
     * Created by the bind methods: TagViewFactory for one row, SkuTagFactory for two rows; it
     * decides whether a click selects or deselects.
     */
    private TagFactory tagFactory;
    private TagContainerLayout.TagStyle colorStyle = new TagContainerLayout.TagStyle();
    private TagContainerLayout.TagStyle sizeStyle = new TagContainerLayout.TagStyle();
    private TagContainerLayout.TagStyle selectedStyle = new TagContainerLayout.TagStyle();
    /**
     * Top-level specs in the same order as the first row of tags; each may carry a nested list for
     * the second row, and a null nested list on the first entry marks a single-level product.
     */
    private List<TagBean> tagBeans = null;
    /**
     * Top-level index whose nested list gives the second-level spec id; it is left unchanged when
     * the top-level tag is deselected.
     */
    private int selectedColorIndex;
    /**
     * Top-level and second-level tag indexes used for the summary text; -1 means nothing is
     * selected in that row.
     */
    private int colorClickIndex = -1;
    private int sizeClickIndex = -1;

    /**
     * Source of productDetail, serverTime and the Toast context; the constructor casts the
     * context, so the dialog only works when opened from that activity.
     */
    public DesignerSellingWorksDetailsActivity activity;

    private SpecSelectDialog(Context context, OnConfirmListener confirmListener) {
        super(context, R.style.ShopTabDialog);
        activity = (DesignerSellingWorksDetailsActivity) context;
        this.confirmListener = confirmListener;
    }

    OnConfirmListener confirmListener;

    /**
     * Setters must be called before build, because build binds the tags with whatever data and
     * styles are set by then; unset styles stay as new empty TagStyle objects.
     */
    public static class Builder {

        private SpecSelectDialog dialog;

        public Builder(Context context, OnConfirmListener confirmListener) {
            dialog = new SpecSelectDialog(context, confirmListener);
        }

        public Builder setTagBeans(List<TagBean> tagBeanList) {
            dialog.tagBeans = tagBeanList;
            return this;
        }

        public Builder setColorStyle(TagContainerLayout.TagStyle style_0) {
            dialog.colorStyle = style_0;
            return this;
        }

        public Builder setSizeStyle(TagContainerLayout.TagStyle style_1) {
            dialog.sizeStyle = style_1;
            return this;
        }

        public Builder setSelectedStyle(TagContainerLayout.TagStyle style_1) {
            dialog.selectedStyle = style_1;
            return this;
        }

        public SpecSelectDialog build() {
            dialog.refreshSpecs();
            return dialog;
        }
    }

    /**
     * name is the shown spec text or the default spec, id is one spec id or two joined by a comma,
     * and count is countView's text.
     */
    public interface OnConfirmListener {
        void onConfirm(String name, String id, String count);
    }

    /**
     * initViews must come first: it creates the views and loads productDetail, both read by the
     * bind methods. A null tag list hides the whole spec area.
     */
    private void refreshSpecs() {
        initViews();
        if (tagBeans == null) {
            specLayout.setVisibility(View.GONE);
        } else if (tagBeans.get(0).getTagBean() == null) {
            // One level only: the first tag row is used and the second stays in its layout state.
            bindSingleSpec();
        } else {
            sizeLabelView.setVisibility(View.VISIBLE);
            sizeTagContainer.setVisibility(View.VISIBLE);
            bindDualSpec();
        }
    }

    private void bindSingleSpec() {
        // Until a tag is chosen, the summary shows the name of the first spec level as a prompt.
        chosenSpecView.setText("" + productDetail.getPro_list().get(0).getName());

        List<String> colorTags_0 = new ArrayList<>();
        for (TagBean tagBean : tagBeans) {
            colorTags_0.add(tagBean.getTitle());
        }

        colorTagContainer.setTitles(colorTags_0);
        // Titles were added in tagBeans order, so a click position indexes tagBeans directly.
        tagFactory = new TagViewFactory(tagBeans, colorTagContainer.getAllChildViews(), colorStyle, sizeStyle, selectedStyle);

        colorTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagClick(TagView tagView, int position, String text) {

                TagFactory.ClickStatus colorClickStatus = tagFactory.onColorTagClick(position);
                if (colorClickStatus == TagFactory.ClickStatus.CLICK) {
                    selectedSpecId = tagBeans.get(position).getSpec_id();
                    amountView.setText("" + tagBeans.get(position).getAmount() + "");
                    chosenSpecView.setText("" + tagBeans.get(position).getTitle());
                } else if (colorClickStatus == TagFactory.ClickStatus.UNCLICK) {
                    selectedSpecId = null;
                    // Deselecting restores the prompt; the stock figure keeps the value of the
                    // last selected spec.
                    chosenSpecView.setText("" + productDetail.getPro_list().get(0).getName());
                }
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
    }

    private void bindDualSpec() {
        // With nothing chosen the summary shows both level names, separated by two spaces.
        chosenSpecView.setText("" + productDetail.getPro_list().get(0).getName()
                + "  " + productDetail.getPro_list().get(1).getName());

        List<String> colorTags_0 = new ArrayList<>();
        List<String> sizeTags_0 = new ArrayList<>();

        for (TagBean tagBean : tagBeans) {
            colorTags_0.add(tagBean.getTitle());
        }

        // Second-row titles come from the first top-level entry only, so a second-row position is
        // used as an index into the nested list of whichever top-level entry is selected; all
        // nested lists are read in that same order.
        for (TagBean tagBean : tagBeans.get(0).getTagBean()) {
            sizeTags_0.add(tagBean.getTitle());
        }

        colorTagContainer.setTitles(colorTags_0);
        sizeTagContainer.setTitles(sizeTags_0);
        tagFactory = new SkuTagFactory(tagBeans, colorTagContainer.getAllChildViews(), sizeTagContainer.getAllChildViews(), colorStyle, sizeStyle, selectedStyle);

        colorTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagClick(TagView tagView, int position, String text) {

                TagFactory.ClickStatus colorClickStatus = tagFactory.onColorTagClick(position);
                if (colorClickStatus == TagFactory.ClickStatus.CLICK) {
                    selectedColorIndex = position;
                    colorClickIndex = position;
                    selectedSpecId = tagBeans.get(position).getSpec_id();
                    // Only the top-level choice sets selectedSpecId. With no second-level choice
                    // the second level name is appended without a separator, otherwise the
                    // second-level title from this entry's nested list follows two spaces.
                    chosenSpecView.setText("" + tagBeans.get(position).getTitle() + (sizeClickIndex == -1 ? productDetail.getPro_list().get(1).getName() : "  " + tagBeans.get(position).getTagBean().get(sizeClickIndex).getTitle()));
                } else if (colorClickStatus == TagFactory.ClickStatus.UNCLICK) {
                    selectedSpecId = null;
                    colorClickIndex = -1;
                    if (sizeClickIndex == -1) {
                        chosenSpecView.setText("" + productDetail.getPro_list().get(0).getName() + "  " + productDetail.getPro_list().get(1).getName());
                    } else {
                        // The second level stays chosen, so its title, taken from the clicked
                        // entry's nested list, is shown followed by the first level name.
                        chosenSpecView.setText("" + tagBeans.get(position).getTagBean().get(sizeClickIndex).getTitle() + "" + productDetail.getPro_list().get(0).getName());
                    }
                }
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });

        sizeTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagClick(TagView tagView, int position, String text) {
                // A second-level tag can only be chosen after a top-level one; otherwise a toast
                // shows the first level name and the factory is not told of the click.
                if (TextUtils.isEmpty(selectedSpecId)) {
                    toastMaker.makeText(activity, "" + productDetail.getPro_list().get(0).getName()).setStyle(Color.WHITE, R.drawable.toast_radius).show();
                } else {
                    TagFactory.ClickStatus sizeClickStatus = tagFactory.onSizeTagClick(position);

                    if (sizeClickStatus == TagFactory.ClickStatus.CLICK) {
                        // The id comes from the nested list of the selected top-level entry.
                        // colorClickIndex is set here, because selectedSpecId is only filled by a
                        // top-level CLICK, which also sets that index.
                        selectedSizeSpecId = tagBeans.get(selectedColorIndex).getTagBean().get(position).getSpec_id();
                        sizeClickIndex = position;
                        chosenSpecView.setText("" + tagBeans.get(colorClickIndex).getTitle() + "  " + tagBeans.get(colorClickIndex).getTagBean().get(position).getTitle());
                    } else if (sizeClickStatus == TagFactory.ClickStatus.UNCLICK) {
                        selectedSizeSpecId = null;
                        sizeClickIndex = -1;
                        if (colorClickIndex == -1) {
                            chosenSpecView.setText("" + productDetail.getPro_list().get(0).getName() + "  " + productDetail.getPro_list().get(1).getName());
                        } else {
                            // The top-level choice remains, so its title is followed by the second
                            // level name as a prompt.
                            chosenSpecView.setText("" + tagBeans.get(colorClickIndex).getTitle() + "" + productDetail.getPro_list().get(1).getName());
                        }
                    }
                }
            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
    }

    /**
     * Spec ids of the current choices; null or empty means nothing is chosen in that row.
     */
    private String selectedSpecId;
    private String selectedSizeSpecId;

    private void initViews() {
        setContentView(R.layout.shop_tab_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Docks the dialog at the bottom of the screen at full width and content height.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        priceView = (TextView) findViewById(R.id.price);
        specLayout = (PercentRelativeLayout) findViewById(R.id.specification);
        amountView = (TextView) findViewById(R.id.amount);
        chosenSpecView = (TextView) findViewById(R.id.choose);
        colorLabelView = (TextView) findViewById(R.id.color_label);
        countView = (TextView) findViewById(R.id.detail_count_dtxtv);
        // R.id.size_label also backs sizeLabelView, so both fields refer to one TextView.
        sizeNameView = (TextView) findViewById(R.id.size_label);
        productImage = (ImageView) findViewById(R.id.image_product);
        colorTagContainer = (TagContainerLayout) findViewById(R.id.color_tag_container);
        sizeTagContainer = (TagContainerLayout) findViewById(R.id.size_tag_container);
        sizeLabelView = (TextView) findViewById(R.id.size_label);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping the count opens an input dialog; the typed value is checked only when the
        // positive button is pressed and the field is not blank.
        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View prompt = LayoutInflater.from(activity).inflate(R.layout.shopcart_dialoginput, null);
                quantityInput = (EditText) prompt.findViewById(R.id.editText);

                showInputDialog(prompt, "", new ConfirmDialog.OnItemSelectedListener() {
                    @Override
                    public void onSelected(int position) {
                        if (!quantityInput.getText().toString().trim().isEmpty()) {
                            // A typed count keeps to the stock and the buy limit that plus keeps to.
                            int typed = Integer.parseInt(quantityInput.getText().toString().trim());
                            // A buy limit applies when the product is in an activity whose
                            // act_type is "2", or whose act_type is "1" while serverTime lies
                            // strictly between its start and end times; the plus button uses the
                            // same rule.
                            boolean limited = "1".equals(activity.productDetail.is_activity) && ("2".equals(activity.productDetail.act_type)
                                    || "1".equals(activity.productDetail.act_type) && activity.serverTime < Long.valueOf(activity.productDetail.getEnd_time()) && activity.serverTime > Long.valueOf(activity.productDetail.getStart_time()));
                            // Checks run in this order: stock, then buy limit, then zero. For
                            // example with stock 5 and a limit of 3, typing 6 gives the stock
                            // toast, 4 the limit toast, 0 the zero toast, and 2 is accepted.
                            if (typed > Integer.parseInt(productDetail.getStore_count())) {
                                toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(Color.WHITE, R.drawable.toast_radius).show();
                            } else if (limited && typed > Integer.parseInt(activity.productDetail.getBuy_limit())) {
                                toastMaker.makeText(activity, "" + activity.productDetail.getBuy_limit()).setStyle(Color.WHITE, R.drawable.toast_radius).show();
                            } else if (typed > 0) {
                                countView.setText(quantityInput.getText().toString().trim());
                                // Storing the typed value lets the plus and minus buttons continue
                                // from it.
                                quantity = Integer.parseInt(quantityInput.getText().toString().trim());
                                toastMaker.makeText(activity, "修改数量成功").setStyle(Color.WHITE, R.drawable.toast_radius).show();
                            } else {
                                toastMaker.makeText(activity, "亲，数量不能为0哦!").setStyle(Color.WHITE, R.drawable.toast_radius).show();
                            }
                        }
                    }
                }, 1);
            }
        });


        findViewById(R.id.sure_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the product has spec levels, confirming needs at least a top-level choice;
                // the dialog stays open after the toast.
                if (TextUtils.isEmpty(selectedSpecId) && productDetail.getPro_list().size() > 0) {
                    toastMaker.makeText(activity, "").setStyle(Color.WHITE, R.drawable.toast_radius).show();
                } else {
                    // One level passes the chosen spec. With two levels both ids are joined by a
                    // comma, for example "12" and "34" become "12,34", and a missing second-level
                    // choice falls back to the product's default spec. With any other count of
                    // levels the defaults are sent.
                    if (productDetail.getPro_list().size() == 1) {
                        if (!TextUtils.isEmpty(selectedSpecId)) {
                            confirmListener.onConfirm(chosenSpecView.getText().toString().replace("", ""), selectedSpecId, countView.getText().toString().trim());
                        } else {
                            confirmListener.onConfirm(productDetail.getDefault_spe(), selectedSpecId, countView.getText().toString().trim());
                        }
                    } else if (productDetail.getPro_list().size() == 2) {
                        if (!TextUtils.isEmpty(selectedSpecId)) {
                            if (!TextUtils.isEmpty(selectedSizeSpecId)) {
                                confirmListener.onConfirm(chosenSpecView.getText().toString().replace("", ""), selectedSpecId + "," + selectedSizeSpecId, countView.getText().toString().trim());
                            } else {
                                confirmListener.onConfirm(productDetail.getDefault_spe(), selectedSpecId, countView.getText().toString().trim());
                            }
                        }
                    } else {
                        confirmListener.onConfirm(productDetail.getDefault_spe(), productDetail.getDefault_spe_attr(), countView.getText().toString().trim());
                    }
                    // Closes after every confirm that got past the first check, including the
                    // two-level case where no listener call was made.
                    dismiss();
                }
            }
        });

        // Set after the click handlers are created, which is enough because they read
        // productDetail only when clicked; the bind methods run after initViews returns.
        productDetail = activity.productDetail;
        if (1 == productDetail.getPro_list().size()) {
            colorLabelView.setText(productDetail.getPro_list().get(0).getName());
        } else if (2 == productDetail.getPro_list().size()) {
            colorLabelView.setText(productDetail.getPro_list().get(0).getName());
            sizeNameView.setText(productDetail.getPro_list().get(1).getName());
        }


        // 图片
        try {
            // Glide's load failures are handled by Glide itself; the catch only covers exceptions
            // thrown while building the request.
            Glide.with(activity)
                    .load(productDetail.getOriginal_img())
                    .placeholder(R.mipmap.product_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(productImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        priceView.setText(productDetail.getShop_price());
        amountView.setText("" + productDetail.getStore_count() + "");

        findViewById(R.id.detail_minus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1.
                if (quantity > 1) {
                    quantity--;
                    countView.setText("" + quantity);
                } else {
                    toastMaker.makeText(activity, "").setStyle(Color.WHITE, R.drawable.toast_radius).show();
                }
            }
        });

        findViewById(R.id.detail_plus_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store count is parsed on each press, so it uses the product's current value.
                int storeCount = Integer.parseInt(productDetail.getStore_count());
                // Each branch keeps to the stock; the buy limit is added for act_type "2", and for
                // act_type "1" only inside its time window. An activity product with any other
                // act_type leaves the count unchanged and shows no toast.
                if ("1".equals(activity.productDetail.is_activity)) {
                    if ("2".equals(activity.productDetail.act_type)) {
                        if (quantity + 1 <= storeCount) {
                            if (quantity + 1 <= Integer.parseInt(activity.productDetail.getBuy_limit())) {
                                quantity++;
                                countView.setText("" + quantity);
                            } else {
                                toastMaker.makeText(activity, "" + activity.productDetail.getBuy_limit()).setStyle(Color.WHITE, R.drawable.toast_radius).show();
                            }
                        } else {
                            toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(Color.WHITE, R.drawable.toast_radius).show();
                        }
                    } else if ("1".equals(activity.productDetail.act_type)) {
                        if (activity.serverTime < Long.valueOf(activity.productDetail.getEnd_time()) && activity.serverTime > Long.valueOf(activity.productDetail.getStart_time())) {
                            if (quantity + 1 <= storeCount) {
                                if (quantity + 1 <= Integer.parseInt(activity.productDetail.getBuy_limit())) {
                                    quantity++;
                                    countView.setText("" + quantity);
                                } else {
                                    toastMaker.makeText(activity, "" + activity.productDetail.getBuy_limit()).setStyle(Color.WHITE, R.drawable.toast_radius).show();
                                }
                            } else {
                                toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(Color.WHITE, R.drawable.toast_radius).show();
                            }
                        } else {
                            if (quantity + 1 <= storeCount) {
                                quantity++;
                                countView.setText("" + quantity);
                            } else {
                                toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(Color.WHITE, R.drawable.toast_radius).show();
                            }
                        }
                    }
                } else {
                    if (quantity + 1 <= storeCount) {
                        quantity++;
                        countView.setText("" + quantity);
                    } else {
                        toastMaker.makeText(activity, "库存不足,无法继续添加").setStyle(Color.WHITE, R.drawable.toast_radius).show();
                    }
                }
            }
        });
    }

    ToastHelper toastMaker = new ToastHelper();
    /**
     * Starts at 1 to match the count shown when the dialog opens.
     */
    int quantity = 1;

    EditText quantityInput;

    /**
     * The positive button closes the input dialog before calling the listener with the given
     * position; the negative button only closes it.
     */
    public void showInputDialog(View v, String confirmText, ConfirmDialog.OnItemSelectedListener listener, int position) {
        ConfirmDialog.Builder b = new ConfirmDialog.Builder(activity);
        b.setContentView(v);
        b.setTitle(confirmText);
        b.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(position);
                }
            }
        });
        b.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.create().show();
    }

    /**
     * Filled from the activity in initViews; nothing reads it before initViews runs.
     */
    private PriductDetailModel productDetail;
}
