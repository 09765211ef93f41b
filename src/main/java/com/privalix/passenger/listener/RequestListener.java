package com.privalix.passenger.listener;

/**请求接口回调参数
 * 
 */
public interface RequestListener {
	
	/**成功回调
	 * @Title: onSuccessResponse
	 * @return void
	 */
	public void onSuccessResponse(String response);
	
	/**失败回调
	 * @Title: onFailureResponse
	 * @return void
	 */
	public void onFailureResponse(String error);

}
