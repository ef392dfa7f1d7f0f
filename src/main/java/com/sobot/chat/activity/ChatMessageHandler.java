/*
 * Turns messages posted to the activity's handler into changes on the chat screen. Each msg.what
 * value picks a branch that reads msg.obj or msg.arg1, then updates the message list, timers,
 * recording widgets or bottom bar through SobotChatActivity's package-visible fields and methods.
 * The handler keeps no state of its own. Every flag it flips, such as hasChatted, isEvaluated and
 * timerEnabled, lives on the activity and is read again by the listeners beside it. Several
 * branches post a follow-up 604, 401 or 402 back to activity.handler, so that work runs later as a
 * separate message, after the current branch returns.
 */
package com.sobot.chat.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.sobot.chat.api.model.CommonModel;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ZhiChiConfig;
import com.sobot.chat.utils.format.DurationFormatter;

/**
 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
 * creates it. A msg.what with no case falls to default and is dropped.
 */
class ChatMessageHandler extends Handler {
    /**
     * The activity whose views and flags every branch reads and writes.
     */
    final SobotChatActivity activity;

    ChatMessageHandler(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Cases 6 and 8 do the same work: they merge the message carried in msg and mark that
            // the user has chatted, which EvaluateClickListener checks before opening the rating
            // screen.
            case 6: {
                this.activity.updateMessage(this.activity.messageAdapter, msg);
                this.activity.hasChatted = true;
            }
            break;

            // msg.arg1 picks the session change. Value 1 resets the session flags and enters robot
            // mode. Values 2 and 3 restore the session view, with a 604 hiding the loader 200 ms
            // later. Any other value merges the message and hides the loader without touching the
            // title, and value 4 also shows the queue layout.
            case 7: {
                if (msg.arg1 == 1) {
                    //当前会话状态转换为机器人，初始化页面数据
                    this.activity.timerEnabled = true;
                    this.activity.hasChatted = false;
                    this.activity.robotSwitched = true;
                    this.activity.isEvaluated = false;
                    // Stored in a static on ZhiChiConfig, so the value 2 outlives this activity
                    // and is seen by any code that reads bottomViewtype.
                    ZhiChiConfig.bottomViewtype = 2;
                    ZhiChiMessageBase zhiChiMessageBase = (ZhiChiMessageBase) msg.obj;
                    this.activity.setRobotMessage(zhiChiMessageBase, null);
                    this.activity.showRobotMode();
                    // timerEnabled was set true a few lines up, so this block runs on every arg1
                    // == 1 message: the customer timer stops, manual mode is cleared, clientModel
                    // becomes 302 and the robot timer starts.
                    if (this.activity.timerEnabled) {
                        this.activity.stopCustomTimer();
                        this.activity.isManualMode = false;
                        this.activity.clientModel = 302;
                        //当转为机器人时，设置定时器
                        this.activity.startTimer(this.activity.handler);
                    }
                    this.activity.transferButton.setClickable(true);
                    // setAlpha exists only from API 11 (Honeycomb), hence the guard; older devices
                    // keep the button's current look.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        this.activity.transferButton.setAlpha(1.0F);
                    }
                } else if (msg.arg1 == 2) {
                    // With initType 2 the offline layout is shown instead of restoring the title,
                    // messages and transfer button; both paths then open the input panel.
                    if (this.activity.initType == 2) {
                        this.activity.showOfflineLayout();
                    } else {
                        this.activity.setTitle(this.activity.initData.getRobotName());
                        this.activity.updateSessionMessage(this.activity.messageAdapter, msg);
                        Message message = new Message();
                        message.what = 604;
                        // The 604 posted here hides the title loading view 200 ms later, after
                        // this branch has already filled the list.
                        this.activity.handler.sendMessageDelayed(message, 200);
                        this.activity.bottomLayout.setVisibility(View.VISIBLE);
                        this.activity.transferButton.setVisibility(View.VISIBLE);
                        this.activity.transferButton.setEnabled(true);
                        this.activity.transferButton.setClickable(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            this.activity.transferButton.setAlpha(1.0F);
                        }
                        this.activity.startCustomTimer();
                    }
                    this.activity.showInputPanel();//打开聊天输入窗口

                } else if (msg.arg1 == 3) {
                    // Unlike arg1 == 1, this branch turns timers off, so cases 801 and 802 skip
                    // their timer work while timerEnabled stays false.
                    this.activity.timerEnabled = false;
                    this.activity.setTitle(this.activity.initData.getRobotName());
                    this.activity.updateSessionMessage(this.activity.messageAdapter, msg);
                    Message message = new Message();
                    message.what = 604;
                    this.activity.handler.sendMessageDelayed(message, 200);
                    this.activity.bottomLayout.setVisibility(View.VISIBLE);
                    this.activity.transferButton.setVisibility(View.VISIBLE);
                    this.activity.transferButton.setEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        this.activity.transferButton.setAlpha(1.0F);
                    }
                    this.activity.transferButton.setClickable(true);
                    //判断的语音布局是否显示
                    if (this.activity.voiceLayout.getVisibility() == View.VISIBLE) {
                        // If the voice panel was open it is swapped back to text input: the voice
                        // toggle and text field are shown, and the press-to-speak area and
                        // keyboard toggle are hidden.
                        this.activity.hideVoiceLayout();
                        this.activity.voiceSwitchButton.setVisibility(View.VISIBLE);
                        this.activity.inputLayout.setVisibility(View.VISIBLE);
                        this.activity.pressSpeakLayout.setVisibility(View.GONE);
                        this.activity.keyboardSwitchButton.setVisibility(View.GONE);
                    }
                } else {
                    // For any arg1 other than 1, 2 or 3 the message is still merged and the loader
                    // hidden; only 4 adds the queue layout and clears the chat and rating flags.
                    if (msg.arg1 == 4) {//显示排队页面
                        this.activity.showQueueLayout();
                        this.activity.hasChatted = false;
                        this.activity.isEvaluated = false;
                    }
                    this.activity.updateSessionMessage(this.activity.messageAdapter, msg);
                    Message message = new Message();
                    message.what = 604;
                    this.activity.handler.sendMessageDelayed(message, 200);
                    this.activity.bottomLayout.setVisibility(View.VISIBLE);
                }
            }
            break;

            case 8: {
                this.activity.updateMessage(this.activity.messageAdapter, msg);
                this.activity.hasChatted = true;
            }
            break;

            // Cases 401, 402 and 403 find a message by the String id in msg.obj and set its
            // status. 401 passes 0 and 402 passes 1. 403 passes 403, with msg.arg1 as the extra
            // value. Case 611 posts 401 and 402 itself after a file upload.
            case 401: {
                String id = (String) msg.obj;
                this.activity.updateMessageStatus(this.activity.messageAdapter, id, 0, 0);
            }
            break;

            case 402: {
                String id = (String) msg.obj;
                this.activity.updateMessageStatus(this.activity.messageAdapter, id, 1, 0);
            }
            break;

            case 403: {
                String id = (String) msg.obj;
                this.activity.updateMessageStatus(this.activity.messageAdapter, id, 403, msg.arg1);
            }
            break;

            //收到消息的时候
            case 601: {
                this.activity.updateMessage(this.activity.messageAdapter, msg);
                // Clears the text field and jumps to the end of the list by passing getCount() to
                // setSelection.
                this.activity.inputEditText.setText("");
                this.activity.hasChatted = true;
                this.activity.messageListView.setSelection(this.activity.messageAdapter.getCount());
            }
            break;

            case 602: {
                this.activity.updateMessage(this.activity.messageAdapter, msg);
                // msg.obj must be a ZhiChiMessageBase or null here, or the cast throws
                // ClassCastException.
                ZhiChiMessageBase zhiChiMessageBase = (ZhiChiMessageBase) msg.obj;
                // The message is copied into ZhiChiConfig's list only once an init model has been
                // stored there.
                if (ZhiChiConfig.getInitModel() != null) {
                    ZhiChiConfig.addMessage(zhiChiMessageBase);
                }
                // A transfer tip appears for answer type "3" or "4" unless initType is 1. A null
                // message or a null answer type skips the tip instead of failing.
                if (this.activity.initType != 1 && zhiChiMessageBase != null && zhiChiMessageBase.getAnswerType() != null
                        && (zhiChiMessageBase.getAnswerType().equals("3") || zhiChiMessageBase.getAnswerType().equals("4"))) {
                    this.activity.showTransferTip();
                }
                // obtainMessage takes a pooled Message bound to the activity's handler; the 604
                // still runs 200 ms later.
                Message message = this.activity.handler.obtainMessage();
                message.what = 604;
                this.activity.handler.sendMessageDelayed(message, 200);
                this.activity.bottomLayout.setVisibility(View.VISIBLE);
            }
            break;

            // Ends a voice recording: the button text and voice length reset and the cancel
            // overlay hides. With arg1 == 0 the newest message whose senderType parses to 8 is
            // removed. The scan runs from the end and breaks after one removal, so for sender
            // types 1, 8, 2, 8 only index 3 goes.
            case 603: {
                int status = msg.arg1;
                this.activity.pressSpeakText.setText(this.activity.getResString("sobot_press_say"));
                this.activity.voiceLength = 0;
                this.activity.recordCancelLayout.setVisibility(View.GONE);
                if (status == 0) {
                    // 移除最近一条发送类型为 8 的消息
                    for (int i = this.activity.messageList.size() - 1; i >= 0; i--) {
                        // Empty sender types are skipped. A non-empty one that is not a number
                        // makes Integer.parseInt throw NumberFormatException, which ends the scan.
                        if (!TextUtils.isEmpty(this.activity.messageList.get(i).getSenderType())
                                && Integer.parseInt(this.activity.messageList.get(i).getSenderType()) == 8) {
                            this.activity.messageList.remove(i);
                            this.activity.messageAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            break;

            // Hides the title loading bar and shows the real title; other branches post this
            // message with a 200 ms delay.
            case 604:
                this.activity.titleLayout.setVisibility(View.VISIBLE);
                this.activity.titleLoadingLayout.setVisibility(View.GONE);
                this.activity.loadingView.stopLoading();
                break;

            // msg.obj must be a CommonModel, and the file message's id travels in msg's Bundle
            // under "id". Code 1 marks the upload done, then posts 402 when the data status is "1"
            // and 401 otherwise. Any other code reports upload result 0 and posts nothing.
            case 611: {
                CommonModel model = (CommonModel) msg.obj;
                String id = msg.getData().getString("id");
                // getCode() must hold a number; null or text makes Integer.parseInt throw.
                if (1 == Integer.parseInt(model.getCode())) {//表示上传成功
                    this.activity.updateUploadResult(id, null, this.activity.handler, 1, true);
                    if (model.getData() != null && model.getData().getStatus().equals("1")) {
                        // A null id skips the status message, because 401 and 402 need an id to
                        // find the row.
                        if (id != null) {
                            LogUtils.i("----文件发送成功");
                            Message message = this.activity.handler.obtainMessage();
                            message.what = 402;
                            message.obj = id;
                            this.activity.handler.sendMessage(message);
                        }

                    } else {//文件发送失败
                        if (id != null) {
                            LogUtils.i("-----文件发送失败");
                            Message message = this.activity.handler.obtainMessage();
                            message.what = 401;
                            message.obj = id;
                            this.activity.handler.sendMessage(message);
                        }

                    }
                } else {
                    this.activity.updateUploadResult(id, null, this.activity.handler, 0, true);
                }
                break;
            }

            // Cases 800 to 803 come from the chat timers, and each first merges the message it
            // carries.
            case 800://定时器执行状态
                this.activity.updateMessage(this.activity.messageAdapter, msg);
                LogUtils.i("客户的定时任务的时间  停止定时任务：" + this.activity.customerTimeout);
                break;

            case 801: {
                this.activity.updateMessage(this.activity.messageAdapter, msg);
                // Only while timerEnabled is true does 801 restart the customer timer, stopping it
                // before starting it again.
                if (this.activity.timerEnabled) {
                    this.activity.stopCustomTimer();
                    this.activity.startCustomTimer();
                }
                LogUtils.i("长时间没有回答  结束转为机械人聊天模式:" + this.activity.serviceTimeout);
            }
            break;

            case 802: {
                this.activity.updateMessage(this.activity.messageAdapter, msg);
                LogUtils.i("客服的定时任务:" + this.activity.serviceTimeout);
                // 802 stops the service timer only when timers are enabled, while 803 below starts
                // the customer timer without that check.
                if (this.activity.timerEnabled) {
                    this.activity.stopServiceTimer();
                }
            }
            break;

            case 803: {
                this.activity.updateMessage(this.activity.messageAdapter, msg);
                this.activity.startCustomTimer();
            }
            break;

            // Recording tick: msg.obj holds the elapsed milliseconds as text. Once recordTime
            // reaches voiceMaxSeconds * 1000, recording stops and the too-long hint and image
            // replace the mic and volume images. The state then goes to 0x02, and the inner break
            // skips the parse below.
            case 1000: {
                if (this.activity.recordTime >= this.activity.voiceMaxSeconds * 1000) {
                    this.activity.isRecordTooLong = true;
                    this.activity.stopRecord();
                    this.activity.recordTime = 0;

                    this.activity.recordHintText.setText(this.activity.getResString("sobot_voiceTooLong"));
                    this.activity.recordHintText.setBackgroundResource(this.activity.getResDrawableId("sobot_recording_text_hint_bg"));
                    this.activity.recordTooLongImage.setVisibility(View.VISIBLE);
                    this.activity.micImage.setVisibility(View.GONE);
                    this.activity.volumeImage.setVisibility(View.GONE);
                    this.activity.updateRecordState(0x02);
                    this.activity.pressSpeakButton.setPressed(false);
                    this.activity.voiceLength = 0;
                    break;
                }
                int length = Integer.parseInt(msg.obj.toString());
                this.activity.voiceLength = length;
                // The shown text has three ranges and changes only on whole seconds: the elapsed
                // time below voiceCountdownSeconds * 1000, a countdown up to voiceMaxSeconds *
                // 1000, and the too-long text beyond that. With 60 and 50 seconds, length 52000
                // shows the countdown string plus (60000 - 52000) / 1000 = 8, and length 3500
                // changes nothing.
                if (length < this.activity.voiceCountdownSeconds * 1000) {
                    if (length % 1000 == 0) {
                        this.activity.voiceTimeText = DurationFormatter.format(length);
                        // Drops the first three characters of the formatted duration and appends
                        // two apostrophes.
                        this.activity.recordTimeText.setText(this.activity.voiceTimeText.substring(3) + "''");
                    }
                } else if (length < this.activity.voiceMaxSeconds * 1000) {
                    if (length % 1000 == 0) {
                        this.activity.voiceTimeText = DurationFormatter.format(length);

                        this.activity.recordTimeText.setText(this.activity.getResString("sobot_count_down") +
                                (this.activity.voiceMaxSeconds * 1000 - length) / 1000);
                    }
                } else {
                    this.activity.recordTimeText.setText(this.activity.getResString("sobot_voiceTooLong"));
                }

            }
            break;

            case 1001: {
                this.activity.updateMessage(this.activity.messageAdapter, msg);
            }
            break;

            case 1602:
                // FAQ replies are merged and the list jumps to its end, while 2000 below hands the
                // message to updatePresenterMessage without scrolling.
                this.activity.updateFaqMessage(this.activity.messageAdapter, msg);
                this.activity.messageListView.setSelection(this.activity.messageAdapter.getCount());
                break;

            case 2000:
                this.activity.updatePresenterMessage(this.activity.messageAdapter, msg);
                break;

            default:
                break;
        }
    }
}
