/* Stand-in for the chat SDK's network API: a small in-process chat service. It keeps each
 * visitor's messages in memory, lets a robot answer from a short question list, has no agent on
 * duty, and delivers every answer later on the main looper as a network SDK would. */
package com.sobot.chat.api;

import android.os.Handler;
import android.os.Looper;

import com.sobot.chat.api.model.ChatInfo;
import com.sobot.chat.api.model.CommonModel;
import com.sobot.chat.api.model.CommonModelBase;
import com.sobot.chat.api.model.ZhiChiHistoryMessage;
import com.sobot.chat.api.model.ZhiChiHistoryMessageBase;
import com.sobot.chat.api.model.ZhiChiInitData;
import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;
import com.sobot.chat.api.model.ZhiChiSdkMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalChatService {
    /** Answers arrive this long after the request. */
    public static final long DELAY_MS = 300;
    private static final int PAGE_SIZE = 10;
    /** Init type when the chat info forces none: robot first. */
    private static final int DEFAULT_TYPE = 3;
    private static final String ROBOT_NAME = "智能客服";
    /** The robot's question list: question, answer. */
    private static final String[][] QUESTIONS = {
            {"如何申请额度", "在首页点击“申请额度”，按提示完成认证后即可提交申请。"},
            {"审核需要多久", "提交申请后一般在1-3个工作日内完成审核，结果会以消息通知您。"},
            {"如何还款", "进入“我的账单”，选择待还账单后点击“立即还款”即可。"},
            {"如何修改手机号", "请在“设置 - 账号安全”中修改绑定的手机号。"},
    };

    private static final Map<String, Visitor> visitors = new HashMap<String, Visitor>();
    private static long clock;
    private static int ids;

    /** One user of the service and the conversations kept for them. */
    private static class Visitor {
        String uid;
        String cid;
        String type;
        long sessionStart;
        boolean waitingAgent;
        final List<ZhiChiMessageBase> kept = new ArrayList<ZhiChiMessageBase>();
    }

    private LocalChatService() {
    }

    /**
     * Opens a conversation. A visitor who left while queued for an agent keeps that conversation
     * (same cid, ustatus -2); anyone else gets a new one (ustatus 0).
     */
    public static void init(ChatInfo info, ResultCallback<ZhiChiInitModel> callback) {
        String uid = "v" + (info.getUid() == null ? "" : info.getUid());
        Visitor v = visitors.get(uid);
        if (v == null) {
            v = new Visitor();
            v.uid = uid;
            visitors.put(uid, v);
        }
        if (!v.waitingAgent) {
            v.cid = "c" + (++ids);
            v.sessionStart = now();
        }
        v.type = String.valueOf(info.getInitModeType() > 0 ? info.getInitModeType() : DEFAULT_TYPE);
        ZhiChiInitData data = new ZhiChiInitData();
        data.setType(v.type);
        data.setUid(v.uid);
        data.setCid(v.cid);
        data.setUstatus(v.waitingAgent ? -2 : 0);
        data.setRobotName(ROBOT_NAME);
        data.setRobotLogo("");
        data.setRobotHelloWord("您好，我是" + ROBOT_NAME + "，请问有什么可以帮您？");
        data.setRobotCommentTitle("机器人是否解决了您的问题？");
        data.setManualCommentTitle("请对本次服务做出评价");
        deliver(callback, new ZhiChiInitModel("1", data));
    }

    /**
     * Sends the customer's text. With the robot, the answer is its reply; when waiting for an
     * agent or on an agent-only service the text is only kept and the answer is null.
     */
    public static void send(String uid, String text, ResultCallback<ZhiChiMessageBase> callback) {
        Visitor v = visitors.get(uid);
        keep(v, "0", null, text, null, null);
        ZhiChiMessageBase answer = null;
        if (!v.waitingAgent && !"2".equals(v.type)) {
            answer = robotAnswer(v, text);
        }
        deliver(callback, answer);
    }

    private static ZhiChiMessageBase robotAnswer(Visitor v, String text) {
        String question = text.trim();
        for (String[] qa : QUESTIONS) {
            if (question.contains(qa[0]) || (question.length() >= 2 && qa[0].contains(question))) {
                return keep(v, "1", ROBOT_NAME, qa[1], "1", null);
            }
        }
        String[] list = new String[QUESTIONS.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = QUESTIONS[i][0];
        }
        return keep(v, "1", ROBOT_NAME, "抱歉，这个问题我还不会回答。您可以问我这些问题：", "3", list);
    }

    /** Keeps a text message and returns a copy for the live chat. */
    private static ZhiChiMessageBase keep(Visitor v, String senderType, String senderName, String text,
                                          String answerType, String[] suggestions) {
        ZhiChiMessageBase m = new ZhiChiMessageBase();
        m.setId("s" + (++ids));
        m.setCid(v.cid);
        m.setT(now());
        m.setSenderType(senderType);
        m.setSenderName(senderName);
        m.setAnswerType(answerType);
        m.setSugguestions(suggestions);
        m.setAnswer(answer(text));
        v.kept.add(m);
        ZhiChiMessageBase live = copy(m);
        live.setAnswer(answer(text));
        live.setAnswerType(answerType);
        live.setSugguestions(suggestions);
        return live;
    }

    /**
     * One page of earlier conversations: the PAGE_SIZE messages kept before {@code before} (0: before
     * the current conversation), grouped by conversation. An empty page means no more.
     */
    public static void history(String uid, long before, ResultCallback<ZhiChiHistoryMessage> callback) {
        Visitor v = visitors.get(uid);
        long limit = before > 0 ? before : v.sessionStart;
        List<ZhiChiMessageBase> older = new ArrayList<ZhiChiMessageBase>();
        for (ZhiChiMessageBase m : v.kept) {
            if (m.getT() < limit) {
                older.add(m);
            }
        }
        older = older.subList(Math.max(0, older.size() - PAGE_SIZE), older.size());
        List<ZhiChiHistoryMessageBase> groups = new ArrayList<ZhiChiHistoryMessageBase>();
        List<ZhiChiMessageBase> group = null;
        String cid = null;
        for (ZhiChiMessageBase m : older) {
            if (group == null || !m.getCid().equals(cid)) {
                group = new ArrayList<ZhiChiMessageBase>();
                groups.add(new ZhiChiHistoryMessageBase(group));
                cid = m.getCid();
            }
            ZhiChiMessageBase h = copy(m);
            h.setSdkMsg(new ZhiChiSdkMsg(answer(m.getAnswer().getMsg()), m.getSugguestions(), null, m.getAnswerType()));
            group.add(h);
        }
        deliver(callback, new ZhiChiHistoryMessage(groups));
    }

    /** Deletes every kept message of the visitor. */
    public static void clear(String uid, ResultCallback<CommonModel> callback) {
        visitors.get(uid).kept.clear();
        deliver(callback, new CommonModel("1", new CommonModelBase("1", null)));
    }

    /**
     * Asks for an agent. None is on duty: an agent-only service (type 2) answers offline (status
     * "2"); the others put the visitor in the queue (status "4") with the queue position.
     */
    public static void transfer(String uid, ResultCallback<CommonModel> callback) {
        Visitor v = visitors.get(uid);
        CommonModelBase result;
        if ("2".equals(v.type)) {
            result = new CommonModelBase("2", "暂无客服在线，请稍后再试");
        } else {
            v.waitingAgent = true;
            int position = 0;
            for (Visitor other : visitors.values()) {
                if (other.waitingAgent) {
                    position++;
                }
            }
            result = new CommonModelBase("4", "当前客服繁忙，您已进入排队，排在第" + position + "位");
        }
        deliver(callback, new CommonModel("1", result));
    }

    /** Takes the rating (1-5) of the robot or of the agent for a conversation. */
    public static void evaluate(String cid, String uid, boolean robot, int score, String content,
                                ResultCallback<CommonModel> callback) {
        deliver(callback, new CommonModel("1", new CommonModelBase("1", null)));
    }

    /** Takes a picture from the chat, reporting progress before the result. */
    public static void upload(final ResultCallback<CommonModel> callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(100, 50, true);
            }
        }, DELAY_MS / 2);
        deliver(callback, new CommonModel("1", new CommonModelBase("1", null)));
    }

    private static <T> void deliver(final ResultCallback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        }, DELAY_MS);
    }

    private static ZhiChiReplyAnswer answer(String text) {
        ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
        answer.setMsgType("0");
        answer.setMsg(text);
        return answer;
    }

    private static ZhiChiMessageBase copy(ZhiChiMessageBase m) {
        ZhiChiMessageBase c = new ZhiChiMessageBase();
        c.setId(m.getId());
        c.setCid(m.getCid());
        c.setT(m.getT());
        c.setSenderType(m.getSenderType());
        c.setSenderName(m.getSenderName());
        return c;
    }

    /** Strictly increasing time, so that messages sent in one millisecond still page apart. */
    private static long now() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }
}
