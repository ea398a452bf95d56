/*
 * Shows a list of ad images on the main screen, sizing each row by screen width and loading the
 * image with Glide. A tap on a row logs an analytics event with the ad link, then routes on the
 * ad's media type. The targets are product detail, an in-app web page or the external browser, a
 * product list, a seller page, the discount screen, time-limited activity screens, designer
 * search, or a MainActivity tab chosen by the "value" extra. Any media type not listed opens a
 * dialog asking the user to update the app, and its confirm button opens the download URL held by
 * MainActivity. The context must be a MainActivity, since the constructor casts it.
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
import android.widget.LinearLayout;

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
import com.zentezo.lizhimobileshop.model.ImageList;
import com.zentezo.lizhimobileshop.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class CenterAdsAdapter extends BaseAdapter {
    private Context context;
    private List<ImageList> ads;

    /**
     * Same object as context, cast once; used only to read versionInfo for the update dialog.
     */
    MainActivity activity;

    public CenterAdsAdapter(Context context) {
        super();
        this.context = context;
        // Throws ClassCastException if the adapter is built from any context other than a
        // MainActivity.
        activity = (MainActivity) context;
    }

    /**
     * 提示版本更新的对话框
     */
    public void showUpdateDialog() {
        final SweetAlertDialog dialog = new SweetAlertDialog(context);
        dialog.setCancelable(true);
        dialog.setTitleText("抱歉！您的版本不是最新版本！是否选择更新？");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.showCancelButton(true);
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // With no version info there is no URL to open, so confirm only dismisses.
                // Otherwise the download URL opens through ACTION_VIEW, and the dialog stays up.
                if (activity.versionInfo != null) {
                    Intent in = new Intent();
                    in.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(activity.versionInfo.getUrl());
                    in.setData(uri);
                    context.startActivity(in);
                } else {
                    sweetAlertDialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * A null list is ignored and the previous ads stay on screen. A non-null list is kept by
     * reference, not copied.
     */
    public void setAds(List<ImageList> ads) {
        if (ads != null) {
            this.ads = ads;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public Object getItem(int position) {
        return ads == null ? null : ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 only when no list has been set; otherwise the position is the id.
        return ads == null ? -1 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The subject_item layout is inflated only when there is no recycled view, and its lookups
        // are cached in the tag for later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subject_item, parent, false);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.subject_layout);
            holder.image = (ImageView) convertView.findViewById(R.id.subject_imgv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 根据屏幕的宽度，改变图片的宽高
         */
        if (ScreenUtils.getScreenWidth(context) == 1080) {
            // Each known width gets a fixed box that is the screen width minus a margin, at a
            // near-constant ratio of about 3.1 to 1. For example 1080 gives 1020x330, 720 gives
            // 680x220 and 1440 gives 1360x442. Any other width keeps the layout's XML size.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1020, 330);
            holder.layout.setLayoutParams(lp);
        } else if (ScreenUtils.getScreenWidth(context) == 720) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(680, 220);
            holder.layout.setLayoutParams(lp);
        } else if (ScreenUtils.getScreenWidth(context) == 1440) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1360, 442);
            holder.layout.setLayoutParams(lp);
        }

        // Reads ads without a null check; getView is only reached when getCount is above zero,
        // which needs a non-null list. SOURCE caching keeps the original downloaded image on disk.
        Glide.with(context).load(ads.get(position).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image);
        // A new listener is attached on every bind, so a recycled row always acts on the ad at its
        // current position.
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //活动
                HashMap<String, String> map = new HashMap<String, String>();
                // Logs the "subject" event with the ad link as its "type" value before any
                // navigation.
                map.put("type", ads.get(position).getAd_link());
                MobclickAgent.onEvent(context, "subject", map);

                // The media type is a string code, and a switch on a String needs it to be
                // non-null. Each case reads the ad link as a different kind of id or URL.
                switch (ads.get(position).getMedia_type()) {
                    case "0":
                        // Code "0": the ad link is a goods id for the product detail screen.
                        Intent intent = new Intent(context, ProductDetailTabActivity.class);
                        intent.putExtra("goodID", ads.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "1":
                        //自定义地址
                        if ("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(ads.get(position).getAd_link()) || "https://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(ads.get(position).getAd_link())) {
                            Intent in = new Intent();
                            in.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(ads.get(position).getAd_link());
                            in.setData(uri);
                            context.startActivity(in);
                        } else {
                            intent = new Intent(context, WebActivity.class);
                            intent.putExtra("html", ads.get(position).getAd_link());
                            context.startActivity(intent);
                        }
                        break;
                    case "2":
                        // Codes "2" and "9" both open MainActivity with value "2" but differ in
                        // category, 1 versus 2. Only "9" adds the clear-top and single-top flags.
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("value", "2");
                        intent.putExtra("category", 1);
                        context.startActivity(intent);
                        break;
                    case "3":
                        // Code "3": the link is a category id, passed as "cid".
                        intent = new Intent(context, ProductListActivity.class);
                        intent.putExtra("cid", ads.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "4":
                        // Code "4": the link is a supplier id for the seller page.
                        intent = new Intent(context, SellerProductInfoActivity.class);
                        intent.putExtra("supplier_id", ads.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "5":
                        // Code "5" opens the discount screen with no extras, so the ad link is not
                        // used.
                        intent = new Intent(context, DiscountActivity.class);
                        context.startActivity(intent);
                        break;
                    case "6":
                        // Codes "6", "11" and "12" all open TimeLimitActivity with the link as
                        // act_id, and differ only in ad_type: "3", "1" and "2".
                        intent = new Intent(context, TimeLimitActivity.class);
                        intent.putExtra("ad_type", "3");
                        intent.putExtra("act_id", ads.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "7":
                        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity in
                        // the task back to the front with this intent, closing the activities
                        // above it, instead of stacking a new copy.
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("value", "3");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                        break;
                    case "8":
                        // Code "8" selects value "4" without the clear-top flags that codes "7"
                        // and "9" use.
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("value", "4");
                        context.startActivity(intent);
                        break;
                    case "9":
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("value", "2");
                        intent.putExtra("category", 2);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                        break;
                    case "10":
                        //找设计师
                        intent = new Intent(context, FindDesignerActivity.class);
                        context.startActivity(intent);
                        break;
                    case "11":
                        intent = new Intent(context, TimeLimitActivity.class);
                        intent.putExtra("ad_type", "1");
                        intent.putExtra("act_id", ads.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    case "12":
                        intent = new Intent(context, TimeLimitActivity.class);
                        intent.putExtra("ad_type", "2");
                        intent.putExtra("act_id", ads.get(position).getAd_link());
                        context.startActivity(intent);
                        break;
                    default:
                        // Any media type not matched above is treated as needing a newer app
                        // version.
                        showUpdateDialog();
                        break;
                }
            }
        });

        return convertView;
    }


    /**
     * Caches the clickable container and the image of one row.
     */
    class ViewHolder {
        LinearLayout layout;
        ImageView image;

    }
}
