/*
 * Wraps each server call the app makes as a static method that builds a list of form fields,
 * always including an "action" name, and posts it to one of several endpoint paths under
 * ApplicationData.URL. Every method funnels through webRequest, which sends the fields as a UTF-8
 * form body and returns the response text, URL-decoded when the status is 200. Many calls read the
 * shared ApplicationData.user, so that field and its id must be non-null before they run. Calls
 * that carry a bean serialize it to JSON with Jackson and URL-encode it into a single field.
 * Replies are returned as raw strings, and callers parse them.
 */
package com.peldalio.xczyz_app.util;

import com.peldalio.xczyz_app.bean.AppUserBean;
import com.peldalio.xczyz_app.bean.hd.AppHdKqBean;
import com.peldalio.xczyz_app.bean.hd.AppHdKxBean;
import com.peldalio.xczyz_app.bean.hd.AppHdRegistrationBean;
import com.peldalio.xczyz_app.bean.hd.AppHdXxsbBean;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlBean;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlSignBean;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggCommentBean;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 功能函数
 */
public class Function {
	/**
	 * Charset name used by URLEncoder on outgoing JSON fields and by URLDecoder on replies; the
	 * form entity in webRequest names "UTF-8" on its own, so both must change together.
	 */
	public static final String encode = "utf-8";

	// http请求
	public static String webRequest(String urlRequest,
			ArrayList<NameValuePair> params) throws Exception {
		// Starts empty, so an exception thrown inside the try before any assignment, such as a
		// network failure, makes the method return "" instead of propagating.
		String strResult = "";

		// Only this construction sits outside the try, so a malformed URL string still throws to
		// the caller. The URL ends in "?" with no query, so every field travels in the POST body.
		HttpPost httpRequest = new HttpPost(urlRequest);

		try {
			// Encodes the pairs as application/x-www-form-urlencoded in UTF-8. Without the
			// explicit charset, HttpClient would use ISO-8859-1 and Chinese values would arrive
			// garbled.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8")); // 重要
			// A new DefaultHttpClient is built for each request, so no cookie or session is
			// carried from one call to the next. That is why the current user is identified by
			// fields such as userId on every call that needs it.
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);

			// Only exactly 200 counts as success; any other code, for example 500, goes to the
			// else branch.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// Reads the body using the charset in the response Content-Type, falling back to
				// ISO-8859-1 when the header names none.
				strResult = EntityUtils.toString(httpResponse.getEntity());
				// Treats the body as URL-encoded, so "a%20b+c" becomes "a b c". A stray "%" not
				// followed by two hex digits makes decode throw IllegalArgumentException; the
				// catch then returns the undecoded body already held in strResult.
				strResult = URLDecoder.decode(strResult, encode);
			} else {
				// Returns the status line text, for example "HTTP/1.1 500 Internal Server Error",
				// in place of a body. Callers get a non-empty string that is not server data.
				strResult = httpResponse.getStatusLine().toString();
			}
		} catch (Exception e) {
			// Prints and swallows the exception, so the caller sees only "" or the undecoded body
			// and never the exception itself.
			e.printStackTrace();
		}

		return strResult;
	}

	/**
	 * 登陆
	 * 
	 * @param account
	 * @param pass
	 * @return
	 * @throws Exception
	 */
	public static String login(String account, String pass) throws Exception {
		// Sends the account and pass as plain form fields together with the CH value, and returns
		// the decoded reply unparsed.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ch", ApplicationData.CH));
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("pass", pass));
		params.add(new BasicNameValuePair("action", "login"));
		// Login, register, changePasswd, changeName, getDataById, updateAppUserBean and getJfphb
		// all post to this same path; only their action and other fields differ.
		String urlRequest = ApplicationData.URL + "/appUser.xp?";
		return webRequest(urlRequest, params);
	}

	// 版本更新
	public static String getMaxVersion() throws Exception {
		// Sends nothing but the action; the overload below adds type and currentversioncode.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "getMaxVersion"));
		String urlRequest = ApplicationData.URL + "/appVersion.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 版本更新
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getMaxVersion(Integer type, Integer currentversioncode)
			throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "getMaxVersion"));
		// Both arguments are Integer objects, so a null for either throws NullPointerException
		// here, before any request is made.
		params.add(new BasicNameValuePair("type", type.toString()));
		params.add(new BasicNameValuePair("currentversioncode", currentversioncode.toString()));
		String urlRequest = ApplicationData.URL + "/appVersion.xp?";
		return webRequest(urlRequest, params);
	}

	
	/**
	 * 获取部门信息
	 * 
	 * @throws Exception
	 */
	public static String getDept(String fwdStr) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ch", ApplicationData.CH));
		// fwdStr is passed through unchanged as a single field.
		params.add(new BasicNameValuePair("fwdStr", fwdStr));
		params.add(new BasicNameValuePair("action", "getDept"));
		String urlRequest = ApplicationData.URL + "/appDept.xp?";
		return webRequest(urlRequest, params);

	}

	/**
	 * 用户注册
	 * 
	 * @param userBean
	 * @return
	 * @throws Exception
	 */
	public static String register(AppUserBean userBean) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each call creates its own ObjectMapper, and Jackson writes the bean's properties as a
		// JSON object.
		ObjectMapper om = new ObjectMapper(); // jackson映射
		// The JSON is URL-encoded here, and UrlEncodedFormEntity encodes the result again. A space
		// therefore becomes "+" here and "%2B" on the wire, so the server must decode twice to get
		// the JSON back.
		params.add(new BasicNameValuePair("formBean", URLEncoder.encode(
				om.writeValueAsString(userBean), encode)));
		params.add(new BasicNameValuePair("ch", ApplicationData.CH));
		params.add(new BasicNameValuePair("action", "register"));
		String urlRequest = ApplicationData.URL + "/appUser.xp?";
		return webRequest(urlRequest, params);

	}

	/**
	 * 获取交易列表
	 * 
	 * @param flag
	 * @return
	 * @throws Exception
	 */
	public static String getTradingList(Long flag) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The id is fixed at "1" whatever the caller passes.
		params.add(new BasicNameValuePair("id", "1"));
		// String concatenation turns a null flag into the text "null" instead of throwing.
		params.add(new BasicNameValuePair("flag", "" + flag));
		params.add(new BasicNameValuePair("ch", ApplicationData.CH));
		params.add(new BasicNameValuePair("action", "getTradingList"));
		String urlRequest = ApplicationData.URL + "/appTraing.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 修改密码
	 * 
	 * @param xmmStr
	 * @return
	 * @throws Exception
	 */
	public static String changePasswd(String xmmStr, Long id) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("xmmStr", xmmStr));
		// id.toString() throws NullPointerException for a null id before any request; changeName
		// and getDataById behave the same way.
		params.add(new BasicNameValuePair("id", id.toString()));
		params.add(new BasicNameValuePair("action", "changePasswd"));
		String urlRequest = ApplicationData.URL + "/appUser.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 保存昵称
	 * 
	 * @param x_name
	 * @return
	 * @throws Exception
	 */
	public static String changeName(String x_name, Long id) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// x_name goes out as a plain field and is encoded only once, by the form entity, unlike
		// the JSON fields.
		params.add(new BasicNameValuePair("x_name", x_name));
		params.add(new BasicNameValuePair("id", id.toString()));
		params.add(new BasicNameValuePair("action", "changeName"));
		String urlRequest = ApplicationData.URL + "/appUser.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 拉去我的个人信息
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public static String getDataById(Long id) throws Exception {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("id", id.toString()));
		pairs.add(new BasicNameValuePair("action", "getDataById"));
		String urlRequest = ApplicationData.URL + "/appUser.xp?";
		return webRequest(urlRequest, pairs);
	}

	/**
	 * 个人信息保存到服务器
	 * 
	 * @param appUserBean
	 * @return
	 * @throws Exception
	 */
	public static String updateAppUserBean(AppUserBean appUserBean)
			throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same double-encoded formBean as register, but without the CH field.
		params.add(new BasicNameValuePair("formBean", URLEncoder.encode(
				new ObjectMapper().writeValueAsString(appUserBean), encode)));
		params.add(new BasicNameValuePair("action", "updateAppUserBean"));
		String urlRequest = ApplicationData.URL + "/appUser.xp?";
		return webRequest(urlRequest, params);

	}

	/**
	 * 车辆信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getCarList() throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Like getTradingList, this sends a fixed id of "1" along with CH.
		params.add(new BasicNameValuePair("id", "1"));
		params.add(new BasicNameValuePair("ch", ApplicationData.CH));
		params.add(new BasicNameValuePair("action", "getCarList"));
		String urlRequest = ApplicationData.URL + "/appCar.xp?";
		return webRequest(urlRequest, params);

		
		
	}

	
	/*
	 * 积分商城-规格
	 */
	public static String getGuigeList() throws Exception{
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		// Sends nothing but the action; getGoodsType below posts to the same path the same way.
		list.add(new BasicNameValuePair("action", "getGuige"));
		String urlRequest = ApplicationData.URL + "/appjfsc.xp?";
		return webRequest(urlRequest, list);
	}
	
	
	/**
	 * 积分商城-货物类别
	 * @return
	 * @throws Exception
	 */
	public static String getGoodsType() throws Exception{
		ArrayList<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("action", "getGoodsType"));
		String urlRequest = ApplicationData.URL + "/appjfsc.xp?";
		return webRequest(urlRequest, list);
	}
	
	
	/**
	 * 消息公告列表
	 * 
	 * @param flag
	 * 
	 * @param number
	 *            : 第n页
	 * @return
	 * @throws Exception
	 */
	public static String getXxggList(Long flag, int number) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// flag.toString() throws on a null flag, whereas getTradingList sends "null".
		list.add(new BasicNameValuePair("flag", flag.toString()));
		// ApplicationData.user and its id must be non-null here, or a NullPointerException occurs
		// before any network activity.
		list.add(new BasicNameValuePair("userId", ApplicationData.user.getId().toString()));
		// Concatenation tolerates a null department id and sends the text "null".
		list.add(new BasicNameValuePair("deptid", ""+ApplicationData.user.getDepid()));
		// The page number is sent as given, for example 1 becomes "1", with no bounds check.
		list.add(new BasicNameValuePair("pageNo", number + ""));
		list.add(new BasicNameValuePair("action", "getXxggList"));
		String urlRequest = ApplicationData.URL + "/appXxgg.xp?";
		return webRequest(urlRequest, list);
	}

	/**
	 * 消息公告详情页
	 * 
	 * @param id
	 * @param flag
	 * @return
	 * @throws Exception
	 */
	public static String getXxggDetail(String id, String flag) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userId", ApplicationData.user.getId().toString()));
		// id and flag arrive as strings and are sent unchanged, next to the current user's id.
		list.add(new BasicNameValuePair("id", id));
		list.add(new BasicNameValuePair("flag", flag));
		list.add(new BasicNameValuePair("action", "getXxggDetail"));
		String urlRequest = ApplicationData.URL + "/appXxgg.xp?";
		return webRequest(urlRequest, list);

	}

	/**
	 * 添加留言评论
	 * 
	 * @param lyplBean
	 * @return
	 * @throws Exception
	 */
	public static String addLypl(AppXxggCommentBean lyplBean) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The comment bean is double-encoded into formBean, as in register.
		params.add(new BasicNameValuePair("formBean", URLEncoder.encode(
				new ObjectMapper().writeValueAsString(lyplBean), encode)));
		params.add(new BasicNameValuePair("action", "addLypl"));
		// This call spells the field "userid", while deleteLyplById on the same path sends
		// "userId". Field names differ in case between calls and must each match what the server
		// reads.
		params.add(new BasicNameValuePair("userid", ApplicationData.user.getId()
				.toString()));
		String urlRequest = ApplicationData.URL + "/appXxgg.xp?";
		return webRequest(urlRequest, params);

	}

	/**
	 * 培训教练列表
	 * 
	 * @param number
	 *            页数
	 * @return
	 * @throws Exception
	 */
	public static String getPxjlList(int number) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userid", ApplicationData.user.getId()
				.toString()));
		// Sends the department id as "deptid" for the list query.
		list.add(new BasicNameValuePair("deptid", ""+ApplicationData.user.getDepid()));
		list.add(new BasicNameValuePair("pageNo", number + ""));
		list.add(new BasicNameValuePair("action", "getPxjlList"));
		String urlRequest = ApplicationData.URL + "/appPxjl.xp?";
		return webRequest(urlRequest, list);
	}

	/**
	 * 推送教练
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String sendPxjl() throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only the current user's id and the action are sent.
		params.add(new BasicNameValuePair("userid", ApplicationData.user.getId()
				.toString()));
		params.add(new BasicNameValuePair("action", "sendPxjl"));
		String urlRequest = ApplicationData.URL + "/appPxjl.xp?";
		return webRequest(urlRequest, params);

	}

	/**
	 * 添加培训教练
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String addPxjl(AppPxjlBean bean) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", ApplicationData.user.getId()
				.toString()));
		// The bean is double-encoded into formBean after the user id field.
		params.add(new BasicNameValuePair("formBean", URLEncoder.encode(
				new ObjectMapper().writeValueAsString(bean), encode)));
		params.add(new BasicNameValuePair("action", "addPxjl"));
		String urlRequest = ApplicationData.URL + "/appPxjl.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 获取教练详情
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getPxjlContent(String id) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The id string is sent unchanged, with no user field.
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("action", "getPxjlContent"));
		String urlRequest = ApplicationData.URL + "/appPxjl.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 教练签到
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String insertPxjlSign(AppPxjlSignBean bean) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", ApplicationData.user.getId()
				.toString()));
		// The JSON goes under "beanStr" here rather than "formBean", still encoded twice in total.
		params.add(new BasicNameValuePair("beanStr", URLEncoder.encode(
				new ObjectMapper().writeValueAsString(bean), encode)));
		params.add(new BasicNameValuePair("action", "insertPxjlSign"));
		String urlRequest = ApplicationData.URL + "/appPxjl.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 获取积分排行榜
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getJfphb() throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The department id is sent under "id" here, not "deptid", and concatenation turns a null
		// value into "null".
		params.add(new BasicNameValuePair("id", ""
				+ ApplicationData.user.getDepid()));
		params.add(new BasicNameValuePair("userId", ApplicationData.user.getId()
				.toString()));
		// truename is sent without the extra URL encoding that bean fields get.
		params.add(new BasicNameValuePair("truename", ApplicationData.user
				.getTruename()));
		params.add(new BasicNameValuePair("action", "getJfphb"));
		String urlRequest = ApplicationData.URL + "/appUser.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 获取活动列表(我参与的列表)
	 * 
	 * @param number
	 * @return
	 * @throws Exception
	 */
	public static String getHdList(int number) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userid", ApplicationData.user.getId()
				.toString()));
		// Paging fields match getXxggList: user id, "deptid" and pageNo.
		list.add(new BasicNameValuePair("deptid", ""+ApplicationData.user.getDepid()));
		list.add(new BasicNameValuePair("pageNo", number + ""));
		list.add(new BasicNameValuePair("action", "getHdList"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, list);
	}

	/**
	 * 获取我报名的活动列表
	 * 
	 * @param number
	 * @return
	 * @throws Exception
	 */
	public static String getHdForBmList(int number) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// Concatenation sends "null" for a null user id, where getHdList above would throw
		// NullPointerException.
		list.add(new BasicNameValuePair("userid", ""
				+ ApplicationData.user.getId()));
		list.add(new BasicNameValuePair("deptid", ""+ApplicationData.user.getDepid()));
		list.add(new BasicNameValuePair("pageNo", number + ""));
		list.add(new BasicNameValuePair("action", "getHdForBmList"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, list);
	}

	/**
	 * 
	 * 不同活动详情
	 * 
	 * @param hdid
	 * @return
	 * @throws Exception
	 */
	public static String getHdDetail(String hdid, Long flag) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// The user's id goes under "id" and the activity id under "hdid", so the two must not be
		// swapped.
		list.add(new BasicNameValuePair("flag", flag.toString()));
		list.add(new BasicNameValuePair("id", ApplicationData.user.getId()
				.toString()));
		list.add(new BasicNameValuePair("name", ApplicationData.user
				.getTruename()));
		list.add(new BasicNameValuePair("hdid", hdid));
		list.add(new BasicNameValuePair("action", "getHdDetail"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, list);
	}

	/**
	 * 报名
	 * 
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public static String insertHdRegistration(AppHdRegistrationBean bean)
			throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", ApplicationData.user.getId()
				.toString()));
		// The registration bean is encoded twice in total under "beanStr".
		params.add(new BasicNameValuePair("beanStr", URLEncoder.encode(
				new ObjectMapper().writeValueAsString(bean), encode)));
		params.add(new BasicNameValuePair("action", "insertHdRegistration"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 获取考勤详情（集合信息还是内容详情）
	 * 
	 * @param hdid
	 * @return
	 * @throws Exception
	 */
	public static String getHdForKxDetail(String hdid) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userid", ApplicationData.user.getId()
				.toString()));
		// hdid is sent unchanged, next to the current user's id.
		list.add(new BasicNameValuePair("hdid", hdid));
		list.add(new BasicNameValuePair("action", "getHdForKxDetail"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, list);
	}

	/**
	 * 活动考勤集合
	 * 
	 * @param bean
	 * @return
	 * @throws Exception
	 */

	public static String insertHdKx(AppHdKxBean bean) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", ApplicationData.user.getId()
				.toString()));
		// Same "beanStr" pattern as insertHdRegistration, on the same path.
		params.add(new BasicNameValuePair("beanStr", URLEncoder.encode(
				new ObjectMapper().writeValueAsString(bean), encode)));
		params.add(new BasicNameValuePair("action", "insertHdKx"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 活动考勤列表（去考勤评论）
	 * 
	 * @param number
	 * @return
	 * @throws Exception
	 */
	public static String getHdForKqList(int number) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// Unlike getHdList, this sends no department id, only the user and the page.
		list.add(new BasicNameValuePair("userid", "" + ApplicationData.user.getId()));
		list.add(new BasicNameValuePair("pageNo", number + ""));
		list.add(new BasicNameValuePair("action", "getHdForKqList"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, list);
	}

	/**
	 * 提交考勤评论
	 * 
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	public static String insertHdKq(AppHdKqBean bean) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The bean field comes first and the user fields follow; list order is the order of the
		// fields in the body.
		params.add(new BasicNameValuePair("beanStr", URLEncoder.encode(
				new ObjectMapper().writeValueAsString(bean), encode)));
		params.add(new BasicNameValuePair("userId", ApplicationData.user
				.getId().toString()));
		params.add(new BasicNameValuePair("username", ApplicationData.user
				.getTruename()));
		params.add(new BasicNameValuePair("action", "insertHdKq"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 提交考勤（修改）
	 * 
	 * @param hdid
	 * @return
	 * @throws Exception
	 */
	public static String updateHdKq(String hdid) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends no bean, only the user's id, the user's name and the activity id under the
		// "updateHdKq" action.
		params.add(new BasicNameValuePair("userid", ""
				+ ApplicationData.user.getId()));
		params.add(new BasicNameValuePair("username", ApplicationData.user
				.getTruename()));
		params.add(new BasicNameValuePair("hdid", hdid));
		params.add(new BasicNameValuePair("action", "updateHdKq"));

		String urlRequest = ApplicationData.URL + "/appHd.xp?";

		return webRequest(urlRequest, params);
	}

	/**
	 * 活动效果考评表（去信息）
	 * 
	 * @param number
	 *            页数
	 * @return
	 * @throws Exception
	 */
	public static String getHdForXxsbList(int number) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// Concatenation sends "null" for a null user id rather than throwing.
		list.add(new BasicNameValuePair("userid", ""
				+ ApplicationData.user.getId()));
		list.add(new BasicNameValuePair("pageNo", number + ""));
		list.add(new BasicNameValuePair("action", "getHdForXxsbList"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, list);

	}

	/**
	 * 获取考评信息详情
	 * 
	 * @param hdid
	 * @return
	 * @throws Exception
	 */
	public static String getHdForXxsbDetail(String hdid) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// Sends the current user's id with hdid; getHdForXxsbDetail2 below sends hdid alone.
		list.add(new BasicNameValuePair("userid", ApplicationData.user.getId()
				.toString()));
		list.add(new BasicNameValuePair("hdid", hdid));
		list.add(new BasicNameValuePair("action", "getHdForXxsbDetail"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, list);

	}

	/**
	 * getHdForXxsbDetail2（拉取考评内容）
	 * 
	 * @param hdid
	 * @return
	 * @throws Exception
	 */
	public static String getHdForXxsbDetail2(String hdid) throws Exception {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		// No user field is added, so ApplicationData.user is not read by this call.
		list.add(new BasicNameValuePair("hdid", hdid));
		list.add(new BasicNameValuePair("action", "getHdForXxsbDetail2"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, list);

	}

	/**
	 * 提交活动信息
	 * 
	 * @param bean
	 * @return
	 */
	public static String insertHdXxsb(AppHdXxsbBean bean) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", ApplicationData.user.getId()
				.toString()));
		params.add(new BasicNameValuePair("name", ApplicationData.user
				.getTruename()));
		// The user's name is sent under "name" here, while insertHdKq uses "username".
		params.add(new BasicNameValuePair("beanStr", URLEncoder.encode(
				new ObjectMapper().writeValueAsString(bean), encode)));
		params.add(new BasicNameValuePair("action", "insertHdXxsb"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * The parameter is named id but is sent under "hdid"; like getHdForXxsbDetail2, no user field
	 * is sent.
	 */
	public static String getHdForKxDetail2(String id) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("hdid", id));
		params.add(new BasicNameValuePair("action", "getHdForKxDetail2"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, params);

	}

	/**
	 * 删除xxsb
	 * 
	 * @param recordId
	 * @return
	 * @throws Exception
	 */
	public static String deleteXxsbById(Long recordId) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// deleteXxsbById, deleteHdKxById, deleteLyplById, deletePxjlById and deletePxjlSginById
		// share one shape: the record id under "id", the current user under "userId", then the
		// action. A null recordId throws NullPointerException before any request.
		params.add(new BasicNameValuePair("id", recordId.toString()));
		params.add(new BasicNameValuePair("userId", ApplicationData.user.getId()
				.toString()));
		params.add(new BasicNameValuePair("action", "deleteXxsbById"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 删除集合信息
	 * 
	 * @param recordId
	 * @return
	 * @throws Exception
	 */
	public static String deleteHdKxById(Long recordId) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same shape as deleteXxsbById, with a different action on the same path.
		params.add(new BasicNameValuePair("id", recordId.toString()));
		params.add(new BasicNameValuePair("userId", ApplicationData.user.getId()
				.toString()));
		params.add(new BasicNameValuePair("action", "deleteHdKxById"));
		String urlRequest = ApplicationData.URL + "/appHd.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 删除我的留言
	 * 
	 * @param recordId
	 * @return
	 * @throws Exception
	 */
	public static String deleteLyplById(Long recordId) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Posts to the path that addLypl uses, with "userId" here where addLypl sends "userid".
		params.add(new BasicNameValuePair("id", recordId.toString()));
		params.add(new BasicNameValuePair("userId", ApplicationData.user.getId()
				.toString()));
		params.add(new BasicNameValuePair("action", "deleteLyplById"));
		String urlRequest = ApplicationData.URL + "/appXxgg.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 删除培训信息
	 * 
	 * @param recordId
	 * @return
	 * @throws Exception
	 */
	public static String deletePxjlById(final Long recordId) throws Exception {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The final modifier on recordId has no effect on the request.
		params.add(new BasicNameValuePair("id", recordId.toString()));
		params.add(new BasicNameValuePair("userId", ApplicationData.user.getId()
				.toString()));
		params.add(new BasicNameValuePair("action", "deletePxjlById"));
		String urlRequest = ApplicationData.URL + "/appPxjl.xp?";
		return webRequest(urlRequest, params);
	}

	/**
	 * 
	 * 删除签到记录
	 * 
	 * @param recordId
	 * @return
	 * @throws Exception
	 */
	public static String deletePxjlSginById(Long recordId) throws Exception {
		// The action string must match the method's own spelling, "deletePxjlSginById", exactly.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", recordId.toString()));
		params.add(new BasicNameValuePair("userId", ApplicationData.user.getId()
				.toString()));
		params.add(new BasicNameValuePair("action", "deletePxjlSginById"));
		String urlRequest = ApplicationData.URL + "/appPxjl.xp?";
		return webRequest(urlRequest, params);
	}

}
