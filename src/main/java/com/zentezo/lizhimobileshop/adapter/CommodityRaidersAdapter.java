/*
 * Shows category entries two per row: row n holds entry 2n on the left and entry 2n+1 on the
 * right. Each entry is a Glide image with rounded corners that reports clicks to the CateListener.
 * A section title with the parent name appears on the first row, and on each row whose left entry
 * has a different parent name from the left entry of the row above. Cell sizes are set in fixed
 * pixels for three screen widths.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.CateListEntity;
import com.zentezo.lizhimobileshop.utils.ScreenUtils;
import com.xiaweizi.cornerslibrary.CornersProperty;
import com.xiaweizi.cornerslibrary.CornersTransformation;

import java.util.List;

public class CommodityRaidersAdapter extends BaseAdapter {

    class RaidersItemHolder {
        ImageView leftImage;
        ImageView rightImage;
        TextView title;
        LinearLayout titleLayout;
        LinearLayout layout1;
        LinearLayout layout2;
        LinearLayout bottomLine;
    }

    private Context context;

    /**
     * Receives taps on either image; when it is null, taps do nothing.
     */
    public CateListener listener;

    private String tag = "CommodityRaidersListAdapter";
    private List<CateListEntity> cates;

    public CommodityRaidersAdapter(Context context, CateListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Null is ignored and the current entries are kept; otherwise the list redraws.
     */
    public void setCates(List<CateListEntity> cateLst) {
        if (cateLst != null) {
            this.cates = cateLst;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Rounds up, so an odd count still gets a last row with only a left entry. For example, 5
        // entries give 5 / 2 + 1 = 3 rows, while 4 entries give 2.
        return cates == null ? 0 : cates.size() % 2 == 0 ? cates.size() / 2 : cates.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return cates == null ? null : cates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry's g_id passed through Long.valueOf, or -1 when no list is set.
        return cates == null ? -1 : Long.valueOf(cates.get(position).getG_id()).longValue();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        RaidersItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.commodity_raiders_inner_list_item, parent, false);
            holder = new RaidersItemHolder();
            holder.leftImage = (ImageView) view.findViewById(R.id.commodity_raiders_imgv1);
            holder.rightImage = (ImageView) view.findViewById(R.id.commodity_raiders_imgv2);
            holder.title = (TextView) view.findViewById(R.id.title_type);
            holder.layout2 = (LinearLayout) view.findViewById(R.id.commodity_raiders_layout2);
            holder.layout1 = (LinearLayout) view.findViewById(R.id.commodity_raiders_layout1);
            holder.titleLayout = (LinearLayout) view.findViewById(R.id.title_type_ll);
            holder.bottomLine = (LinearLayout) view.findViewById(R.id.product_bottom_line_view);

            view.setTag(holder);
        } else {
            holder = (RaidersItemHolder) view.getTag();
        }

        // each row shows two entries: position * 2 and position * 2 + 1
        String imageUrl = cates.get(position * 2).getImage();
        // The same rounded-corner transformation, with radius 10, is used for both images of the
        // row.
        CornersProperty properties = new CornersProperty();
        properties.setCornerRadius(10);
        CornersTransformation corner = new CornersTransformation(context, properties);

        Glide.with(context).load(imageUrl)
                .placeholder(R.mipmap.product_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(corner)
                .into(holder.leftImage);

        // The click handler looks up the entry by row position when the click happens, so it reads
        // whatever cates holds at that moment.
        holder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCateClick(cates.get(position * 2));
                }
            }
        });

        // The right image is cleared and its listener removed before binding, because a recycled
        // row may still show another row's right entry or have a load pending. On an odd last row,
        // the right image then stays empty and cannot be clicked.
        Glide.clear(holder.rightImage);
        holder.rightImage.setImageDrawable(null);
        holder.rightImage.setOnClickListener(null);

        if (position * 2 + 1 < cates.size()) {
            CateListEntity cate = cates.get(position * 2 + 1);
            // An entry with no g_id gets no image and no click handler; its cell is painted white
            // instead.
            if (cate.getG_id() != null) {
                String imagerUrl2 = cate.getImage();
                Glide.with(context).load(imagerUrl2)
                        .placeholder(R.mipmap.product_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(corner)
                        .into(holder.rightImage);
                holder.rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onCateClick(cates.get(position * 2 + 1));
                        }
                    }
                });
            } else {
                holder.layout2.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        // Row 0 always shows the parent name of entry 0 as its title and hides the bottom line.
        if (position == 0) {
            holder.title.setText(cates.get(position).getFathername());
            holder.titleLayout.setVisibility(view.VISIBLE);
            holder.bottomLine.setVisibility(view.GONE);
        } else {
            // Compares this row's left entry with the left entry of the row above, at index 2n-2.
            // For example, row 2 compares entries 4 and 2, and shows a title only if their parent
            // names differ.
            if (position * 2 < cates.size()) {
                if (cates.get(position * 2).getFathername().equals(cates.get(position * 2 - 2).getFathername())) {
                    holder.titleLayout.setVisibility(view.GONE);
                } else {
                    holder.title.setText(cates.get(position * 2).getFathername());
                    holder.titleLayout.setVisibility(view.VISIBLE);
                }
            }
        }

        // Sizes are fixed pixel values chosen by exact screen width: 1080, 720 and 1440 give cells
        // of 482x218, 321x144 and 643x288. layout1 gets a 20 px left margin, and layout2 gets 10
        // px left and 20 px right. Any other width keeps the sizes from the layout file.
        if (ScreenUtils.getScreenWidth(context) == 1080) {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(482, 218);
            layoutParams1.setMargins(10, 0, 20, 0);
            holder.layout2.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(482, 218);
            layoutParams2.setMargins(20, 0, 0, 0);
            holder.layout1.setLayoutParams(layoutParams2);
        } else if (ScreenUtils.getScreenWidth(context) == 720) {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(321, 144);
            layoutParams1.setMargins(10, 0, 20, 0);
            holder.layout2.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(321, 144);
            layoutParams2.setMargins(20, 0, 0, 0);
            holder.layout1.setLayoutParams(layoutParams2);
        } else if (ScreenUtils.getScreenWidth(context) == 1440) {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(643, 288);
            layoutParams1.setMargins(10, 0, 20, 0);
            holder.layout2.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(643, 288);
            layoutParams2.setMargins(20, 0, 0, 0);
            holder.layout1.setLayoutParams(layoutParams2);
        }

        return view;
    }

    public interface CateListener {

        /**
         * call when user click a category entry
         *
         * @param cate, the clicked entry
         */
        void onCateClick(CateListEntity cate);

    }

}
