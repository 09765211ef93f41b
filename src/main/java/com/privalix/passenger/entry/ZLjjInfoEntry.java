package com.privalix.passenger.entry;

import java.io.Serializable;
import java.util.List;

public class ZLjjInfoEntry implements Serializable {
	/**
	 * id int 收到的竞价转运信息id RentalCar_id - int id（表 RentalCarInfo id） did
	 * RentalCar_did - String did（发送司机id） rentalcarinfoid RentalCar_rentalcarinfoid -
	 * String 发出的转运信息id sendtime RentalCar_sendtime - String 发送时间 cars
	 * RentalCar_Car -array 转运车信息 collection（car表） driver DriverInfo - array
	 * 司机信息 collection（driver表）
	 */
	public String id;
	public String did;
	public String rentalcarinfoid;
	public String sendtime;
	/**
	 * One bid entry carries a list of cars but only a single driver.
	 */
	public List<ZLCarEntry> cars;
	public ZLDriverEntry driver;
}
