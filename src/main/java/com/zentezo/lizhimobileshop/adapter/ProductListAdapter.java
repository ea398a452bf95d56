/*
 * Shows products in a two-column list in which row n holds products 2n and 2n+1, so the row count
 * is half the product count rounded up. Each cell shows the name, the formatted price (blank when
 * the price is empty) and an image that Glide loads from the original image URL or else the
 * imgurl. A tap on either cell hands that product to the ProductClickListener. On the last row of
 * an odd count, the second cell is hidden and its click handler removed. setProducts does not
 * refresh the list, so callers must call notifyDataSetChanged themselves.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.model.Product;

import java.util.List;

public class ProductListAdapter extends BaseAdapter{

	private Context context;
	private String tag = "SPProductListAdapter";
	private List<Product> products;
	/**
	 * While this is null, taps on cells do nothing.
	 */
	private ProductClickListener listener;
	
	public ProductListAdapter(Context context, ProductClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Null input keeps the current list; no refresh is triggered here.
	 */
	public void setProducts(List<Product> products) {
		if (products != null) {
			this.products = products;
		}
	}
	
	/**
	 * Rounds up so that 5 products make 3 rows, the last holding one product.
	 */
	@Override
	public int getCount() {
		// two products per row
		return products == null?0 : products.size()%2 == 0?products.size()/2:products.size()/2+1;
	}

	@Override
	public Object getItem(int position) {
		return products == null?null : products.get(position);
	}

	/**
	 * Long.valueOf throws NumberFormatException for a non-numeric goods id.
	 */
	@Override
	public long getItemId(int position) {
		return products == null?-1 : Long.valueOf(products.get(position).getGoodsID());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProductListViewHolder holder = null;
		// Lookups are done once per inflated row and reused from the holder when the row is
		// recycled.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.product_list_item, parent, false);
			holder = new ProductListViewHolder();
			holder.cell1 = convertView.findViewById(R.id.product_cell_layout1);
			holder.name1 = (TextView) convertView.findViewById(R.id.product_name_txtv1);
			holder.price1 = (TextView) convertView.findViewById(R.id.product_price_txtv1);
			holder.image1 = (ImageView) convertView.findViewById(R.id.product_pic_imgv1);
			holder.cell2 = convertView.findViewById(R.id.product_cell_layout2);
			holder.name2 = (TextView) convertView.findViewById(R.id.product_name_txtv2);
			holder.price2 = (TextView) convertView.findViewById(R.id.product_price_txtv2);
			holder.image2 = (ImageView) convertView.findViewById(R.id.product_pic_imgv2);
			holder.bottomLine = convertView.findViewById(R.id.product_bottom_line_view);
			convertView.setTag(holder);
		} else {
			holder = (ProductListViewHolder) convertView.getTag();
		}
		
		// The left cell of row n is product 2n; for example, row 1 shows products 2 and 3.
		Product product = products.get(position*2);
		// An empty price gives a blank label instead of a formatted one; a non-empty but
		// non-numeric price makes Float.valueOf throw.
		String price = TextUtils.isEmpty(product.getPrice())?"":String.format(context.getResources().getString(R.string.product_price), Float.valueOf(product.getPrice()));
		holder.name1.setText(product.getGoodsName());
		holder.price1.setText(""+price);
		holder.name1.setText(product.getGoodsName());
		String url = product.getOriginalImg();
		url = TextUtils.isEmpty(url)?product.getImgurl():url;
		Glide.with(context).load(url).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image1);
		// The handler is set on every bind and looks the product up when tapped, so it uses the
		// list held at that moment.
		holder.cell1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onProductClick(products.get(position*2));
				}
			}
		});
		
		// Fills the second cell only when product 2n+1 exists.
		if(position*2+1<products.size()){
			holder.cell2.setVisibility(View.VISIBLE);
			Product product2 = products.get(position*2+1);
			String price2 = TextUtils.isEmpty(product2.getPrice())?"":String.format(context.getResources().getString(R.string.product_price), Float.valueOf(product2.getPrice()));
			holder.name2.setText(product2.getGoodsName());
			holder.price2.setText(""+price2);
			holder.name2.setText(product2.getGoodsName());
			String url2 = product2.getOriginalImg();
			url2 = TextUtils.isEmpty(url2)?product2.getImgurl():url2;
			Glide.with(context).load(url2).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image2);
			holder.cell2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onProductClick(products.get(position*2+1));
					}
				}
			});
		} else {
			// INVISIBLE keeps the cell's width so the lone left product is not stretched, and the
			// handler is removed so the empty slot no longer acts for the product this recycled
			// row showed before.
			holder.cell2.setVisibility(View.INVISIBLE);
			holder.cell2.setOnClickListener(null);
		}

		return convertView;
	}	
	
	class ProductListViewHolder {
		View cell1;
		TextView name1;
		TextView price1;
		ImageView image1;
		View cell2;
		TextView name2;
		TextView price2;
		ImageView image2;
		View bottomLine;
	}
	
	/**
	 * Receives the product behind whichever cell was tapped.
	 */
	public interface ProductClickListener{
		public void onProductClick(Product product);
	}
}
