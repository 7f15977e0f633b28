package com.priretec.remotelib;

/**
 * Brand 데이터 클래스.<br>
 * Brand가 갖는 정보를 멤버변수 선언.<br> 
 */
public class Brand {
	/**
	 * Brand의 ID 정보
	 */
	public int id;
	/** Brand의 이름*/
	public String name;
	/** Brand의 category 값 */
	public int category;
	/** Brand의 우선순위 값*/
	public int priority;
}
