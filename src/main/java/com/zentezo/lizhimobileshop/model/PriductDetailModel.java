/*
 * Holds one product-detail record as public fields with matching getters and setters, keeping
 * every scalar value as a String, so numbers, flags and times stay in text form. Four lists appear
 * twice: once as a raw org.json JSONArray marked transient, and once as a typed List.
 * replaceKeyFromPropertyName pairs each raw array property with a JSON key for whatever mapper
 * uses the Model interface. Java serialization writes only the non-transient fields, so a
 * deserialized copy has every raw JSONArray set to null.
 */
package com.zentezo.lizhimobileshop.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

/**
 * Serializable lets an instance go through Java object streams, but that succeeds only if every
 * non-null, non-transient list holds elements that are themselves serializable at run time.
 */
public class PriductDetailModel implements Model, Serializable {

	/**
	 * Scalar fields keep text exactly as set, and nothing here parses or validates it. A price
	 * such as "19.90" or a count such as "5" stays a String, so any arithmetic must convert it
	 * first.
	 */
	public String act_type;
	public String store_count;
	public String spec_price;
	public String goods_sn;
	public String business_sphere;
	public String start_time;
	public String sales_sum;
	public String brand_id;
	public String goods_name;
	public String original_img;
	/**
	 * Being transient, this is skipped by Java serialization. It has no typed List twin and no
	 * entry in the key mapping.
	 */
	public transient JSONArray service_note;
	public String supplier_bond;
	public String supplier_name;

	/**
	 * Flag fields such as is_activity and is_collect are text as well, and the class sets no
	 * defaults, so they stay null until assigned.
	 */
	public String is_activity;
	public String cat_id;
	public String is_collect;
	/**
	 * The time fields are stored as unchecked strings, so comparing now_time with start_time or
	 * end_time needs parsing first.
	 */
	public String now_time;
	public String add_time;
	public String attribute;
	public String buy_limit;
	public String end_time;
	public String market_price;
	public String shop_price;
	public String goods_type;
	public String company_name;
	public String minus;
	public String spec_type;
	public String default_spe;
	public String goods_remark;
	public String phone;
	public String qq;
	public String qq1;
	public String qq2;
	public String wechat;
	public String sale_support;

	/**
	 * Each transient JSONArray below sits beside a List field whose name equals the JSON key it is
	 * paired with in replaceKeyFromPropertyName. For example, prosArray is paired with "pro".
	 */
	public transient JSONArray prosArray;
	/**
	 * The wildcard fixes no element class, so readers see plain Object elements.
	 */
	public List<?> pro;

	public transient JSONArray imagesArray;
	/**
	 * The entries are bare strings rather than a model class, unlike comments and pro_list.
	 */
	public List<String> image;

	public transient JSONArray commentsArray;
	public List<Comment> comments;

	public transient JSONArray pro_listArray;
	public List<Specifications> pro_list;

	/**
	 * Identifiers such as goods_id, cat_id and supplier_id are Strings, so equality checks need
	 * equals rather than ==.
	 */
	public String goods_id;
	public String default_spe_attr;
	public String goods_content;
	public String supplier_id;
	public String supplier_logo;
	public String activity_type;
	public String activity_prompt;
	public String shipping_price;
	/**
	 * Unlike the four paired lists, serviceList has no raw JSONArray twin and no mapping entry.
	 * Only setServiceList or direct field access changes it.
	 */
	public List<Service> serviceList;

	public String getAct_type() {
		return act_type;
	}

	public void setAct_type(String act_type) {
		this.act_type = act_type;
	}

	public String getActivity_prompt() {
		return activity_prompt;
	}

	public void setActivity_prompt(String activity_prompt) {
		this.activity_prompt = activity_prompt;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBusiness_sphere() {
		return business_sphere;
	}

	public void setBusiness_sphere(String business_sphere) {
		this.business_sphere = business_sphere;
	}

	public String getBuy_limit() {
		return buy_limit;
	}

	public void setBuy_limit(String buy_limit) {
		this.buy_limit = buy_limit;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	/**
	 * The getter widens the type to List<?> while the setter takes List<Comment>, so callers must
	 * cast elements back to Comment.
	 */
	public List<?> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getDefault_spe() {
		return default_spe;
	}

	public void setDefault_spe(String default_spe) {
		this.default_spe = default_spe;
	}

	public String getDefault_spe_attr() {
		return default_spe_attr;
	}

	public void setDefault_spe_attr(String default_spe_attr) {
		this.default_spe_attr = default_spe_attr;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getGoods_content() {
		return goods_content;
	}

	public void setGoods_content(String goods_content) {
		this.goods_content = goods_content;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_remark() {
		return goods_remark;
	}

	public void setGoods_remark(String goods_remark) {
		this.goods_remark = goods_remark;
	}

	public String getGoods_sn() {
		return goods_sn;
	}

	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public List<String> getImage() {
		return image;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

	public String getIs_activity() {
		return is_activity;
	}

	public void setIs_activity(String is_activity) {
		this.is_activity = is_activity;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getMinus() {
		return minus;
	}

	public void setMinus(String minus) {
		this.minus = minus;
	}

	public String getNow_time() {
		return now_time;
	}

	public void setNow_time(String now_time) {
		this.now_time = now_time;
	}

	public String getOriginal_img() {
		return original_img;
	}

	public void setOriginal_img(String original_img) {
		this.original_img = original_img;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The setter accepts a list of any element type, and nothing here checks what it holds.
	 */
	public List<?> getPro() {
		return pro;
	}

	public void setPro(List<?> pro) {
		this.pro = pro;
	}

	public List<Specifications> getPro_list() {
		return pro_list;
	}

	public void setPro_list(List<Specifications> pro_list) {
		this.pro_list = pro_list;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getQq1() {
		return qq1;
	}

	public void setQq1(String qq1) {
		this.qq1 = qq1;
	}

	public String getQq2() {
		return qq2;
	}

	public void setQq2(String qq2) {
		this.qq2 = qq2;
	}

	public String getSale_support() {
		return sale_support;
	}

	public void setSale_support(String sale_support) {
		this.sale_support = sale_support;
	}

	public String getSales_sum() {
		return sales_sum;
	}

	public void setSales_sum(String sales_sum) {
		this.sales_sum = sales_sum;
	}

	public List<Service> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<Service> serviceList) {
		this.serviceList = serviceList;
	}

	public String getShipping_price() {
		return shipping_price;
	}

	public void setShipping_price(String shipping_price) {
		this.shipping_price = shipping_price;
	}

	public String getShop_price() {
		return shop_price;
	}

	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

	public String getSpec_price() {
		return spec_price;
	}

	public void setSpec_price(String spec_price) {
		this.spec_price = spec_price;
	}

	public String getSpec_type() {
		return spec_type;
	}

	public void setSpec_type(String spec_type) {
		this.spec_type = spec_type;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStore_count() {
		return store_count;
	}

	public void setStore_count(String store_count) {
		this.store_count = store_count;
	}

	public String getSupplier_bond() {
		return supplier_bond;
	}

	public void setSupplier_bond(String supplier_bond) {
		this.supplier_bond = supplier_bond;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getSupplier_logo() {
		return supplier_logo;
	}

	public void setSupplier_logo(String supplier_logo) {
		this.supplier_logo = supplier_logo;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	/**
	 * The raw-array accessors only swap references and do not keep the typed lists in step.
	 * Setting imagesArray leaves image unchanged, and the reverse is also true.
	 */
	public JSONArray getImagesArray() {
		return imagesArray;
	}

	public void setImagesArray(JSONArray imagesArray) {
		this.imagesArray = imagesArray;
	}

	public JSONArray getCommentsArray() {
		return commentsArray;
	}

	public void setCommentsArray(JSONArray commentsArray) {
		this.commentsArray = commentsArray;
	}

	public JSONArray getPro_listArray() {
		return pro_listArray;
	}

	public void setPro_listArray(JSONArray pro_listArray) {
		this.pro_listArray = pro_listArray;
	}

	public JSONArray getService_note() {
		return service_note;
	}

	public void setService_note(JSONArray service_note) {
		this.service_note = service_note;
	}

	public JSONArray getProsArray() {
		return prosArray;
	}

	public void setProsArray(JSONArray prosArray) {
		this.prosArray = prosArray;
	}

	/**
	 * Eight entries form four pairs: imagesArray with image, commentsArray with comments,
	 * prosArray with pro, and pro_listArray with pro_list. Properties not listed, such as
	 * goods_name or serviceList, get no entry here.
	 */
	@Override
	public String[] replaceKeyFromPropertyName() {
		// pairs of property name followed by its JSON key
		return new String[] {"imagesArray","image","commentsArray","comments","prosArray","pro","pro_listArray","pro_list"};
	}
}
