/*
 * Grid adapter for home page tiles, each showing an image and title from a Section and opening a
 * screen chosen by the section's media type when tapped. The constructor casts the context to
 * MainActivity, whose version info the update dialog reads for its download link, so the adapter
 * must be created with that activity. The sticky-grid header methods give every tile one header id
 * and no header view. Media types not handled fall back to a dialog asking the user to update the
 * app.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.activity.DiscountActivity;
import com.zentezo.lizhimobileshop.activity.FindDesignerActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.ProductListActivity;
import com.zentezo.lizhimobileshop.activity.SellerProductInfoActivity;
import com.zentezo.lizhimobileshop.activity.TimeLimitActivity;
import com.zentezo.lizhimobileshop.activity.WebActivity;
import com.zentezo.lizhimobileshop.model.Section;
import com.zentezo.lizhimobileshop.utils.ScreenUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class HomeSliceAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context context;
    private List<Section> sections;
    private MainActivity mainActivity;

    public HomeSliceAdapter(Context context) {
        this.context = context;
        // Throws ClassCastException if the context is not a MainActivity.
        mainActivity = (MainActivity) context;
    }

    @Override
    public long getHeaderId(int position) {
        // Every position shares header id 0, so all tiles fall under a single group.
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Confirming opens the activity's version download URL in an external viewer. When no version
     * info is loaded, confirming only dismisses the dialog.
     */
    public void showUpdateDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setTitleText("抱歉！您的版本不是最新版本！是否选择更新？");
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.setConfirmText("确定");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                //这里跳转去下载链接
                if (mainActivity.versionInfo != null) {
                    Intent intent = new Intent();
                    // An implicit view action lets the system pick an app, such as a browser, to
                    // handle the URL.
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(mainActivity.versionInfo.getUrl()));
                    context.startActivity(intent);
                } else {
                    sweetAlertDialog.dismiss();
                }
            }
        });
        sweetAlertDialog.show();
    }

    public void setSections(List<Section> sections) {
        // Null input is ignored and keeps the current sections without a redraw.
        if (sections != null) {
            this.sections = sections;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections == null ? null : sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // -1 signals no data. Otherwise the position itself serves as the id.
        return sections == null ? -1 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent but without attaching gives the item the parent's layout
            // params without adding it yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_slice_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.slice_item_iv);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.slice_item_tv);
            viewHolder.containerView = (RelativeLayout) convertView.findViewById(R.id.slice_item_rl);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Tile size is fixed in pixels for three screen widths, each about 23% of the width and
        // roughly 1.1 times as tall as wide. For a 1080-pixel screen that is 248 by 274. Any other
        // width keeps the size from the layout file.
        if (ScreenUtils.getScreenWidth(context) == 1080) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(248, 274);
            viewHolder.containerView.setLayoutParams(layoutParams);
        } else if (ScreenUtils.getScreenWidth(context) == 720) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(166, 182);
            viewHolder.containerView.setLayoutParams(layoutParams);
        } else if (ScreenUtils.getScreenWidth(context) == 1440) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(330, 360);
            viewHolder.containerView.setLayoutParams(layoutParams);
        }
        // The placeholder shows while loading. Caching the source keeps the original download on
        // disk, so recycled tiles reload without fetching it again.
        Glide.with(context).load(sections.get(position).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imageView);
        viewHolder.titleView.setText(sections.get(position).getAd_name());
        // A new listener is set on each bind and captures this position, so a recycled tile always
        // opens its current section.
        viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // Each tap logs an analytics event named slice, carrying the section's link as its
                // type.
                map.put("type", sections.get(position).getAd_link());
                MobclickAgent.onEvent(context, "slice", map);
                Intent intent = null;
                // Media type selects the destination, and several cases pass ad_link as the
                // parameter: a goods id for 0, a URL for 1, a category id for 3, a supplier id for
                // 4, and an activity id for 6, 11 and 12.
                switch (sections.get(position).getMedia_type()) {
                    case "0"://商品
                        intent = new Intent(context, ProductDetailTabActivity.class);
                        intent.putExtra("goodID", sections.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "1"://连接
                        // Two fixed links, in http and https form, open in an external viewer
                        // instead of the in-app web screen. The break inside the if keeps them
                        // from also reaching WebActivity, which handles every other link.
                        if ("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(sections.get(position).getAd_link())
                                || "https://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(sections.get(position).getAd_link())) {
                            intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(sections.get(position).getAd_link()));
                            context.startActivity(intent);
                            break;
                        }
                        intent = new Intent(context, WebActivity.class);
                        intent.putExtra("html", sections.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "2":
                        // Types 2, 7, 8 and 9 reopen MainActivity with a value extra. Types 2 and
                        // 9 also add category 1 or 2.
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("value", "2");
                        intent.putExtra("category", 1);
                        context.startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("cid", sections.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "4"://店铺
                        intent = new Intent(context, SellerProductInfoActivity.class);
                        intent.putExtra("supplier_id", sections.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "5":
                        intent = new Intent(context, DiscountActivity.class);
                        context.startActivity(intent);
                        break;
                    case "6":
                        // Types 11, 12 and 6 open TimeLimitActivity with ad_type 1, 2 and 3
                        // respectively and the link as act_id.
                        intent = new Intent(context, TimeLimitActivity.class);
                        intent.putExtra("ad_type", "3");
                        intent.putExtra("act_id", sections.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "7":
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("value", "3");
                        context.startActivity(intent);
                        break;
                    case "8":
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("value", "4");
                        context.startActivity(intent);
                        break;
                    case "9":
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("value", "2");
                        intent.putExtra("category", 2);
                        context.startActivity(intent);
                        break;
                    case "10":// 找设计师
                        intent = new Intent(context, FindDesignerActivity.class);
                        context.startActivity(intent);
                        break;
                    case "11":
                        intent = new Intent(context, TimeLimitActivity.class);
                        intent.putExtra("ad_type", "1");
                        intent.putExtra("act_id", sections.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "12":
                        intent = new Intent(context, TimeLimitActivity.class);
                        intent.putExtra("ad_type", "2");
                        intent.putExtra("act_id", sections.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    default:
                        // Any other media type string ends at the update prompt.
                        showUpdateDialog();
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the tile's views in the row tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView imageView;
        TextView titleView;
        RelativeLayout containerView;
    }
}
