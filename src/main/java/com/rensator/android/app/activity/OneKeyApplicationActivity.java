/*
 * Shows one lending platform's detail page: a list header filled from the platform's title data, a
 * paged comment list below it, and an input bar for posting comments or replies. onCreate wires
 * the header, adapter and footer, then starts the first comment page and the header request in
 * parallel. Taps in the comment list reach commentHandler as a JSON message; it records the reply
 * target in the commentId fields, shows the input bar and scrolls the tapped row above the
 * keyboard. btnPostComment later reads those same fields. The apply button needs a stored "cbtk"
 * value; it then sends an application and opens webUrl in WebActivity.
 */
package com.rensator.android.app.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.LoginActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.credit.WebActivity;
import com.rensator.android.app.adapter.service.OKACommentAdapter;
import com.rensator.android.app.callback.ActionHandler;
import com.rensator.android.app.http.CommonUtil;
import com.rensator.android.app.http.model.CookieCallBack;
import com.rensator.android.app.http.model.comment.ChildrenBean;
import com.rensator.android.app.http.model.comment.Comment;
import com.rensator.android.app.http.model.comment.FatherBean;
import com.rensator.android.app.http.model.response.AllComments2Res;
import com.rensator.android.app.http.model.response.BaseResponse;
import com.rensator.android.app.http.model.response.PlattitleParams;
import com.rensator.android.app.http.request.PostComment;
import com.rensator.android.app.utils.DensityUtils;
import com.rensator.android.app.utils.DialogUtils;
import com.rensator.android.app.utils.KeyboardUtil;
import com.rensator.android.app.utils.LogUtil;
import com.rensator.android.app.utils.NavBarUtils;
import com.rensator.android.app.utils.prefs.PrefsHelper;
import com.rensator.android.app.views.CheckSoftInputLayout;
import com.rensator.android.app.views.ContainsEmojiEditText;
import com.rensator.android.app.views.QuotaPopupWindow;
import com.rensator.android.app.views.recyclerview.WrapContentLinearLayoutManager;
import com.rensator.android.app.views.recyclerview.XCRecyclerView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyApplicationActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    XCRecyclerView mRecyclerView;
    @BindView(R.id.edtComment)
    ContainsEmojiEditText edtComment;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.csfiLayout)
    CheckSoftInputLayout csfiLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnPostComment)
    Button btnPostComment;
    @BindView(R.id.rlPostComment)
    LinearLayout rlPostComment;

    /**
     * Header views; createHeaderView assigns them, and loadPlatTitle fills them once the title
     * request returns.
     */
    TextView nameText;
    TextView titleText;
    TextView personNumText;
    TextView averageTimeText;
    TextView maxQuotaText;
    TextView wouldCommentText;

    HorizontalScrollView tagScrollView;
    HorizontalScrollView flowScrollView;

    CircleImageView logoImage;

    /**
     * The adapter shares the comments list below and the commentHandler, so appending to comments
     * and calling notifyDataSetChanged is how new pages appear.
     */
    private OKACommentAdapter commentAdapter;

    WrapContentLinearLayoutManager layoutManager;

    View footerView;

    /**
     * Reply target set by commentHandler: null means a new top-level comment, otherwise the id of
     * the comment being replied to.
     */
    private Long commentId;
    /**
     * The reply target of the previous tap. When it equals the new commentId, the typed draft and
     * hint are kept rather than cleared.
     */
    private Long lastCommentId;
    private String replySender;
    /**
     * Position, height and on-screen Y of the tapped row, taken from the handler message. Only
     * height and Y feed the scroll distance.
     */
    int commentPosition;
    int commentViewHeight;
    int commentY;

    QuotaPopupWindow dialog;

    private String logoUrl;
    /**
     * Replaced in onCreate by the "channelKey" intent extra, which then keys every comment, title,
     * application and post request.
     */
    private String channelKey = "xiaohuawallet";

    /**
     * Overwritten by the customer service number from loadPlatTitle; tvRight dials whatever value
     * is here at tap time.
     */
    String phoneNumber = "10100000";

    /**
     * Stays null until loadPlatTitle succeeds, and openWebPage refuses to proceed while it is
     * empty.
     */
    private String webUrl;

    /**
     * Flat list in display order: each top-level comment is followed directly by its child
     * replies.
     */
    private ArrayList<Comment> comments = new ArrayList<>();

    /**
     * Set from the server total in loadPlatTitle and raised by one locally after each submitted
     * application.
     */
    int applyCount = 0;

    /**
     * 评论列表点击回调
     */
    private Handler commentHandler = new Handler() {

        // Only what 257 is handled. Without a stored "cbtk" value the tap opens LoginActivity
        // instead of the input bar.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 257) {
                if (TextUtils.isEmpty(PrefsHelper.getStringOrDefault("cbtk", ""))) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Expects keys commentId, sender, viewHeight, position and y. A missing key
                    // stops the remaining reads, so fields after it keep their old values.
                    JSONObject jObj = (JSONObject) msg.obj;

                    LogUtil.debug("TAG", "commentId--1--->" + jObj.toString());
                    try {
                        // 回复ID
                        commentId = jObj.getLong("commentId");
                        replySender = jObj.getString("sender");
                        commentViewHeight = jObj.getInt("viewHeight");
                        commentPosition = jObj.getInt("position");
                        commentY = jObj.getInt("y");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shows the input bar if hidden, otherwise hides it, so a second tap on a row
                    // closes it again.
                    toggleCommentInput(rlPostComment.getVisibility() != View.VISIBLE);
                    // A keyboard_height of 0 means it has not been measured yet. It is then
                    // measured on layout passes until the keyboard shows; the listener then keeps
                    // that height and removes itself.
                    if (CommonUtil.keyboard_height == 0) {
                        // The keyboard is taken as visible once the gap below the visible frame
                        // exceeds a third of the screen height. Example: screen 1920, frame bottom
                        // 1100, gap 820 > 640.
                        csfiLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                //r will be populated with the coordinates of your view that area still visible.
                                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                                int height = CommonUtil.screem_height - r.bottom;
                                boolean visible = height > CommonUtil.screem_height/3;
                                if (visible) {
                                    CommonUtil.keyboard_height = height;
                                    // Removing the listener right after the first measurement
                                    // keeps later layout passes from scrolling the list again.
                                    csfiLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // Scroll distance puts the tapped row's bottom just above the
                                    // keyboard and the 56dp input bar. Example: y 1500 + height 40
                                    // − keyboard 820 − 168 (56dp at density 3) + offset 0 scrolls
                                    // 552px.
                                    mRecyclerView.smoothScrollBy(0, commentY + commentViewHeight - CommonUtil.keyboard_height - DensityUtils.dp2px(activity, 56.0F) + bottomOffset);
                                }
                            }
                        });
                    } else {
                        // The height is already known from an earlier tap, so the scroll happens
                        // at once with the same formula.
                        mRecyclerView.smoothScrollBy(0, commentY + commentViewHeight - CommonUtil.keyboard_height - DensityUtils.dp2px(activity, 56.0F) + bottomOffset);
                    }
                    if (commentId > 0) {
                        // 回复评论
                        if (!commentId.equals(lastCommentId)) {
                            // Only a different target clears the draft. The reply hint names the
                            // sender unless the sender matches the stored nickname.
                            edtComment.setText("");
                            if (!replySender.equals(PrefsHelper.getString("nickname"))) {
                                edtComment.setHint("回复" + replySender + "：");
                            } else {
                                edtComment.setHint("请输入");
                            }
                        }
                        // Remembers this target so the next tap on the same comment keeps the
                        // draft.
                        lastCommentId = commentId;
                    } else {
                        // 发布评论
                        commentId = null;
                        // Clearing both ids makes the next reply tap count as a new target, and
                        // makes btnPostComment send a null id.
                        lastCommentId = null;
                        edtComment.setText("");
                        edtComment.setHint("评论：");
                    }
                }
            }
        }
    };

    /**
     * Paging state for loadComments. pageIndex times pageSize gives the server offset, and loading
     * blocks overlapping requests.
     */
    private boolean noMoreData = false;
    private int pageIndex = 0;
    private int pageSize = 10;
    boolean loading = false;
    /**
     * Extra scroll in pixels when a navigation bar is present. It is that bar's height minus 20,
     * for example 126 − 20 = 106; without the bar it is 0.
     */
    int bottomOffset;

    /**
     * Order matters: views must be bound before the header and footer are built, and the adapter
     * must be set before header and footer views are added.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onekeyapplication);

        ButterKnife.bind(this);

        // Computed once here and added to each keyboard scroll in commentHandler.
        bottomOffset = NavBarUtils.hasNavigationBar(activity) ? NavBarUtils.getNavigationBarHeight(activity) - 20: 0;

        setupToolbar(toolbar);
        tvTitle.setText("");
        tvRight.setBackgroundResource(R.mipmap.ic_platform_contact_n);

        channelKey = getIntent().getStringExtra("channelKey");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }

        // 加载更多视图
        footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);
        // Giving the footer the full screen width makes it span the list row.
        footerView.setMinimumWidth(CommonUtil.screem_width);

        // 列表头视图
        View headerView = createHeaderView();

        layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // 设置评论列表
        commentAdapter = new OKACommentAdapter(this, commentHandler, comments);
        mRecyclerView.setAdapter(commentAdapter);
        // The header is added as the list's first item and the footer as its last, so the footer's
        // position is the last item count.
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.addFooterView(footerView);

        // Loads the next page when scrolling stops with the last item, the footer, fully visible.
        // The tip text changes to "load more" before the request starts.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // noMoreData stops paging after a short page; loadComments also ignores calls
                // while a request is still running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && !noMoreData) {
                    // 更多评论
                    ((TextView) footerView.findViewById(R.id.tvTip)).setText("加载更多");
                    loadComments();
                }
            }
        });

        // The first page and the header data are requested independently, so either callback may
        // return first.
        loadComments();

        loadPlatTitle(channelKey);

        setupListeners();
    }

    /**
     * Inflates the list header, keeps its child views in fields and returns it for the list.
     */
    @NonNull
    private View createHeaderView() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.onekeyapplication_header, null);
        logoImage = (CircleImageView) headerView.findViewById(R.id.logo);
        nameText = (TextView) headerView.findViewById(R.id.name);
        titleText = (TextView) headerView.findViewById(R.id.title);
        tagScrollView = (HorizontalScrollView) headerView.findViewById(R.id.scrollViewTag);
        personNumText = (TextView) headerView.findViewById(R.id.personNum);
        averageTimeText = (TextView) headerView.findViewById(R.id.avarageTime);
        maxQuotaText = (TextView) headerView.findViewById(R.id.maxQuota);
        wouldCommentText = (TextView) headerView.findViewById(R.id.tvIWouldComment);
        flowScrollView = (HorizontalScrollView) headerView.findViewById(R.id.scrollView);

        wouldCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] position = new int[2];
                v.getLocationOnScreen(position);
                // Calls the adapter with comment id 0, an empty sender, height 40, position 0 and
                // the tapped view's on-screen Y.
                commentAdapter.postCommentClick(0L, "", 40, 0, position[1]);
            }
        });
        return headerView;
    }

    /**
     * Hides the input bar when the keyboard closes, and ties the post button's enabled state to
     * the draft length.
     */
    private void setupListeners() {
        csfiLayout.setOnResizeListener(new CheckSoftInputLayout.OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // 监听键盘隐藏
                if(oldh != 0 && w == oldw && h > oldh) {
                    // Height growing at the same width, after a real previous height, is read as
                    // the keyboard closing, so the input bar is hidden too.
                    toggleCommentInput(false);
                }
            }
        });

        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 100 or more characters only a toast appears. The button keeps its last state,
                // which is enabled after typing past 1 character.
                int length = s.toString().length();
                if (length >= 100) {
                    showLongToast("字数不能超过100字");
                } else if (length > 0) {
                    btnPostComment.setEnabled(true);
                } else {
                    btnPostComment.setEnabled(false);
                }
            }
        });
    }

    /**
     * Shows or hides both the soft keyboard and the input bar together, so they never drift apart.
     */
    public void toggleCommentInput(boolean toShow) {
        if (toShow) {
            KeyboardUtil.showSoftInput(OneKeyApplicationActivity.this, edtComment);
            rlPostComment.setVisibility(View.VISIBLE);
        } else {
            KeyboardUtil.hideSoftInput(OneKeyApplicationActivity.this, edtComment);
            rlPostComment.setVisibility(View.GONE);
        }
    }

    /**
     * Needs webUrl from loadPlatTitle. The application request is sent first, and its reply
     * arrives while WebActivity is already open.
     */
    private void openWebPage() {
        if (TextUtils.isEmpty(webUrl)) {
            showShortToast("数据获取失败");
        } else {
            // 提交申请
            submitApplication(channelKey);

            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", webUrl);
            intent.putExtra("title", nameText.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * A showing popup is closed first; the activity is only left when none is showing.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes any showing popup, then lets the base class handle the menu item, including the
     * toolbar's up button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.tvRight, R.id.btnOk, R.id.btnPostComment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                // 拨打客服电话
                if (TextUtils.isEmpty(phoneNumber)) {
                    showShortToast("电话号码为空，不能拨打");
                } else {
                    // The confirm action opens the dialer with the number filled in, so the user
                    // still has to place the call.
                    DialogUtils.showCommonMultiDialog(activity, phoneNumber, "拨打", "取消", 0, 0, true, new ActionHandler() {
                        @Override
                        public void handle() {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                        }
                    }, null);
                }
                break;
            case R.id.btnOk:
                // 我要申请
                if (TextUtils.isEmpty(PrefsHelper.getStringOrDefault("cbtk", ""))) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("intentActivity", "OneKeyApplicationActivity");
                    // Request code 10 marks this login as started from the apply button, and the
                    // extra names this activity as the caller.
                    startActivityForResult(intent, 10);
                } else {
                    openWebPage();
                }
                break;
            case R.id.btnPostComment:
                // 提交评论
                toggleCommentInput(false);

                // commentId, set by commentHandler, decides whether this post is a reply or a
                // top-level comment.
                String contentStr = edtComment.getText().toString();

                // The request object is created and not kept. It receives this activity, the reply
                // id or null, the draft text and the channel key.
                new PostComment(this, commentId, contentStr, channelKey);
                break;
            default:
                break;
        }
    }

    /**
     * 加载评论列表
     */
    public void loadComments() {
        // The loading flag drops any call made while a page is still in flight, such as repeated
        // idle scroll events.
        if (loading) {
            return;
        }
        // The flag is reset in both onFail and handleComments, so every finished request allows
        // the next one.
        loading = true;
        footerView.findViewById(R.id.pbFooter).setVisibility(View.VISIBLE);
        // Requests pageSize comments starting at pageIndex × pageSize. Example: page 2 of size 10
        // asks from offset 20.
        CommonUtil.getTask().getAllCommentsByKey(channelKey, pageSize, pageIndex*pageSize).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The CookieCallBack hands over an untyped object, which is cast to the comment
                // list here.
                handleComments((List<AllComments2Res>) obj);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                // A failure leaves pageIndex unchanged, so the next trigger asks for the same page
                // again.
                loading = false;
                super.onFail(errorCode, errMsg);
                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
            }

            // Flattens each server comment into one first-level Comment followed by one
            // second-level Comment per child, appended after earlier pages.
            public void handleComments(List<AllComments2Res> commentList) {
                loading = false;
                if (commentList != null && commentList.size() > 0) {
                    noMoreData = commentList.size() < pageSize;

                    for (AllComments2Res item : commentList) {

                        // Copies the parent's fields. The parent only records whether it has
                        // children and how many; the child texts become separate rows.
                        FatherBean fatherBean = new FatherBean();
                        String fatherSenderRefId = item.getSenderRefId();
                        fatherBean.setComment(item.getComment());
                        fatherBean.setCommentId(item.getCommentId());
                        fatherBean.setHeadImagUrl(item.getHeadImagUrl());
                        fatherBean.setFavor(item.isIsFavor());
                        fatherBean.setParentSender(item.getParentSender());
                        fatherBean.setSender(item.getSender());
                        fatherBean.setSendTime(item.getSendTime());
                        fatherBean.setTotalFavor(item.getTotalFavor());
                        fatherBean.setSenderRefId(item.getSenderRefId());

                        List<AllComments2Res.ChildrenBean> childrenList = item.getChildren();
                        if (childrenList != null && childrenList.size() > 0) {
                            fatherBean.setHaveChildren(true);
                            fatherBean.setChildrenNo(childrenList.size());
                        } else {
                            fatherBean.setHaveChildren(false);
                            fatherBean.setChildrenNo(0);
                        }

                        // The item type lets the adapter choose a top-level row layout rather than
                        // a reply row.
                        Comment comment = new Comment();
                        comment.setFatherBean(fatherBean);
                        comment.setItemType(Comment.ITEM_TYPE_COMMENT_FIRST);
                        comments.add(comment);

                        int childrenSize;
                        if (childrenList != null && childrenList.size() > 0) {
                            childrenSize = childrenList.size();
                            // Each child stores the total child count, its index and the parent's
                            // sender ref id. For three children, indexes 0, 1 and 2, and only
                            // index 2 is marked last.
                            for (int i = 0; i < childrenSize; i++) {
                                AllComments2Res.ChildrenBean child = childrenList.get(i);
                                Comment childComment = new Comment();

                                ChildrenBean childrenBean = new ChildrenBean();
                                //子评论显示的用户名字集合大小
                                childrenBean.setChildrenNo(childrenSize);
                                //当前评论位于子评论中的位置,确定后面是否还有子评论
                                childrenBean.setChildrenPositon(i);
                                childrenBean.setComment(child.getComment());
                                childrenBean.setCommentId(child.getCommentId());
                                childrenBean.setHeadImagUrl(child.getHeadImagUrl());
                                childrenBean.setParentSender(child.getParentSender());
                                childrenBean.setSender(child.getSender());
                                childrenBean.setSenderRefId(child.getSenderRefId());
                                // 主评论中的发件人ID
                                childrenBean.setFatherSenderRefId(fatherSenderRefId);

                                // The last flag is true only for the final child of each parent.
                                childrenBean.setLast(i == childrenSize - 1);
                                childComment.setChildrenBean(childrenBean);
                                childComment.setItemType(Comment.ITEM_TYPE_COMMENT_SECOND);
                                comments.add(childComment);
                            }
                        }

                    }
                }
                // This check decides noMoreData: a page shorter than pageSize or a null list ends
                // paging. Example: 7 results with size 10 ends it.
                if (commentList != null) {
                    noMoreData = commentList.size() < pageSize;
                } else {
                    noMoreData = true;
                }
                footerView.findViewById(R.id.pbFooter).setVisibility(View.GONE);
                // The footer tip only changes to "no more" here; otherwise it keeps its previous
                // text.
                if (noMoreData) {
                    ((TextView) footerView.findViewById(R.id.tvTip)).setText("没有更多了");
                }
                // pageIndex advances after every successful reply, even an empty one, so the next
                // offset moves on by pageSize.
                pageIndex++;
                // A full refresh is used because rows are only ever appended to the shared list.
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载头视图
     */
    private void loadPlatTitle(String key) {
        // The progress dialog stays up until handlePlattitle runs.
        DialogUtils.showProgressDialog(activity, "加载中...");
        CommonUtil.getTask().getPlattitle(key).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object obj) {
                handlePlattitle((PlattitleParams) obj);
            }

            // Fills the toolbar title, header texts, logo, flow strip and tag strip from the
            // platform data. A null body only dismisses the dialog.
            public void handlePlattitle(PlattitleParams oneBean) {
                DialogUtils.dismissProgressDialog();
                if (oneBean == null) {
                    return;
                }
                // Storing the number and url here enables the dial and apply actions.
                phoneNumber = oneBean.getCustomerServiceTelephone();
                webUrl = oneBean.getUrl();
                tvTitle.setText(oneBean.getName());

                // The logo is only loaded when a url is present, so the layout's default image
                // stays otherwise.
                if (!TextUtils.isEmpty(oneBean.getImgUrl())) {
                    logoUrl = oneBean.getImgUrl();
                    Picasso.with(activity).load(logoUrl).into(logoImage);
                }

                /******************** 加载流程信息 ***********************/
                LinearLayout flowLayout = new LinearLayout(activity);
                // Builds a fresh horizontal row of flow steps, one inflated item per step.
                flowLayout.setOrientation(LinearLayout.HORIZONTAL);
                // 流程信息
                List<PlattitleParams.FlowsBean> flowArray = oneBean.getFlows();
                if (flowArray != null) {
                    int size = flowArray.size();
                    // All items share one array of preview urls, so any step can open the image
                    // pager and page through every preview.
                    final String[] imageUrls = new String[size];
                    for (int i = 0; i < size; i++) {
                        imageUrls[i] = flowArray.get(i).getPreviewImgUrl();
                    }
                    // The detail view is hidden only on the last step.
                    int lastIndex = size - 1;
                    for (int i = 0; i < size; i++) {
                        // Each item's own index is copied into a final local so its click opens
                        // the pager at that step.
                        final int index = i;
                        LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.process_node, null);
                        TextView tvText = (TextView) item.findViewById(R.id.nodeTv);
                        tvText.setText(flowArray.get(i).getName());
                        if (i == lastIndex) {
                            item.findViewById(R.id.detail).setVisibility(View.GONE);
                        }
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OneKeyApplicationActivity.this, ImagePagerActivity.class);
                                intent.putExtra("image_index", index);
                                intent.putExtra("image_urls", imageUrls);
                                intent.putExtra("title", tvTitle.getText().toString());

                                startActivity(intent);
                            }
                        });
                        ImageView iconImg = (ImageView) item.findViewById(R.id.nodeImg);
                        // Each step icon loads from its own image url, which is separate from the
                        // preview url used by the pager.
                        Picasso.with(activity).load(flowArray.get(i).getImgUrl()).into(iconImg);
                        flowLayout.addView(item);
                    }
                }

                // A HorizontalScrollView accepts only one direct child, so the old row must be
                // removed before adding the new one.
                if (flowScrollView.getChildCount() > 0) {
                    flowScrollView.removeAllViews();
                }
                flowScrollView.addView(flowLayout);


                /******************** 申请人数 ***********************/
                applyCount = oneBean.getSumApplyCount();
                // The colored span runs from index 5, just after the five-character label, up to
                // the final character. Example: "申请人数：12人" is 8 characters long, so indexes 5 to 7
                // color "12".
                SpannableString spannableString = new SpannableString("申请人数：" + applyCount + "人");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.O1)), 5, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                personNumText.setText(spannableString);

                /******************** 审核时间 ***********************/
                if (!TextUtils.isEmpty(oneBean.getMaxReviewTime())) {
                    // The span starts after the seven-character prefix and stops two characters
                    // before the end. Example: time "30" with a two-character unit gives length
                    // 11, so indexes 7 to 9 color "30".
                    spannableString = new SpannableString("审核时间：平均" + oneBean.getMaxReviewTime() + oneBean.getTimeUnit());
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.O1)), 7, spannableString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    averageTimeText.setText(spannableString);
                }

                /******************** 加载特点 ***********************/
                LinearLayout tagLayout = new LinearLayout(activity);
                // One text tag per condition, in server order, inside a fresh horizontal row.
                tagLayout.setOrientation(LinearLayout.HORIZONTAL);

                List<String> conditions = oneBean.getConditions();
                if (conditions != null) {
                    int size = conditions.size();
                    for (int i = 0; i < size; i++) {
                        TextView tvTag = new TextView(activity);
                        // 非首个
                        if (i != 0) {
                            // Only tags after the first get a left margin, so the row starts flush
                            // with the strip's edge.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.public_space_value_5);
                            tvTag.setLayoutParams(lp);
                        }
                        tvTag.setTextColor(getResources().getColor(R.color.white));
                        tvTag.setPadding(getResources().getDimensionPixelSize(R.dimen.public_space_value_5), 0, getResources().getDimensionPixelSize(R.dimen.public_space_value_5), 0);
                        // The dimension is already in pixels, so the size is given in px to avoid
                        // scaling it twice.
                        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.public_textsize_value_10));
                        tvTag.setBackgroundResource(R.drawable.bg_r16_white);

                        tvTag.setText(conditions.get(i));
                        tagLayout.addView(tvTag);
                    }
                }

                // Same single-child rule as the flow strip: the previous tag row is removed first.
                if (tagScrollView.getChildCount() > 0) {
                    tagScrollView.removeAllViews();
                }
                tagScrollView.addView(tagLayout);

                /******************** 最高额度 ***********************/
                maxQuotaText.setText(oneBean.getMaxQuota());
                // The header name and the toolbar title show the same platform name; the title
                // text gets a dash in front.
                nameText.setText(oneBean.getName());
                titleText.setText("-" + oneBean.getTitle());
            }
        });
    }

    /**
     * 提交申请
     */
    void submitApplication(String channelKey) {
        // Sends the application for the given channel and shows a progress dialog until the reply
        // is handled.
        DialogUtils.showProgressDialog(activity, "提交中...");
        CommonUtil.getTask().postOneKeyApplication(channelKey).enqueue(new CookieCallBack() {
            @Override
            public void onSuccess(Object obj) {
                handleSubmitResponse((BaseResponse) obj);
            }

            // Runs on any successful reply: the response content is not inspected, and the local
            // count is raised by one.
            public void handleSubmitResponse(BaseResponse response) {
                DialogUtils.dismissProgressDialog();

                // 申请人 + 1
                applyCount += 1;

                // Rebuilds the same "applicants" text and span as loadPlatTitle, now using the
                // raised count.
                SpannableString spannableString = new SpannableString("申请人数：" + applyCount + "人");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.O1)), 5, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                personNumText.setText(spannableString);
            }
        });
    }
}
