/*
 * Handles a page of chat history. It flattens each entry's message list into one list, and fills
 * each message's answer, suggestions, stripe and answer type from its sdk message. It then hands
 * the batch to the adapter. When no history comes back, a "no more data" row goes at the head and
 * load-more is turned off. Success and error both set canLoadHistory true, call finishLoading and
 * zero tipOffset, so a tip offset applies to one page only.
 */
package com.sobot.chat.activity;

import android.text.TextUtils;

import com.sobot.chat.api.ResultCallback;
import com.sobot.chat.api.model.ZhiChiHistoryMessage;
import com.sobot.chat.api.model.ZhiChiHistoryMessageBase;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;
import com.sobot.chat.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

class HistoryMessageCallback implements ResultCallback<ZhiChiHistoryMessage> {
    final SobotChatActivity activity;

    HistoryMessageCallback(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ZhiChiHistoryMessage result) {
        // The refresh indicator stops first, before any parsing, so it ends even when the batch is
        // empty.
        this.activity.stopRefresh();
        if (result != null) {
            List<ZhiChiHistoryMessageBase> list = result.getData();
            List<ZhiChiMessageBase> newlist = new ArrayList<ZhiChiMessageBase>();
            if (list != null && list.size() > 0) {
                this.activity.hasHistory = true;
                for (int i = 0; i < list.size(); i++) {
                    List<ZhiChiMessageBase> zhiChiMessageBaseList = list.get(i).getContent();
                    for (ZhiChiMessageBase zhiChiMessageBase : zhiChiMessageBaseList) {
                        zhiChiMessageBase.setSugguestionsFontColor(1);
                        if (zhiChiMessageBase.getSdkMsg() != null) {
                            //历史记录中的文本消息
                            ZhiChiReplyAnswer zhiChiReplyAnswer = zhiChiMessageBase.getSdkMsg().getAnswer();
                            if (zhiChiReplyAnswer != null) {
                                // A missing message type defaults to "0".
                                if (zhiChiReplyAnswer.getMsgType() == null) {
                                    zhiChiReplyAnswer.setMsgType("0");
                                }
                                // Messages of 4 characters or fewer stay as they are. Longer ones
                                // get "&lt;/p&gt;" replaced by "<br>", then one trailing "<br>"
                                // cut: "hi&lt;/p&gt;" becomes "hi".
                                if (!TextUtils.isEmpty(zhiChiReplyAnswer.getMsg())
                                        && zhiChiReplyAnswer.getMsg().length() > 4) {
                                    String msg = zhiChiReplyAnswer.getMsg().replace("&lt;/p&gt;", "<br>");
                                    if (msg.endsWith("<br>")) {
                                        msg = msg.substring(0, msg.length() - 4);
                                    }
                                    zhiChiReplyAnswer.setMsg(msg);
                                }
                            }
                            //机器人回复消息
                            int senderType = Integer.parseInt(zhiChiMessageBase.getSenderType());
                            if (1 == senderType) {
                                zhiChiMessageBase.setSenderName(zhiChiMessageBase.getSenderName() == null ? this.activity.initData.getRobotName() : zhiChiMessageBase.getSenderName());
                                zhiChiMessageBase.setSenderFace(this.activity.initData.getRobotLogo());
                            }
                            zhiChiMessageBase.setAnswer(zhiChiReplyAnswer);
                            zhiChiMessageBase.setSugguestions(zhiChiMessageBase.getSdkMsg().getSugguestions());
                            zhiChiMessageBase.setStripe(zhiChiMessageBase.getSdkMsg().getStripe());
                            zhiChiMessageBase.setAnswerType(zhiChiMessageBase.getSdkMsg().getAnswerType());
                        }
                    }
                    // Messages without an sdk message are added as they came, and each entry's
                    // list is appended in order.
                    newlist.addAll(zhiChiMessageBaseList);
                }
                if (newlist.size() > 0) {
                    // earliestTime takes the time of the first message in the flattened batch.
                    this.activity.earliestTime = newlist.get(0).getT();
                    // With a positive tipOffset, a tip message carrying the last message's cid is
                    // inserted that many rows from the end. For 10 messages and tipOffset 3 it
                    // lands at index 7, ahead of the last three. A tipOffset larger than the batch
                    // makes add throw IndexOutOfBoundsException.
                    if (this.activity.tipOffset > 0) {
                        ZhiChiMessageBase messageBase = ChatUtils.getTipMessage(this.activity.getApplicationContext());
                        messageBase.setCid(newlist.get(newlist.size() - 1).getCid());
                        newlist.add(newlist.size() - this.activity.tipOffset, messageBase);
                    }
                    this.activity.messageAdapter.addHistoryMessages(newlist);
                    this.activity.messageAdapter.notifyDataSetChanged();
                    // 定位到当前位置
                    this.activity.messageListView.setSelection(newlist.size());
                }
            } else {
                // An empty or null result clears tipOffset and marks that there is no history,
                // which adds the head row below.
                this.activity.tipOffset = 0;
                this.activity.hasHistory = false;
            }

        } else {
            this.activity.tipOffset = 0;
            this.activity.hasHistory = false;
        }
        if (!this.activity.hasHistory) {
            // The placeholder uses senderType "7" and remindType 6, with no grey background and no
            // reconnect option. It is inserted at the head and selected, then load-more is
            // switched off.
            ZhiChiMessageBase no_more_data = new ZhiChiMessageBase();
            no_more_data.setSenderType("7");
            ZhiChiReplyAnswer answer_no_more_data = new ZhiChiReplyAnswer();
            answer_no_more_data.setHasGreyBackColor(false);
            answer_no_more_data.setRemindType(6);
            answer_no_more_data.setMsg(this.activity.getResString("sobot_no_more_data"));
            no_more_data.setAnswer(answer_no_more_data);
            no_more_data.setReconnectCustom(false);
            this.activity.insertHeadMessage(this.activity.messageAdapter, no_more_data);
            this.activity.messageListView.setSelection(0);
            this.activity.messageListView.setLoadMoreEnabled(false);//隐藏加载更多条目
        }
        this.activity.canLoadHistory = true;
        this.activity.finishLoading();
        this.activity.tipOffset = 0;
    }

    @Override
    public void onError(Exception e, String s) {
        // On failure nothing is added, but the same flags reset and refresh stops, so another
        // history load can start.
        this.activity.canLoadHistory = true;
        this.activity.tipOffset = 0;
        this.activity.finishLoading();
        this.activity.stopRefresh();
    }
}
