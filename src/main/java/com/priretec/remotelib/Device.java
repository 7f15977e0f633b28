package com.priretec.remotelib;

/**
 * Plain data holder. Unset fields stay null or 0.
 */
public class Device {
	// 제조사 정보
	public Brand brand;
	// 모델 정보
	public DeviceModel model;
	// 리모콘 정보
	public UserRemote userRemote;
	// model id
	public int mid;
	//model name
	public String name;
	//장비 카테고리
	public int categoryid;
}
