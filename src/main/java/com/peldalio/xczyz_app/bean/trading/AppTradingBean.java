/*
 * Holds one exchange transaction as plain fields: payer id, name and phone, total points,
 * discount, payment time, a code, a random id, two flags and a time limit. All fields are boxed or
 * object types, so any of them can be null when the source leaves it out. No method here checks or
 * derives a value.
 */
package com.peldalio.xczyz_app.bean.trading;

import java.util.Date;

/**
 * 交易
 * 
 */
public class AppTradingBean {
	private Long id;
	private Long payuserid;
	private String payusername;
	private String payusertel;
	/**
	 * A Long count of points. The bean does not apply tradingdiscount to it.
	 */
	private Long totalintegral;
	/**
	 * A Double, so it can hold fractions, and it is null when missing. Callers must check for null
	 * before using it in arithmetic.
	 */
	private Double tradingdiscount;// 交易折扣
	private Date paytime;// 兑换交易时间
	private String receivepwd;// 交易码
	private String uuid;// 随机码
	/**
	 * receiveflag and payflag are separate Longs, so receiving and paying are tracked on their
	 * own. What their values mean is not defined here.
	 */
	private Long receiveflag;// 接受标识
	private Long payflag;// 支付标识
	/**
	 * A Date, so it marks a point in time, not a length of time. Comparing it with the current
	 * time tells whether it has passed.
	 */
	private Date timeout;// 交易超时

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPayuserid() {
		return payuserid;
	}

	public void setPayuserid(Long payuserid) {
		this.payuserid = payuserid;
	}

	public String getPayusername() {
		return payusername;
	}

	public void setPayusername(String payusername) {
		this.payusername = payusername;
	}

	public String getPayusertel() {
		return payusertel;
	}

	public void setPayusertel(String payusertel) {
		this.payusertel = payusertel;
	}

	public Long getTotalintegral() {
		return totalintegral;
	}

	public void setTotalintegral(Long totalintegral) {
		this.totalintegral = totalintegral;
	}

	public Double getTradingdiscount() {
		return tradingdiscount;
	}

	public void setTradingdiscount(Double tradingdiscount) {
		this.tradingdiscount = tradingdiscount;
	}

	public Date getPaytime() {
		return paytime;
	}

	public void setPaytime(Date paytime) {
		this.paytime = paytime;
	}

	public String getReceivepwd() {
		return receivepwd;
	}

	public void setReceivepwd(String receivepwd) {
		this.receivepwd = receivepwd;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Long getReceiveflag() {
		return receiveflag;
	}

	public void setReceiveflag(Long receiveflag) {
		this.receiveflag = receiveflag;
	}

	public Date getTimeout() {
		return timeout;
	}

	public void setTimeout(Date timeout) {
		this.timeout = timeout;
	}

	public Long getPayflag() {
		return payflag;
	}

	public void setPayflag(Long payflag) {
		this.payflag = payflag;
	}

}
