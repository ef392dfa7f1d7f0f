/* Stand-in for the chat SDK's customer-service chat screen: it opens a session with the
 * in-process LocalChatService and drives the helper classes of this package (init, history,
 * clear and permission callbacks, the message handler and its codes). */
package com.sobot.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sobot.chat.adapter.ChatMessageAdapter;
import com.sobot.chat.api.LocalChatService;
import com.sobot.chat.api.ResultCallback;
import com.sobot.chat.api.model.ChatInfo;
import com.sobot.chat.api.model.CommonModel;
import com.sobot.chat.api.model.ZhiChiInitData;
import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;
import com.sobot.chat.utils.ChatUtils;
import com.sobot.chat.utils.PermissionHelper;
import com.sobot.chat.utils.ZhiChiConfig;
import com.sobot.chat.widget.ChatActionView;
import com.sobot.chat.widget.ChatListView;
import com.sobot.chat.widget.LoadingView;
import com.sobot.chat.widget.kpswitch.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen. Extras: {@link #EXTRA_UID} (the app's user id), {@link #EXTRA_APPKEY},
 * {@link #EXTRA_INIT_MODE_TYPE} (1 robot only, 2 agent only, 3 robot first, 4 agent first; 0 or
 * absent keeps the service's type, robot first) and {@link #EXTRA_COLOR} (title bar colour).
 */
public class SobotChatActivity extends Activity {
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_APPKEY = "appkey";
    public static final String EXTRA_INIT_MODE_TYPE = "init_mode_type";
    public static final String EXTRA_COLOR = "color";
    /** Local broadcast sent by DCRCActivity once an evaluation is submitted. */
    public static final String ACTION_EVALUATED = "com.sobot.chat.EVALUATED";

    final ChatMessageHandler handler = new ChatMessageHandler(this);

    // Session
    ChatInfo chatInfo;
    ZhiChiInitModel initModel;
    ZhiChiInitData initData;
    int initType;
    int initRetryCount;
    /** 301 robot, 302 agent. */
    int clientModel = 301;
    boolean isManualMode;
    boolean robotSwitched;
    boolean hasChatted;
    boolean isEvaluated;
    boolean evaluateFlag;
    boolean evaluateDisabled;
    boolean timerEnabled = true;
    String lastGroupId;
    String lastGroupName;
    /** Seconds without a customer message, then without an agent reply, before a notice. */
    int customerTimeout = 300;
    int serviceTimeout = 60;

    // Messages
    final List<ZhiChiMessageBase> messageList = new ArrayList<ZhiChiMessageBase>();
    ChatMessageAdapter messageAdapter;
    boolean hasHistory = true;
    boolean canLoadHistory = true;
    long earliestTime;
    int tipOffset;
    private int localIds;

    // Voice (a stand-in: only the duration is recorded)
    int voiceMaxSeconds = 60;
    int voiceCountdownSeconds = 50;
    int recordTime;
    int voiceLength;
    /** 0 ready, 1 recording, 2 stopped at the length limit. */
    int recordMode;
    boolean isRecordTooLong;
    String voiceTimeText;
    CountDownTimer voiceTimer;
    private ZhiChiMessageBase voiceMessage;
    private final StartTimerRunnable startTimerTask = new StartTimerRunnable(this);

    // Views
    View titleLayout;
    View titleLoadingLayout;
    LoadingView loadingView;
    private TextView titleText;
    TextView transferButton;
    View chatLayout;
    ChatListView messageListView;
    private View queueLayout;
    private View offlineLayout;
    View netErrorLayout;
    ImageView netErrorImage;
    Button retryButton;
    View bottomLayout;
    View voiceSwitchButton;
    View keyboardSwitchButton;
    View inputLayout;
    EditText inputEditText;
    private View sendButton;
    private ChatActionView actionView;
    View pressSpeakLayout;
    View pressSpeakButton;
    TextView pressSpeakText;
    View voiceLayout;
    ImageView micImage;
    ImageView volumeImage;
    ImageView recordTooLongImage;
    View recordCancelLayout;
    TextView recordTimeText;
    TextView recordHintText;

    private final Runnable customTimerTask = () -> handler.sendMessage(handler.obtainMessage(800,
            ChatUtils.getNoticeMessage(getResString("sobot_customer_timeout_tip"))));
    private final Runnable serviceTimerTask = () -> handler.sendMessage(handler.obtainMessage(802,
            ChatUtils.getNoticeMessage(getResString("sobot_service_timeout_tip"))));

    private final BroadcastReceiver evaluatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isEvaluated = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ChatUtils.getResId(this, "sobot_chat_activity", "layout"));
        Intent intent = getIntent();
        chatInfo = new ChatInfo(intent.getStringExtra(EXTRA_UID), intent.getStringExtra(EXTRA_APPKEY),
                intent.getIntExtra(EXTRA_INIT_MODE_TYPE, 0), intent.getStringExtra(EXTRA_COLOR));

        titleLayout = view("sobot_title_layout");
        titleLoadingLayout = view("sobot_title_loading_layout");
        loadingView = view("sobot_loading");
        titleText = view("sobot_title");
        transferButton = view("sobot_transfer");
        chatLayout = view("sobot_chat_layout");
        messageListView = view("sobot_message_list");
        queueLayout = view("sobot_queue_layout");
        offlineLayout = view("sobot_offline_layout");
        netErrorLayout = view("sobot_net_error_layout");
        netErrorImage = view("sobot_net_error_image");
        retryButton = view("sobot_retry");
        bottomLayout = view("sobot_bottom_layout");
        voiceSwitchButton = view("sobot_voice_switch");
        keyboardSwitchButton = view("sobot_keyboard_switch");
        inputLayout = view("sobot_input_layout");
        inputEditText = view("sobot_input");
        sendButton = view("sobot_send");
        actionView = view("sobot_action");
        pressSpeakLayout = view("sobot_press_speak_layout");
        pressSpeakButton = view("sobot_press_speak_button");
        pressSpeakText = view("sobot_press_speak_text");
        voiceLayout = view("sobot_voice_layout");
        micImage = view("sobot_mic_image");
        volumeImage = view("sobot_volume_image");
        recordTooLongImage = view("sobot_too_long_image");
        recordCancelLayout = view("sobot_record_cancel_layout");
        recordTimeText = view("sobot_record_time");
        recordHintText = view("sobot_record_hint");
        if (!TextUtils.isEmpty(chatInfo.getColor())) {
            view("sobot_title_bar").setBackgroundColor(Color.parseColor(chatInfo.getColor()));
        }

        messageAdapter = new ChatMessageAdapter(this, messageList);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnLoadMoreListener(this::loadHistory);
        view("sobot_back").setOnClickListener(v -> finish());
        transferButton.setOnClickListener(v -> transferToManual(transferButton, handler));
        view("sobot_evaluate").setOnClickListener(new EvaluateClickListener(this));
        view("sobot_clear").setOnClickListener(v ->
                LocalChatService.clear(initData.getUid(), new ClearMessagesCallback(this)));
        sendButton.setOnClickListener(v -> sendTextMessage(inputEditText.getText().toString()));
        voiceSwitchButton.setOnClickListener(v ->
                PermissionHelper.request(this, Manifest.permission.RECORD_AUDIO, new VoiceModeCallback(this)));
        keyboardSwitchButton.setOnClickListener(v -> setVoiceMode(1, ""));
        actionView.setOnActionListener(new ActionListener(this));
        retryButton.setOnClickListener(v -> {
            netErrorLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            inputEditText.setVisibility(View.VISIBLE);
            initSession();
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePanelState();
            }
        });
        KeyboardUtil.attach(this, new KeyboardStateListener(this));
        voiceTimer = new CountDownTimer((voiceMaxSeconds + 1) * 1000L, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                recordTime += 100;
                handler.sendMessage(handler.obtainMessage(1000, String.valueOf(recordTime)));
            }

            @Override
            public void onFinish() {
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(evaluatedReceiver, new IntentFilter(ACTION_EVALUATED));
        initSession();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(evaluatedReceiver);
        voiceTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        titleText.setText(title);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String name) {
        return (T) findViewById(ChatUtils.getResId(this, name, "id"));
    }

    String getResString(String name) {
        return ChatUtils.getResString(this, name);
    }

    int getResDrawableId(String name) {
        return ChatUtils.getResId(this, name, "drawable");
    }

    void showHint(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private String nextLocalId() {
        return "local" + (++localIds);
    }

    private static ZhiChiReplyAnswer answer(String msgType, String text) {
        ZhiChiReplyAnswer answer = new ZhiChiReplyAnswer();
        answer.setMsgType(msgType);
        answer.setMsg(text);
        return answer;
    }

    // ---- Session ----

    /** Shows the title loading view and asks the service for a session. */
    private void initSession() {
        titleLayout.setVisibility(View.GONE);
        titleLoadingLayout.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        LocalChatService.init(chatInfo, new InitModelCallback(this));
    }

    void retryInit() {
        initSession();
    }

    /** Robot mode; greet puts the robot's hello in the list. */
    void startRobotSession(boolean greet) {
        clientModel = 301;
        isManualMode = false;
        ZhiChiConfig.setInitModel(initModel);
        showRobotMode();
        showInputPanel();
        if (greet) {
            ZhiChiMessageBase hello = new ZhiChiMessageBase();
            hello.setAnswer(answer("0", initData.getRobotHelloWord()));
            setRobotMessage(hello, null);
            handler.sendEmptyMessage(604);
        }
    }

    /** Agent mode: asks for an agent at once. */
    void startManualSession() {
        clientModel = 302;
        isManualMode = true;
        ZhiChiConfig.setInitModel(initModel);
        setTitle(getResString("sobot_manual_title"));
        showInputPanel();
        transferToManual(transferButton, handler);
    }

    /** Puts the kept conversation's cached messages back when the service kept it (same cid). */
    void restoreSession(ChatMessageAdapter adapter, Handler h) {
        ZhiChiInitModel cached = ZhiChiConfig.getInitModel();
        if (cached != null && cached.getData().getCid().equals(initData.getCid())) {
            messageList.addAll(ZhiChiConfig.getMessages());
            adapter.notifyDataSetChanged();
            h.post(new ScrollToBottomRunnable(this));
        }
    }

    /** Asks for an agent; the answer comes to h as code 7 with the new state in arg1. */
    void transferToManual(final View button, final Handler h) {
        button.setClickable(false);
        button.setAlpha(0.5F);
        LocalChatService.transfer(initData.getUid(), new ResultCallback<CommonModel>() {
            @Override
            public void onSuccess(CommonModel result) {
                Message message = h.obtainMessage(7);
                message.arg1 = Integer.parseInt(result.getData().getStatus());
                message.obj = ChatUtils.getNoticeMessage(result.getData().getMsg());
                h.sendMessage(message);
            }

            @Override
            public void onError(Exception e, String message) {
                button.setClickable(true);
                button.setAlpha(1.0F);
                showHint(message);
            }

            @Override
            public void onProgress(long total, long current, boolean isUploading) {
            }
        });
    }

    void showRobotMode() {
        setTitle(initData.getRobotName());
        queueLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        transferButton.setVisibility(initType == 1 ? View.GONE : View.VISIBLE);
        evaluateDisabled = false;
    }

    /** Waiting for an agent: there is no one to rate yet. */
    void showQueueLayout() {
        clientModel = 302;
        isManualMode = true;
        evaluateDisabled = true;
        queueLayout.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.GONE);
        transferButton.setVisibility(View.GONE);
    }

    /** No agent on duty for an agent-only service. */
    void showOfflineLayout() {
        evaluateDisabled = true;
        offlineLayout.setVisibility(View.VISIBLE);
        queueLayout.setVisibility(View.GONE);
        transferButton.setVisibility(View.GONE);
        handler.sendEmptyMessage(604);
    }

    /** The robot had no answer: offers the transfer button. */
    void showTransferTip() {
        transferButton.setVisibility(View.VISIBLE);
        messageList.add(ChatUtils.getNoticeMessage(getResString("sobot_transfer_tip")));
        messageAdapter.notifyDataSetChanged();
    }

    /** Shows a robot message, signed with senderName or the robot's name. */
    void setRobotMessage(ZhiChiMessageBase message, String senderName) {
        if (message == null) {
            return;
        }
        message.setSenderType("1");
        message.setSenderName(senderName != null ? senderName : initData.getRobotName());
        message.setSenderFace(initData.getRobotLogo());
        messageList.add(message);
        messageAdapter.notifyDataSetChanged();
    }

    // ---- Timers ----

    /** After customerTimeout seconds without a customer message, code 800 brings a notice. */
    void startTimer(Handler h) {
        h.removeCallbacks(customTimerTask);
        h.postDelayed(customTimerTask, customerTimeout * 1000L);
    }

    void startCustomTimer() {
        startTimer(handler);
    }

    void stopCustomTimer() {
        handler.removeCallbacks(customTimerTask);
    }

    /** After serviceTimeout seconds without an agent reply, code 802 brings a notice. */
    private void startServiceTimer() {
        handler.removeCallbacks(serviceTimerTask);
        handler.postDelayed(serviceTimerTask, serviceTimeout * 1000L);
    }

    void stopServiceTimer() {
        handler.removeCallbacks(serviceTimerTask);
    }

    // ---- Messages ----

    /** Sends the customer's text: 601 shows it, then 402/401 mark it and 602 brings the answer. */
    void sendTextMessage(String text) {
        if (initData == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        final ZhiChiMessageBase message = new ZhiChiMessageBase();
        message.setId(nextLocalId());
        message.setSenderType("0");
        message.setAnswer(answer("0", text));
        message.setSendState(403);
        if (ZhiChiConfig.getInitModel() != null) {
            ZhiChiConfig.addMessage(message);
        }
        handler.sendMessage(handler.obtainMessage(601, message));
        if (isManualMode) {
            stopCustomTimer();
            startServiceTimer();
        }
        LocalChatService.send(initData.getUid(), text, new ResultCallback<ZhiChiMessageBase>() {
            @Override
            public void onSuccess(ZhiChiMessageBase answer) {
                handler.sendMessage(handler.obtainMessage(402, message.getId()));
                if (answer != null) {
                    handler.sendMessage(handler.obtainMessage(602, answer));
                }
            }

            @Override
            public void onError(Exception e, String s) {
                handler.sendMessage(handler.obtainMessage(401, message.getId()));
            }

            @Override
            public void onProgress(long total, long current, boolean isUploading) {
            }
        });
    }

    /** Adds msg.obj (a message) to the list unless it is there already, and refreshes. */
    void updateMessage(ChatMessageAdapter adapter, Message msg) {
        ZhiChiMessageBase message = (ZhiChiMessageBase) msg.obj;
        if (message != null && !messageList.contains(message)) {
            messageList.add(message);
        }
        adapter.notifyDataSetChanged();
    }

    /** A session notice (queue, offline, agent state). */
    void updateSessionMessage(ChatMessageAdapter adapter, Message msg) {
        updateMessage(adapter, msg);
    }

    void updateFaqMessage(ChatMessageAdapter adapter, Message msg) {
        updateMessage(adapter, msg);
    }

    void updatePresenterMessage(ChatMessageAdapter adapter, Message msg) {
        updateMessage(adapter, msg);
    }

    void insertHeadMessage(ChatMessageAdapter adapter, ZhiChiMessageBase message) {
        messageList.add(0, message);
        adapter.notifyDataSetChanged();
    }

    private ZhiChiMessageBase findMessage(String id) {
        for (ZhiChiMessageBase message : messageList) {
            if (id != null && id.equals(message.getId())) {
                return message;
            }
        }
        return null;
    }

    /** Sets the send state (1 sent, 0 failed, 403 in progress with progress percent). */
    void updateMessageStatus(ChatMessageAdapter adapter, String id, int status, int progress) {
        ZhiChiMessageBase message = findMessage(id);
        if (message != null) {
            message.setSendState(status);
            message.setProgress(progress);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Records an upload's end: result 1 uploaded (url, when given, replaces the local content),
     * 0 failed, which posts 401 for the message on h; done shows the progress as full.
     */
    void updateUploadResult(String id, String url, Handler h, int result, boolean done) {
        ZhiChiMessageBase message = findMessage(id);
        if (message == null) {
            return;
        }
        if (url != null) {
            message.getAnswer().setMsg(url);
        }
        if (done) {
            message.setProgress(100);
        }
        if (result == 0) {
            h.sendMessage(h.obtainMessage(401, id));
        }
    }

    // ---- History ----

    /** Asks for the page of messages before earliestTime (0: before this conversation). */
    void loadHistory() {
        if (initData == null || !canLoadHistory) {
            stopRefresh();
            finishLoading();
            return;
        }
        canLoadHistory = false;
        LocalChatService.history(initData.getUid(), earliestTime, new HistoryMessageCallback(this));
    }

    void stopRefresh() {
        messageListView.stopRefresh();
    }

    void finishLoading() {
        messageListView.finishLoading();
    }

    // ---- Input bar ----

    void showInputPanel() {
        bottomLayout.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.VISIBLE);
    }

    /** The send button shows while there is text to send, the action button otherwise. */
    void updatePanelState() {
        boolean canSend = inputLayout.getVisibility() == View.VISIBLE && inputEditText.getText().length() > 0;
        sendButton.setVisibility(canSend ? View.VISIBLE : View.GONE);
        actionView.setVisibility(canSend ? View.GONE : View.VISIBLE);
    }

    /** Mode 0 shows the press-to-speak button, 1 the text input; draft becomes the input text. */
    void setVoiceMode(int mode, String draft) {
        boolean voice = mode == 0;
        inputEditText.setText(draft);
        inputLayout.setVisibility(voice ? View.GONE : View.VISIBLE);
        pressSpeakLayout.setVisibility(voice ? View.VISIBLE : View.GONE);
        voiceSwitchButton.setVisibility(voice ? View.GONE : View.VISIBLE);
        keyboardSwitchButton.setVisibility(voice ? View.VISIBLE : View.GONE);
        if (voice) {
            KeyboardUtil.hideKeyboard(inputEditText);
        }
        updatePanelState();
    }

    /** Camera stand-in: with no device, a placeholder picture is taken at once and uploaded. */
    void openCamera(final Handler h) {
        // This stub takes no picture: it sends an image message with empty content and uploads at
        // once, unlike the SDK, which opens the device camera and sends the photo taken.
        final ZhiChiMessageBase image = new ZhiChiMessageBase();
        image.setId(nextLocalId());
        image.setSenderType("0");
        image.setAnswer(answer("1", ""));
        image.setSendState(403);
        h.sendMessage(h.obtainMessage(6, image));
        LocalChatService.upload(new ResultCallback<CommonModel>() {
            @Override
            public void onProgress(long total, long current, boolean isUploading) {
                h.sendMessage(h.obtainMessage(403, (int) (current * 100 / total), 0, image.getId()));
            }

            @Override
            public void onSuccess(CommonModel result) {
                Message message = h.obtainMessage(611, result);
                message.getData().putString("id", image.getId());
                h.sendMessage(message);
            }

            @Override
            public void onError(Exception e, String s) {
                h.sendMessage(h.obtainMessage(401, image.getId()));
            }
        });
    }

    /** The action button takes a picture once the camera permission is held. */
    void performAction() {
        PermissionHelper.request(this, Manifest.permission.CAMERA, new ActionCallback(this));
    }

    // ---- Voice ----

    /** 0 ready, 1 recording, 2 stopped at the limit. */
    void updateRecordState(int state) {
        recordMode = state;
        pressSpeakButton.setSelected(state == 1);
        pressSpeakText.setText(getResString(state == 0 ? "sobot_press_say" : "sobot_up_send"));
    }

    void hideVoiceLayout() {
        voiceLayout.setVisibility(View.GONE);
    }

    /** Shows the recording popup, a voice message being recorded (code 1001), and starts the timer. */
    private void startRecord() {
        // This stub only counts elapsed time and records no sound, unlike the SDK, whose voice
        // messages carry recorded audio.
        isRecordTooLong = false;
        recordTime = 0;
        voiceLength = 0;
        voiceLayout.setVisibility(View.VISIBLE);
        micImage.setVisibility(View.VISIBLE);
        volumeImage.setVisibility(View.VISIBLE);
        recordTooLongImage.setVisibility(View.GONE);
        recordCancelLayout.setVisibility(View.GONE);
        recordHintText.setVisibility(View.VISIBLE);
        recordHintText.setText(getResString("sobot_move_up_to_cancel"));
        recordHintText.setBackgroundResource(0);
        recordTimeText.setText("");
        updateRecordState(1);
        voiceMessage = new ZhiChiMessageBase();
        voiceMessage.setId(nextLocalId());
        voiceMessage.setSenderType("8");
        voiceMessage.setAnswer(answer("2", getResString("sobot_recording")));
        voiceMessage.setSendState(403);
        handler.sendMessage(handler.obtainMessage(1001, voiceMessage));
        handler.post(startTimerTask);
    }

    void stopRecord() {
        handler.removeCallbacks(startTimerTask);
        voiceTimer.cancel();
    }

    /** Ends the recording: a long enough one is sent (code 8); 603 then resets the button. */
    private void finishRecord(boolean send) {
        if (voiceMessage == null) {
            return;
        }
        int length = isRecordTooLong ? voiceMaxSeconds * 1000 : voiceLength;
        stopRecord();
        hideVoiceLayout();
        updateRecordState(0);
        boolean sent = send && length >= 1000;
        if (sent) {
            voiceMessage.getAnswer().setMsg(length / 1000 + "''");
            voiceMessage.setSendState(1);
            handler.sendMessage(handler.obtainMessage(8, voiceMessage));
        } else if (send) {
            showHint(getResString("sobot_voice_time_short"));
        }
        handler.sendMessage(handler.obtainMessage(603, sent ? 1 : 0, 0));
        voiceMessage = null;
    }

    /** Press to record, slide up to cancel, release to send. */
    class PressToSpeakListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    startRecord();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!isRecordTooLong) {
                        boolean cancel = event.getY() < 0;
                        recordCancelLayout.setVisibility(cancel ? View.VISIBLE : View.GONE);
                        recordHintText.setVisibility(cancel ? View.GONE : View.VISIBLE);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    finishRecord(event.getY() >= 0);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    finishRecord(false);
                    return true;
                default:
                    return false;
            }
        }
    }
}
