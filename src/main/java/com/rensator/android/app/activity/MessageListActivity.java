/*
 * Shows the stored user's messages in a pull-to-refresh list, or a single welcome message for a
 * placeholder user when no phone number is stored, together with a slide-up customer-contact
 * panel. loadMessages fills the shared messages list that backs the adapter; it runs at creation,
 * on pull-to-refresh and on an "update_message_list" event. Taps route by a message's status and
 * code to a web page, login, the credit guide or another screen, marking unread messages read;
 * long taps offer deletion. The panel's shadow and container use animators built on demand that
 * onStop cancels and discards, and a handler re-enables the copy and save-image views three
 * seconds after use.
 */
package com.rensator.android.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.LoginActivity;
import com.rensator.android.app.MainActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.adapter.MessageListAdapter;
import com.rensator.android.app.callback.ActionHandler;
import com.rensator.android.app.callback.OnItemClickListener;
import com.rensator.android.app.callback.RecyclerItemTouchListener;
import com.rensator.android.app.db.CashBusDbManager;
import com.rensator.android.app.event.KeyValuePair;
import com.rensator.android.app.http.request.CreditGuideManager;
import com.rensator.android.app.model.Message2;
import com.rensator.android.app.utils.BankCardUtil;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.PermissionHelper;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.divider.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleText;
    private TextView scanWeiXinText;
    private RecyclerView recyclerView;

    private TextView weiXinIdText;
    private ImageView barcodeView;

    private LinearLayout hotlineButton;
    private ImageView insideIcon;
    private View hotlineContainer;
    private ImageView shadowView;
    private TextView hotlineText;

    /**
     * Built on first use by prepareAnimators and set back to null by cancelAnimators, so the next
     * toggle rebuilds them.
     */
    private AnimatorSet showContainerSet, hideContainerSet;
    private ObjectAnimator hideShadowAnimator;
    private ObjectAnimator showShadowAnimator;
    private ObjectAnimator showContainerFadeAnimator;
    private ObjectAnimator hideContainerFadeAnimator;
    private ObjectAnimator showContainerSlideAnimator;
    private ObjectAnimator hideContainerSlideAnimator;

    private MessageListAdapter messageAdapter;
    /**
     * Shared with messageAdapter; loadMessages may replace this reference with a new list, which
     * setMessages then hands to the adapter.
     */
    private List<Message2> messages;
    private PtrClassicFrameLayout ptrFrameLayout;

    private PermissionHelper permissionHelper;

    /**
     * Milliseconds for each of the six shadow and container animators.
     */
    private int animationDuration = 400;
    /**
     * Storage-permission request code; onRequestPermissionsResult matches it as the literal 13.
     */
    private final int requestCode = 13;

    /**
     * One handler per activity, used for the 3-second re-enable timers.
     */
    private final MessageHandler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.tvTitle);
        // Blank toolbar title with the built-in title turned off, leaving tvTitle as the only
        // title view.
        toolbar.setTitle("");
        titleText.setText("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        hotlineButton = (LinearLayout) findViewById(R.id.message_contact_hotline_button);
        shadowView = (ImageView) findViewById(R.id.shadow);
        insideIcon = (ImageView) findViewById(R.id.inside_icon);
        hotlineContainer = findViewById(R.id.hotline_container);
        hotlineButton.setOnClickListener(this);
        insideIcon.setOnClickListener(this);

        // Third toggle target for the contact panel, handled in onClick with the button and inside
        // icon.
        findViewById(R.id.message_contact_hotline).setOnClickListener(this);

        // Header views first, then the list; initRecyclerView loads the messages before it builds
        // the adapter.
        initHeaderViews();
        initRecyclerView();

        // Posted once on opening, telling other subscribers the messages have been seen.
        EventBus.getDefault().post(new KeyValuePair("message_read", ""));

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        // Must run before the adapter is created so it receives the filled list; messageAdapter is
        // still null here, so loadMessages skips its refresh step.
        loadMessages();

        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MessageListAdapter(activity, messages);
        recyclerView.setAdapter(messageAdapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration
                        .Builder(this)
                        .colorResId(android.R.color.transparent)
                        .build());

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(activity, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Routing depends on status first and then on the message code.
                final Message2 item = messages.get(position);

                // Status 0 is treated as unread; most paths below set status 1 and persist it
                // before acting.
                if (item.getStatus() == 0) {
                    messages.set(position, item);
                    messageAdapter.notifyItemChanged(position);
                    // need_question messages depend on a stored preference: if it is set, the
                    // message is marked read and the credit guide starts; if not, LoginActivity
                    // opens and the message stays unread.
                    if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("need_question")) {
                        if (!TextUtils.isEmpty(PrefsHelper.getString(""))) {
                            item.setStatus(1);
                            BankCardUtil.updateMessage(MessageListActivity.this, item);
                            new CreditGuideManager(MessageListActivity.this.activity,"");
                        } else {
                            startActivity(new Intent(MessageListActivity.this.activity, LoginActivity.class));
                        }
                    } else {
                        // Other unread messages are marked read and saved before any navigation.
                        item.setStatus(1);
                        BankCardUtil.updateMessage(MessageListActivity.this, item);

                        if (!TextUtils.isEmpty(item.getCode())) {
                            // A text message with a URL opens in WebActivity, and this list stays
                            // open.
                            if (item.getCode().equals("text") && !TextUtils.isEmpty(item.getUrl())) {
                                openMessage(item);
                                return;
                            } else if (item.getCode().equals("CommentReply") && !TextUtils.isEmpty(item.getSubcode())) {
                                if ("".equals(item.getSubcode())){
                                    Intent intent = new Intent(MessageListActivity.this.activity, MainActivity.class);
                                    startActivity(intent);
                                }else {
                                    // Passes the subcode to OneKeyApplicationActivity as
                                    // "channelKey"; the list then closes.
                                    Intent intent = new Intent(MessageListActivity.this.activity, OneKeyApplicationActivity.class);
                                    intent.putExtra("channelKey",item.getSubcode());
                                    startActivity(intent);
                                }
                                MessageListActivity.this.finish();
                                return;
                            }
                        }
                        // Any other code, or no code, goes to MainActivity and closes the list.
                        Intent intent = new Intent(MessageListActivity.this.activity, MainActivity.class);
                        startActivity(intent);
                        MessageListActivity.this.finish();
                    }
                } else {
                    // Already-read messages: a text message with a URL opens again, status 1
                    // restarts the credit guide, and any other status does nothing.
                    if ("text".equals(item.getCode()) && !TextUtils.isEmpty(item.getUrl())) {
                        openMessage(item);
                    } else if (item.getStatus() == 1) {
                        new CreditGuideManager(MessageListActivity.this.activity,"");
                    }
                }

            }

            @Override
            public void onItemLongClick(View view, final int position) {
                Message2 item = MessageListActivity.this.messages.get(position);
                // Messages owned by the placeholder user "11111111111", the welcome message shown
                // when no phone is stored, cannot be deleted.
                if (!"11111111111".equals(item.getUsername()))
                    DialogUtils.showCommonMultiDialog(MessageListActivity.this.activity,
                            "确定要删除这条消息吗?",
                            "",
                            "", 0, 0, false,
                            new ActionHandler() {
                                @Override
                                public void handle() {
                                    if (messageAdapter != null) {
                                        // Checks the bounds again because the list may have been
                                        // reloaded while the dialog was open.
                                        if (messageAdapter.getItemCount() > 0 && position < messageAdapter.getItemCount()) {
                                            Message2 item = messages.get(position);
                                            // Removed from storage first, then from the adapter's
                                            // rows.
                                            BankCardUtil.deleteMessage(activity, item);
                                            messageAdapter.removeMessage(position);
                                        }
                                    }
                                }
                            }, new ActionHandler() {
                                @Override
                                public void handle() {
                                }
                            });
            }
        }));

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrclassicframeLayout);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull is allowed only when the RecyclerView is scrolled to its top; the list is
                // passed instead of the content view the library supplies.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, MessageListActivity.this.recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // loadMessages ends the refresh itself, because messageAdapter exists by now.
                loadMessages();
            }
        });

        // Pull distance is damped by 1.7, release past 1.2 times the header height refreshes, and
        // the header stays shown while refreshing.
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    private void openMessage(Message2 message) {
        Intent intent = new Intent(this, WebActivity.class);
        Bundle bundle = new Bundle();

        String url = message.getUrl();
        // A URL ending in question.html gets "?username=" plus the stored phone appended, or an
        // empty value when no phone is stored.
        if (url.endsWith("question.html")) {
            url = url + "?username=" + PrefsHelper.getStringOrDefault("phone", "");
        }
        bundle.putString("url", url);
        bundle.putString("title", "");
        bundle.putBoolean("isCloseWeb", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initHeaderViews() {
        weiXinIdText = (TextView) findViewById(R.id.weiXinId);
        scanWeiXinText = (TextView) findViewById(R.id.scanWeiXin);
        hotlineText = (TextView) findViewById(R.id.hotline);
        barcodeView = (ImageView) findViewById(R.id.barcode);

        SpannableString spannableString = new SpannableString("加微信好友,与人工客服联系");
        // Colours characters 1 to 5 of the fixed prompt orange; the end index 6 is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),1,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scanWeiXinText.setText(spannableString);

        SpannableString hotlineString = new SpannableString(getString(R.string.hotline_contact));
        // Underlines characters 5 to 12 of hotline_contact; that string needs at least 13
        // characters or setSpan throws.
        hotlineString.setSpan(new UnderlineSpan(),5,13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hotlineText.setTextColor(getResources().getColor(android.R.color.white));
        hotlineText.setText(hotlineString);

        SpannableString weiXinIdString = new SpannableString(getString(R.string.hotline_weixinid));
        // Orange covers characters 20 to 23 and the underline 21 to 22 of hotline_weixinid, so
        // that string needs at least 24 characters.
        weiXinIdString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),20,24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        weiXinIdString.setSpan(new UnderlineSpan(),21,23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        weiXinIdText.setText(weiXinIdString);

        // All four header views are routed to onClick.
        hotlineText.setOnClickListener(this);
        weiXinIdText.setOnClickListener(this);
        barcodeView.setOnClickListener(this);
        scanWeiXinText.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the selection to the GrowingIO agent before handling it, and reports the handled
        // result afterwards.
        VdsAgent.onOptionsItemSelected(this, item);
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the contact panel while its shadow is showing; otherwise it leaves the
                // screen.
                if (shadowView != null && shadowView.getVisibility() == View.VISIBLE)
                    this.setHotlineVisible(false);
                else
                    finish();
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back closes the open contact panel first; the shadow's visibility serves as the open or
        // closed flag.
        if (shadowView != null && shadowView.getVisibility() == View.VISIBLE)
            this.setHotlineVisible(false);
        else
            super.onBackPressed();
    }

    /**
     * Returns the first stored message for username, or inserts and returns a new unread
     * need_question welcome message when there is none; the database manager is closed on every
     * path, including exceptions.
     */
    private Message2 findOrCreateWelcomeMessage(String username) {
        CashBusDbManager cashBusDbManager = new CashBusDbManager(this);
        try {
            List<Message2> list = cashBusDbManager.queryMessages(username);
            Message2 message;
            if (list.size() == 0) {
                message = new Message2();
                message.setTitle("欢迎进入易贷宝");
                message.setDesc("提前月光不用慌，易贷宝来帮忙！点我关注易贷宝公众号，任何问题都可以向客服求助哦！");
                message.setStatus(0);
                // Time is stored as epoch milliseconds in a string.
                message.setTime(String.valueOf(System.currentTimeMillis()));
                message.setUsername(username);
                message.setCode("need_question");
                message.setUrl("");
                cashBusDbManager.insertMessage(message);
            } else {
                message = list.get(0);
            }
            return message;
        } finally {
            cashBusDbManager.close();
        }
    }

    /**
     * Refills messages for the stored phone, or with the placeholder user's welcome message when
     * no phone is stored, then pushes the list to the adapter and ends a running pull-to-refresh.
     */
    private void loadMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        } else {
            messages.clear();
        }
        if (!TextUtils.isEmpty(PrefsHelper.getStringOrDefault("phone", ""))) {
            // Replaces the reference with the list BankCardUtil returns, so the list cleared above
            // is dropped in this branch.
            messages = BankCardUtil.getMessages(MessageListActivity.this, PrefsHelper.getStringOrDefault("phone", ""));
        } else {
            Message2 message = findOrCreateWelcomeMessage("11111111111");
            messages.add(message);
        }

        // Null on the first call from initRecyclerView, which then builds the adapter from this
        // list.
        if (messageAdapter != null) {
            messageAdapter.setMessages(messages);
            if (ptrFrameLayout.isRefreshing()) {
                ptrFrameLayout.refreshComplete();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.message_contact_hotline_button:
            case R.id.message_contact_hotline:
            case R.id.inside_icon:
                // Toggles the panel: only an INVISIBLE shadow counts as closed, and any other
                // state closes it.
                if (shadowView.getVisibility() == View.INVISIBLE)
                    setHotlineVisible(true);
                else {
                    setHotlineVisible(false);
                }
                break;
            case R.id.hotline: {
                // Opens the dialer; a SecurityException or a missing dialer activity is logged and
                // ignored.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("");
                    intent.setData(data);
                    startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.weiXinId: {
                // The view's enabled flag debounces copying: a tap disables it, and handler
                // message 0x01 enables it again 3 seconds later, so taps in that window copy
                // nothing.
                if (weiXinIdText.isEnabled()) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText("DemoLoanHelp");
                    showShortToast("复制到剪切板");
                }
                // Each tap queues another re-enable, so the earliest queued message ends the lock.
                weiXinIdText.setEnabled(false);
                handler.sendEmptyMessageDelayed(0x01, 3000);
                break;
            }
            case R.id.barcode:
            case R.id.scanWeiXin: {
                // barcodeView's enabled flag debounces saving in the same way, using handler
                // message 0.
                if (barcodeView.isEnabled()) {
                    if (permissionHelper == null) {
                        permissionHelper = new PermissionHelper(activity);
                    }
                    // Without storage permission it asks and stops here;
                    // onRequestPermissionsResult performs the save once permission is granted.
                    if (!permissionHelper.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionHelper.requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode, "");
                        break;
                    }
                    try {
                        // Decodes the bundled sobot_logo drawable and passes it to
                        // BankCardUtil.saveImageToGallery; an exception shows a toast and leaves
                        // the view enabled.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sobot_logo);
                        BankCardUtil.saveImageToGallery(this, bitmap);
                        barcodeView.setEnabled(false);
                        handler.sendEmptyMessageDelayed(0, 3000);
                    } catch (Exception e) {
                        showShortToast("");
                    }
                    showShortToast("");
                }
                break;
            }
        }
    }

    /**
     * Creates each missing animator once. The container animators need a measured height, so they
     * stay null until the container has been laid out taller than zero; for example, a 300 px
     * container slides from translationY 300 to 0 when shown.
     */
    private void prepareAnimators() {
        if (shadowView != null) {
            if (showShadowAnimator == null) {
                // The shadow fades to 0.6 alpha, not fully opaque.
                showShadowAnimator = ObjectAnimator.ofFloat(shadowView, "alpha", 0f, 0.6f);
                showShadowAnimator.setDuration(animationDuration);
            }
            if (hideShadowAnimator == null) {
                hideShadowAnimator = ObjectAnimator.ofFloat(shadowView, "alpha", 0.6f, 0f);
                hideShadowAnimator.setDuration(animationDuration);
                // The shadow is hidden only after its fade ends, so it stays visible during the
                // fade; its INVISIBLE state then marks the panel as closed for onClick and back.
                hideShadowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        shadowView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
        if (hotlineContainer != null && hotlineContainer.getMeasuredHeight() > 0) {
            if (showContainerFadeAnimator == null) {
                showContainerFadeAnimator = ObjectAnimator.ofFloat(hotlineContainer, "alpha", 0f, 1f);
                showContainerFadeAnimator.setDuration(animationDuration);
            }
            if (showContainerSlideAnimator == null) {
                showContainerSlideAnimator = ObjectAnimator.ofFloat(hotlineContainer, "translationY", hotlineContainer.getMeasuredHeight(), 0f);
                showContainerSlideAnimator.setDuration(animationDuration);
            }
            if (showContainerSet == null) {
                showContainerSet = new AnimatorSet();
                // Separate play calls with no ordering, so the fade and the slide run together.
                showContainerSet.play(showContainerFadeAnimator);
                showContainerSet.play(showContainerSlideAnimator);
            }

            if (hideContainerFadeAnimator == null) {
                hideContainerFadeAnimator = ObjectAnimator.ofFloat(hotlineContainer, "alpha", 1f, 0f);
                hideContainerFadeAnimator.setDuration(animationDuration);
            }
            if (hideContainerSlideAnimator == null) {
                // The slide distance is fixed at creation; a later change in height takes effect
                // only after cancelAnimators discards these animators.
                hideContainerSlideAnimator = ObjectAnimator.ofFloat(hotlineContainer, "translationY", 0f, hotlineContainer.getMeasuredHeight());
                hideContainerSlideAnimator.setDuration(animationDuration);
            }
            if (hideContainerSet == null) {
                hideContainerSet = new AnimatorSet();
                hideContainerSet.play(hideContainerFadeAnimator);
                hideContainerSet.play(hideContainerSlideAnimator);
                hideContainerSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hotlineContainer.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Opens (true) or closes (false) the panel: swaps the button art, freezes the list and
     * disables pull-to-refresh while it is open, then starts the shadow and container animations.
     */
    private void setHotlineVisible(boolean visibility) {
        hotlineButton.setBackgroundResource(visibility ? R.drawable.grey_circle : R.drawable.orange_circle);
        insideIcon.setImageResource(visibility ? R.drawable.icon_shouqi : R.drawable.icon_kefumeimei);

        if (recyclerView != null) {
            recyclerView.setLayoutFrozen(visibility);
        }

        if (ptrFrameLayout != null) {
            ptrFrameLayout.setEnabled(!visibility);
        }

        // Must come before the start calls below, which use these fields.
        prepareAnimators();

        if (visibility) {
            shadowView.setVisibility(View.VISIBLE);
            // Only the animator about to start is checked; an opposite animation already running
            // is not stopped.
            if (!showShadowAnimator.isRunning()) {
                showShadowAnimator.start();
            }
        } else {
            if (!hideShadowAnimator.isRunning()) {
                hideShadowAnimator.start();
            }
        }

        // Same test as in prepareAnimators, so the sets exist here; an unmeasured container is
        // left as it is, and only the shadow animates.
        if (hotlineContainer != null && hotlineContainer.getMeasuredHeight() > 0) {

            if (visibility) {
                hotlineContainer.setVisibility(View.VISIBLE);
                if (!showContainerSet.isRunning()) {
                    showContainerSet.start();
                }
            } else {
                if (!hideContainerSet.isRunning()) {
                    hideContainerSet.start();
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Every delivered event is cast to KeyValuePair; only the "update_message_list" key
        // reloads the list.
        super.onEvent(event);
        if (event != null) {
            KeyValuePair keyValuePair = (KeyValuePair) event;
            if ("update_message_list".equals(keyValuePair.key)) {
                // Delivered on the main thread, so runOnUiThread runs the reload straight away.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMessages();
                    }
                });
            }
        }
    }

    /**
     * Cancels animators and drops them so prepareAnimators rebuilds them. Single animators are
     * dropped only while running; both sets are cancelled and dropped whenever they exist.
     * Listeners are removed first, because cancel also fires onAnimationEnd, which would otherwise
     * set views to INVISIBLE.
     */
    private void cancelAnimators() {
        if (hideShadowAnimator != null && hideShadowAnimator.isRunning()) {
            hideShadowAnimator.removeAllListeners();
            hideShadowAnimator.cancel();
            hideShadowAnimator = null;
        }

        if (showShadowAnimator != null && showShadowAnimator.isRunning()) {
            showShadowAnimator.removeAllListeners();
            showShadowAnimator.cancel();
            showShadowAnimator = null;
        }

        if (showContainerFadeAnimator != null && showContainerFadeAnimator.isRunning()) {
            showContainerFadeAnimator.removeAllListeners();
            showContainerFadeAnimator.cancel();
            showContainerFadeAnimator = null;
        }

        if (hideContainerFadeAnimator != null && hideContainerFadeAnimator.isRunning()) {
            hideContainerFadeAnimator.removeAllListeners();
            hideContainerFadeAnimator.cancel();
            hideContainerFadeAnimator = null;
        }

        if (showContainerSlideAnimator != null && showContainerSlideAnimator.isRunning()) {
            showContainerSlideAnimator.removeAllListeners();
            showContainerSlideAnimator.cancel();
            showContainerSlideAnimator = null;
        }

        if (hideContainerSlideAnimator != null && hideContainerSlideAnimator.isRunning()) {
            hideContainerSlideAnimator.removeAllListeners();
            hideContainerSlideAnimator.cancel();
            hideContainerSlideAnimator = null;
        }

        if (showContainerSet != null) {
            showContainerSet.removeAllListeners();
            showContainerSet.cancel();
            showContainerSet = null;
        }

        if (hideContainerSet != null) {
            hideContainerSet.removeAllListeners();
            hideContainerSet.cancel();
            hideContainerSet = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops panel animations when the screen is hidden; the next toggle rebuilds them.
        cancelAnimators();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // On grant, does the same save as a barcode tap; on denial, asks again.
            case 13: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sobot_logo);
                        BankCardUtil.saveImageToGallery(this, bitmap);
                        barcodeView.setEnabled(false);
                        handler.sendEmptyMessageDelayed(0, 3000);
                    } catch (Exception e) {
                        showShortToast("");
                    }
                    showShortToast("");
                } else {
                    if (permissionHelper == null) {
                        permissionHelper = new PermissionHelper(activity);
                    }
                    // requestCode here is the method parameter, which is 13 in this case, so the
                    // request is repeated with the same code.
                    permissionHelper.requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode, "");
                }
                break;
            }
        }
    }

    // Re-enables the barcode (0) or WeChat id (1) view once the delay has passed
    private static class MessageHandler extends Handler {
        /**
         * Held weakly so a pending 3-second message does not keep a finished activity in memory.
         */
        WeakReference<MessageListActivity> activityRef;

        public MessageHandler(MessageListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Does nothing once the activity has been collected; 0 and 0x01 match the delays
            // queued in onClick and onRequestPermissionsResult.
            MessageListActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0x0:
                        if (activity.barcodeView != null)
                            activity.barcodeView.setEnabled(true);
                        break;
                    case 0x01:
                        if (activity.weiXinIdText != null)
                            activity.weiXinIdText.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
