/*
 * Builds the home screen's list of brand rows. Each row shows a brand name, a ListView of that
 * brand's goods and four tappable promotion images. A list of BrandList items comes in through
 * setBrands, and onBindViewHolder fills one recycled row per brand. Each image tap logs an
 * analytics event and then picks a destination screen from the image's media type and link.
 * Product taps in a row's nested goods list come back to this adapter through onGoodsClick. Media
 * types with no matching case fall through to showUpdateDialog, which offers the download link
 * held by the hosting MainActivity.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zentezo.lizhimobileshop.model.BrandList;
import com.zentezo.lizhimobileshop.model.GoodsList;
import com.zentezo.lizhimobileshop.model.ImageList;
import com.zentezo.lizhimobileshop.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides adapting rows, the class is the goods-click listener for every nested GoodsAdapter it
 * creates. Product taps from all brand rows therefore end up in the single onGoodsClick method.
 */
public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GoodsAdapter.OnGoodsClickListener {

    /**
     * Typed as MainActivity rather than a plain Context because showUpdateDialog reads
     * activity.versionInfo. It also serves as the context for inflating layouts, loading images
     * with Glide, logging analytics and starting every activity.
     */
    private MainActivity activity;
    private JSONObject json;
    private LayoutInflater inflater;
    /**
     * Never null after construction or setBrands. Click listeners read this field when the tap
     * happens, not when the row is bound, so they always see the current list at their bound
     * position.
     */
    private List<BrandList> brands;

    /**
     * Starts with an empty brand list, so the RecyclerView shows no rows until setBrands supplies
     * data. The inflater is created once here and reused for every row.
     */
    public BrandAdapter(MainActivity activity) {
        this.activity = activity;
        json = new JSONObject();
        inflater = LayoutInflater.from(activity);
        brands = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Returns the number of brands, so each brand is exactly one row. The null guard returns
        // 0, although setBrands and the constructor never leave the list null.
        return brands == null ? 0 : brands.size();
    }

    /**
     * Fills one row: a fresh goods adapter, the brand name, four Glide image loads, a fixed row
     * height on three known screen widths, and one click listener per image. The four listeners
     * differ only in the image index (0 to 3) and the analytics event name they log.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast is sound because onCreateViewHolder returns only BrandViewHolder instances and
        // the adapter has a single view type.
        BrandViewHolder holder = (BrandViewHolder) viewHolder;

        // A new GoodsAdapter is made on every bind, even when a row is recycled, so the ListView
        // never keeps the previous brand's goods. Passing this makes goods taps land in
        // onGoodsClick below.
        final GoodsAdapter goodsAdapter = new GoodsAdapter(activity, this);
        goodsAdapter.setGoods(brands.get(position).getGoods_lists());
        goodsAdapter.notifyDataSetChanged();
        holder.goodsListView.setAdapter(goodsAdapter);
        holder.brandNameText.setText(brands.get(position).getBrand_name());

        // Every brand must carry at least four image entries. Indexes 0 to 3 are read here and
        // again in the listeners, so a shorter list throws IndexOutOfBoundsException during
        // binding. Glide shows product_default until the download finishes and caches the source
        // data on disk.
        Glide.with(activity).load(brands.get(position).getImage_lists().get(0).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.leftImage);
        Glide.with(activity).load(brands.get(position).getImage_lists().get(1).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.rightUpImage);
        Glide.with(activity).load(brands.get(position).getImage_lists().get(2).getImage()).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.rightBottomLeftImage);
        // Only the bottom-right image gets centerCrop. The other three keep whatever scale type
        // their ImageView declares in the layout.
        Glide.with(activity).load(brands.get(position).getImage_lists().get(3).getImage()).placeholder(R.mipmap.product_default).centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.rightBottomRightImage);

        // The brand block's height is 8/15 of the screen width. For example, 1080 gives 576, 720
        // gives 384 and 1440 gives 768 (1440 × 8 / 15 = 768). Any other width keeps the height
        // from the layout XML. Each call creates new LinearLayout params, which replace any
        // margins or weight the XML set on brand_ll.
        if (ScreenUtils.getScreenWidth(activity) == 1080) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 576);
            holder.brandLayout.setLayoutParams(params);
        } else if (ScreenUtils.getScreenWidth(activity) == 720) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 384);
            holder.brandLayout.setLayoutParams(params);
        } else if (ScreenUtils.getScreenWidth(activity) == 1440) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 768);
            holder.brandLayout.setLayoutParams(params);
        }

        // Tap handler for image 0. The bound position is final and captured by the listener, so
        // the handler reads brands.get(position) when the tap happens.
        holder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the umeng event "brandleft" with the image's ad link under the key "type".
                // This happens before navigation, so every tap is logged, including taps that end
                // in the update dialog.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", brands.get(position).getImage_lists().get(0).getAd_link());
                MobclickAgent.onEvent(activity, "brandleft", map);
                // Dispatches on the image's media type string. A null media type throws
                // NullPointerException, because a String switch calls hashCode on its value. The
                // ad link is reused as a goods id, category id, supplier id, activity id or URL,
                // depending on the case.
                switch (brands.get(position).getImage_lists().get(0).getMedia_type()) {
                    // Media type "0" treats the ad link as a goods id and opens product detail
                    // with it under "goodID". This is the same extra that onGoodsClick uses.
                    case "0"://商品详情
                        Intent intent = new Intent(activity, ProductDetailTabActivity.class);
                        intent.putExtra("goodID", brands.get(position).getImage_lists().get(0).getAd_link());
                        activity.startActivity(intent);
                        break;
                    case "1"://网页
                        // Only two exact link strings, the http and https forms of one address,
                        // are handed to the system with ACTION_VIEW, so an external browser or app
                        // handles them. Any other link, even one that differs by a query
                        // parameter, opens inside WebActivity.
                        if ("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(brands.get(position).getImage_lists().get(0).getAd_link()) || "https://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(brands.get(position).getImage_lists().get(0).getAd_link())) {
                            Intent intent2 = new Intent();
                            intent2.setAction(Intent.ACTION_VIEW);
                            intent2.setData(Uri.parse(brands.get(position).getImage_lists().get(0).getAd_link()));
                            activity.startActivity(intent2);
                        } else {
                            // All other web links are passed to WebActivity under the "html"
                            // extra, so they load inside the app.
                            Intent intent2 = new Intent(activity, WebActivity.class);
                            intent2.putExtra("html", brands.get(position).getImage_lists().get(0).getAd_link());
                            activity.startActivity(intent2);
                        }
                        break;
                    // Media type "10" opens FindDesignerActivity without extras, so the ad link is
                    // ignored for this type.
                    case "10":
                        Intent intent3 = new Intent(activity, FindDesignerActivity.class);
                        activity.startActivity(intent3);
                        break;
                    case "5"://优惠券
                        Intent intent4 = new Intent(activity, DiscountActivity.class);
                        activity.startActivity(intent4);
                        break;
                    // Media type "3" treats the ad link as a category id, passed as "cid" to the
                    // product list.
                    case "3"://分类列表
                        Intent intent5 = new Intent(activity, ProductListActivity.class);
                        intent5.putExtra("cid", brands.get(position).getImage_lists().get(0).getAd_link());
                        activity.startActivity(intent5);
                        break;
                    // Media types "6", "11" and "12" all open TimeLimitActivity and differ only in
                    // ad_type: "3", "1" and "2" respectively. For example, media type "11" with ad
                    // link "57" starts TimeLimitActivity with ad_type "1" and act_id "57".
                    case "6":
                        Intent intent6 = new Intent(activity, TimeLimitActivity.class);
                        intent6.putExtra("ad_type", "3");
                        intent6.putExtra("act_id", brands.get(position).getImage_lists().get(0).getAd_link());
                        activity.startActivity(intent6);
                        break;
                    case "11":
                        Intent intent7 = new Intent(activity, TimeLimitActivity.class);
                        intent7.putExtra("ad_type", "1");
                        intent7.putExtra("act_id", brands.get(position).getImage_lists().get(0).getAd_link());
                        activity.startActivity(intent7);
                        break;
                    case "12":
                        Intent intent8 = new Intent(activity, TimeLimitActivity.class);
                        intent8.putExtra("ad_type", "2");
                        intent8.putExtra("act_id", brands.get(position).getImage_lists().get(0).getAd_link());
                        activity.startActivity(intent8);
                        break;
                    // Media type "4" treats the ad link as a supplier id, passed as "supplier_id"
                    // to SellerProductInfoActivity.
                    case "4"://发货方
                        Intent intent9 = new Intent(activity, SellerProductInfoActivity.class);
                        intent9.putExtra("supplier_id", brands.get(position).getImage_lists().get(0).getAd_link());
                        activity.startActivity(intent9);
                        break;
                    // Media type "9" starts MainActivity with value "2" and the int extra category
                    // 2. Media type "2" below sends the same value with category 1. In this tile
                    // no intent flags are set, so how MainActivity handles the intent depends on
                    // its launch mode.
                    case "9":
                        Intent intent10 = new Intent(activity, MainActivity.class);
                        intent10.putExtra("value", "2");
                        intent10.putExtra("category", 2);
                        activity.startActivity(intent10);
                        break;
                    case "2":
                        Intent intent11 = new Intent(activity, MainActivity.class);
                        intent11.putExtra("value", "2");
                        intent11.putExtra("category", 1);
                        activity.startActivity(intent11);
                        break;
                    // Media types "7" and "8" start MainActivity with value "3" and "4" and no
                    // category extra.
                    case "7":
                        Intent intent12 = new Intent(activity, MainActivity.class);
                        intent12.putExtra("value", "3");
                        activity.startActivity(intent12);
                        break;
                    case "8":
                        Intent intent13 = new Intent(activity, MainActivity.class);
                        intent13.putExtra("value", "4");
                        activity.startActivity(intent13);
                        break;
                    // Any media type not listed above, including an empty string, shows the update
                    // prompt and does not navigate.
                    default:
                        showUpdateDialog();
                        break;
                }
            }
        });
        // Tap handler for image 1. It logs "brand_rightup" and maps media types to the same
        // destinations as image 0.
        holder.rightUpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", brands.get(position).getImage_lists().get(1).getAd_link());
                MobclickAgent.onEvent(activity, "brand_rightup", map);
                switch (brands.get(position).getImage_lists().get(1).getMedia_type()) {
                    case "0"://商品详情
                        Intent intent = new Intent(activity, ProductDetailTabActivity.class);
                        intent.putExtra("goodID", brands.get(position).getImage_lists().get(1).getAd_link());
                        activity.startActivity(intent);
                        break;
                    case "1"://网页
                        if ("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(brands.get(position).getImage_lists().get(1).getAd_link()) || "https://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(brands.get(position).getImage_lists().get(1).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction(Intent.ACTION_VIEW);
                            intent3.setData(Uri.parse(brands.get(position).getImage_lists().get(1).getAd_link()));
                            activity.startActivity(intent3);
                        } else {
                            Intent intent3 = new Intent(activity, WebActivity.class);
                            intent3.putExtra("html", brands.get(position).getImage_lists().get(1).getAd_link());
                            activity.startActivity(intent3);
                        }
                        break;
                    case "10":
                        Intent intent2 = new Intent(activity, FindDesignerActivity.class);
                        activity.startActivity(intent2);
                        break;
                    case "5"://优惠券
                        Intent intent4 = new Intent(activity, DiscountActivity.class);
                        activity.startActivity(intent4);
                        break;
                    case "3"://分类列表
                        Intent intent5 = new Intent(activity, ProductListActivity.class);
                        intent5.putExtra("cid", brands.get(position).getImage_lists().get(1).getAd_link());
                        activity.startActivity(intent5);
                        break;
                    case "4"://发货方
                        Intent intent6 = new Intent(activity, SellerProductInfoActivity.class);
                        intent6.putExtra("supplier_id", brands.get(position).getImage_lists().get(1).getAd_link());
                        activity.startActivity(intent6);
                        break;
                    case "6":
                        Intent intent7 = new Intent(activity, TimeLimitActivity.class);
                        intent7.putExtra("ad_type", "3");
                        intent7.putExtra("act_id", brands.get(position).getImage_lists().get(1).getAd_link());
                        activity.startActivity(intent7);
                        break;
                    case "11":
                        Intent intent8 = new Intent(activity, TimeLimitActivity.class);
                        intent8.putExtra("ad_type", "1");
                        intent8.putExtra("act_id", brands.get(position).getImage_lists().get(1).getAd_link());
                        activity.startActivity(intent8);
                        break;
                    case "12":
                        Intent intent9 = new Intent(activity, TimeLimitActivity.class);
                        intent9.putExtra("ad_type", "2");
                        intent9.putExtra("act_id", brands.get(position).getImage_lists().get(1).getAd_link());
                        activity.startActivity(intent9);
                        break;
                    // Here and in the other two right-side tiles, CLEAR_TOP with SINGLE_TOP makes
                    // Android finish the activities above an existing MainActivity on the back
                    // stack. The intent is then delivered to that instance through onNewIntent
                    // instead of creating a new one. Media types "2" and "8" start MainActivity
                    // without these flags.
                    case "9":
                        Intent intent10 = new Intent(activity, MainActivity.class);
                        intent10.putExtra("value", "2");
                        intent10.putExtra("category", 2);
                        intent10.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent10.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent10);
                        break;
                    case "2":
                        Intent intent11 = new Intent(activity, MainActivity.class);
                        intent11.putExtra("value", "2");
                        intent11.putExtra("category", 1);
                        activity.startActivity(intent11);
                        break;
                    case "7":
                        Intent intent12 = new Intent(activity, MainActivity.class);
                        intent12.putExtra("value", "3");
                        intent12.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent12.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent12);
                        break;
                    case "8":
                        Intent intent13 = new Intent(activity, MainActivity.class);
                        intent13.putExtra("value", "4");
                        activity.startActivity(intent13);
                        break;
                    default:
                        showUpdateDialog();
                        break;
                }
            }
        });
        // Tap handler for image 2. It logs "brand_right_left" and uses the same media-type mapping
        // as the other tiles.
        holder.rightBottomLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", brands.get(position).getImage_lists().get(2).getAd_link());
                MobclickAgent.onEvent(activity, "brand_right_left", map);
                switch (brands.get(position).getImage_lists().get(2).getMedia_type()) {
                    case "0"://商品详情
                        Intent intent = new Intent(activity, ProductDetailTabActivity.class);
                        intent.putExtra("goodID", brands.get(position).getImage_lists().get(2).getAd_link());
                        activity.startActivity(intent);
                        break;
                    case "1"://网页
                        if ("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(brands.get(position).getImage_lists().get(2).getAd_link()) || "https://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(brands.get(position).getImage_lists().get(2).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction(Intent.ACTION_VIEW);
                            intent3.setData(Uri.parse(brands.get(position).getImage_lists().get(2).getAd_link()));
                            activity.startActivity(intent3);
                        } else {
                            Intent intent2 = new Intent(activity, WebActivity.class);
                            intent2.putExtra("html", brands.get(position).getImage_lists().get(2).getAd_link());
                            activity.startActivity(intent2);
                        }
                        break;
                    case "10":
                        Intent intent3 = new Intent(activity, FindDesignerActivity.class);
                        activity.startActivity(intent3);
                        break;
                    case "5"://优惠券
                        Intent intent4 = new Intent(activity, DiscountActivity.class);
                        activity.startActivity(intent4);
                        break;
                    case "3"://分类列表
                        Intent intent5 = new Intent(activity, ProductListActivity.class);
                        intent5.putExtra("cid", brands.get(position).getImage_lists().get(2).getAd_link());
                        activity.startActivity(intent5);
                        break;
                    case "4"://发货方
                        Intent intent6 = new Intent(activity, SellerProductInfoActivity.class);
                        intent6.putExtra("supplier_id", brands.get(position).getImage_lists().get(2).getAd_link());
                        activity.startActivity(intent6);
                        break;
                    case "6":
                        Intent intent7 = new Intent(activity, TimeLimitActivity.class);
                        intent7.putExtra("ad_type", "3");
                        intent7.putExtra("act_id", brands.get(position).getImage_lists().get(2).getAd_link());
                        activity.startActivity(intent7);
                        break;
                    case "11":
                        Intent intent8 = new Intent(activity, TimeLimitActivity.class);
                        intent8.putExtra("ad_type", "1");
                        intent8.putExtra("act_id", brands.get(position).getImage_lists().get(2).getAd_link());
                        activity.startActivity(intent8);
                        break;
                    case "12":
                        Intent intent9 = new Intent(activity, TimeLimitActivity.class);
                        intent9.putExtra("ad_type", "2");
                        intent9.putExtra("act_id", brands.get(position).getImage_lists().get(2).getAd_link());
                        activity.startActivity(intent9);
                        break;
                    case "9":
                        Intent intent10 = new Intent(activity, MainActivity.class);
                        intent10.putExtra("value", "2");
                        intent10.putExtra("category", 2);
                        intent10.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent10.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent10);
                        break;
                    case "2":
                        Intent intent11 = new Intent(activity, MainActivity.class);
                        intent11.putExtra("value", "2");
                        intent11.putExtra("category", 1);
                        activity.startActivity(intent11);
                        break;
                    case "7":
                        Intent intent12 = new Intent(activity, MainActivity.class);
                        intent12.putExtra("value", "3");
                        intent12.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent12.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent12);
                        break;
                    case "8":
                        Intent intent13 = new Intent(activity, MainActivity.class);
                        intent13.putExtra("value", "4");
                        activity.startActivity(intent13);
                        break;
                    default:
                        showUpdateDialog();
                        break;
                }
            }
        });
        // Tap handler for image 3. It logs "brand_right_right" and uses the same media-type
        // mapping as the other tiles.
        holder.rightBottomRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", brands.get(position).getImage_lists().get(3).getAd_link());
                MobclickAgent.onEvent(activity, "brand_right_right", map);
                switch (brands.get(position).getImage_lists().get(3).getMedia_type()) {
                    case "0"://商品详情
                        Intent intent = new Intent(activity, ProductDetailTabActivity.class);
                        intent.putExtra("goodID", brands.get(position).getImage_lists().get(3).getAd_link());
                        activity.startActivity(intent);
                        break;
                    case "1"://网页
                        if ("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(brands.get(position).getImage_lists().get(3).getAd_link()) || "https://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT".equals(brands.get(position).getImage_lists().get(3).getAd_link())) {
                            Intent intent3 = new Intent();
                            intent3.setAction(Intent.ACTION_VIEW);
                            intent3.setData(Uri.parse(brands.get(position).getImage_lists().get(3).getAd_link()));
                            activity.startActivity(intent3);
                        } else {
                            Intent intent2 = new Intent(activity, WebActivity.class);
                            intent2.putExtra("html", brands.get(position).getImage_lists().get(3).getAd_link());
                            activity.startActivity(intent2);
                        }
                        break;
                    case "10":
                        Intent intent3 = new Intent(activity, FindDesignerActivity.class);
                        activity.startActivity(intent3);
                        break;
                    case "5"://优惠券
                        Intent intent4 = new Intent(activity, DiscountActivity.class);
                        activity.startActivity(intent4);
                        break;
                    case "3"://分类列表
                        Intent intent5 = new Intent(activity, ProductListActivity.class);
                        intent5.putExtra("cid", brands.get(position).getImage_lists().get(3).getAd_link());
                        activity.startActivity(intent5);
                        break;
                    case "4"://发货方
                        Intent intent6 = new Intent(activity, SellerProductInfoActivity.class);
                        intent6.putExtra("supplier_id", brands.get(position).getImage_lists().get(3).getAd_link());
                        activity.startActivity(intent6);
                        break;
                    case "6":
                        Intent intent7 = new Intent(activity, TimeLimitActivity.class);
                        intent7.putExtra("ad_type", "3");
                        intent7.putExtra("act_id", brands.get(position).getImage_lists().get(3).getAd_link());
                        activity.startActivity(intent7);
                        break;
                    case "11":
                        Intent intent8 = new Intent(activity, TimeLimitActivity.class);
                        intent8.putExtra("ad_type", "1");
                        intent8.putExtra("act_id", brands.get(position).getImage_lists().get(3).getAd_link());
                        activity.startActivity(intent8);
                        break;
                    case "12":
                        Intent intent9 = new Intent(activity, TimeLimitActivity.class);
                        intent9.putExtra("ad_type", "2");
                        intent9.putExtra("act_id", brands.get(position).getImage_lists().get(3).getAd_link());
                        activity.startActivity(intent9);
                        break;
                    case "9":
                        Intent intent10 = new Intent(activity, MainActivity.class);
                        intent10.putExtra("value", "2");
                        intent10.putExtra("category", 2);
                        intent10.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent10.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent10);
                        break;
                    case "2":
                        Intent intent11 = new Intent(activity, MainActivity.class);
                        intent11.putExtra("value", "2");
                        intent11.putExtra("category", 1);
                        activity.startActivity(intent11);
                        break;
                    case "7":
                        Intent intent12 = new Intent(activity, MainActivity.class);
                        intent12.putExtra("value", "3");
                        intent12.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent12.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent12);
                        break;
                    case "8":
                        Intent intent13 = new Intent(activity, MainActivity.class);
                        intent13.putExtra("value", "4");
                        activity.startActivity(intent13);
                        break;
                    default:
                        showUpdateDialog();
                        break;
                }
            }
        });
    }

    /**
     * Called by any nested GoodsAdapter when a product is tapped. It opens the product's detail
     * page using its goods id under "goodID", then logs "brand_product" with that id. Unlike the
     * image taps, navigation starts before the analytics event is sent.
     */
    @Override
    public void onGoodsClick(GoodsList goods) {
        Intent intent = new Intent(activity, ProductDetailTabActivity.class);
        intent.putExtra("goodID", goods.getGoods_id());
        activity.startActivity(intent);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", goods.getGoods_id());
        MobclickAgent.onEvent(activity, "brand_product", map);
    }

    /**
     * Replaces the whole data set by reference, so later changes the caller makes to the same list
     * show up on the next bind. A null argument is turned into an empty list, which keeps
     * getItemCount and onBindViewHolder free of null checks.
     */
    public void setBrands(List<BrandList> brands) {
        if (brands == null) {
            this.brands = new ArrayList<>();
        } else {
            this.brands = brands;
        }
        // Rebinds every visible row. Each rebind builds new goods adapters and restarts all image
        // loads, because there is no per-item diffing.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent applies the layout params from the item's root XML. The row
        // height is set in code for the widths handled in onBindViewHolder.
        return new BrandViewHolder(inflater.inflate(R.layout.home_list_item, parent, false));
    }

    /**
     * Holds the row's views, looked up once when the row is created, so onBindViewHolder avoids
     * repeated findViewById calls on recycled rows.
     */
    private class BrandViewHolder extends RecyclerView.ViewHolder {

        public ListView goodsListView;

        TextView brandNameText;
        LinearLayout brandLayout;
        ImageView leftImage;
        ImageView rightUpImage;
        ImageView rightBottomLeftImage;
        ImageView rightBottomRightImage;

        /**
         * Every id must exist in home_list_item with the matching view type. A missing id leaves
         * the field null, and a mismatched type makes the cast throw ClassCastException when the
         * row is created.
         */
        public BrandViewHolder(View view) {
            super(view);
            goodsListView = (ListView) view.findViewById(R.id.home_lsit_item_grid);
            brandNameText = (TextView) view.findViewById(R.id.brand_name_tv);
            brandLayout = (LinearLayout) view.findViewById(R.id.brand_ll);
            leftImage = (ImageView) view.findViewById(R.id.brand_left_imgv);
            rightUpImage = (ImageView) view.findViewById(R.id.brand_right_up_imgv);
            rightBottomLeftImage = (ImageView) view.findViewById(R.id.brand_right_bottom_left_imgv);
            rightBottomRightImage = (ImageView) view.findViewById(R.id.brand_right_bottom_right_imgv);
        }
    }

    /**
     * Shown when an image's media type has no case. It offers to open the download URL from the
     * hosting activity's versionInfo. Each call builds and shows a new dialog, so repeated taps
     * can stack dialogs.
     */
    public void showUpdateDialog() {
        final cn.pedant.SweetAlert.SweetAlertDialog dialog = new cn.pedant.SweetAlert.SweetAlertDialog(activity);
        // The dialog can be dismissed by the back button or an outside touch as well as by the
        // cancel button.
        dialog.setCancelable(true);
        dialog.setTitleText("抱歉！您的版本不是最新版本！是否选择更新？");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.showCancelButton(true);
        // Cancel only closes the dialog and takes no other action.
        dialog.setCancelClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        });
        // Confirm opens versionInfo's URL with ACTION_VIEW, so the system picks a browser or store
        // app. The dialog is not dismissed in that branch.
        dialog.setConfirmClickListener(new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                // When versionInfo has not been set on the activity, there is no URL to open, so
                // confirm just closes the dialog.
                if (activity.versionInfo != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(activity.versionInfo.getUrl()));
                    activity.startActivity(intent);
                } else {
                    sweetAlertDialog.dismiss();
                }
            }
        });
        // Both buttons and their listeners are configured before show, so the dialog is complete
        // when it appears.
        dialog.show();
    }
}
