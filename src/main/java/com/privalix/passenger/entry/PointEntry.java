package com.privalix.passenger.entry;

//积分明细
public class PointEntry {

}
