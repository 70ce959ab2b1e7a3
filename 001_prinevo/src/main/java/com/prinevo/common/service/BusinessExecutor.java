package com.prinevo.common.service;

/**
 * 用于执行各个系统的业务逻辑
 * 
 */
public interface BusinessExecutor {

	/**
	 * Each system supplies its own implementation; orderId and merchantId identify the order.
	 */
	public void postUpload(String docUrl,long orderId, long merchantId);
	/**
	 * 支付成功后执行的方法
	 * @param orderId
	 * @param merchantId
	 * @return
	 */
	public String paySuccess(long orderId, long merchantId);
	
	/**
	 * 支付失败后执行的方法
	 * @param orderId
	 * @param merchantId
	 * @return
	 */
	public String payFail(long orderId, long merchantId);
}
