/*
 * Shows a RecyclerView list of purchasable diagnosis products, each row drawn from a GoodsItemRes
 * by its goods key, status and disabled, bought and submitted flags. onBindViewHolder hands each
 * row to bindItem. bindItem resets what a recycled holder may still show, picks labels, colours
 * and backgrounds through the small bind helpers, then installs fresh click listeners. Clicks read
 * login and profile values from PrefsHelper at click time. They then start another Activity, call
 * into the host activity, or post message codes to the shared Handler. The Activity, list and
 * Handler come from the caller and are kept for the adapter's life.
 */
package com.rensator.android.app.adapter.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensator.android.app.LoginActivity;
import com.rensator.android.app.MainActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.activity.credit.NCertsActivity;
import com.rensator.android.app.activity.service.AddProfileActivity;
import com.rensator.android.app.activity.service.CreditDetailActivity;
import com.rensator.android.app.http.model.response.GoodsItemRes;
import com.rensator.android.app.http.request.PayManager;
import com.rensator.android.app.state.GlobalState;
import com.rensator.android.app.utils.ApkInstaller;
import com.rensator.android.app.utils.LogUtil;
import com.rensator.android.app.utils.prefs.PrefsHelper;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.ViewHolder> {

    /**
     * Used to reach resources and to start activities. handleAction casts it to MainActivity, so
     * rows that reach that branch need a MainActivity host.
     */
    private Activity activity;
    /**
     * Stored as given and read live by getItemCount and bindItem, so changes to the list need the
     * usual notify calls to appear.
     */
    private List<GoodsItemRes> goodsItems;
    /**
     * Receives the message codes posted during binding and clicks; what each code does is decided
     * by the Handler's owner.
     */
    private Handler handler;

    public HomeItemAdapter(Activity activity, List<GoodsItemRes> goodsItems, Handler handler) {
        this.activity = activity;
        this.goodsItems = goodsItems;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's params be resolved.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_platform_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return goodsItems.size();
    }

    /**
     * Maps a status to the suffix shown after a bought product's name. Statuses other than the
     * three listed, such as NotSubmit, give an empty string. A null status would throw
     * NullPointerException in the String switch.
     */
    private String getStatusLabel(String status) {
        String label = "";
        switch (status) {
            case "Rejected":
                label = "(未通过)";
                break;
            case "Pending":
                label = "(已购)";
                break;
            case "Approved":
                label = "(已通过)";
                break;
        }
        return label;
    }

    public String formatPrice(double price) {
        String balance;
        // A whole value prints without a fraction: 19.0 becomes "19" through the long cast, while
        // 19.9 stays "19.9".
        if (price % 1 == 0)
            balance = String.valueOf((long) price);
        else
            balance = String.valueOf(price);
        return balance;
    }

    public void bindItem(ViewHolder holder, int position) {

        // setFlags replaces every paint flag, antialiasing included, so setAntiAlias must follow
        // it to turn smoothing back on.
        TextPaint paint = holder.tvDiagnosisDetail.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);

        final GoodsItemRes item = goodsItems.get(position);

        // Visibility is set both ways because the holder may be recycled from a recommended row.
        holder.ivDiagnosisRecommend.setVisibility(item.isRecommend() ? View.VISIBLE : View.GONE);

        // Default description. The free product's Pending, Rejected and Approved states and
        // bindStatusLabel's Approved case overwrite it below.
        holder.tvDiagnosisDes.setText(item.getDesc());

        String name = item.getName();
        // Each branch sets visibility, drawables and colours explicitly because the holder may
        // still show a previous row. A goods key matching none of the cases leaves those views as
        // they were, while the listeners below are still replaced.
        switch (item.getGoodsKey()) {
            case "AnalysisFree"://免费AI诊断
                // Start with the type label shown and the result label hidden; only showResult
                // flips this, for the free product's submitted states.
                setResultVisible(holder, false);
                holder.tvTime.setVisibility(View.GONE);
                holder.tvDiagnosis.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // showResult sets no text colour, so the white set here is what its action text
                // keeps.
                holder.tvDiagnosis.setTextColor(activity.getResources().getColor(R.color.white));
                switch (item.getStatus()) {
                    case "NotSubmit"://未提交资料
                    case "Unknown"://初始状态
                        bindTypeAndAction(holder, name, R.mipmap.ic_home_free_n, "#FF700F",
                                R.drawable.bg_r10_ff700f, "前往诊断", "#FFFFFFFF");
                        break;
                    case "Pending"://状态为审核中
                        showResult(holder, name + "(已提交)", R.mipmap.ic_home_audit_n, "审核中...", R.drawable.bg_r10_9b9b9b);
                        // Posts code 0x12 with the row position in arg1 while the item's tick flag
                        // is false. Every rebind of a Pending row with the flag still false posts
                        // another message.
                        if (!item.isOnTickFlag()) {
                            Message message = handler.obtainMessage();
                            message.what = 0x12;
                            message.arg1 = position;
                            handler.sendMessage(message);
                        }
                        // Html.fromHtml turns the <br> into a line break before the submit tip.
                        holder.tvDiagnosisDes.setText(Html.fromHtml("您的资料已提交，审核预计10分钟<br>" + item.getSubmitTip()));
                        LogUtil.log("TAG", "您的资料已提交，审核预计10分钟<br>" + item.getSubmitTip());
                        break;
                    case "Rejected"://状态为未通过
                        showResult(holder, name + "(资料不足)", R.mipmap.ic_home_refuse_n, "马上就去", R.drawable.bg_r10_ff700f);
                        holder.tvDiagnosisDes.setText("目前的资料无法看清您的信用，需要进一步付费服务");
                        break;
                    case "Approved"://状态为已通过
                        showResult(holder, name + "(已通过)", R.mipmap.ic_home_success_n, "去领钱", R.drawable.bg_r10_ff700f);
                        holder.tvDiagnosisDes.setText(Html.fromHtml("恭喜您审核通过！下载<font color='#FF8500'><u>现金巴士</u></font>后用同一个手机号注册登陆即可领钱"));
                        break;
                }
                break;
            case "AnalysisBasic"://AI诊断服务
                setResultVisible(holder, false);
                // A disabled product shows its buy price on a grey background.
                // setBackgroundResource must come after bindTypeAndAction, which sets its own
                // background, or the grey would be overwritten.
                if (item.isDisabled()) {
                    bindTypeAndAction(holder, name, R.mipmap.ic_home_basics_n, "#FF4EBB46",
                            R.drawable.bg_r10_4ebb46, "购买 (" + formatPrice(item.getPrice().doubleValue()) + "元)", "#FFFFFFFF");
                    holder.flDiagnosis.setBackgroundResource(R.drawable.bg_r10_9b9b9b);
                    holder.tvDiagnosis.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.tvTime.setVisibility(View.GONE);
                } else {
                    // The icon marks a submitted item; 0 clears any icon left by a recycled row.
                    holder.tvDiagnosis.setCompoundDrawablesWithIntrinsicBounds(item.isSubmitted() ? R.mipmap.ic_home_rservicegreen_n : 0, 0, 0, 0);
                    if (item.isBought()) {
                        // A bought item gets the getStatusLabel suffix, e.g. Rejected gives the
                        // name plus (未通过). bindStatusLabel then rebinds the same views for the
                        // three known statuses.
                        bindTypeAndAction(holder, name + getStatusLabel(item.getStatus()), R.mipmap.ic_home_basics_n, "#FF4EBB46",
                                R.drawable.bg_r10_4ebb46_stroke, "前往诊断", "#FF4EBB46");
                        holder.tvTime.setVisibility(View.VISIBLE);
                        // The remaining-time text shows only for bought items.
                        holder.tvTime.setText(item.getSurplusTime());
                        bindStatusLabel(holder, item, name, "#FF4EBB46", R.mipmap.ic_home_basics_n, R.drawable.bg_r10_4ebb46_stroke);
                    } else {
                        holder.tvTime.setVisibility(View.GONE);
                        bindTypeAndAction(holder, name, R.mipmap.ic_home_basics_n, "#FF4EBB46",
                                R.drawable.bg_r10_4ebb46, "购买 (" + formatPrice(item.getPrice().doubleValue()) + "元)", "#FFFFFFFF");
                    }
                }
                break;
            case "AnalysisSenior"://手动诊断服务
                setResultVisible(holder, false);
                // Same handling as the disabled basic product: bound with the green colours, then
                // the grey background replaces the green one.
                if (item.isDisabled()) {
                    bindTypeAndAction(holder, name, R.mipmap.ic_home_high_n, "#FF4EBB46",
                            R.drawable.bg_r10_4ebb46, "购买 (" + formatPrice(item.getPrice().doubleValue()) + "元)", "#FFFFFFFF");
                    holder.flDiagnosis.setBackgroundResource(R.drawable.bg_r10_9b9b9b);
                    holder.tvDiagnosis.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.tvTime.setVisibility(View.GONE);
                } else {
                    // Same as the basic product, with the blue icon for a submitted item.
                    holder.tvDiagnosis.setCompoundDrawablesWithIntrinsicBounds(item.isSubmitted() ? R.mipmap.ic_home_rserviceblue_n : 0, 0, 0, 0);
                    if (item.isBought()) {
                        bindTypeAndAction(holder, name + getStatusLabel(item.getStatus()), R.mipmap.ic_home_high_n, "#FF3997E1",
                                R.drawable.bg_r10_3997e1_stroke, "前往诊断", "#FF3997E1");
                        holder.tvTime.setVisibility(View.VISIBLE);
                        holder.tvTime.setText(item.getSurplusTime());
                        bindStatusLabel(holder, item, name, "#FF3997E1", R.mipmap.ic_home_high_n, R.drawable.bg_r10_3997e1_stroke);
                    } else {
                        holder.tvTime.setVisibility(View.GONE);
                        bindTypeAndAction(holder, name, R.mipmap.ic_home_high_n, "#FF3997E1",
                                R.drawable.bg_r10_3997e1, "购买 (" + formatPrice(item.getPrice().doubleValue()) + "元)", "#FFFFFFFF");
                    }
                }
                break;
        }

        //点击购买
        holder.flDiagnosis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Listeners are replaced on every bind and capture this row's item, so a click
                // acts on the item last bound to the holder. The login token is read at click
                // time; when it is empty the user goes to LoginActivity and no product action
                // runs.
                if (TextUtils.isEmpty(PrefsHelper.getString("cbtk"))) {//未登录
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Product actions need both a card number and a credit card status stored. If
                    // either is empty, AddProfileActivity is started with isCert false instead.
                    if (!TextUtils.isEmpty(PrefsHelper.getString("CardNo")) && !TextUtils.isEmpty(PrefsHelper.getString("creditCardStatus"))) {
                        // Set before dispatch, so other code reading GlobalState.account sees the
                        // product last clicked.
                        GlobalState.account = item.getGoodsKey();
                        switch (GlobalState.account) {
                            case "AnalysisFree"://免费AI诊断
                                // A Pending free item matches no case, so clicking it does
                                // nothing.
                                switch (item.getStatus()) {
                                    case "NotSubmit"://未提交资料
                                        openCertsActivity(item);
                                        break;
                                    case "Rejected"://状态为未通过
                                        handler.sendEmptyMessage(0x11);
                                        break;
                                    case "Unknown"://初始状态
                                        openCertsActivity(item);
                                        break;
                                    case "Approved"://状态为已通过
                                        // Opens the external app when it is installed; otherwise
                                        // posts code 0x10 to the handler.
                                        if (ApkInstaller.isAppInstalled(activity, "com.cashbus.android.swhj")) {//判断应用是否安装
                                            ApkInstaller.openApp(activity, "com.cashbus.android.swhj");
                                        } else {
                                            handler.sendEmptyMessage(0x10);
                                        }
                                        break;
                                }
                                break;
                            case "AnalysisBasic"://AI诊断服务
                                // Both paid products share handleAction, which decides from the
                                // disabled, bought and submitted flags.
                                handleAction(item);
                                break;
                            case "AnalysisSenior"://手动诊断服务
                                handleAction(item);
                                break;
                        }
                    } else {
                        Intent intent = new Intent(activity, AddProfileActivity.class);
                        intent.putExtra("isCert", false);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        holder.tvDiagnosisDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login check as the buy button, then CreditDetailActivity receives the
                // product name as title and its goods key.
                if (TextUtils.isEmpty(PrefsHelper.getString("cbtk"))) {//未登录
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    Intent intent = new Intent(activity, CreditDetailActivity.class);
                    intent.putExtra("title", item.getName());
                    intent.putExtra("goodsKey", item.getGoodsKey());
                    activity.startActivity(intent);
                }
            }
        });

        holder.tvDiagnosisDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts for any goods key whose status is Approved and ignores other statuses.
                // Comparing from the literal keeps a null status from throwing.
                if ("Approved".equals(item.getStatus())) {//状态为已通过
                    if (ApkInstaller.isAppInstalled(activity, "com.cashbus.android.swhj")) {//判断应用是否安装
                        ApkInstaller.openApp(activity, "com.cashbus.android.swhj");
                    } else {
                        handler.sendEmptyMessage(0x10);
                    }
                }
            }
        });
    }

    /**
     * Rebinds the type label with a status suffix matching getStatusLabel, keeping the product's
     * colour, icon and background; other statuses leave the caller's binding. For Approved with a
     * non-empty description, each occurrence of a fixed name is wrapped in orange underlined
     * markup. replaceAll reads its first argument as a regex, which matches those plain characters
     * literally.
     */
    private void bindStatusLabel(ViewHolder holder, GoodsItemRes res, String name, String color, int icon, int bg) {
        switch (res.getStatus()) {
            case "Rejected":
                bindTypeAndAction(holder, name + "(未通过)", icon, color, bg, "前往诊断", color);
                break;
            case "Pending":
                bindTypeAndAction(holder, name + "(已购)", icon, color, bg, "前往诊断", color);
                break;
            case "Approved":
                bindTypeAndAction(holder, name + "(已通过)", icon, color, bg, "前往诊断", color);
                if (!TextUtils.isEmpty(res.getDesc()))
                    holder.tvDiagnosisDes.setText(Html.fromHtml(res.getDesc().replaceAll("现金巴士", "<font color='#FF8500'><u>现金巴士</u></font>")));
                break;
        }
    }

    /**
     * The result and type labels are mutually exclusive: true shows the result and hides the type,
     * false does the reverse.
     */
    private void setResultVisible(ViewHolder holder, boolean visible) {
        holder.tvDiagnosisResult.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.tvDiagnosisType.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Passes isFromMain true, unlike the NCertsActivity start in handleAction, which passes only
     * the goods key.
     */
    private void openCertsActivity(GoodsItemRes item) {
        Intent intent = new Intent(activity, NCertsActivity.class);
        intent.putExtra("goodsKey", item.getGoodsKey());
        intent.putExtra("isFromMain", true);
        activity.startActivity(intent);
    }

    /**
     * icon is a drawable id drawn above the result text; background is the button background.
     */
    private void showResult(ViewHolder holder, String result, int icon, String action, int background) {
        // Switches the labels itself, so callers need not call setResultVisible(true). Text colour
        // is left as set beforehand.
        holder.tvDiagnosisType.setVisibility(View.GONE);
        holder.tvDiagnosisResult.setVisibility(View.VISIBLE);
        holder.tvDiagnosisResult.setText(result);
        holder.tvDiagnosisResult.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        holder.tvDiagnosis.setText(action);
        holder.flDiagnosis.setBackgroundResource(background);
    }

    /**
     * A disabled item does nothing. A bought item opens support chat on the host MainActivity when
     * already submitted, and NCertsActivity otherwise. An item not yet bought starts payment by
     * constructing a PayManager with the goods key.
     */
    private void handleAction(GoodsItemRes item) {
        if (!item.isDisabled()) {
            if (item.isBought()) {
                if (item.isSubmitted()) {
                    ((MainActivity) activity).startSupportChat();
                } else {
                    Intent intent = new Intent(activity, NCertsActivity.class);
                    intent.putExtra("goodsKey", item.getGoodsKey());
                    activity.startActivity(intent);
                }
            } else {
                new PayManager(activity, item.getGoodsKey());
            }
        }
    }

    /**
     * Colours go through Color.parseColor, which accepts #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException otherwise; #FF4EBB46, for example, has alpha FF and so is fully
     * opaque.
     */
    private void bindTypeAndAction(ViewHolder holder, String name, int drawable, String color, int bg, String action,
                                   String actionColor) {
        holder.tvDiagnosisType.setText(name);//账户名称
        holder.tvDiagnosisType.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        holder.tvDiagnosisType.setTextColor(Color.parseColor(color));
        holder.flDiagnosis.setBackgroundResource(bg);
        holder.tvDiagnosis.setText(action);
        holder.tvDiagnosis.setTextColor(Color.parseColor(actionColor));
    }

    /**
     * The fields must stay non-private because HomeItemViewHolderUnbinder assigns them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivDiagnosisRecommend)
        ImageView ivDiagnosisRecommend;
        @BindView(R.id.tvDiagnosisDetail)
        TextView tvDiagnosisDetail;
        @BindView(R.id.tvDiagnosisResult)
        TextView tvDiagnosisResult;
        @BindView(R.id.tvDiagnosisType)
        TextView tvDiagnosisType;
        @BindView(R.id.tvDiagnosisDes)
        TextView tvDiagnosisDes;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvDiagnosis)
        TextView tvDiagnosis;
        @BindView(R.id.flDiagnosis)
        FrameLayout flDiagnosis;
        @BindView(R.id.rlDiagnosis)
        RelativeLayout rlDiagnosis;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
