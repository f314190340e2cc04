/*
 * Wraps each server call of the invite and job-position client in a method that returns a
 * NameValue. Its first value is "0" on success, "1" for a network failure, "2" for an unreadable
 * reply, or a server error_code. When mockEnabled is set, a method builds sample data instead.
 * Otherwise it asks InviteRequestFactory for an HttpMessage, runs it through HttpExecutor and
 * hands the returned message to parseResponse. parseResponse either yields a JSONObject, from
 * which each method reads its own keys, or a NameValue, which the method returns unchanged. The
 * single shared instance also owns an HttpCommunicator, started in the constructor; only
 * getRequestPool exposes it.
 */
package com.cytavo.positioninvite.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytavo.http.HttpCommunicator;
import com.cytavo.http.HttpExecutor;
import com.cytavo.http.HttpMessage;
import com.cytavo.http.MessageHandler;
import com.cytavo.positioninvite.model.Company;
import com.cytavo.positioninvite.model.Counts;
import com.cytavo.positioninvite.model.CountSummary;
import com.cytavo.positioninvite.model.Interview;
import com.cytavo.positioninvite.model.Invitation;
import com.cytavo.positioninvite.model.Invite;
import com.cytavo.positioninvite.model.NewInfoMessage;
import com.cytavo.positioninvite.model.Practice;
import com.cytavo.positioninvite.model.Position;
import com.cytavo.positioninvite.model.TimedInvitation;
import com.cytavo.positioninvite.model.TitleInvitation;
import com.cytavo.positioninvite.model.UpdateInfo;
import com.cytavo.positioninvite.model.UserProfile;
import com.cytavo.util.Logger;
import com.cytavo.util.MiscUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;

/**
 * 页面的外部去调用相关的接口方法类
 * 
 */
public class PositionInviteApi {
	/**
	 * Worker pool created and started with the singleton. No request method below uses it; each of
	 * them goes through HttpExecutor instead.
	 */
	private HttpCommunicator requestPool;
	/**
	 * Stays null until the first getInstance call creates the object.
	 */
	private static PositionInviteApi instance = null;
	/**
	 * Tag under which parseResponse logs each decoded response body.
	 */
	public static String logTag = "AdidasRunningNetwork";
	/**
	 * When true, methods with a sample branch return built-in data and never touch the network.
	 * postStat, updateNotifySetting, deleteNotifies, openInviteBox, processPosition and
	 * sendFeedback have no such branch and always send a real request.
	 */
	public static boolean mockEnabled = false;

	/**
	 * Private, so getInstance is the only way to get the object. Building it starts the pool's
	 * workers at once, so the first getInstance call has that side effect.
	 */
	private PositionInviteApi() {
		requestPool = new HttpCommunicator(3, 4, new RequestHeaders());
		requestPool.startWorkers();
	}

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static PositionInviteApi getInstance() {
		if (instance == null) {
			instance = new PositionInviteApi();
		}
		return instance;
	}

	/**
	 * 解析响应结果
	 * 
	 * @param message
	 * @return JSONObject/NameValue
	 */
	private Object parseResponse(HttpMessage message) {
		// The result is a JSONObject only when the reply is HTTP 200, decodes as UTF-8, is
		// non-empty, parses, and has no error_code key. Every other path gives a NameValue, and
		// callers tell the two apart with instanceof. No path leaves the result null.
		Object retVal = null;
		String body = null;

		// A null message and any status other than 200 are treated alike and end in code "1" at
		// the bottom.
		if (message != null && message.getResponseCode() == HttpURLConnection.HTTP_OK) {
			byte[] resp = message.getData();
			try {
				body = new String(resp, "UTF-8");
				Logger.logInfo(logTag, "RESPONSE:" + body);
			} catch (UnsupportedEncodingException e) {
				// The Java platform always supports UTF-8, so this return reports code "2" only in
				// theory.
				return new NameValue("2",
						"好像遇到点问题，请稍后再试");
			}
			// An empty body counts as a bad reply (code "2"), not as a network failure.
			if (body != null && !body.equals("")) {
				try {
					JSONObject json = JSONObject.parseObject(body);
					retVal = json;
					// A null parse result is mapped to code "2", the same as a parse error.
					if (retVal == null) {
						retVal = new NameValue("2",
								"好像遇到点问题，请稍后再试");
					} else if (null != retVal && json.containsKey("error_code")) {
						// A reply carrying error_code is a server-side error. The trimmed code
						// takes the place of "0" as the first value. The message is the trimmed
						// error_msg, or null when that key is absent.
						String errorCode = json.getString("error_code").trim();
						String errorMsg = json.containsKey("error_msg") ? json
								.getString("error_msg").trim() : null;
						// Stays "" when the reply has no extra_data key, so that is the third
						// value in that case.
						String extraData = "";
						JSONObject extraObject = new JSONObject();
						if (json.containsKey("extra_data")) {
							extraData = json.getString("extra_data").trim();
							// 该错误码的附加数据中带有 dict 列表
							if ("100003".equals(errorCode)) {
								// For error 100003, extra_data is itself a JSON string. It is
								// parsed again and only its dict array becomes the third value:
								// extra_data "{\"dict\":[1,2]}" yields NameValue("100003", msg,
								// [1,2]). A malformed extra_data throws JSONException, which the
								// catch below turns into code "2".
								extraObject = JSONObject.parseObject(extraData);
								JSONArray dict = extraObject
										.getJSONArray("dict");
								return new NameValue(errorCode, errorMsg, dict);
							}
						}
						// Every other error code carries the raw extra_data text, or "", as its
						// third value.
						retVal = new NameValue(errorCode, errorMsg, extraData);
					}
				} catch (JSONException e) {
					retVal = new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} else {
				retVal = new NameValue("2",
						"好像遇到点问题，请稍后再试");
			}
		} else {
			retVal = new NameValue("1",
					"您的网络好像有问题，请稍后再试");
		}

		return retVal;
	}

	/**
	 * 根据用户id获取信封列表
	 * 
	 * @param userId 用户id
	 * @param startId 分页开始的信封id
	 * @param startType 分页开始的信封状态
	 * @param pageSize 每页大小
	 * @param newflag 最新标志位
	 * @param msgHandler 请求标识
	 * @return 包含有信封列表(invites)的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue getInviteList(long userId, long startId, int startType,
			int pageSize, int newflag, MessageHandler msgHandler) {

		// In sample mode the calling thread sleeps two seconds, then gets pageSize invites as a
		// JSONArray, the same container type the live branch returns.
		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Types cycle by index modulo 3: Position, TimedInvitation, TitleInvitation. Ids and
			// company names count on from startId, so startId 10 with pageSize 3 yields ids 11, 12
			// and 13, one of each type.
			Invite[] invites = new Invite[pageSize];
			for (int i = 0; i < invites.length; i++) {
				Invite bean = null;
				// i % 3 always hits one of the three cases, so bean is never null when the setters
				// below run.
				switch (i % 3) {
				case 0:
					bean = new Position();
					bean.setId(String.valueOf(i + startId + 1));
					((Position) bean).setName("职位名称" + (i + startId + 1));
					((Position) bean).setProfessionType(new long[] { 1 });
					((Position) bean).setWorkplace(new int[] { 21 });
					((Position) bean).setState(0);
					break;
				case 1:
					bean = new TimedInvitation();
					bean.setId(String.valueOf(i + startId + 1));
					((TimedInvitation) bean).setStartTime(System
							.currentTimeMillis());
					((TimedInvitation) bean).setEndTime(System
							.currentTimeMillis());
					((TimedInvitation) bean).setPlace("北京大学");
					((TimedInvitation) bean)
							.setTitle("环球市场2012国际营销顾问校园招聘北京大学站");
					break;
				case 2:
					bean = new TitleInvitation();
					bean.setId(String.valueOf(i + startId + 1));
					((TitleInvitation) bean).setTitle("项目性职位");
					break;
				}
				invites[i] = bean;
				// Every fourth index (0, 4, 8, ...) is preselected, whatever its type.
				if (i % 4 == 0) {
					bean.setSelected(true);
				}
				// Each sample invite gets its own Invitation carrying the same number as the
				// invite's id and the current time.
				Invitation invitation = new Invitation();
				invitation.setId(i + startId + 1);
				invitation.setInvitationTime(System.currentTimeMillis());
				bean.setInvitation(invitation);
				Company company = new Company();
				company.setCompanyName("公司名称:" + (i + startId + 1));
				company.setCompanyImageUrl("http://img.example/head.jpg");
				bean.setCompany(company);
			}
			// Each invite is converted with its own toJson, so the sample result is plain JSON
			// rather than model objects, as in the live branch.
			JSONArray jsonArray = new JSONArray(invites.length);
			for (Invite invite : invites) {
				jsonArray.add(invite.toJson());
			}
			return new NameValue("0", "", jsonArray);
		} else {
			// userId, startId, startType, pageSize and newflag are only passed on to the request
			// factory; this method does no paging of its own.
			HttpMessage request = InviteRequestFactory.inviteList(userId,
					startId, startType, pageSize, newflag, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				/*
				 * 如果返回NameValue直接返回这个NameValue 逻辑在这里简化
				 * 不是NameValue就是想要的json，直接转成JSONObject直接使用 拿不到就是异常就返回异常呀
				 */
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					// The cast holds because parseResponse returns either a NameValue or a
					// JSONObject. getJSONArray gives null when invites is absent, and that null is
					// returned with code "0".
					JSONObject json = (JSONObject) responseObj;
					return new NameValue("0", "",
							json.getJSONArray("invites"));
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				// Only an IOException from execute reaches here. It is reported with the same code
				// "1" that parseResponse gives for a non-200 reply.
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 
	 * 处理邀请
	 * 
	 * @param userId
	 *            用户id
	 * @param recordId
	 *            流水id
	 * @param recordType
	 *            选项
	 * @param accept
	 *            是否仍感兴趣
	 * @param ignoreReason
	 *            忽略原因
	 * @return 包含有结果(result, resultmsg)的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue processInvite(long userId, long recordId,
			long recordType, boolean accept, int ignoreReason,
			MessageHandler msgHandler) {

		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Random rand = new Random();
			// seed runs from 0 to 99. With accept, 0-24 fails, 25-49 gives answer 1,
			// 50-74 answer 2 and 75-99 answer 3. Without it, 0-49 succeeds with answer 1 and the
			// rest fails.
			int seed = rand.nextInt(100);
			// On success result holds [answer number, ""], the same two-slot form as the live
			// branch's [result, resultmsg].
			Object[] result = new Object[2];
			boolean isSuccessful = true;
			int whichAnswer = 1;
			if (accept) {
				if (seed < 25) {
					isSuccessful = false;
				} else {
					if (seed < 50) {
						whichAnswer = 1;
					} else {
						if (seed < 75) {
							whichAnswer = 2;
						} else {
							whichAnswer = 3;
						}
					}
				}
			} else {
				isSuccessful = seed < 50;
				whichAnswer = 1;
			}
			if (isSuccessful) {
				result[0] = whichAnswer;
				result[1] = "";
			} else {
				result = null;
			}
			if (result == null) {
				// A sampled failure comes back as the one-argument NameValue("1"), with no message
				// and no data.
				return new NameValue("1");
			} else {
				return new NameValue("0", "", result);
			}
		} else {
			// recordId, recordType and ignoreReason are forwarded whatever accept is; only the
			// factory decides how they are used.
			HttpMessage request = InviteRequestFactory.processInvite(
					userId, recordId, recordType, accept,
					ignoreReason, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// getIntValue yields 0 when result is absent, and resultmsg falls back to "".
					// A bare success reply therefore gives [0, ""].
					int resultCode = json.getIntValue("result");
					String resultMsg = json.containsKey("resultmsg") ? json
							.getString("resultmsg") : "";
					return new NameValue("0", "", new Object[] { resultCode,
							resultMsg });
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 
	 * 根据效验码从用户中心读取用户的数据
	 * 
	 * @param userId
	 *            用户id
	 * @return 包含有用户信息的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue getUserInfoById(long userId, MessageHandler msgHandler) {

		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			// Returns MiscUtil.buildSampleUser at once, without the two-second delay that some
			// other sample branches add.
			return new NameValue("0", "", MiscUtil.buildSampleUser());
		} else {
			HttpMessage request = InviteRequestFactory.userInfo(userId,
					msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// The whole reply object is parsed as the user, unlike loginUser, which reads
					// a nested user object.
					UserProfile user = JsonParser.parseUser(json);
					return new NameValue("0", "", user);
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 
	 * 更新用户求职意向信息
	 * 
	 * @param userId
	 *            用户id
	 * @param extra
	 *            各种修改的信息
	 * @return 包含有用户信息的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue updateJobIntention(long userId, Practice extra,
			MessageHandler msgHandler) {

		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			// Ignores extra and returns the same sample user as getUserInfoById.
			return new NameValue("0", "", MiscUtil.buildSampleUser());
		} else {
			HttpMessage request = InviteRequestFactory.updateJobIntention(
					userId, extra, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// The reply to the update is parsed as a full UserProfile, so callers receive
					// a profile, not the Practice they passed in.
					UserProfile user = JsonParser.parseUser(json);
					return new NameValue("0", "", user);
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 
	 * 获取信封详细信息
	 * 
	 * @param userId
	 *            用户id
	 * @param id
	 *            信封id TODO
	 * @param status
	 *            信封标识
	 * @param recordView
	 *            最新标志位
	 * @param invitationId
	 *            邀请id
	 * @param msgHandler
	 *            请求标识
	 * @return 包含有信封详情的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue getInviteDetail(long userId, String id, int status,
			int recordView, long invitationId, String methodCode, MessageHandler msgHandler) {
		// status picks the invite type in both branches: 1 gives a Position, 2 a TimedInvitation
		// (live: parseInterview), 3 a TitleInvitation (live: parseNotice).
		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Random r = new Random();
			// nextInt(120) gives 0 to 119, and only 101 to 119 fail, so about 19 calls in 120
			// return code "1".
			if (r.nextInt(120) > 100) {
				return new NameValue("1");
			}
			Invite invite = null;
			Company c = new Company();
			c.setAddress("address");
			c.setId("1");
			c.setCompanyImageUrl("http://img.example/head.jpg");
			c.setIntroduce("introduce");
			c.setCompanyName("companyName");
			c.setPhone("13000000000");
			c.setAddress("国贸");
			// The sample company gets 15 positions whose ids are derived from id: id "7" gives 71
			// to 85. Here id must parse as a long, or Long.parseLong throws NumberFormatException
			// out of the method.
			Position[] positions = new Position[15];
			for (int i = 0; i < 15; i++) {
				Position p = new Position();
				p.setId((int) (Long.parseLong(id) * 10 + i + 1) + "");
				p.setSelected(false);
				p.setName("职位名称");
				positions[i] = p;
			}
			c.setPositions(positions);
			if (status == 1) {
				invite = new Position();
				invite.setId(id);
				((Position) invite).setSelected(false);
				((Position) invite).setName("职位名称");
			} else if (status == 2) {
				invite = new TimedInvitation();
				invite.setId(id);
				((TimedInvitation) invite).setStartTime(System
						.currentTimeMillis());
				((TimedInvitation) invite).setEndTime(System
						.currentTimeMillis());
				((TimedInvitation) invite).setPlace("北京大学");
				((TimedInvitation) invite)
						.setTitle("环球市场2012国际营销顾问校园招聘北京大学站");
			} else if (status == 3) {
				invite = new TitleInvitation();
				invite.setId(id);
				((TitleInvitation) invite).setTitle("项目性职位");
			}
			invite.setCompany(c);
			// The sample detail carries no progress message, and its invitation always has id 1,
			// whatever id was asked for.
			invite.setProgressMsg(null);
			Invitation i = new Invitation();
			i.setId(1);
			i.setHrImageUrl("http://img.example/head.jpg");
			i.setHrName("hrName");
			invite.setInvitation(i);
			return new NameValue("0", "", invite);
		} else {
			// recordView, invitationId and methodCode are only forwarded; only status affects how
			// the reply is parsed.
			HttpMessage request = InviteRequestFactory.positionInfo(userId, id,
					status, recordView, invitationId, methodCode, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// A status outside 1 to 3 leaves invite null, and that null is returned with
					// code "0".
					Invite invite = null;
					if (status == 1) {
						invite = JsonParser.parsePosition(json);
					} else if (status == 2) {
						invite = JsonParser.parseInterview(json);
					} else if (status == 3) {
						invite = JsonParser.parseNotice(json);
					}
					return new NameValue("0", "", invite);
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 
	 * 获取通知列表
	 * 
	 * @param userId
	 *            用户id
	 * @param lastRecordId
	 *            最后一条流水id
	 * @param lastRecordType
	 *            最后一条流水类型
	 * @param length
	 *            页大小
	 * @param msgHandler
	 *            请求标识
	 * @return 包含有通知列表的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue getNotifyList(long userId, String lastRecordId, int lastRecordType,
			int length, MessageHandler msgHandler) {
		if (mockEnabled) {
			// Sample mode has no delay. It returns 15 positions, each with notify 2, and ignores
			// lastRecordId, lastRecordType and length.
			Invite[] positions = new Invite[15];
			long t = new Date().getTime();
			for (int i = 0; i < 15; i++) {
				Position p = new Position();
				Company c = new Company();
				Interview interview = new Interview();
				c.setCompanyName("小米科技NO." + i);
				p.setId(i + "");
				p.setCompany(c);
				p.setNotify(2);
				p.setName("Android开发工程师");
				if (i % 2 == 0) {
					// t moves back one day (1000*60*60*24 = 86,400,000 ms) before each even index.
					// Indexes 0 and 1 therefore share a time one day back, 2 and 3 two days back,
					// and so on.
					t = t - 1000 * 60 * 60 * 24l;
				}
				interview.setInterviewTime(t);
				p.setInterview(interview);
				positions[i] = p;
			}
			return new NameValue("0", "", positions);
		} else {
			// Paging here is keyed by the last record's id and type, both passed on unchanged
			// together with length.
			HttpMessage request = InviteRequestFactory.notifyList(userId,
					lastRecordId, lastRecordType, length, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// 将返回的通知列表转换成模型对象
					return new NameValue("0", "",
							JsonParser.parseInvitationOrPositionList(json
									.getJSONArray("notifys")));
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 
	 * 获取用户求职进度列表
	 * 
	 * @param userId
	 *            用户id
	 * @param lastRecordId
	 *            最后一条流水id
	 * @param length
	 *            获取流水条数
	 * @param progress
	 *            处理状态
	 * @param msgHandler
	 *            请求标识
	 * @return 包含有职位列表的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue getPositionList(long userId, String lastRecordId, int length,
			int progress, String session, MessageHandler msgHandler) {

		// Both branches return a Hashtable. It always holds positions and holds newcount in sample
		// mode or when the reply has newcounts. It holds session only when the reply has one.
		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Sample ids and names are built by string concatenation, not arithmetic. lastRecordId
			// "5" at index 2 gives id "512" and a name ending in "521".
			Position[] ps = new Position[length];
			for (int i = 0; i < ps.length; i++) {
				Position p = new Position();
				p.setId(lastRecordId + "1" + i);
				p.setName("职位名称" + lastRecordId + i + "1");
				Company company = new Company();
				company.setCompanyName("公司" + i);
				p.setProgressMsg("简历进一步筛选中");
				p.setCompany(company);
				Interview interview = new Interview();
				interview.setAddress("五道口");
				interview.setPhone("010-00000000");
				interview.setHrName("ABC哈哈");
				interview.setHrImageUrl("http://img.example/head.jpg");
				p.setInterview(interview);
				ps[i] = p;
			}
			Hashtable result = new Hashtable();
			result.put("positions", ps);
			result.put("newcount", new Counts());
			return new NameValue("0", "", result);
		} else {
			// progress and session are forwarded. A session value in the reply is copied into the
			// result under the same key.
			HttpMessage request = InviteRequestFactory.progressPositionList(
					userId, lastRecordId, length, progress, session, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// Hashtable refuses null values, so a null from either parser throws
					// NullPointerException, which the catch turns into code "2".
					Hashtable result = new Hashtable();
					result.put("positions",
							JsonParser.parsePositions(json
									.getJSONArray("positions")));
					if (json.containsKey("session")) {
						result.put("session", json.getString("session"));
					}
					if (json.containsKey("newcounts")) {
						result.put("newcount", JsonParser
								.parseNewCountBadge(json
										.getJSONObject("newcounts")));
					}
					return new NameValue("0", "", result);
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 
	 * 获取普通公司的职位列表
	 * 
	 * @param userId
	 *            用户id
	 * @param id
	 *            公司id TODO
	 * @param msgHandler
	 *            请求标示
	 * @return 包含有职位列表的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue getPositions(long userId, String id,
			MessageHandler msgHandler) {

		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Sample mode returns 20 positions. Indexes 0, 4, 8, 12 and 16 are selected, and each
			// position has an Invitation whose id equals its index.
			Position[] positions = new Position[20];
			for (int i = 0; i < positions.length; i++) {
				Position bean = new Position();
				bean.setId(String.valueOf(i));
				bean.setName("职位名称" + i);
				bean.setProfessionType(new long[] { 1 });
				bean.setWorkplace(new int[] { 21 });
				bean.setState(0);
				positions[i] = bean;
				if (i % 4 == 0) {
					bean.setSelected(true);
				}
				Invitation invitation = new Invitation();
				invitation.setId(i);
				invitation.setInvitationTime(System.currentTimeMillis());
				bean.setInvitation(invitation);
				Company company = new Company();
				company.setCompanyName("公司名称:" + i);
				company.setCompanyImageUrl("http://t1.baidu.com/it/u=386221951,2155715369&fm=0&gp=0.jpg");
				bean.setCompany(company);
			}
			return new NameValue("0", "", positions);
		} else {
			HttpMessage request = InviteRequestFactory.companyPositionList(
					userId, id, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					// positions is converted with JsonParser.parsePositions, as in
					// getPositionList, but returned directly rather than inside a Hashtable.
					JSONObject json = (JSONObject) responseObj;
					return new NameValue("0", "",
							JsonParser.parsePositions(json
									.getJSONArray("positions")));
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 
	 * 获取返回结果
	 * 
	 * @param userId
	 *            用户id
	 * @param imei
	 *            标识 TODO
	 * @param events
	 *            统计事件(json)
	 * @param msgHandler
	 *            请求标识
	 * @return 包含有结果的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue postStat(long userId, String imei, String events,
			MessageHandler msgHandler) {
		HttpMessage request = InviteRequestFactory.postStat(userId, imei, events,
				msgHandler);
		try {
			Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
			if (responseObj instanceof NameValue) {
				// 错误信息直接返回
				return (NameValue) responseObj;
			}
			// Only JSONException is caught here, so any other runtime exception from reading the
			// reply propagates to the caller.
			try {
				JSONObject json = (JSONObject) responseObj;
				// getIntValue gives 0 when the reply has no result key.
				int result = json.getIntValue("result");
				return new NameValue("0", "", result);
			} catch (JSONException e) {
				return new NameValue("2",
						"好像遇到点问题，请稍后再试");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return new NameValue("1",
					"您的网络好像有问题，请稍后再试");
		}
	}

	/**
	 * 获取用户确认返回结果
	 * 
	 * @param userId
	 *            用户id
	 * @param recordId
	 *            流水id
	 * @param accept
	 *            是否确认
	 * @param msgHandler
	 *            请求标识
	 * @return 包含有结果的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue processInterview(long userId, String recordId,
			boolean accept, MessageHandler msgHandler) {
		// Sample mode always succeeds with result 1 after two seconds.
		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return new NameValue("0", "", 1);
		} else {
			HttpMessage request = InviteRequestFactory.processInterview(
					userId, recordId, accept, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// The success value is the bare result number, 0 when absent.
					int resultCode = json.getIntValue("result");
					return new NameValue("0", "", resultCode);
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 上传图像
	 * 
	 * @param realname
	 *            真实名字
	 * @param mobile
	 *            手机
	 * @param sexual
	 *            性别
	 * @param msgHandler
	 * @return 包含有用户信息的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue uploadAvatar(long userId, byte[] img, String realname,
			int sexual, String mobile, long city, int[] notify,
			MessageHandler msgHandler) {
		// Sample mode swallows any exception from the sleep, including an interrupt, and returns a
		// fixed user that ignores every argument.
		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
			UserProfile user = new UserProfile();
			user.setRealName("张三");
			user.setSexual(1);
			user.setMobile("13000000001");
			user.setCity(110000L);
			return new NameValue("0", "", user);
		} else {
			// The image bytes and profile fields go into one request. updateNotify reuses this
			// path with no image.
			HttpMessage request = InviteRequestFactory.updateUserInfo(userId,
					img, realname, sexual, mobile, city, notify, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					UserProfile user = JsonParser.parseUser(json);
					return new NameValue("0", "", user);
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 修改推送(notify)设置
	 * 
	 * @param userId
	 *            用户客户端id
	 * @param notify
	 *            推送设置
	 * @return 包含有用户信息的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue updateNotify(long userId, int[] notify) {
		// Sample mode returns a user with only id and notify set.
		if (mockEnabled) {
			UserProfile user = new UserProfile();
			user.setId(1111L);
			user.setNotify(new int[] { 1, 2, 3 });
			return new NameValue("0", "", user);
		} else {
			// Uses uploadAvatar's live path with null for image, name, mobile and handler and -1
			// for sex and city. Only userId and notify carry real values, and the reply is parsed
			// as a full user.
			return uploadAvatar(userId, null, null, -1, null, -1L, notify, null);
		}
	}

	/**
	 * 删除信封
	 * 
	 * @param invites
	 *            要删除的信封列表
	 * @param msgHandler
	 *            请求标识 TODO
	 * @return NameValue
	 */
	public NameValue deleteInvites(long userId, Invite[] invites,
			MessageHandler msgHandler) {
		if (mockEnabled) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Random r = new Random();
			// Sample mode succeeds or fails with equal chance, with no data on success.
			if (r.nextBoolean()) {
				return new NameValue("0", "", null);
			} else {
				return new NameValue("1");
			}
		} else {
			HttpMessage request = InviteRequestFactory.delInvite(userId,
					invites, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// The success value is the reply's deletedinvites array converted by
					// parseLongArray, not the Invite objects passed in.
					return new NameValue("0", "", JsonParser.parseLongArray(json
							.getJSONArray("deletedinvites")));
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * Notify版的check获取除了职位等其他的一些相关数量
	 * 
	 * @param userId
	 *            用户id
	 * @param types
	 *            获取数据将要返回的类型* TODO
	 * @param msgHandler
	 *            请求标识 TODO
	 * @return 包含有推送信息的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue checkTypes(long userId, String[] types,
			MessageHandler msgHandler) {
		if (mockEnabled) {
			// Sample mode ignores types and wraps a fresh Counts in a CountSummary.
			CountSummary result = new CountSummary();
			result.setCounts(new Counts());
			return new NameValue("0", "", result);
		} else {
			HttpMessage request = InviteRequestFactory.checkTypes(userId,
					types, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// The whole reply object is read by parseCountSummary.
					return new NameValue("0", "",
							JsonParser.parseCountSummary(json));
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 检查更新
	 * 
	 * @param msgHandler
	 *            请求标识
	 * @return 包含有更新信息的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue getUpdateInfo(MessageHandler msgHandler) {
		// Sample mode returns fixed update info without contacting the server.
		if (mockEnabled) {
			UpdateInfo update = new UpdateInfo();
			update.setVersion("1.0.0.2");
			update.setState(1);
			update.setUrl("http://img.yingyonghui.com/apk/199525/com.cytavo.snsvote.activity.1325072041682.apk");
			update.setSize(4328313);
			update.setMessage("message1\nmessage2\nmessage3");
			return new NameValue("0", "", update);
		} else {
			HttpMessage request = InviteRequestFactory.update(msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					UpdateInfo update = JsonParser.parseUpdate(json);
					// A null from parseUpdate counts as an unreadable reply (code "2"). On success
					// the message slot is null, not "" as in the other methods.
					if (update != null) {
						return new NameValue("0", null, update);
					} else {
						return new NameValue("2",
								"好像遇到点问题，请稍后再试");
					}
				} catch (JSONException e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 注册检查
	 * 
	 * @param email
	 *            邮箱
	 * @param password
	 *            密码
	 * @return 包含有结果的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue verifyRegistInfo(String email, String password,
			MessageHandler msgHandler) {
		if (mockEnabled) {
			// Sample mode always answers result 1.
			return new NameValue("0", "", 1);
		} else {
			HttpMessage request = InviteRequestFactory.verifyRegistInfo(email,
					password, msgHandler);
			// The outer catch below takes any Exception, not just IOException. An unchecked
			// failure in execute or parseResponse is therefore reported as code "1" rather than
			// thrown.
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					int result = json.getIntValue("result");
					return new NameValue("0", "", result);
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 登陆
	 * 
	 * @return 包含有用户信息的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue loginUser(String email, String password, String uid,
			int platform, String token, String secret, String openId,
			MessageHandler msgHandler) {
		if (mockEnabled) {
			// The sample pair has needbind true, so callers see the bind case in sample mode.
			return new NameValue("0", "",
					new Object[] { MiscUtil.buildSampleUser(), true });
		} else {
			HttpMessage request = InviteRequestFactory.login(email, password,
					uid, platform, token, secret, openId, msgHandler);
			// As in verifyRegistInfo, the outer catch takes any Exception and reports it as code
			// "1".
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// The user is read from the nested user object. needbind defaults to false
					// when absent, and the success value is the pair [UserProfile, Boolean].
					UserProfile user = JsonParser.parseUser(json
							.getJSONObject("user"));
					boolean needBind = false;
					if (json.containsKey("needbind")) {
						needBind = json.getBooleanValue("needbind");
					}
					return new NameValue("0", "", new Object[] { user,
							needBind });
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 更新用户基本资料
	 * 
	 * @param user
	 *            User实体
	 * @return 包含有用户信息的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue regist(String email, String password,
			String uid, int platform, String token, String secret,
			String openId, UserProfile user, MessageHandler msgHandler) {
		if (mockEnabled) {
			return new NameValue("0", "", MiscUtil.buildSampleUser());
		} else {
			HttpMessage request = InviteRequestFactory.regist(email, password,
					uid, platform, token, secret, openId, user, msgHandler);
			// The outer catch takes any Exception, as in loginUser.
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// Unlike loginUser, the reply itself is parsed as the user. The user passed in
					// is only forwarded to the request factory.
					UserProfile profile = JsonParser.parseUser(json);
					return new NameValue("0", "", profile);
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * Returns the pool started in the constructor; none of this class's own request methods send
	 * through it.
	 */
	public HttpCommunicator getRequestPool() {
		return requestPool;
	}

	/**
	 * 获取职位列表(json)
	 * 
	 * @param userId
	 *            用户id
	 * @param msgHandler
	 *            请求标识 TODO
	 * @return 包含有职位列表的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue getRecommendPositions(long userId, MessageHandler msgHandler) {
		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Sample mode builds 50 positions after two seconds and converts each with toJson, so
			// both branches return a JSONArray of raw position objects.
			Position[] positions = new Position[50];
			for (int i = 0; i < positions.length; i++) {
				Position p = new Position();
				p.setId(String.valueOf(i + 1));
				p.setName("职位名称" + (i + 1));
				p.setProfessionType(new long[] { 1 });
				p.setWorkplace(new int[] { 21 });
				p.setState(0);
				positions[i] = p;
				Company company = new Company();
				company.setCompanyName("公司名称:" + (i + 1));
				company.setCompanyImageUrl("http://img.example/head.jpg");
				p.setCompany(company);
			}
			JSONArray array = new JSONArray(positions.length);
			for (Position p : positions) {
				array.add(p.toJson());
			}
			return new NameValue("0", "", array);
		} else {
			HttpMessage request = InviteRequestFactory
					.recommendPositionList(userId, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					// positions is returned as raw JSON, while getPositions converts the same key
					// with parsePositions.
					return new NameValue("0", "",
							json.getJSONArray("positions"));
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * Notify版的推送设置
	 * 
	 * @param userId
	 *            用户id
	 * @param notify
	 *            推送设置
	 * @param msgHandler
	 *            请求标识 TODO
	 * @return 包含有结果的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue updateNotifySetting(long userId, String recordId,
			int recordType, int notify, MessageHandler msgHandler) {
		// recordId, recordType and notify are forwarded unchanged. The success value is result, 0
		// when absent.
		HttpMessage request = InviteRequestFactory.notifySetting(userId,
				recordId, recordType, notify, msgHandler);
		try {
			Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
			if (responseObj instanceof NameValue) {
				// 错误信息直接返回
				return (NameValue) responseObj;
			}
			try {
				JSONObject json = (JSONObject) responseObj;
				int result = json.getIntValue("result");
				return new NameValue("0", "", result);
			} catch (Exception e) {
				return new NameValue("2",
						"好像遇到点问题，请稍后再试");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return new NameValue("1",
					"您的网络好像有问题，请稍后再试");
		}
	}

	/**
	 * Notify版的信封删除
	 * 
	 * @param userId
	 *            用户id
	 * @param invite
	 *            需要被删除的邀请列表
	 * @param msgHandler
	 *            请求标识 TODO
	 * @return 包含有结果的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue deleteNotifies(long userId, String invite,
			MessageHandler msgHandler) {
		// invite is a single string passed on as is, not an array as in deleteInvites.
		HttpMessage request = InviteRequestFactory.delNotify(userId, invite,
				msgHandler);
		try {
			Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
			if (responseObj instanceof NameValue) {
				// 错误信息直接返回
				return (NameValue) responseObj;
			}
			try {
				JSONObject json = (JSONObject) responseObj;
				// The success value is result, 0 when the key is absent.
				int result = json.getIntValue("result");
				return new NameValue("0", "", result);
			} catch (Exception e) {
				return new NameValue("2",
						"好像遇到点问题，请稍后再试");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return new NameValue("1",
					"您的网络好像有问题，请稍后再试");
		}
	}

	/**
	 * 发送反馈 参数有： 回馈id（userId） 反馈字符串 标志位
	 * 
	 */
	public NameValue checkNewInfo(long userId, String deviceId,
			boolean inBackground, MessageHandler msgHandler) {
		if (mockEnabled) { // 使用模拟数据进行调动，方便开发
			NewInfoMessage message;
			// inBackground only picks which of two sample messages is returned.
			if (inBackground) {
				message = new NewInfoMessage();
				message.setType(5);
				message.setMessage("---HR感兴趣的---");
			} else {
				message = new NewInfoMessage();
				message.setType(8);
				message.setMessage("宣讲会啦啦啦");
			}
			return new NameValue("0", "", message);
		} else {
			// deviceId and inBackground only shape the request. JsonParser.parseMessage reads the
			// whole reply into the success value.
			HttpMessage request = InviteRequestFactory.bgCheck(userId, deviceId,
					inBackground, msgHandler);
			try {
				Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
				if (responseObj instanceof NameValue) {
					// 错误信息直接返回
					return (NameValue) responseObj;
				}
				try {
					JSONObject json = (JSONObject) responseObj;
					return new NameValue("0", "",
							JsonParser.parseMessage(json));
				} catch (Exception e) {
					return new NameValue("2",
							"好像遇到点问题，请稍后再试");
				}
			} catch (IOException e) {
				e.printStackTrace();
				return new NameValue("1",
						"您的网络好像有问题，请稍后再试");
			}
		}
	}

	/**
	 * 获取邀请列表
	 * 
	 * @param uid
	 *            用户id
	 * @param msgHandler
	 *            请求标识
	 * @return 包含有邀请列表的NameValue，如果错误显示NameValue中有错误信息
	 */
	public NameValue openInviteBox(long uid, MessageHandler msgHandler) {
		// The invites array is returned raw, as in getInviteList's live branch. Only JSONException
		// is caught while reading it.
		HttpMessage request = InviteRequestFactory.openInviteBox(uid, msgHandler);
		try {
			Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
			if (responseObj instanceof NameValue) {
				// 错误信息直接返回
				return (NameValue) responseObj;
			}
			try {
				JSONObject json = (JSONObject) responseObj;
				JSONArray jsonArray = json.getJSONArray("invites");
				return new NameValue("0", "", jsonArray);
			} catch (JSONException e) {
				return new NameValue("2",
						"好像遇到点问题，请稍后再试");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return new NameValue("1",
					"您的网络好像有问题，请稍后再试");
		}
	}

	/**
	 * 职位是否确定的处理
	 * 
	 * @param uid
	 *            用户id
	 * @param cid
	 *            职位ID
	 * @return
	 */
	public NameValue processPosition(long uid, String cid,MessageHandler msgHandler) {
		HttpMessage request = InviteRequestFactory.processPosition(uid, cid, msgHandler);
		try {
			Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
			if (responseObj instanceof NameValue) {
				// 错误信息直接返回
				return (NameValue) responseObj;
			}
			try {
				JSONObject json = (JSONObject) responseObj;
				// Reads the same result and resultmsg pair as processInvite, so a reply without
				// them yields [0, ""].
				int resultCode = json.getIntValue("result");
				String resultMsg = json.containsKey("resultmsg") ? json
						.getString("resultmsg") : "";
				return new NameValue("0", "", new Object[] { resultCode,
						resultMsg });
			} catch (Exception e) {
				return new NameValue("2",
						"好像遇到点问题，请稍后再试");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return new NameValue("1",
					"您的网络好像有问题，请稍后再试");
		}
	}

	/**
	 * 提交反馈
	 * 
	 * @param detail
	 * @return
	 */
	public NameValue sendFeedback(long uid, String detail,MessageHandler msgHandler) {
		// detail is forwarded as is. The success value is the reply's result, 0 when absent, and
		// only JSONException is caught while reading it.
		HttpMessage request = InviteRequestFactory.feedback(uid, detail, msgHandler);
		try {
			Object responseObj = parseResponse(HttpExecutor.getInstance().execute(request));
			if (responseObj instanceof NameValue) {
				// 错误信息直接返回
				return (NameValue) responseObj;
			}
			try {
				JSONObject json = (JSONObject) responseObj;
				int result = json.getIntValue("result");
				return new NameValue("0", "", result);
			} catch (JSONException e) {
				return new NameValue("2",
						"好像遇到点问题，请稍后再试");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return new NameValue("1",
					"您的网络好像有问题，请稍后再试");
		}
	}
}
