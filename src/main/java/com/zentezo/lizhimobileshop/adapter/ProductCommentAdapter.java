/*
 * Renders product review rows: the reviewer's avatar and name, a formatted post time, the spec
 * text, the review body, a display-only star rating and a horizontal strip of review photos.
 * setComments replaces the list and refreshes the view. getView binds each comment through a
 * cached holder and rebuilds the photo strip from scratch on every bind, hiding it when there are
 * no photos.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.GoodsComment;
import com.zentezo.lizhimobileshop.utils.DateUtils;
import com.zentezo.lizhimobileshop.view.StarView;
import com.soubao.tpshop.utils.SPCommonUtils;
import com.soubao.tpshop.utils.SPStringUtils;

import java.util.List;

public class ProductCommentAdapter extends BaseAdapter{

	private Context context;
	private List<GoodsComment> comments;
	
	public ProductCommentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Clears the strip first so a recycled row never keeps photos from an earlier comment, then
	 * inflates one image view per URL and loads it with Glide. If the list fails verifyArray, the
	 * strip is left empty.
	 */
	private void addGalleryImages(LinearLayout gallery, GoodsComment comment) {
		gallery.removeAllViews();
		List<String> imagelist = comment.getImages();
		if (SPCommonUtils.verifyArray(imagelist)) {
			for (int i = 0; i < imagelist.size(); i++) {
				String url = imagelist.get(i);
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.comment_index_gallery_item, gallery, false);
				ImageView image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
				Glide.with(context).load(url).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
				gallery.addView(view);
			}
		}
	}
	
	/**
	 * Null input is ignored, so the previous comments stay on screen.
	 */
	public void setComments(List<GoodsComment> comments) {
		if (comments != null) {
			this.comments = comments;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return comments == null?0:comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments == null?null:comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.product_details_comment_list_item, parent, false);
			holder = new CommentViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.comment_head_imgv);
			holder.username = (TextView) convertView.findViewById(R.id.comment_username_txtv);
			holder.addTime = (TextView) convertView.findViewById(R.id.comment_addtime_txtv);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content_txtv);
			holder.specification = (TextView) convertView.findViewById(R.id.product_specification_tv);
			holder.gallery = (LinearLayout) convertView.findViewById(R.id.comment_gallery_lyaout);
			holder.galleryScroll = (HorizontalScrollView) convertView.findViewById(R.id.comment_product_scrollv);
			holder.star = (StarView) convertView.findViewById(R.id.commet_star_num);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		GoodsComment comment = comments.get(position);
		// An empty add time sets a blank label, which overwrites text left behind by a recycled
		// row.
		if (!SPStringUtils.isEmpty(comment.getAddTime())) {
			String time = DateUtils.timestampToDateTime(comment.getAddTime());
			holder.addTime.setText(time);
		} else {
			holder.addTime.setText("");
		}
		Glide.with(context).load(comment.getHeadPic()).placeholder(R.mipmap.person_default_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.headImage);
		holder.username.setText(comment.getUsername());
		// Spec text equal to the literal string "null" is shown as blank.
		if (!"null".equals(comment.getSpec_key_name())){
			holder.specification.setText(comment.getSpec_key_name());
		} else {
			holder.specification.setText("");
		}
		holder.content.setText(comment.getContent());
		// Makes the stars display-only so that tapping them cannot change the rating shown.
		holder.star.setIsResponseClickListener(false);
		// The rank is 1-based while selectStar takes a 0-based index, so rank 3 selects index 2;
		// Integer.valueOf throws if the rank is not numeric.
		if (!TextUtils.isEmpty(comment.getGoodsRank())  &&  ! "null".equals(comment.getGoodsRank())){
			holder.star.selectStar(Integer.valueOf(comment.getGoodsRank())-1);
		} else {
			// Full marks, as a new row starts with.
			holder.star.selectStar(4);
		}
		
		// GONE rather than INVISIBLE, so a review without photos takes no vertical space.
		if (SPCommonUtils.verifyArray(comment.getImages())) {
			addGalleryImages(holder.gallery, comment);
			holder.galleryScroll.setVisibility(View.VISIBLE);
		} else {
			holder.galleryScroll.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class CommentViewHolder {
		ImageView headImage;
		TextView username;
		TextView addTime;
		TextView content;
		TextView specification;
		LinearLayout gallery;
		HorizontalScrollView galleryScroll;
		StarView star;
	}
}
