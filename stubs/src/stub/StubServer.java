package stub;

import com.peldalio.xczyz_app.bean.AppDeptBean;
import com.peldalio.xczyz_app.bean.AppUserBean;
import com.peldalio.xczyz_app.bean.AppVersionBean;
import com.peldalio.xczyz_app.bean.hd.AppHdBean;
import com.peldalio.xczyz_app.bean.hd.AppHdKxBean;
import com.peldalio.xczyz_app.bean.hd.AppHdXxsbBean;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlBean;
import com.peldalio.xczyz_app.bean.pxjl.AppPxjlSignBean;
import com.peldalio.xczyz_app.bean.trading.AppTradingBean;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggBean;
import com.peldalio.xczyz_app.bean.xxgg.AppXxggCommentBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Stand-in for the organisation's backend, which can't be had here. One in-memory server that
 * answers the actions the app calls (form POSTs, URL-encoded replies, as util/Function reads them)
 * and the GET pages of its WebViews. Its data comes from stubs/seed.json, pictures from stubs/files.
 */
public class StubServer {
	static final int PAGE = 5;
	private final ObjectMapper om = new ObjectMapper();
	private final ObjectMapper lenient = new ObjectMapper().configure(
			DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	private final File dir;
	private final Map<String, List<Map<String, Object>>> db;
	/** device id sent at login -> user id */
	private final Map<String, Object> devices = new HashMap<String, Object>();
	private HttpServer server;

	public StubServer(File dir) throws IOException {
		this.dir = dir;
		db = om.readValue(new File(dir, "seed.json"),
				new TypeReference<LinkedHashMap<String, List<Map<String, Object>>>>() {});
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** records of a table, for tests to see what the backend holds */
	public synchronized List<Map<String, Object>> table(String name) {
		return db.get(name);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String path = ex.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		String action = page + "/" + p.get("action");
		try {
			if (action.equals("appHd.xp/getFile")) {
				File f = new File(new File(dir, "files"), new File(p.get("filepath")).getName());
				send(ex, f.isFile() ? 200 : 404, URLConnection.guessContentTypeFromName(f.getName()), f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
			} else if ("GET".equals(ex.getRequestMethod())) {
				String html = page(action, p);
				send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8",
						("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				String reply = action(action, p);
				send(ex, reply == null ? 404 : 200, "text/plain;charset=UTF-8",
						reply == null ? new byte[0] : URLEncoder.encode(reply, "UTF-8").getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private static void parse(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private String action(String action, Map<String, String> p) throws Exception {
		switch (action) {
		case "appUser.xp/login": return login(p);
		case "appUser.xp/register": return register(p);
		case "appUser.xp/changePasswd": return changeUser(p.get("id"), "password", p.get("xmmStr"));
		case "appUser.xp/changeName": return changeName(p);
		case "appUser.xp/updateAppUserBean": return updateUser(p);
		case "appUser.xp/getJfphb": return jfphb(p);
		case "appVersion.xp/getMaxVersion": return maxVersion(p);
		case "appDept.xp/getDept": return dept(p.get("fwdStr"));
		case "appTraing.xp/getTradingList": return trading(p);
		case "appXxgg.xp/getXxggList": return xxggList(p);
		case "appXxgg.xp/getXxggDetail": return xxggDetail(p.get("id"));
		case "appXxgg.xp/addLypl": return insert("comment", formBean(p, "formBean"), "userid", p.get("userid"), "lysj");
		case "appXxgg.xp/deleteLyplById": return deleteOwn("comment", p);
		case "appPxjl.xp/getPxjlList": return pxjlList(p);
		case "appPxjl.xp/addPxjl": return addPxjl(formBean(p, "formBean"), p.get("userid"));
		case "appPxjl.xp/getPxjlContent": return pxjlContent(p.get("id"));
		case "appPxjl.xp/insertPxjlSign": return insert("sign", formBean(p, "beanStr"), "userid", p.get("userId"), "createtime");
		case "appPxjl.xp/deletePxjlById": return deleteOwn("training", p);
		case "appPxjl.xp/deletePxjlSginById": return deleteOwn("sign", p);
		case "appHd.xp/getHdList": return hdList(p, false);
		case "appHd.xp/getHdForBmList": return hdList(p, false);
		case "appHd.xp/getHdForKqList": return hdList(p, true);
		case "appHd.xp/getHdForXxsbList": return hdList(p, true);
		case "appHd.xp/getHdDetail":
		case "appHd.xp/getHdForKxDetail2":
		case "appHd.xp/getHdForXxsbDetail2": return hdContent(p.get("hdid"));
		case "appHd.xp/insertHdRegistration": return register(formBean(p, "beanStr"), p.get("userid"));
		case "appHd.xp/insertHdKq": return kqStart(formBean(p, "beanStr"), p.get("userId"));
		case "appHd.xp/updateHdKq": return kqEnd(p.get("hdid"), p.get("userid"));
		case "appHd.xp/getHdForKxDetail": return json(beans(where("kx", "hdid", p.get("hdid")), AppHdKxBean.class));
		case "appHd.xp/insertHdKx": return insert("kx", formBean(p, "beanStr"), "userid", p.get("userid"), "createtime");
		case "appHd.xp/deleteHdKxById": return deleteOwn("kx", p);
		case "appHd.xp/getHdForXxsbDetail": return json(beans(where("xxsb", "hdid", p.get("hdid")), AppHdXxsbBean.class));
		case "appHd.xp/insertHdXxsb": return insert("xxsb", formBean(p, "beanStr"), "userid", p.get("userId"), "creattime");
		case "appHd.xp/deleteXxsbById": return deleteOwn("xxsb", p);
		default: return null;
		}
	}

	// ---------- users ----------

	private String login(Map<String, String> p) throws Exception {
		Map<String, Object> u = first(where("user", "username", p.get("account")));
		int status = u == null ? 0 : !p.get("pass").equals(u.get("password")) ? -2
				: Boolean.TRUE.equals(u.get("disabled")) ? -3 : 1;
		AppUserBean bean = status == 1 ? userBean(u) : new AppUserBean();
		if (status == 1) devices.put(p.get("ch"), u.get("id"));
		bean.setExcuteStatue(status);
		return json(bean);
	}

	private AppUserBean userBean(Map<String, Object> u) {
		AppUserBean bean = bean(u, AppUserBean.class);
		Map<String, Object> dept = find("dept", u.get("depid"));
		bean.setDeptName(dept == null ? null : (String) dept.get("name"));
		bean.setPassword(null);
		return bean;
	}

	private String register(Map<String, String> p) throws Exception {
		Map<String, Object> u = formBean(p, "formBean");
		int status = first(where("user", "username", u.get("username"))) != null ? 0
				: first(where("user", "tel", u.get("tel"))) != null ? 2 : 1;
		AppUserBean bean = new AppUserBean();
		if (status == 1) {
			u.put("integral", 0);
			add("user", u);
			devices.put(p.get("ch"), u.get("id"));
			bean = userBean(u);
		}
		bean.setExcuteStatue(status);
		return json(bean);
	}

	private String changeUser(String id, String field, String value) {
		Map<String, Object> u = find("user", id);
		if (u == null) return "0";
		u.put(field, value);
		return "1";
	}

	private String changeName(Map<String, String> p) {
		Map<String, Object> other = first(where("user", "username", p.get("x_name")));
		if (other != null && !same(other.get("id"), p.get("id"))) return "2";
		return changeUser(p.get("id"), "username", p.get("x_name"));
	}

	private String updateUser(Map<String, String> p) throws Exception {
		Map<String, Object> form = formBean(p, "formBean");
		Map<String, Object> u = find("user", form.get("id"));
		if (u == null) return "1";
		for (String f : new String[] { "truename", "nickname", "sex", "idno", "tel", "address", "depid", "zzmm" }) {
			u.put(f, form.get(f));
		}
		return "0";
	}

	private String jfphb(Map<String, String> p) throws Exception {
		List<Map<String, Object>> users = "null".equals(p.get("id")) ? table("user") : where("user", "depid", p.get("id"));
		List<AppUserBean> list = new ArrayList<AppUserBean>(), numlist = new ArrayList<AppUserBean>();
		for (Map<String, Object> u : users) {
			list.add(userBean(u));
			AppUserBean n = userBean(u);
			long count = 0;
			for (Map<String, Object> kq : where("kq", "userid", u.get("id"))) {
				if (kq.get("endtime") != null) count++;
			}
			n.setIntegral(count);
			numlist.add(n);
		}
		Comparator<AppUserBean> desc = Comparator.comparing(AppUserBean::getIntegral).reversed();
		list.sort(desc);
		numlist.sort(desc);
		return json(data(1, 1, "list", list, "numlist", numlist));
	}

	private String maxVersion(Map<String, String> p) throws Exception {
		Map<String, Object> newest = null;
		for (Map<String, Object> v : where("version", "type", p.get("type"))) {
			if (newest == null || num(v.get("versioncode")) > num(newest.get("versioncode"))) newest = v;
		}
		if (newest == null || num(newest.get("versioncode")) <= Long.parseLong(p.get("currentversioncode"))) {
			return json(data(0, 0));
		}
		AppVersionBean bean = bean(newest, AppVersionBean.class);
		bean.setExcuteStatue(1);
		return json(bean);
	}

	private String dept(String fwdStr) throws Exception {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : table("dept")) {
			if (((String) d.get("name")).contains(fwdStr == null ? "" : fwdStr)) found.add(d);
		}
		return json(found.isEmpty() ? data(0, 0) : data(1, 1, "list", beans(found, AppDeptBean.class)));
	}

	private String trading(Map<String, String> p) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : where("trade", "payuserid", devices.get(p.get("ch")))) {
			if (!"2".equals(p.get("flag")) || num(t.get("receiveflag")) == 0) list.add(t);
		}
		return json(list.isEmpty() ? data(0, 0) : data(1, 1, "list", beans(list, AppTradingBean.class)));
	}

	// ---------- notices, comments, trainings ----------

	private String xxggList(Map<String, String> p) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : where("notice", "flag", p.get("flag"))) {
			if (x.get("deptid") == null || same(x.get("deptid"), p.get("deptid"))) list.add(x);
		}
		return page(list, p.get("pageNo"), AppXxggBean.class);
	}

	private String xxggDetail(String id) throws Exception {
		Map<String, Object> x = find("notice", id);
		if (x == null) return json(data(0, 0));
		return json(data(1, 1, "bean", bean(x, AppXxggBean.class),
				"list", beans(where("comment", "xxggid", id), AppXxggCommentBean.class)));
	}

	private String pxjlList(Map<String, String> p) throws Exception {
		return page(where("training", "deptid", p.get("deptid")), p.get("pageNo"), AppPxjlBean.class);
	}

	/** a new training belongs to its author's team */
	private String addPxjl(Map<String, Object> rec, String userid) throws Exception {
		Map<String, Object> user = find("user", userid);
		rec.put("deptid", user == null ? null : user.get("depid"));
		return insert("training", rec, "userid", userid, "createtime");
	}

	private String pxjlContent(String id) throws Exception {
		AppPxjlBean bean = bean(find("training", id), AppPxjlBean.class);
		bean.setSignList(beans(where("sign", "pxjlid", id), AppPxjlSignBean.class));
		return json(bean);
	}

	// ---------- activities ----------

	/** the team's activities, or with mine only those the user signed up for */
	private String hdList(Map<String, String> p, boolean mine) throws Exception {
		String userid = p.get("userid");
		Map<String, Object> user = find("user", userid);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> hd : table("hd")) {
			boolean signed = first(where(where("registration", "hdid", hd.get("id")), "userid", userid)) != null;
			if (mine ? !signed : !same(hd.get("deptid"), user == null ? null : user.get("depid"))) continue;
			Map<String, Object> row = new HashMap<String, Object>(hd);
			row.put("bm", signed ? "已报名" : "未报名");
			Map<String, Object> kq = first(where(where("kq", "hdid", hd.get("id")), "userid", userid));
			row.put("kqstatus", kq == null ? 2 : kq.get("endtime") == null ? 1 : 3);
			list.add(row);
		}
		return page(list, p.get("pageNo"), AppHdBean.class);
	}

	private String hdContent(String hdid) {
		Map<String, Object> hd = find("hd", hdid);
		return hd == null ? "-1" : (String) hd.get("content");
	}

	private String register(Map<String, Object> reg, String userid) throws Exception {
		Map<String, Object> hd = find("hd", reg.get("hdid"));
		if (hd == null || num(hd.get("status")) == 3
				|| first(where(where("registration", "hdid", reg.get("hdid")), "userid", userid)) != null) {
			return json("0");
		}
		reg.put("userid", num(userid));
		add("registration", reg);
		return json("1");
	}

	private String kqStart(Map<String, Object> kq, String userid) throws Exception {
		List<Map<String, Object>> mine = where(where("kq", "hdid", kq.get("hdid")), "userid", userid);
		if (!mine.isEmpty() || find("hd", kq.get("hdid")) == null) return json("0");
		kq.put("userid", num(userid));
		kq.put("begintime", new Date().getTime());
		add("kq", kq);
		return json("1");
	}

	private String kqEnd(String hdid, String userid) throws Exception {
		Map<String, Object> kq = first(where(where("kq", "hdid", hdid), "userid", userid));
		if (kq == null || kq.get("endtime") != null) return json("0");
		kq.put("endtime", new Date().getTime());
		Map<String, Object> user = find("user", userid);
		user.put("integral", num(user.get("integral")) + num(find("hd", hdid).get("points")));
		return json("1");
	}

	// ---------- WebView pages ----------

	private String page(String action, Map<String, String> p) {
		StringBuilder html = new StringBuilder();
		switch (action) {
		case "userintegralrecord.xp/getUserIntegral": {
			Map<String, Object> u = find("user", p.get("userid"));
			html.append("<h3>").append(u.get("truename")).append(" 当前积分：").append(u.get("integral")).append("</h3>");
			for (Map<String, Object> t : where("trade", "payuserid", p.get("userid"))) {
				html.append("<p>兑换 ").append(t.get("uuid")).append(" -").append(t.get("totalintegral")).append("</p>");
			}
			return html.toString();
		}
		case "appjfsc.xp/getGoodsAndGoodsType":
			for (Map<String, Object> g : table("goods")) {
				html.append("<p>[").append(g.get("type")).append("] ").append(g.get("name"))
						.append(" ").append(g.get("integral")).append("积分</p>");
			}
			return html.toString();
		case "appjfsc.xp/showExchangeRecord":
		case "appjfsc.xp/showOrder":
			for (Map<String, Object> t : where("trade", "payuserid", p.get("userId"))) {
				if ("2".equals(p.get("flag")) && num(t.get("receiveflag")) != 0) continue;
				html.append("<p>订单号：").append(t.get("uuid")).append(" 积分：").append(t.get("totalintegral")).append("</p>");
			}
			return html.toString();
		case "appjfsc.xp/showCar":
			for (Map<String, Object> c : where("cart", "userid", p.get("userId"))) {
				Map<String, Object> g = find("goods", c.get("goodsid"));
				html.append("<p>").append(g.get("name")).append(" x").append(c.get("count")).append("</p>");
			}
			return html.toString();
		case "appHd.xp/playVideo":
			return "<video controls src=\"?action=getFile&filepath=" + p.get("filePath") + "\"></video>";
		case "appVersion.xp/downloadNewVersionApk":
			return "<p>" + where("version", "type", p.get("type")).size() + " release(s)</p>";
		default:
			return null;
		}
	}

	// ---------- storage helpers ----------

	private String insert(String table, Map<String, Object> rec, String userField, String userid, String timeField) throws Exception {
		rec.put(userField, num(userid));
		rec.put(timeField, new Date().getTime());
		add(table, rec);
		return json("1");
	}

	/** deletes a record only when it belongs to the caller: "1" deleted, "0" not */
	private String deleteOwn(String table, Map<String, String> p) {
		Map<String, Object> rec = find(table, p.get("id"));
		if (rec == null || !same(rec.get("userid"), p.get("userId"))) return "0";
		table(table).remove(rec);
		return "1";
	}

	private void add(String table, Map<String, Object> rec) {
		long max = 0;
		for (Map<String, Object> r : table(table)) max = Math.max(max, num(r.get("id")));
		rec.put("id", max + 1);
		table(table).add(rec);
	}

	private <T> String page(List<Map<String, Object>> list, String pageNo, Class<T> cls) throws Exception {
		if (list.isEmpty()) return json(data(0, 0));
		int from = (Integer.parseInt(pageNo) - 1) * PAGE;
		List<Map<String, Object>> rows = list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
		return json(data(1, (list.size() + PAGE - 1) / PAGE, "list", beans(rows, cls)));
	}

	private List<Map<String, Object>> where(String table, String field, Object value) {
		return where(table(table), field, value);
	}

	private List<Map<String, Object>> where(List<Map<String, Object>> rows, String field, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			if (same(r.get(field), value)) found.add(r);
		}
		return found;
	}

	private Map<String, Object> find(String table, Object id) {
		return first(where(table, "id", id));
	}

	private static Map<String, Object> first(List<Map<String, Object>> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	private static long num(Object o) {
		return o == null ? 0 : Long.parseLong(String.valueOf(o));
	}

	private Map<String, Object> formBean(Map<String, String> p, String key) throws Exception {
		return om.readValue(URLDecoder.decode(p.get(key), "UTF-8"), new TypeReference<LinkedHashMap<String, Object>>() {});
	}

	private static Map<String, Object> data(int status, int totalSize, Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("excuteStatue", status);
		m.put("totalSize", totalSize);
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private <T> T bean(Map<String, Object> rec, Class<T> cls) {
		return lenient.convertValue(rec, cls);
	}

	private <T> List<T> beans(List<Map<String, Object>> recs, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		for (Map<String, Object> r : recs) list.add(bean(r, cls));
		return list;
	}

	private String json(Object o) throws IOException {
		return om.writeValueAsString(o);
	}

}
