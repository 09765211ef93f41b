package com.privalix.passenger.entry;

/**
 * Bid car row built from the rentalcar, car, driver and rentalcardetail joins noted below. money
 * holds the unit reference price, isfinish holds i_s_finish, and orderid is the order linked
 * through the car id.
 */
public class ZWCarEntry {

	/**
	 * 
		id	int	RentalCar id	id
		carid	int	车型id	carid
		rentalcarinfoid	int	租赁车信息id	rentalcarinfoid
		did	int	司机id	did
		unit	int	参考价格	unit
		isread	int	1已读0未读	isread
		cardesc	String	车型描述	cardesc
		i_s_finish
	 * **/
	
	/***
	 * id	result	int	序号	
	 * id
	 * */
	public String id;
	/**carid	result	String	车辆ID	
	carid*/
	public String carid;
	/**rentalcarinfoid	result	int	租赁车信息id	
	rentalcarinfoid*/
	public String rentalcarinfoid;
	/**
	 * did	result	String	司机id	
	 * did*/
	public String did;
	/**
	 * unit	result	Int	参考价格	
	 * */
	public int money;
	/**
	 * cardesc	result	String	车型描述	
	 * cardesc*/
	public String cardesc;
	/**
	 * seat	result	String	所需座位	
	 * */
	public String seat;
	/**
	 * i_s_finish	result	String	订单信息是否已完成	
	 * */
	public int isfinish;
	/**
	 * isread	result	String	是否已读	
	 * */
	public int isread;
	/**
	 * 
	 *  left join rentalcar on rentalcar.rentalcarinfoid = rci.id 
	 *  left join car on car.id=rentalcar.carid 
	 *  left join driver as d on d.d_id=rentalcar.did 
	 *  left join  rentalcardetail as rcd on rcd.rentalcarinfoid = rci.id 	
		车辆ID	c.id
		由car  的ID  进行关联的订单ID	o.o_orderid as orderid
	 * */
	public String orderid;
}
