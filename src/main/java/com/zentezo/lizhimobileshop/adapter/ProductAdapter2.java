/*
 * Shows products in a two-column list in which row n holds products 2n and 2n+1, so the row count
 * is half the product count rounded up. Each cell shows the name, a price taken from the shop
 * price or else the plain price, and an image that Glide loads from the original image URL or else
 * the imgurl. For a row with two products, fixed pixel heights are applied to the brand and cell
 * containers when the screen width is exactly 1080, 720 or 1440. A tap on either cell hands that
 * product to the OnProductClickListener. setProducts does not refresh the list, so callers must
 * call notifyDataSetChanged themselves.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.zentezo.lizhimobileshop.model.Product;
import com.zentezo.lizhimobileshop.utils.ScreenUtils;

import java.util.List;

public class ProductAdapter2 extends BaseAdapter{

	private Context context;
	private String tag = "SPProductListAdapter";
	private List<Product> products;
	/**
	 * Public and replaceable after construction; while it is null, taps on cells do nothing.
	 */
	public OnProductClickListener listener;
	
	public ProductAdapter2(Context context, OnProductClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Null input keeps the current list, and because no refresh is triggered, the new products
	 * appear only after the caller calls notifyDataSetChanged.
	 */
	public void setProducts(List<Product> products) {
		if (products != null) {
			this.products = products;
		}
	}
	
	/**
	 * Rounds up so an odd last product still gets a row: 5 products gives 5%2 = 1, so 5/2+1 = 3
	 * rows, and 4 products gives 2 rows.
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
	 * Parses the goods id with Long.valueOf, which throws NumberFormatException if the id is not
	 * numeric.
	 */
	@Override
	public long getItemId(int position) {
		return products == null?-1 : Long.valueOf(products.get(position).getGoodsID());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProductGridViewHolder holder = null;
		// View lookups are done once per inflated row and kept in the holder; cell2/cell2Container
		// and cell1/cell1Container are looked up by the same ids, so each pair refers to one view.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.product_list_item, parent, false);
			holder = new ProductGridViewHolder();
			holder.cell1 = convertView.findViewById(R.id.product_cell_layout1);
			holder.name1 = (TextView) convertView.findViewById(R.id.product_name_txtv1);
			holder.price1 = (TextView) convertView.findViewById(R.id.product_price_txtv1);
			holder.image1 = (ImageView) convertView.findViewById(R.id.product_pic_imgv1);
			holder.cell2 = convertView.findViewById(R.id.product_cell_layout2);
			holder.name2 = (TextView) convertView.findViewById(R.id.product_name_txtv2);
			holder.price2 = (TextView) convertView.findViewById(R.id.product_price_txtv2);
			holder.image2 = (ImageView) convertView.findViewById(R.id.product_pic_imgv2);
			holder.brandRight = (LinearLayout) convertView.findViewById(R.id.brand_item_product_right);
			holder.brandLeft = (LinearLayout) convertView.findViewById(R.id.brand_item_product_left);
			holder.cell2Container = (LinearLayout) convertView.findViewById(R.id.product_cell_layout2);
			holder.cell1Container = (LinearLayout) convertView.findViewById(R.id.product_cell_layout1);
			holder.rightCell = (LinearLayout) convertView.findViewById(R.id.product_cell_layout_right);
			holder.leftCell = (LinearLayout) convertView.findViewById(R.id.product_cell_layout_left);
			holder.bottomLine = convertView.findViewById(R.id.product_bottom_line_view);
			convertView.setTag(holder);
		} else {
			holder = (ProductGridViewHolder) convertView.getTag();
		}
		
		// The left cell of row n is product 2n; for example, row 2 shows products 4 and 5.
		Product product = products.get(position*2);
		// Uses the shop price when it is non-empty and the plain price otherwise, formatted
		// through the product_price string; Float.valueOf throws if the chosen string is not a
		// number.
		String price = TextUtils.isEmpty(product.getShopPrice())?String.format(context.getResources().getString(R.string.product_price), Float.valueOf(product.getPrice())):String.format(context.getResources().getString(R.string.product_price), Float.valueOf(product.getShopPrice()));
		holder.name1.setText(product.getGoodsName());
		holder.price1.setText(""+price);
		holder.name1.setText(product.getGoodsName());
		String url = product.getOriginalImg();
		// Prefers the original image and falls back to imgurl only when that is empty.
		url = TextUtils.isEmpty(url)?product.getImgurl():url;
		Glide.with(context).load(url).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image1);
		// The listener is replaced on every bind and reads products.get(position*2) when tapped,
		// so it uses whatever list the adapter holds at tap time.
		holder.leftCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onProductClick(products.get(position*2));
				}
			}
		});
		
		// The right cell is filled only when product 2n+1 exists; on the last row of an odd count
		// it is made INVISIBLE, which keeps its space so the left cell does not stretch across the
		// row.
		if(position*2+1<products.size()){
			holder.rightCell.setVisibility(View.VISIBLE);
			Product product2 = products.get(position*2+1);
			String price2 = TextUtils.isEmpty(product2.getShopPrice())?String.format(context.getResources().getString(R.string.product_price), Float.valueOf(product2.getPrice())):String.format(context.getResources().getString(R.string.product_price), Float.valueOf(product2.getShopPrice()));
			holder.name2.setText(product2.getGoodsName());
			holder.price2.setText(""+price2);
			holder.name2.setText(product2.getGoodsName());
			String url2 = product2.getOriginalImg();
			url2 = TextUtils.isEmpty(url2)?product2.getImgurl():url2;
			Glide.with(context).load(url2).placeholder(R.mipmap.product_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image2);
			holder.rightCell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onProductClick(products.get(position*2+1));
					}
				}
			});

			// Heights are in raw pixels and match only these exact screen widths; any other width
			// keeps the heights from the layout file. For example, a 1080-wide screen gets 482 px
			// brand blocks.
			if (ScreenUtils.getScreenWidth(context) ==1080){
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						482);
				holder.brandLeft.setLayoutParams(p);
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						482);
				holder.brandRight.setLayoutParams(p1);
			}else if (ScreenUtils.getScreenWidth(context) ==720){
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						322);
				holder.brandLeft.setLayoutParams(p);
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						322);
				holder.brandRight.setLayoutParams(p1);
			}else if (ScreenUtils.getScreenWidth(context) ==1440){
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						642);
				holder.brandLeft.setLayoutParams(p);
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						642);
				holder.brandRight.setLayoutParams(p1);
			}


			// Same width test as above, this time sizing the two cell containers, for example to
			// 194 px on a 1080-wide screen.
			if (ScreenUtils.getScreenWidth(context) ==1080){
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						194);
				holder.cell1Container.setLayoutParams(p);
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						194);
				holder.cell2Container.setLayoutParams(p1);
			}else if (ScreenUtils.getScreenWidth(context) ==720){
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						130);
				holder.cell1Container.setLayoutParams(p);
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						130);
				holder.cell2Container.setLayoutParams(p1);
			}else if (ScreenUtils.getScreenWidth(context) ==1440){
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						258);
				holder.cell1Container.setLayoutParams(p);
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						258);
				holder.cell2Container.setLayoutParams(p1);
			}
		} else {
			holder.rightCell.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}	
	
	class ProductGridViewHolder {
		View cell1;
		TextView name1;
		TextView price1;
		ImageView image1;
		View cell2;
		TextView name2;
		TextView price2;
		ImageView image2;
		View bottomLine;
		LinearLayout brandRight;
		LinearLayout brandLeft;
		LinearLayout cell2Container;
		LinearLayout cell1Container;
		LinearLayout leftCell;
		LinearLayout rightCell;
	}
	
	/**
	 * Receives the product behind whichever cell was tapped.
	 */
	public interface OnProductClickListener{
		public void onProductClick(Product product);
	}
}
