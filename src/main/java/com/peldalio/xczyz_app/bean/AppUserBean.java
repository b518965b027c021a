/*
 * Holds the logged-in user's profile as thirteen boxed fields, each with a getter and setter, on
 * top of whatever AppBaseBean adds. Other screens read it through ApplicationData.user. The id
 * goes into server URLs as userId and into new posts as userid. The real name is copied into posts
 * as the author name.
 */
package com.peldalio.xczyz_app.bean;

public class AppUserBean extends AppBaseBean {
	/**
	 * Used as the user key in server URLs and in every new post, comment and sign-in.
	 */
	private Long id;
	private String username;
	private String password;
	/**
	 * Copied into posts as the author's display name.
	 */
	private String truename;
	private String nickname;
	/**
	 * Stored as a Long code, not as text.
	 */
	private Long sex;
	private String idno;
	private String tel;
	private String address;
	private Long depid;
	private String deptName;
	private Long zzmm;
	private Long integral;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getSex() {
		return sex;
	}

	public void setSex(Long sex) {
		this.sex = sex;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Long getDepid() {
		return depid;
	}

	public void setDepid(Long depid) {
		this.depid = depid;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public Long getZzmm() {
		return zzmm;
	}

	public void setZzmm(Long zzmm) {
		this.zzmm = zzmm;
	}

	public Long getIntegral() {
		return integral;
	}

	public void setIntegral(Long integral) {
		this.integral = integral;
	}

}
