/*
 * Plain holder passed to the native handlers for one billing result. Fields start at -1 or "", so
 * anything a path does not set keeps those values.
 */
package com.valtador.towermasters.helper.billing;

public class BillingResponseData {
	/**
	 * BillingHelper sets 0 for success and 999 for failure; -1 means it was never set.
	 */
	private int errorcode = -1;
	private String orderid= "";
	private String productid= "";
	private String token= "";
	private int state= -1;
	private String userdata= "";
	private String sku= "";
	private String itemtype = "";
	private String originaljson = "";
	private String signature = "";
	
	public int getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getProductid() {
		return productid;
	}
	/**
	 * A null argument is ignored, so the field keeps its previous value, "" by default.
	 */
	public void setProductid(String productid) {
		if(productid != null)
			this.productid = productid;
	}
	public String getToken() {
		return token;
	}
	/**
	 * Unlike productid and userdata, this setter stores null as given; the other string setters do
	 * the same.
	 */
	public void setToken(String token) {
		this.token = token;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getUserdata() {
		return userdata;
	}
	/**
	 * Same null rule as setProductid.
	 */
	public void setUserdata(String userdata) {
		if(userdata != null)
			this.userdata = userdata;
	}
	public void setSKU(String sku)
	{
		this.sku = sku;		
	}
	public String getSKU()
	{
		return sku;		
	}
	public void setItemtype(String itemtype)
	{
		this.itemtype = itemtype;
	}
	public String getItemtype()
	{
		return itemtype;
	}
	public void setOriginalJson(String originaljson)
	{
		this.originaljson = originaljson;
	}
	public String getOriginalJson()
	{
		return originaljson;
	}
	public void setSignature(String signature)
	{
		this.signature = signature;		
	}
	public String getSignature()
	{
		return signature;		
	}
}
